/*
 * Converts between data-model reference nodes of type ECU_SW_COMPOSITION_REF and the
 * ECU-SW-COMPOSITION-REF XML element, in both directions. For writing, write gathers matching
 * nodes under a parent, doWrite turns each into Content carrying the DEST attribute and a checked
 * value, and write then allows at most one such element. For reading, the parser gets the DEST
 * reader from startAttribute and calls endElement to build a ReferenceDataNode from the element's
 * NAME, TYPE and VALUE or text. Every step reports problems through the shared OperationStatus and
 * stops early once the status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.ecu_configuration.ecu_sw_composition_ref.DEST;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECU_SW_COMPOSITION_REF
		implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Shared singleton used as the reader; the protected constructor keeps other code from making
	 * further plain instances.
	 */
	public static final ECU_SW_COMPOSITION_REF INSTANCE = new ECU_SW_COMPOSITION_REF();
	
	public static final String TAG = "ECU-SW-COMPOSITION-REF";
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	public static final String TYPE = "ECU_SW_COMPOSITION_REF";
	
	protected ECU_SW_COMPOSITION_REF() {
	}
	
	/**
	 * Accepts slash-separated paths whose segments start with a letter, such as "/Ecu/Comp";
	 * because the group is repeated with *, a value with no segments also matches.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	/**
	 * Attribute readers keyed by XML attribute name, used by startAttribute during reading.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		
		s_attributes.put("DEST", DEST.INSTANCE);
	}
	
	/**
	 * Returns null both when nothing qualifies and after an error, so callers must check the
	 * status to tell the two apart.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		// write nodes
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (entry != null && !entry.isEmpty()) {
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		// check multiplicity
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// finished
		return content;
	}
	
	/**
	 * Flattens list containers by recursion, so their qualifying descendants are returned but the
	 * list nodes themselves never are; a list rejected by shouldBeWritten hides everything inside
	 * it.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) return children;
			// filter nodes that shall not be written
			if (!options.shouldBeWritten(child)) continue;
			// skip referenced elements in case of list or list type container
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
			}
			// normal element
			else {
				if (shallWrite(child, options, status)) {
				  children.add(child);
				}
        if (!status.isOk()) return children;
			}
		}
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both the Java class and the node type string must match; the options and status are not
		// consulted.
		return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
	}
	
	/**
	 * An element with neither attributes nor a value comes back as null, and write then leaves it
	 * out.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// set attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;
		// get value
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) return null;
		// set value
		if (value != null) content.setValue(value.getValue());
		// finished
		return content.isEmpty() ? null : content;
	}
	
	/**
	 * The raw value comes from the asc21 hook and is only then checked; a null value skips
	 * verification and leaves the element without text.
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// retrieve value
		CommentedValue value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ECU_SW_COMPOSITION_REF.INSTANCE
				.getValue(node, options, status);
		if (!status.isOk()) return null;
		// verify value
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk()) return null;
		// finished
		return value;
	}
	
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		if (value == null) {
			return;
		}
		// With validation off, any value is accepted; otherwise a mismatch is added to the status,
		// which getValue checks right after this call.
		if (!options.isValidationEnabled()) return;
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}
	
	/**
	 * DEST may have at most one value: with two or more, a violation is recorded and the map is
	 * returned without DEST.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		// create attribute for DEST
		CommentedValues values;
		values = DEST.getValues(node, options, status);
		if (!status.isOk()) return attributes;
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				  status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1,  node));
				  return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No nested elements are recognised, so every child element gets no reader.
		return null;
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
		INode node;
		try {
			// get node type
			String type = xmlNode.getAttribute("TYPE");
			// Without an explicit TYPE attribute the node gets this class's default type.
			if (type == null) type = TYPE;
			// create node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// set value
			if (node instanceof IValueNode) {
				String value = null;
				// A VALUE attribute takes precedence over the element text, and either one then
				// passes through the asc21 hook before it is stored.
				if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				else value = xmlNode.getContent();
					value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ECU_SW_COMPOSITION_REF.INSTANCE
							.getValue(xmlNode, value, options, status);
					if (!status.isOk()) return null;
				if (value != null) {
				  ((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		}
		catch(InvalidOperationException ex) {
			// Failures while creating or filling the node become status entries instead of
			// exceptions.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
}
