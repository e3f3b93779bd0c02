/*
 * Writes and reads the REFERENCES element of a parameter container definition, grouping its
 * reference definitions. Its reader map starts with five generated reference readers. During class
 * initialization, a customizing hook from the asc31 package then extends it, so startElement and
 * getChildReaders also see the added entries. Writing follows the same path as the sibling
 * writers: write runs doWrite on the parent, and doWrite collects the output of the five reference
 * writers under one REFERENCES tag. A second occurrence or a failing OperationStatus yields null.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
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
public class REFERENCES implements IGenericReader {
  /**
   * Single instance of this class.
   */
  public static final REFERENCES INSTANCE = new REFERENCES();

  /**
   * tag for this class.
   */
  public static final String TAG = "REFERENCES";

  /** list of supported children */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);

  static {
    // The five generated readers are added before the hook runs, so the hook receives a map that
    // already holds them.
    s_children.put("ECUC-CHOICE-REFERENCE-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-FOREIGN-REFERENCE-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-INSTANCE-REFERENCE-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-REFERENCE-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
    // let the customizing hook register its additional children
    lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
  }

  protected REFERENCES() {}

  /**
   * result is created only for the first non-empty entry, so it stays null when every doWrite
   * returns null or empty content.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    Content result = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for(final INode node : nodes)
    {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (entry != null && !entry.isEmpty())
      {
        if (result == null) {
          result = new Content();
        }

        result.add(entry);
      }
    }

    // Only one REFERENCES element is allowed. If result.length() exceeds 1, a max-occurrence
    // violation is recorded against the parent and null is returned.
    if((result != null) && (result.length() > 1))
    {
      status.addStatus(ParserOperationStatus
          .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("REFERENCES", 1, parent));
      return null;
    }

    return result;
  }

  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> result = new ArrayList<INode>();
    // The only candidate is the parent, which shallWrite always accepts. The status check after it
    // therefore matters only when status has already failed.
    INode[] nodes = {parent};

    for(final INode node : nodes)
    {
      final boolean write = shallWrite(node, options, status);
      if (write) {
        result.add(node);
      }

      if (!status.isOk()) {
        return result;
      }
    }
    return result;
  }

  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    return true;
  }

  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // A fixed index of -1 is used; no position is taken from the node.
    int desiredIndex = -1;
    final Content result = new Content(REFERENCES.TAG, desiredIndex);

    // Only these five writers run here, in this order. Children added by the customizing hook are
    // reachable through s_children but are not written by this method. Any writer that leaves
    // status failing causes null to be returned at once.
    result.add(ECUC_CHOICE_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_FOREIGN_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_INSTANCE_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    // Returns null when none of the five reference writers produced content.
    return result.isEmpty() ? null : result;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // The lookup covers both generated and hook-registered names; other names give null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(final IXMLParser xmlParser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy of the full map, including readers added by the hook, so callers cannot alter
    // the shared map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
