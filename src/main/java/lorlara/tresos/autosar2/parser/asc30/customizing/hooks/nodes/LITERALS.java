/*
 * Writes the LITERALS element of an enumeration parameter definition. The static write gets its
 * node list from getNodesFromParent, renders each node through doWrite and collects the non-empty
 * results. doWrite wraps the generated ENUMERATION_LITERAL_DEF writer output in a LITERALS tag,
 * framed by comments from the ENUMERATION_LITERAL_DEF hook. The instance write, used as a hook,
 * emits only those comments. Each step returns null once the status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * @ingroup Hooks
 */
public class LITERALS implements IWriteHook
{
  public static final String TAG = "LITERALS";

  public static final LITERALS INSTANCE = new LITERALS();

  private LITERALS()
  {
  }

  /**
   * Returns the node itself as the only entry of the list.
   */
  public static List<INode> getNodesFromParent(INode node, WriterOptions options, OperationStatus status)
  {
    List<INode> nodes = new ArrayList<INode>();
    INode[] childArray = new INode[] { node };
    for (INode child : childArray)
    {
      nodes.add(child);
      if (!status.isOk())
        break;
    }
    return nodes;
  }

  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook#write(lorlara.tresos.datamodel2.data.node.INode, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public Content write(INode node, AbstractWriterOptions options, OperationStatus status)
  {
    Content content = new Content(TAG, -1);

    // Comments are taken from the attribute-level ENUMERATION_LITERAL_DEF hook for the same node,
    // so LITERALS carries that node's pre and post comments.
    Comments comments = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
    if (!status.isOk())
      return null;
    if (comments != null)
      content.addPreComment(comments.getPreComment());

    if (!status.isOk())
      return null;

    if (comments != null)
      content.addPostComment(comments.getPostComment());

    // An element with neither children nor comments is returned as null, so the caller can omit
    // it.
    return (content.isEmpty() ? null : content);
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content result = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;

    for (INode node : nodes)
    {
      Content content = doWrite(node, options, status);
      if (!status.isOk())
        return null;

      // Null or empty pieces are skipped, and the result container is created only when needed. A
      // parent with nothing to write therefore yields null rather than an empty wrapper.
      if ((content != null) && (!content.isEmpty()))
      {
        if (result == null)
          result = new Content();

        result.add(content);
      }
    }

    // More than one collected element breaks the one-occurrence limit for this tag. The violation
    // is recorded in the status and nothing is returned.
    if ((result != null) && result.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return result;
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    Content content = new Content(TAG, -1);

    Comments comments = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
    if (!status.isOk())
      return null;
    if (comments != null)
      content.addPreComment(comments.getPreComment());

    // add all children of the first level.
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.enumeration_param_def.literals.ENUMERATION_LITERAL_DEF.write(node, options, status));
    if (!status.isOk())
      return null;

    if (comments != null)
      content.addPostComment(comments.getPostComment());

    return (content.isEmpty() ? null : content);
  }
}
