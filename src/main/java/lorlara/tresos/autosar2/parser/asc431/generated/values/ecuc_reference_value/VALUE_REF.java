package lorlara.tresos.autosar2.parser.asc431.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_reference_value.value_ref.DEST;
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
 * Reader and writer for VALUE-REF, a reference value with an optional DEST attribute. The
 * reference path is checked against RESTRICTION.
 */
@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer {

	public static final VALUE_REF INSTANCE = new VALUE_REF();

	public static final String TAG = "VALUE-REF";

	protected VALUE_REF() {
	}
	
	/**
	 * <p>Writes node with given parent to content.</p>
	 * @param parent - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return Content or null on error
	 */
	public static Content write (INode parent, WriterOptions options, OperationStatus status) {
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
		
		// at most one occurrence allowed
		if (content != null && content.length() > 1) {
			// At most one VALUE-REF per parent; more is reported and nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
			return null;
		}

		return content;
	}

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		// DEST is the only attribute that gets a real reader. INDEX is rejected as unsupported and
		// the others are ignored.
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * Accepts an optional leading slash and then slash-separated names of a letter plus up to 1024
	 * letters, digits or underscores, for example "/Can/CanConfigSet". The empty path and a
	 * trailing slash both fail.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * <p>Returns all nodes from given parent node fulfilling the conditions.</p>
	 * @param parent - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return List<INode> containing all nodes to write
	 */
	public static List<INode> getNodesFromParent (INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
		for(INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			
			if (!status.isOk()) {
				return children;
			}
		}

		return children;
	}
	
	/**
	 * Returns if condition is fulfilled.
	 * @param node - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return true if writing node is allowed
	 */
	public static boolean shallWrite (INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	/**
	 * Writes one node to content.
	 * @param node - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return Content with written data or null on error
	 */
	public static Content doWrite (INode node, WriterOptions options,  OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		// attributes
		Map<String, String> xsdAttributes = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.setAttributes(xsdAttributes);
		
		// value
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		if (options.isSpecConform()) {
			if (value == null) {
				value = new CommentedValue("");
			} else {
				if (value.getValue() == null) {
					value.setValue("");
				}
			}
		}
		
		if (value != null) {
			content.setValue(value.getValue());
		}

		return content.isEmpty() ? null : content;
	}
	
	/**
	 * <p>Returns the value of given node.</p>
	 * @param node - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return CommentedValue or null
	 */
	public static CommentedValue getValue(INode node, WriterOptions options,  OperationStatus status) {
		lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF hook = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE;
		CommentedValue value = hook.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		// Validation runs on the value returned by the hook; a null value skips the check.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		return value;
	}
	
	/**
	 * <p>Verify value according to RESTRICTION.</p>
	 * @param node - [no null]
	 * @param attribName - [no null]
	 * @param value - [may be null]
	 * @param options - [no null]
	 * @param status - [no null]
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options,  OperationStatus status) {
		// A null value and disabled validation both pass without a check.
		if (value == null) {
			return;
		}

		if (!options.isValidationEnabled()) {
			return;
		}

		if (!RESTRICTION.isValid(value)) {
			// A violation is recorded in status, which makes getValue return null.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}
	
	/**
	 * <p>Writes XSDAttributes to attribute list.</p>
	 * @param node - [no null]
	 * @param value - [unused]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return Map<String, String> containing all attribs
	 */
	public static Map<String, String> getXSDAttributes (INode node, String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps attributes in insertion order for output.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		// DEST
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		
		if (values != null && values.size() > 0) {
			// More than one DEST value is an error, and the attributes collected so far are
			// returned without DEST.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			
			attributes.put("DEST", values.getValues()[0]);
		}

		return attributes;
	}

	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// VALUE-REF has no child elements; any child gets no reader.
		return null;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String val = xmlNode.getContent();

		// only one value per parent allowed
		if (xmlNode.getParent().hasAttribute("VALUE")) {
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		
		// The hook converts the raw text before it is stored, and unlike VALUE, no empty-string
		// default is applied here.
		val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, options, status);

		xmlNode.getParent().setAttribute("VALUE", val);

		return null;
	}

}
