/*
 * Writes and reads the REFERENCES container element, whose children are six kinds of reference
 * definition: choice, foreign, instance, plain, symbolic-name and URI. Writing follows the same
 * path as the other container writers. write passes the parent through getNodesFromParent and
 * doWrite, allows at most one resulting element, and stops with null whenever the shared
 * OperationStatus is not ok. The class carries the Customized annotation, and its static block
 * hands the child-reader map to a customizing hook. As a result, the readers startElement can
 * return include any the hook adds.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references.ECUC_URI_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class REFERENCES implements IGenericReader
{
  public static final REFERENCES INSTANCE = new REFERENCES();
  public static final String TAG = "REFERENCES";

  /**
   * Holds the child readers keyed by tag local name: six generated entries, plus whatever the hook
   * call below puts in.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
  static
  {
    s_children.put("ECUC-CHOICE-REFERENCE-DEF", ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-FOREIGN-REFERENCE-DEF", ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-INSTANCE-REFERENCE-DEF", ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-REFERENCE-DEF", ECUC_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF", ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-URI-REFERENCE-DEF", ECUC_URI_REFERENCE_DEF.INSTANCE);
    // Called after the six generated entries are in place. Anything this hook puts into the map is
    // also returned by startElement and copied by getChildReaders.
    lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
  }

  protected REFERENCES()
  {
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // The list holds only the parent, so this runs once. Null or empty entries are skipped, and
    // content stays null if nothing was produced.
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // REFERENCES may occur only once per parent. More than one collected entry is reported as
    // exceeding the limit of 1, and write returns null.
    if ((content != null) && (content.length() > 1))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("REFERENCES", 1, parent));
      return null;
    }
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<>();
    INode[] temp =
      { parent };
    // The parent is the sole candidate. If the status has failed, the method returns whatever was
    // gathered before.
    for (INode child : temp)
    {
      if (shallWrite(child, options, status))
      {
        children.add(child);
      }
      if (!status.isOk())
      {
        return children;
      }
    }

    return children;
  }

  /**
   * Accepts every node, so the parent is always passed on to doWrite.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The container element is created with -1 as its desired index, as the other container
    // writers use.
    int desiredIndex = -1;
    Content content = new Content("REFERENCES", desiredIndex);
    // Only the six generated reference kinds are written, in this order. Readers added by the hook
    // in the static block have no writer call here. If any writer fails, for example
    // ECUC_INSTANCE_REFERENCE_DEF, the three that follow are skipped and null is returned.
    content.add(ECUC_CHOICE_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_FOREIGN_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_INSTANCE_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_URI_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // An element that reports empty after the six calls becomes null, so write adds nothing for
    // this node.
    return (content.isEmpty()) ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The lookup also finds entries added by the customizing hook. A name absent from the map
    // gives null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Closing a REFERENCES element yields no object of its own.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy that includes any hook-added readers, so a caller cannot change the shared
    // map.
    return new HashMap<>(s_children);
  }
}
