/*
 * Reads and writes the IMPLEMENTATION-CONFIG-VARIANT element, an enumeration value held by a
 * VariableDataNode. On writing, getNodesFromParent walks the parent's children, flattening list
 * nodes, and keeps those that shallWrite accepts. doWrite turns each kept node into an element
 * whose text comes from the asc30 customizing hook; verifyValue checks that text against
 * RESTRICTION when validation is enabled. write accepts at most one resulting entry. On reading,
 * endElement creates a node through ASDataModelFactory and sets its value from the VALUE attribute
 * or the element text, passed through the same hook.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {
	public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();
	public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
	/**
	 * CLASS and TYPE are the node class and node type that endElement passes to the factory;
	 * shallWrite matches against TYPE as well.
	 */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;
	public static final String TYPE = "ENUMERATION";
	/**
	 * Lists the accepted enumeration literals; verifyValue tests values with isValid and quotes
	 * toString in the error it reports.
	 */
	public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);
	/**
	 * Attribute readers by attribute name; S and T are accepted but ignored, and any other name
	 * gets null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	protected IMPLEMENTATION_CONFIG_VARIANT() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = IMPLEMENTATION_CONFIG_VARIANT.getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;

		for(INode node : nodes) {
			Content entry = IMPLEMENTATION_CONFIG_VARIANT.doWrite(node, options, status);
			if(!status.isOk())
				return null;
			if(entry == null || entry.isEmpty())
				continue;
			if(content == null)
				content = new Content();
			content.add(entry);
		}

		// The element may occur once, so a second matching child under the same parent adds a
		// second entry here, is reported as a max-occurrence violation, and yields null.
		if((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(IMPLEMENTATION_CONFIG_VARIANT.TAG, 1, parent));
			return null;
		}

		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// The writeAllVariants option is passed through to Helper.getChildren; a failed status
		// returns the partial list, which write then discards after its own status check.
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk())
				return children;

			// Excluded nodes are skipped before the list check, so excluding a list also drops
			// everything inside it.
			if(!options.shouldBeWritten(child))
				continue;

			// List nodes are not written themselves; their matching descendants are collected as
			// if they were direct children.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(IMPLEMENTATION_CONFIG_VARIANT.getNodesFromParent(child, options, status));
				if(!status.isOk()) {
					return children;
				}
			} else {
				if(IMPLEMENTATION_CONFIG_VARIANT.shallWrite(child, options, status))
					children.add(child);

				if(!status.isOk())
					return children;
			}
		}

		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both checks must hold: a VariableDataNode with another node type is not written.
		return(node instanceof VariableDataNode) && IMPLEMENTATION_CONFIG_VARIANT.TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(IMPLEMENTATION_CONFIG_VARIANT.TAG, desiredIndex);

		CommentedValue value = IMPLEMENTATION_CONFIG_VARIANT.getValue(node, options, status);
		if(!status.isOk())
			return null;

		// With no value the content stays empty, and the node is then skipped as null.
		if(value != null)
			content.setValue(value.getValue());

		return(content.isEmpty()) ? null : content;
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// The value itself is produced by the asc30 customizing hook; the local code only
		// validates it.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, options, status);
		if(!status.isOk()) return null;
		// The node's name is used as the attribute name in any restriction error.
		IMPLEMENTATION_CONFIG_VARIANT.verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
		if(!status.isOk()) return null;
		return value;
	}

	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		// A null value or disabled validation skips the check entirely.
		if(value == null)
			return;
		if(!options.isValidationEnabled())
			return;
		// Only a status is added here; getValue sees the failed status afterwards and returns
		// null.
		if(!IMPLEMENTATION_CONFIG_VARIANT.RESTRICTION.isValid(value))
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, IMPLEMENTATION_CONFIG_VARIANT.RESTRICTION.toString()));
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The element has no child elements to read.
		return null;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return IMPLEMENTATION_CONFIG_VARIANT.s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// The node name is taken from the asc30 hook instead of from an XML attribute.
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode, options, status);
		if(!status.isOk()) return null;

		try {
			INode node;
			String type = xmlNode.getAttribute("TYPE");

			// Without a TYPE attribute, the node is created as ENUMERATION.
			if(type == null)
				type = IMPLEMENTATION_CONFIG_VARIANT.TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, IMPLEMENTATION_CONFIG_VARIANT.CLASS, type);

			if(node instanceof IValueNode) {
				String value = null;
				// A VALUE attribute takes precedence over the element's text content.
				if(xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
				}

				// The hook may rewrite the value; a null result leaves the node without a value.
				value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk())
					return null;

				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk())
						return null;
				}
			}
			ret = node;
		} catch(InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		return ret;
	}
}
