package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * used to overwrite comments in Writer  
 * <pre>
  public Comments kkwGetComment(INode n, String kkwModule,
			AbstractWriterOptions options, OperationStatus status) {
		Comments result = null;
		CommentedValue cv = n.getCommentedValue(status);
		if (cv != null) {
			Comments cvComments = cv.getComments();
			if (cvComments != null) {
				Content content = cvComments.getContent();
				if (content != null) {
					Comments comments = createComments(content);
					result = comments;
				}
			}
		}
		return result;
	}
 </pre>
 *
 */
public interface IXMLCommentHook extends INodeHook, IAttributeHook {
	
	/**
	 * returns the comments
	 * @param n INode node
	 * @param options AbstractWriterOptions options Writer Options
	 * @param status OperationStatus status
	 * @return Comments
	 */
	public Comments getComments(INode n, AbstractWriterOptions options,
			OperationStatus status);
	

	/**
	 * Opening marker of a start/end pair, kept as interface constants. The leading and trailing
	 * spaces belong to the value, so any code that matches or strips this marker must use the
	 * constant as is rather than a trimmed literal.
	 */
	public final static String CALCULATED_START = " @Calculated ";

	/**
	 * Closing counterpart to CALCULATED_START. It carries the same surrounding spaces, so both
	 * markers should be changed together.
	 */
	public final static String CALCULATED_END = " @CalculatedEnd ";

	

}
