package lorlara.tresos.autosar2.parser.asc450.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reference value element with a reference path as text and a DEST attribute.
 */
@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer {

	public static final VALUE_REF INSTANCE = new VALUE_REF();
	public static final String TAG = "VALUE-REF";
	/**
	 * A path of identifier segments with an optional leading slash. Each segment starts with a
	 * letter and is followed by up to 1024 letters, digits or underscores, for example
	 * "/Can/CanConfigSet_0". The empty string does not match.
	 */
	public static final Restriction RESTRICTION  = 	new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	
	protected VALUE_REF() {
		super();
	}
	
	static {
		// DEST has its own reader. INDEX is reported as not supported, and the other listed
		// attributes are ignored.
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	/**
	 * Same flow as the other writers: one node, at most one VALUE-REF, and null on any error or on
	 * a second entry.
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
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		if (content != null && content.length() > 1) { // only one allowed
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
			return null;
		}
		return content;
	}	 

	/**
	 * Collects the nodes to write; here only the parent itself, if it shall be written.
	 * @param parent node to scan.
	 * @return List of scanned INode s for further processing.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> children = new ArrayList<INode>();
		for (INode child : new INode[] {parent}) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;

		Content content = new Content("VALUE-REF", desiredIndex);
		// Attributes are set before the value. A DEST error stops the method before the hook value
		// is read.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (options.isSpecConform()) {
			// spec-conform output always writes the element, empty if there is no value
			if (value == null) {
				value = new CommentedValue("");
			}
			else if (value.getValue() == null) {
				value.setValue("");
			}
		}
		if (value != null) {
			content.setValue(value.getValue());
		}
		return content.isEmpty() ? null : content;
	}
	
	/**
	 * Returns the reference value of the node as provided by the customizing hook,
	 * checked against {@link #RESTRICTION}.
	 * 
	 * @param node Node.
	 * @return CommentedValue from the hook, or null if the status is not ok afterwards.
	 * @see INode#getValue()
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// The node name is passed as the attribute name for the restriction error message.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk()) {
			return null;
		}
		return value;
	}

	/**
	 * A null value and disabled validation both pass without a check. A mismatch only adds to
	 * status, and the caller then returns null.
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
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
	
	/**
	 * Fills a map with XSD attribute values contained within <code>node</code>. 
	 * 
	 * @param node
	 * @param value not used.
	 * @param options WriterOptions.
	 * @param status OperationStatus..
	 * 
	 * @return a Map of <String, String> key/value pairs denoting the XSD attribute names 
	 * and their values from <code>node</code>.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		
		// A LinkedHashMap keeps the attribute output in insertion order.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No DEST value means no DEST attribute. More than one is an error, and the map is
		// returned without DEST.
		if (values != null && values.size() > 0) {
			// xsd attributes may occur only once per element.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// VALUE-REF has no child readers, so any nested element gives null.
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * value transcription.
	 * 
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		String val = xmlNode.getContent();
		
		// A second value for the same parent is refused and the first one is kept.
		if (xmlNode.getParent().hasAttribute("VALUE")) {
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		// The asc402 hook turns the raw text into the stored value before it is set on the parent,
		// unlike the numeric reader, which stores the text directly.
		val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, options, status);
		
		xmlNode.getParent().setAttribute("VALUE", val);
		return null;
	}

}
