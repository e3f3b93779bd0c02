package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides read and write access for the XMLElement 'CHOICES' of
 * the Parser AS4.
 */
public class CHOICES implements IGenericReader
{

  /**
   * The only one instance of this class.
   */
  public static final CHOICES INSTANCE = new CHOICES();

  /**
   * The tag of this reader.
   */
  public static final String TAG = "CHOICES";

  private static final Map<String, IGenericReader> s_children =
    new HashMap<String, IGenericReader>(2);

  static
  {
    // ECUC-PARAM-CONF-CONTAINER-DEF is the only child element recognised under CHOICES; every
    // other element name yields a null reader.
    s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF",
      ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
  }

  /**
   * The default constructor.
   */
  protected CHOICES()
  {
    // nothing to do
  }

  /**
   * Writes the element represented by this writer to a content. At most one
   * element may be generated.
   * 
   * @param parent
   *          the parent which contains the value to be written
   * @param options
   *          object encapsulating options altering the behavior of the parser
   * @param status
   *          an {@link OperationStatus} that receives the encountered parser
   *          exceptions
   * @return The generated content if the elements have valid values,
   *         otherwise <code>null</code>.
   */
  public static Content write(INode parent, WriterOptions options,
    OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);

    if (!status.isOk())
    {
      return null;
    }

    // Because getNodesFromParent yields only the parent itself, this loop runs at most once.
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

    // More than one entry is reported as a max-occurrence violation against the parent, and
    // nothing is written.
    if (content != null && content.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
        CHOICES.TAG, 1, parent));
      return null;
    }
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent,
    WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    // CHOICES has no data node of its own; the parent is the only candidate, so the children are
    // written directly from it.
    for (INode child : new INode[] { parent })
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

  public static boolean shallWrite(INode node, WriterOptions options,
    OperationStatus status)
  {
    // Always true, so the CHOICES wrapper is attempted for every parent; emptiness is decided in
    // doWrite instead.
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options,
    OperationStatus status)
  {
    // -1 is passed because no data node of its own exists to supply an index.
    int desiredIndex = -1;
    Content content = new Content(CHOICES.TAG, desiredIndex);

    content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // A parent with no container definitions yields null, so no empty CHOICES element is written.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    // CHOICES builds no node of its own when read; its children are read by the child readers it
    // returns.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
