/*
 * Reads and writes the DESTINATION-TYPE element as a reference node, with the behaviour specific
 * to this tag supplied by the DESTINATION_TYPE_INSTANCE hook. On writing, the parent's children
 * are walked with list nodes flattened, the hook filters them, each accepted node's value is
 * validated and written as element text, and more than one entry is a max-occurrence violation. On
 * reading, a node is created from the hook-supplied name, the TYPE attribute or default, and the
 * VALUE attribute or text, and is then post-processed by the hook. Errors travel through the
 * shared status object, and each step returns null once it fails.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.instance_reference_param_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This is the class for XML tag DESTINATION-TYPE.</p>
 *
 */
@Customized
@SuppressWarnings("unused")
public class DESTINATION_TYPE implements IGenericReader, IParentParsedHook {

	/**
	 * Shared stateless reader instance; the constructor is protected.
	 */
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

	public static final String TAG = "DESTINATION-TYPE";

	/**
	 * CLASS and TYPE are what the hook's shallWrite checks against, and they are also the class
	 * and fallback type for nodes built in endElement.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	public static final String TYPE = "REFERENCE";

	protected DESTINATION_TYPE() {
		super();
	}

	/**
	 * Writes each node from getNodesFromParent with doWrite and keeps the non-empty results;
	 * yields null if nothing was written or status fails.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			// some error occured
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				// some error occured
				return null;
			}
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// A parent may contribute only one DESTINATION-TYPE, so a second entry records a violation
		// and nothing is returned.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Flattens the parent's children into one list. The write-all-variants option controls which
	 * children are fetched, children the options exclude are skipped, and list nodes are descended
	 * into recursively. For example, two accepted references inside a list both land here and then
	 * exceed the limit of one in write.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<>();
	    // list nodes are descended into, all other children are checked directly
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Checking status at the top of each pass stops the walk after a failed child fetch or
			// a failed previous child; the partial list is returned.
			if (!status.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes contribute their children, never themselves.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			}
			else {
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
				if (!status.isOk()) {
					return children;
				}
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The hook decides, from the node and the expected class and type, whether the node is
		// written as this tag.
		return DESTINATION_TYPE_INSTANCE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	} 

	/**
	 * The hook's value becomes the element text. If Helper.isValidstring rejects it,
	 * CANNOT_WRITE_INVALID_VALUE is recorded and null is returned; an empty element also maps to
	 * null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content content = new Content(TAG, -1);
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			// some error occured
			return null;
		}
		if (! Helper.isValidstring(value.getValue())) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return null;
		}
		if (value != null) {
			content.setValue(value.getValue());
		}
		return content.isEmpty() ? null : content;
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// Value computation belongs to the hook; a failed status is turned into null here.
		CommentedValue value = DESTINATION_TYPE_INSTANCE.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) {
			// some error occured
			return null;
		}
		return value;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No child elements are read under this tag.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// The node's name is supplied by the hook, not taken from the tag.
		String name = DESTINATION_TYPE_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) {
			// some error occured
			return null;
		}
		INode node;
		try {
			// Without a TYPE attribute the node gets the default type REFERENCE.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE; // take default type
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A value is applied only to value nodes, taken from VALUE if that attribute exists
			// and otherwise from the element's text.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
				}
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) {
						// some error occured
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Failures from node creation or setValue arrive as an InvalidOperationException; its
			// status is added and null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The hook's endElement receives the new node, and its return value is the element's
		// result.
		return DESTINATION_TYPE_INSTANCE.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPre(Object result, XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status) {
		// Delegates the callback to the DESTINATION_TYPE_INSTANCE hook unchanged.
		return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPre(result, node, readerOptions, status);
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPost(Object result, XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status) {
		// Delegates the callback to the same hook unchanged.
		return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPost(result, node, readerOptions, status);
	}

}
