/*
 * Reads and writes the DESTINATION-CONTEXT element, a single text value held in a
 * ReferenceSchemaNode of type "REFERENCE". write collects nodes through getNodesFromParent, which
 * walks the parent's children, skips those the options exclude, flattens list nodes recursively
 * and keeps those the customizing hook accepts. doWrite turns each kept node into a tagged text
 * element whose value comes from getValue, which asks the hook and checks the result against
 * RESTRICTION. On reading, endElement creates the data node from the TYPE attribute and the VALUE
 * attribute or element text, then hands it to the hook. Every step returns early once the shared
 * OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated class for parsing DESTINATION-CONTEXT elements.
 */
@Customized
public class DESTINATION_CONTEXT implements IGenericReader,
		IXSDAttributeContainer, IParentParsedHook {

	public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();

	public static final String TAG = "DESTINATION-CONTEXT";

	/**
	 * CLASS and TYPE are passed both to the hook's shallWrite and to
	 * ASDataModelFactory.createNode, so reading and writing agree on the node kind.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	public static final String TYPE = "REFERENCE";
	/**
	 * verifyValue checks values against this restriction, and only when validation is enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	/**
	 * S and T are accepted and ignored; other attribute names give null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	protected DESTINATION_CONTEXT() {
	}

	/**
	 * Writes this node (recursively).
	 *
	 * @param parent
	 *          not null
	 * @param options
	 *          not null
	 * @return content or null
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content ret = null;
		List<INode> nodeList = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode current : nodeList) {
			Content textContent = doWrite(current, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (textContent == null || textContent.isEmpty()) {
				continue;
			}
			if (ret == null) {
				ret = new Content();
			}
			ret.add(textContent);
		}
		// At most one DESTINATION-CONTEXT is allowed under a parent: if the collected content's
		// length is above one, a max-occurrence status naming the parent is added and nothing is
		// written.
		if ((ret != null) && (ret.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESTINATION_CONTEXT.TAG, 1, parent));
			return null;
		}
		return ret;
	}

	/**
	 * Returns a list of all DESTINATION-CONTEXT nodes that have to be written
	 * (recursively).
	 *
	 * @param parent
	 *          not null
	 * @param options
	 *          not null
	 * @return list of nodes to be written, not null
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> nodeList = new ArrayList<INode>();
		// The writer option isWriteAllVariants is passed to Helper.getChildren and decides which
		// children are visited.
		for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Checked at the top of each pass so a failure reported by Helper.getChildren stops
			// the walk before any child is used.
			if (!status.isOk()) {
				return nodeList;
			}
			// variation point / enabled
			if (!options.shouldBeWritten(node)) {
				continue;
			}
			// list ?
			if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
				nodeList.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk()) {
					return nodeList;
				}
				continue;
			}
			// valid node and to be written ?
			if (shallWrite(node, options, status)) {
				nodeList.add(node);
			}
			if (!status.isOk()) {
				return nodeList;
			}
		}
		return nodeList;
	}

	/**
	 * Tells if the given node is valid and shall be written.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// The decision is made entirely by the asc20 hook, given this element's CLASS and TYPE.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.shallWrite(node, DESTINATION_CONTEXT.CLASS, DESTINATION_CONTEXT.TYPE, options, status);
	}

	/**
	 * Writes the given node. Returns content if written, null otherwise.
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// No position hint is computed; -1 is passed to Content.
		final int desiredIndex = -1;
		Content ret = new Content(DESTINATION_CONTEXT.TAG, desiredIndex);

		CommentedValue commentedValue = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// With no value from the hook nothing is set, and an element left empty is returned as
		// null so write skips it.
		if (commentedValue != null) {
		  ret.setValue(commentedValue.getValue());
		}

		return ret.isEmpty() ? null : ret;
	}

	public static CommentedValue getValue(INode node, WriterOptions options,
			OperationStatus status) {
		// The hook supplies the value; it is then checked, and the node's name is used as the
		// attribute name in any report.
		CommentedValue ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		verifyValue(node, node.getName(), ((ret != null) ? (ret.getValue()) : null ), options, status);
		if (!status.isOk()) {
			return null;
		}
		return ret;
	}

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    	// Null values and disabled validation both skip the check; a failing value adds
    	// VIOLATED_RESTRICTION to status without throwing, and the caller sees it via isOk.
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

	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// This element has no child elements, so every child tag gives null.
		return null;
	}

	public IXSDAttributeReader startAttribute(String localName, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(localName);
	}

	public Object endElement(IXMLParser parser, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String nodeName = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getNodeName(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		try {
			String attrType = node.getAttribute("TYPE");
			// An explicit TYPE attribute overrides the default "REFERENCE".
			String type = (attrType != null ? attrType : DESTINATION_CONTEXT.TYPE);
			INode dataNode = ASDataModelFactory.INSTANCE
					.createNode(nodeName, DESTINATION_CONTEXT.CLASS, type);
			// Only value nodes receive text; a VALUE attribute takes precedence over the element's
			// content.
			if (dataNode instanceof IValueNode) {
				String value = null;
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				} else {
					value = node.getContent();
				}
				if (value != null) {
					((IValueNode) dataNode).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
			ret = dataNode;
		} catch (InvalidOperationException ex) {
			// createNode or setValue may throw InvalidOperationException; its status is added to
			// the shared status and null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		// The hook post-processes the created node, and its result is what the parser receives.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.endElement(ret, node, options, status);
	}

	public Object parentParsedPre(Object ret, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		// Both parent-parsed callbacks forward to the hook with their arguments unchanged.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPre(ret, node, options, status);
	}

	public Object parentParsedPost(Object ret, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPost(ret, node, options, status);
	}
}
