package lorlara.tresos.autosar2.parser.asc21.generated.nodes.choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*!
 * <p>Element reader for the CHOICES element.</p>
 *
 */
public class CHOICES  implements IGenericReader
{
  /**
   * Shared stateless reader; the protected constructor means the parser uses this instance.
   */
  public final static CHOICES INSTANCE = new CHOICES();
  public final static String TAG = "CHOICES";


  /**
   * Only PARAM-CONF-CONTAINER-DEF is accepted as a child; any other tag gets no reader.
   */
  private static final java.util.Map<java.lang.String, lorlara.tresos.autosar2.parser.IGenericReader> s_children = new java.util.HashMap<>(2);
  static
  {
    s_children.put("PARAM-CONF-CONTAINER-DEF", lorlara.tresos.autosar2.parser.asc21.generated.nodes.choice_container_def.choices.PARAM_CONF_CONTAINER_DEF.INSTANCE);
  }

  /*!
   * <p>Default constructor.</p>
   */
  protected CHOICES()
  {
  }

  /*!
   * <p>Writes the node.</p>
   *
   * @return the node or null on error
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    Content content = null;

    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    // add all found nodes to content (i.e. there are more than one)
    final int size = nodes.size();
    for (int i = 0; i < size; ++i)
    {
      final INode node = nodes.get(i);

      // create a new content element for this tag
      final Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }

      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }
    // check if more than max occurence attribute
    if (content != null && content.length() > 1)
    {
      // add warning to list
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }

  /*!
   * <p>Returns all nodes beneath the parent, which are matching the tag.</p>
   *
   * @return the list of matching nodes
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    final List<INode> children = new ArrayList<>();
    // CHOICES is a wrapper element with no node of its own, so the parent itself is the only
    // candidate and its children are written inside the wrapper.
    final INode child = parent;
    // should it be written?
    if (shallWrite(child, options, status))
      children.add(child);
    return children;
  }

  /*!
   * <p>The method determines, if we shall write the node or not.</p>
   *
   * @param node the node to write
   * @return true if the node shall be written, otherwise false
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // Every parent is accepted; an empty wrapper is dropped later by doWrite.
    return true;
  }

  /*!
   * <p>The method really writes the node.</p>
   *
   * @param node the node to write
   * @return a new content
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    final int desiredIndex = -1;
    final Content content = new Content(TAG , desiredIndex);

    // child elements
    //
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.nodes.choice_container_def.choices.PARAM_CONF_CONTAINER_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Returns null when no container child was written, so no empty CHOICES element is produced.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    // create neutral node
    // A wrapper creates no node; the parsed child containers are handled by their own readers.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers cannot change the shared reader table.
    return new java.util.HashMap<>(s_children);
  }
}
