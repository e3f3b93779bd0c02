package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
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

/**
 * ECU-EXTRACT-REF XSD element.
 */
@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer
{
	/** one instance of this reader */
	public final static ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();
	
	/** the XSD element name in the AS file */
	public final static String TAG = "ECU-EXTRACT-REF";
	
	/** The data model node class created by this reader */
	public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
	
	/** The data model node type name created by this reader */
	public final static String TYPE = "ECU_EXTRACT";
	
	/** The validation restriction */
	public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/** the attribute readers */
	private final static Map<String, IXSDAttributeReader> s_attributes;
	static
	{
		// The four entries besides DEST are accepted while parsing but produce no data; INDEX is
		// routed to a reader for indexed references, which are not supported.
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		// Attribute names not in this map make startAttribute return null.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	/**
	 * protected constructor
	 */
	protected ECU_EXTRACT_REF() {}
	
	/**
	 * Writes the XSD element for a data model node.
	 * This call may return no content in case the data model node has no value.
	 *
	 * @param parent the <b>PARENT</b> data model node (!)
	 * @param options the parser options
	 * @param status the parser status
	 * @return the XML content for the AS XSD element
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			// only if we have some we need the buffer
			if (entry != null && !entry.isEmpty()) {
				// only create buffer if we have some (entries)
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		// At most one ECU-EXTRACT-REF is allowed per parent; if several references under the
		// parent or its nested lists produce output, an error is recorded and nothing is written.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/** Gets the children of the parent node beeing of the schema this class writes for */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) return children;
			// ignore if not in view
			if (!options.shouldBeWritten(child)) continue;
			// list node ?
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// List nodes are transparent: their contents are gathered recursively as if they
				// were direct children, so a reference inside a nested list still counts toward
				// the single-occurrence limit.
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
				continue;
			}
			// Note: no child-childs must be handled
			if (shallWrite(child, options, status)) children.add(child);
			if (!status.isOk()) return children;
		}
		return children;
	}

	/** Checks if this writer shall write for the given node */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Only reference nodes whose type is exactly ECU_EXTRACT are written; references of any
		// other type are ignored.
		return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
	}

	/** Checks and writes the single node */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// Attributes are read before the value; an attribute error aborts the whole element.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) return null;
		// A null value leaves the element without text, and if there are no attributes either it
		// is discarded below.
		if (value != null) content.setValue(value.getValue());
		// remove if empty
		return content.isEmpty() ? null : content;
	}

	/** gets the value, always verifies it */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		// The value comes from the shared hook and is then checked against this element's pattern,
		// so hook output is validated too.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) return null;
		// The node name is passed on as the attribute name in any restriction error.
		verifyValue(node, node.getName() , value != null ? value.getValue() : null, options, status);
		if (!status.isOk()) return null;
		return value;
	}

	/** verifies a value to be valid */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
	{
		// no value ?
		if (value == null) return;
		// check only on validation ?
		if (!options.isValidationEnabled()) return;
		// The pattern allows an optional leading slash followed by slash-separated segments, each
		// of which starts with a letter and then has letters, digits or underscores, e.g.
		// "/Ecu/Extract1". A mismatch only records a status; the value is still returned.
		if (!RESTRICTION.isValid(value)) status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
	}
	
	/**
	 * Get the XSD attribute for an element
	 * 
	 * @param node the node
	 * @param value the initial value of the node 
	 * @param options the writer options
	 * @param status the operation status
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		// attribute DEST
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) return attributes;
		// attribute there ?
		if (values != null && values.size() > 0) {
			// More than one DEST value is an error, and in that case an empty attribute map is
			// returned.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			// A LinkedHashMap keeps attributes in insertion order, so DEST is written in a fixed
			// position.
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}
	
	/**
	 * Called on parsing on the startElement method
	 * 
	 * @param xmlNode the XML element container
	 * @param options the parser options
	 * @param status the parser status
	 * 
	 * @return the new IGenericReader instance, or null if no further elements
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// never
		return null;
	}
	
	/**
	 * Called on parsing when a XSD attribute is starting
	 * 
	 * @param attrName the attribute name
	 * @param xmlNode the XML element container
	 * @param options the parser options
	 * @param status the parser status
	 * 
	 * @return the new IXSDAttributeReader instance
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	/**
	 * Called on parsing when the endElement event occurs.
	 * 
	 * @param parser the XML parser instance
	 * @param xmlNode the XML element container
	 * @param options the parser options
	 * @param status the parser status
	 * @return the parsed data model node, must not be null if there 
	 * were no errors in the status
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// the node name
		Object ret = null;
		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
		INode node;
		try {
			// get type
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) type = TYPE;
			// create the new node instance
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				// the value (if there)
				String v = null;
				// The VALUE attribute takes priority over the element's text content.
				if (xmlNode.hasAttribute("VALUE")) v = xmlNode.getAttribute("VALUE");
				else v = xmlNode.getContent();
				// need callback here
				v = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, v, options, status);
				if (!status.isOk()) return null;
				// set the value
				if (v != null) {
					((IValueNode)node).setValue(v, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		}
		catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
}
