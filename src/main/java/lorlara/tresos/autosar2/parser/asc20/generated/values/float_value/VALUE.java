package lorlara.tresos.autosar2.parser.asc20.generated.values.float_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents ASC Tags:
 * <ul>
 * <li>VALUE</li>
 * </ul>
 * 
 * Written by {@link #write(INode, WriterOptions, OperationStatus) }, at most once per parent.<br>
 * When read, the content is stored as attribute VALUE of the parent XML node.
 */
public class VALUE implements IGenericReader {
	
	// ################# FIELDS
	
	/**
	 * Singleton Pattern
	 */
	public static final VALUE INSTANCE=new VALUE();
	
	/**
	 * Singleton Pattern
	 */
	protected VALUE() {
		super();
		}
	
	/**
	 * Represents tag VALUE 
	 */
	public static final String TAG="VALUE";
	
	/**
	 * Invokes the Write method
	 * @param parent Parent Node
	 * @param options OptionsBag
	 * @param status Status object
	 * @return A content object, null if no content shall be written or if an error occurs
	 */
	public static Content write(INode parent,WriterOptions options,OperationStatus status) {
		Content content=null;
		
		// The list holds only the parent itself, so at most one entry is produced.
		List<INode> nodes=getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		for (INode node:nodes) {
			Content entry=doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			else if ((entry!=null) && !entry.isEmpty()) {
				if (content==null) {
					content=new Content();
				}
				content.add(entry);
			}
		}
		
		// The check enforces the single-VALUE rule; with one candidate it stays false unless
		// getNodesFromParent yields more nodes.
		if ((content!=null) && (content.length()>1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		else {
			return content;
		}
	}

	/**
	 * Returns a List of Nodes that should be written
	 * @param parent Parent Node
	 * @param options OptionsBag
	 * @param status Status Object
	 * @return A List of nodes; on error, the nodes collected so far
	 */
	public static List<INode>  getNodesFromParent(INode parent,WriterOptions options,OperationStatus status) {
		List<INode> children=new ArrayList<INode>();
		// Only the parent is a candidate: the VALUE tag carries the parent's own value.
		INode[] potentialParents=new INode[]{parent};
		for (INode candidate:potentialParents) {
			if (shallWrite(candidate, options, status)) {
				children.add(candidate);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	
	/**
	 * Defines whether an ASC Node shall be written
	 * @param node ASC Node to be tested
	 * @param options Options
	 * @param status Status object
	 * @return always true
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		
		return true;
	}
	
	/**
	 * Writes the value of a FLOAT_VALUE Node into an ASC VALUE Tag
	 * @param node FLOAT_VALUE Node
	 * @param opts OptionsBag
	 * @param status Status Object
	 * @return A Content object, null if no content shall be written or if an error occurs
	 */
	public static Content doWrite(INode node,WriterOptions opts, OperationStatus status) {
		
		int desiredIndex=-1;
		Content content=new Content(TAG,desiredIndex);		

		CommentedValue value=getValue(node,opts,status);
		if (!status.isOk()) {
			return null;
		}
		else {
			// spec conform output needs a value, so a missing one becomes empty
			if (opts.isSpecConform()) {
				// Without spec conformance a null value is passed on, so the double check below
				// receives it as it stands.
				if (value==null) {
					value=new CommentedValue("");
				}
				else if (value.getValue()==null) {
					value.setValue("");
				}
			}
			// The double check runs on the substituted empty text too, so a spec-conform write of
			// a node without a value depends on it accepting "".
			if (!Helper.isValiddouble(value.getValue())) {
				status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
				return null;
			}
		}
		if (value!=null) {
			content.setValue(value.getValue());
		}
		
		// An empty tag is reported as null, which write treats as "nothing to write".
		return content.isEmpty()?null:content; 
	}
		
	/**
	 * Returns the Value represented by a Node
	 * @param node FLOAT_VALUE Node
	 * @param opts OptionsBag
	 * @param status Status Object
	 * @return The node's value, null if it cannot be read
	 */
	public static CommentedValue getValue(INode node,WriterOptions opts,OperationStatus status) {
		try {
			return new CommentedValue(node.getValue());
		} catch (InvalidOperationException e) {
			// The failure is recorded in status and null returned, so doWrite stops on the status
			// check.
			status.addStatus(e.getStatus());
		}
		return null;	
	}

	@Override
	public IGenericReader startElement(XMLNode argNode, AbstractReaderOptions argOptions, OperationStatus argStatus) {
		return null;
	}

	@Override
	public Object endElement(IXMLParser argParser, XMLNode argNode, AbstractReaderOptions argOptions, OperationStatus argStatus) {
		String val=argNode.getContent();
		// A second VALUE under the same parent is refused and the first one kept.
		if (argNode.getParent().hasAttribute(VALUE.TAG)) {
			argStatus.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		// Missing text is stored as "", so the attribute exists and a later VALUE is caught as a
		// duplicate.
		val=val==null?"":val;
		argNode.getParent().setAttribute(VALUE.TAG,val);
		return null;
	}
}
