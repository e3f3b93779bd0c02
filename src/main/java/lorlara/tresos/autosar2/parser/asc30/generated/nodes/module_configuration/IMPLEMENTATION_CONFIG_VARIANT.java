/*
 * Writes and reads the IMPLEMENTATION-CONFIG-VARIANT element, whose value is an enumeration
 * checked against a fixed restriction. On writing, write gathers candidates from the parent's
 * children and flattens list nodes into that set. It keeps only VariableDataNode instances of type
 * ENUMERATION and turns at most one of them into an element. That element's text comes from the
 * customizing hook's getValue and is then checked by verifyValue. On reading, endElement builds a
 * VariableDataNode whose name and value both pass through the same hook. Problems are recorded in
 * the shared OperationStatus, and each step returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader {
	/**
	 * Single reader object for this element; the constructor is protected.
	 */
	public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();

	public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";

	/**
	 * CLASS and TYPE together pick the nodes this element represents: shallWrite requires both,
	 * and endElement creates CLASS nodes with TYPE as the default type.
	 */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;

	public static final String TYPE = "ENUMERATION";

	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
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
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		if (content != null) {
			// Only one IMPLEMENTATION-CONFIG-VARIANT may be written per parent; two matching nodes
			// report a max-occurrence violation and nothing is written.
			if (content.length() > 1) {
				status
						.addStatus(ParserOperationStatus
								.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
										"IMPLEMENTATION-CONFIG-VARIANT", 1,
										parent));
				return null;
			}
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The ASC writer options tell Helper.getChildren whether all variants are to be included.
		for (INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// Children that the writer options exclude are skipped before any other check, and for
			// an excluded list node its members are not visited either.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are never candidates themselves; their members are collected recursively
			// in their place, so matches inside a list keep the list's position in the result.
			if (child instanceof ListDataNode
					|| child instanceof ListSchemaNode) {
				// it's possible that the children after a list node should be
				// written, too...
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return node instanceof VariableDataNode
				&& TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		Content content = new Content("IMPLEMENTATION-CONFIG-VARIANT", -1);
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (value != null) {
			// Only the plain value string is used here; any comment carried by the CommentedValue
			// is not written by this method.
			content.setValue(value.getValue());
		}
		// If the hook yields null, content gets no value and null is returned, so write adds
		// nothing for this node.
		return content.isEmpty() ? null : content;
	}

	/**
	 * uses hook invocation and validation
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return CommentedValue
	 */
	public static CommentedValue getValue(INode node, WriterOptions options,
			OperationStatus status) {
		// The customizing hook decides the value to write; verifyValue then checks it, using
		// node.getName() as the attribute name in any error message.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE
				.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		verifyValue(node, node.getName(), value == null ? null : value
				.getValue(), options, status);
		if (!status.isOk()) {
			return null;
		}
		return value;
	}

	/**
	 * does a restriction check for value not null if validation is enabled. uses
	 * node and attribName to create the right error-message.
	 * 
	 * @param node
	 * @param attribName
	 * @param value
	 * @param options
	 * @param status
	 */
	public static void verifyValue(INode node, String attribName, String value,
			WriterOptions options, OperationStatus status) {
		if (value == null) {
			return;
		}
		// When validation is disabled in the options the check is skipped, so any value is written
		// unchanged.
		if (!options.isValidationEnabled()) {
			return;
		}
		// A rejected value adds a violation naming the node, the attribute and the restriction's
		// text. Callers learn of the failure only through status.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
		}
	}

	/**
	 * The toString text of this restriction is what a violation message reports.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-PRE-COMPILE   ]",
			"", -1);

	protected IMPLEMENTATION_CONFIG_VARIANT() {
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Returns null for every child element, because this element holds only a value and has no
		// nested readers.
		return null;
	}

	public Object endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// The node name comes from the customizing hook, not from a NAME attribute as in
		// CONTAINER.
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE
				.getNodeName(xmlNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		INode node;
		try {
			// A missing TYPE attribute falls back to ENUMERATION, the same as TYPE.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = "ENUMERATION";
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
				// The hook may change the raw value; a null result leaves the node without a
				// value.
				value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE
						.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				if (value != null) {
					((IValueNode) node).setValue(value,
							1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Failures from node creation are thrown as InvalidOperationException, recorded in
			// status, and answered with null.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
}
