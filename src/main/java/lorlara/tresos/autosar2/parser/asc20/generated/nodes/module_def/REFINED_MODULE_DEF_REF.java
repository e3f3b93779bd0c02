/*
 * Writes and reads REFINED-MODULE-DEF-REF, a text element holding a reference path, stored as a
 * ReferenceDataNode of type REFINED_MODULE_DEF. To write, it walks the parent's children,
 * flattening list nodes recursively, and keeps matching references. For each one, doWrite gets the
 * value through the customizing hook, checks it against RESTRICTION when validation is on, and
 * sets it as element text. More than one resulting element is an error. On reading, endElement
 * takes the value from the VALUE attribute or the element text, passes it through the same hook
 * and stores it on a new node.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_def;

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
import java.util.List;

@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader {

	public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();

	public static final String TAG = "REFINED-MODULE-DEF-REF";

	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

	public static final String TYPE = "REFINED_MODULE_DEF";

	/**
	 * The pattern allows an optional leading slash, then path segments that each start with a
	 * letter followed by up to 1024 letters, digits or underscores, with further segments each
	 * introduced by a slash, as in "/Can/CanGeneral".
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	protected REFINED_MODULE_DEF_REF() {
		super();
	}

	/**
	 * At most one such element is allowed under a parent.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// Two or more written elements record a max-occurrence violation and write nothing.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Returns the set of nodes from the parent node, which source from this element.
	 * So this method covers the different cases of node sets, like repetitions, choices, references, etc.
	 *
	 * @param parent the node to which this element can be added as child
	 * @param options the writer options
	 * @param status for error propagation
	 * @return the set of nodes to write out.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The all-variants writer option is passed to Helper.getChildren. Status is checked at the
		// start of each pass, so a failure from getChildren or a previous pass ends the walk with
		// the nodes collected so far.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// The shouldBeWritten filter runs first, so an excluded list node is not descended
			// into.
			if (!options.shouldBeWritten(child)) {
				// skip if should not be written
			} else if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				// Lists are flattened recursively, so matching references inside nested lists are
				// added in walk order.
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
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
		// Keeps only ReferenceDataNode instances whose node type equals REFINED_MODULE_DEF; other
		// references are ignored.
		return (node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// No index is read from the node; a fixed -1 is passed as the position hint.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		CommentedValue value = null;
		value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// With no value the element gets no text and may be empty, in which case the next line
		// returns null.
		if (value != null) {
			content.setValue(value.getValue());
		}
		return (content.isEmpty() ? null : content);
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// The customizing hook shares this class's simple name, so it is called by its fully
		// qualified name.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(node,
				options, status);
		if (!status.isOk()) {
			return null;
		}
		// The node's name is passed as the label used in any restriction error.
		verifyValue(node, node.getName(), ((value != null) ? value.getValue() : null), options, status);
		if (!status.isOk()) {
			return null;
		}
		return value;
	}

	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		// Null values and disabled validation skip the check; a failing value adds
		// VIOLATED_RESTRICTION to status instead of throwing.
		if (value == null) {
			return;
		}
		if (!options.isValidationEnabled()) {
			return;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No child elements are expected, so every child name yields no reader.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				// A VALUE attribute takes precedence over the element's text content.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
				}
				// The hook may replace the raw value; a null result leaves the node without a
				// value.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode,
						value, options, status);
				if (!status.isOk()) {
					return null;
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}
		return (ret = node);
	}

}
