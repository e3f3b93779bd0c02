/*
 * Handles reference nodes of node type VENDOR_SPECIFIC_MODULE_DEF and the ASC element
 * VENDOR-SPECIFIC-MODULE-DEF-REF, both for output and for input. For output, write asks
 * getNodesFromParent for the matching children and renders each with doWrite, which obtains the
 * text from getValue, the place where the customizing hook and the restriction check meet. For
 * input, endElement builds a ReferenceDataNode from the element's NAME, TYPE and VALUE or content,
 * after passing the value through the hook's reading side. All methods report through one shared
 * OperationStatus and return null or stop once it turns bad.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.bsw_module_description;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Reads and writes reference nodes of type VENDOR_SPECIFIC_MODULE_DEF.
 *  Values are passed through the customizing hook of the same name.
 */
@Customized
public class VENDOR_SPECIFIC_MODULE_DEF_REF implements IGenericReader
{
	/** Singleton instance */
	public static final VENDOR_SPECIFIC_MODULE_DEF_REF INSTANCE = new VENDOR_SPECIFIC_MODULE_DEF_REF();
	/** StartTag for writing ASC */
	public static final String TAG = "VENDOR-SPECIFIC-MODULE-DEF-REF";
	/** Configurable type of node class */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	/** Configurable node type */
	public static final String TYPE = "VENDOR_SPECIFIC_MODULE_DEF";
	/** Restriction of the desired value */
	public static final Restriction RESTRICTION = new Restriction("", "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Protected, so outside the package and subclasses the reader is reached through INSTANCE; the
	 * writing methods are static and stateless.
	 */
	protected VENDOR_SPECIFIC_MODULE_DEF_REF(){
	}
	
		/** Writes the matching child nodes of the given parent.
	 */
	public static Content write(
		INode parent,
		WriterOptions options,
		OperationStatus status)
	{
		Content content = null;
		// After an error the list may be incomplete, so the following status check rejects it
		// instead of writing part of it.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		// Each node that renders to null or empty content is left out, and any failing node ends
		// the write with null.
		for (INode node : nodes){
			Content value = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (value != null && !value.isEmpty()) {
				if (content == null) {
					// creates the first time the content
					content = new Content();
				}
				content.add(value);
			}
		}
		// At most one occurrence of TAG is allowed per parent; collected content with length above
		// 1 records an occurrence error and returns null.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Returns, in child order, the nodes below parent that shallWrite accepts, looking through
	 * list nodes instead of including them; children refused by options.shouldBeWritten are
	 * skipped without visiting their subtree. The isWriteAllVariants writer option is forwarded to
	 * Helper.getChildren.
	 */
	public static List<INode> getNodesFromParent(
		INode parent,
		WriterOptions options,
		OperationStatus status)
	{
		List<INode> elements = new ArrayList<INode>(); //empty list create a list that can be modified
		Iterator<INode> childIterator = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
		while (childIterator.hasNext()) {
			// Evaluated before every child, so an error from Helper.getChildren or the previous
			// step stops the walk with the partial result.
			if (!status.isOk())
				return elements;
			// process a child node
			INode child = childIterator.next();
			if (!options.shouldBeWritten(child)) {
				// ignore nodes which are not to be written
				continue;
			}

			// A list node is not emitted; its matching descendants are added in its place, e.g.
			// two VENDOR_SPECIFIC_MODULE_DEF references inside one list both land here.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
				// handle list types
				List<INode> valueNodes = getNodesFromParent(child, options, status);
				elements.addAll(valueNodes);
				if (!status.isOk())
					break;
				// and yes its ok to ignore the node. (but not to throw it away)
				// we dont write lists
				continue;
			}
            if (shallWrite(child, options, status)) {
				elements.add(child);
            }
			if (!status.isOk())
				break;
		}
		return elements;
	}
	
	/**
	 * Accepts only a ReferenceDataNode of node type TYPE; the options and status arguments are not
	 * used.
	 */
	public static boolean shallWrite(
		INode node,
		WriterOptions options,
		OperationStatus status)
    {
        return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
    }
    
	public static Content doWrite(
		INode node,
		WriterOptions options,
		OperationStatus status)
	{
		int desiredIndex = -1; // -1 indicates unspecified
		Content content = new Content(TAG, desiredIndex);
		// A null result can mean no value or a failure, so status is tested first to separate the
		// two.
		CommentedValue commentedValue = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (commentedValue != null) {
			content.setValue(commentedValue.getValue());
		}
		// With no value set, as when the hook gave none, null is returned and write skips this
		// node.
		return content.isEmpty() ? null : content;
	}

    /**
     * Reads the node's value from the writing side of the customizing hook, checks its text
     * against RESTRICTION, and returns the hook's object unchanged; null signals no value or a
     * recorded error.
     */
    public static CommentedValue getValue(
        INode node,
        WriterOptions options,
        OperationStatus status)
    {
        CommentedValue commentedValue = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VENDOR_SPECIFIC_MODULE_DEF_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk())
			return null;
		String value;
        if (commentedValue != null){
			value = commentedValue.getValue();
		} else {
			value = null;
		}
		// The node's name serves as the attribute name, so a restriction error identifies the
		// node.
		verifyValue(node, node.getName(), value, options, status);
		if (!status.isOk())
			return null;

        return commentedValue;
    }
    
	/**
	 * A restriction violation is only added to status, never thrown, so callers check status after
	 * this call.
	 */
	public static void verifyValue(
		INode node,
		String attribName,
		String value,
		WriterOptions options,
		OperationStatus status)
	{
		// Null values skip the check, as does every value when validation is disabled in the
		// writer options.
		if (value == null )
			return;
		if (!options.isValidationEnabled())
			return;
		// Values must be slash-separated segments with an optional leading slash, each segment
		// beginning with a letter; under a whole-value match "/Mod/Def1" fits and "/Mod//Def1"
		// does not, because of the empty segment.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}		public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for any nested element, so the node comes from this element alone in
		// endElement.
		return null;
	}
	/**
	 * Creates the data node when the element closes; returns it, or null once a failure is
	 * recorded.
	 */
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// With no NAME attribute the node receives a null name.
		if (node.hasAttribute("NAME")) {
			name = node.getAttribute("NAME");
		}
		INode child;
		try {
			// A TYPE attribute overrides the default; without it the node gets TYPE, the type
			// shallWrite selects when the node is written again.
			String type = node.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			child = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value nodes get text, preferring the VALUE attribute over the element's
			// content.
			if (child instanceof IValueNode) {
				String value = null;
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				} else {
					value = node.getContent();
				}
				// The reading side of the hook may change the raw text or return null, and null
				// leaves the node without a value.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VENDOR_SPECIFIC_MODULE_DEF_REF.INSTANCE.getValue(node, value, options, status);
				if (!status.isOk())
					return null;
				if (value != null) {
					((IValueNode) child).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		} catch (InvalidOperationException e) {
			// Any InvalidOperationException from the block is copied into status, and null is
			// returned in place of a node.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = child;
		return ret;
	}}
