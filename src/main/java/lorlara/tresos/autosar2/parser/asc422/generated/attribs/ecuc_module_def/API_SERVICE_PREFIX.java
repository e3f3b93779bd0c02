/*
 * Converts the API-SERVICE-PREFIX value of a module definition node between the data model and
 * XML. When writing, getValues reads the node's attribute and handles calculated attributes
 * specially. It then drops values rejected by verifyValue, and write wraps the remaining single
 * value in a Content element named ATTR_NAME together with the result's comments. When reading,
 * endElement turns the element text into a one-value attribute, while startAttribute maps the XML
 * attributes S, T and NAME-PATTERN to ASParserFactory.IGNORE_ELEMENT. Failures are recorded in the
 * shared OperationStatus and signalled by returning null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class API_SERVICE_PREFIX implements IGenericReader, IXSDAttributeContainer {

	/** Singleton instance */
	public static final API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();

	/** The attribute tag */
	public static final String TAG = "API-SERVICE-PREFIX";

	/** The attribute name */
	public static final String ATTR_NAME = TAG;

	/** The restriction */
	public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z_][a-zA-Z0-9_]*", -1);

	/** The attributes */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
		// S
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// T
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// NAME-PATTERN
		s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Entry point for writing the element. It returns null when getValues failed, found nothing to
	 * write, or returned more than one value.
	 */
	public static Content write(INode node_, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node_, options, status);
		if(!status.isOk()) return null;
		if(attrValues == null) return null;
		// Only one value is allowed. Example: a node yielding {Can, Lin} adds
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and returns null.
		if(attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node_));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments are carried over even when no value is present, so a calculated attribute
		// that was reduced to a pre-comment still shows up in the output.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if(values != null) {
			for(String attrValue : values) {
				Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Collects the values to write, or null when the attribute is absent or an error occurred. A
	 * non-null result may still hold no values but only a comment.
	 */
	public static CommentedValues getValues(INode node_, WriterOptions options, OperationStatus status) {
		CommentedValues cValues; 
		IAttribute attr = node_.getAttribute(ATTR_NAME);
		// An attribute that is missing or still at its default produces nothing, so write emits no
		// element for it.
		if((attr == null) || attr.isDefault()) { 
			return null;
		} else if(attr instanceof IAutomaticAttribute) {
			try {
				// A calculated attribute is evaluated only when XPath writing is enabled or the
				// node is a data node. In that case it is evaluated against InvalidNode.get()
				// rather than against node_.
				if(options.isWriteXPath() || node_ instanceof IDataNode)
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				else {
					// Otherwise no value is written. The result carries only a pre-comment such as
					// " @Calculated <path>: <attribute>", a CALCULATED_ATTRIBUTE_WARNING is
					// recorded, and the method returns before any verification.
					CommentedValues comment = new CommentedValues();
					// get the path except for the type
					try {
						String path = PathPointer.getWithoutType(node_.getPathOfNode("ASPath"));
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node_));
						return comment;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			} catch(Exception ex) {
				// Any other exception while handling the calculated attribute becomes
				// CALCULATED_ATTRIBUTE_ERROR instead of propagating to the caller.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node_));
				return null;
			}
		} else {
			try {
				// A plain attribute is evaluated against the node itself. A failure's own status
				// is copied into status, and null is returned.
				cValues = new CommentedValues(attr.getValues(node_));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		if(cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					// Rejected values are dropped after verifyValue records the violation under
					// TAG, and a status that is no longer ok aborts with null. Example: {Det, 1x}
					// with 1x rejected and status still ok leaves {Det}.
					if(verifyValue(node_, TAG, value, options, status)) verifiedValues.add(value);
					if(!status.isOk()) return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node_, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// When validation is disabled, every value passes and no status is added.
		if(!options.isValidationEnabled()) return true;
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node_, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * S, T and NAME-PATTERN are mapped to the ignore reader; any other attribute name gets null
	 * from the map.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * This element has no child elements to read, so every child start returns null.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) { return null; }

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if("".equals(ATTR_NAME)) return null;
		try {
			String value = xmlNode.getContent();
			// Missing text is treated as an empty string, so an empty element still yields an
			// attribute with one empty value, unless the factory rejects it. A rejection is
			// reported through status and returns null.
			if (value == null) value = "";
			
			
			return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
