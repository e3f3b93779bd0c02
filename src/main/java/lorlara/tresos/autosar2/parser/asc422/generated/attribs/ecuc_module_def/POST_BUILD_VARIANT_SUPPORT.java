/*
 * Moves the POST-BUILD-VARIANT-SUPPORT flag of a module definition node between the data model and
 * XML. The data-model attribute is read and created under ATTR_NAME, while write names the emitted
 * element and its occurrence error after TAG. getValues reads the attribute, either evaluates a
 * calculated one or replaces it with a comment, and keeps only values that verifyValue accepts
 * against RESTRICTION. On input, endElement creates the attribute from the element text, and
 * startAttribute ignores the XML attributes S and T. Errors are added to the caller's
 * OperationStatus, and null marks every failure.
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

public class POST_BUILD_VARIANT_SUPPORT implements IGenericReader, IXSDAttributeContainer {

	/** Singleton instance */
	public static final POST_BUILD_VARIANT_SUPPORT INSTANCE = new POST_BUILD_VARIANT_SUPPORT();

	/** The attribute tag */
	public static final String TAG = "POST-BUILD-VARIANT-SUPPORT";

	/** The attribute name */
	public static final String ATTR_NAME = "POSTBUILDVARIANTSUPPORT";

	/** The restriction */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	/** The attributes */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		// S
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// T
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Produces the XML element for the flag, or null when getValues failed, found nothing, or
	 * found more than one value.
	 */
	public static Content write(INode node_, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node_, options, status);
		if(!status.isOk()) return null;
		if(attrValues == null) return null;
		// The flag may appear only once. Example: a node yielding {true, 0} adds
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE for TAG with limit 1 and returns null.
		if(attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node_));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments from getValues are copied even when the value array is empty, so a
		// calculated attribute still leaves its comment in the output.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if(values != null) {
			for(String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the flag's values to write, null when the attribute is absent or at its default, or
	 * a comment-only result for a calculated attribute that is not evaluated.
	 */
	public static CommentedValues getValues(INode node_, WriterOptions options, OperationStatus status) {
		CommentedValues cValues; 
		IAttribute attr = node_.getAttribute(ATTR_NAME);
		if((attr == null) || attr.isDefault()) { 
			return null;
		} else if(attr instanceof IAutomaticAttribute) {
			try {
				// Evaluation against InvalidNode.get() happens only when XPath writing is on or
				// the node is a data node.
				if(options.isWriteXPath() || node_ instanceof IDataNode)
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				else {
					// In every other case the value is replaced by a " @Calculated <path>:
					// <attribute>" pre-comment and a CALCULATED_ATTRIBUTE_WARNING, and the method
					// returns without verifying anything.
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
				// Any other exception raised while handling the calculated attribute is turned
				// into CALCULATED_ATTRIBUTE_ERROR and a null result.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node_));
				return null;
			}
		} else {
			try {
				// Ordinary attributes are evaluated on node_ itself, and any
				// InvalidOperationException status is copied into status.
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
					// ATTR_NAME, not TAG, is used as the name in restriction messages here. A
					// failing value is dropped, and if status becomes not ok the method returns
					// null. Example: {1, x} with x rejected and status still ok leaves {1}.
					if(verifyValue(node_, ATTR_NAME, value, options, status)) verifiedValues.add(value);
					if(!status.isOk()) return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node_, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled, the check accepts every value without touching status.
		if(!options.isValidationEnabled()) return true;
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node_, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Only S and T are mapped to the ignore reader; any other name returns null.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * The flag element has no child elements, so null is returned for every child.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) { return null; }

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if("".equals(ATTR_NAME)) return null;
		try {
			String value = xmlNode.getContent();
			// An element without text is read as an empty string, which still reaches the factory
			// as a one-value attribute. If the factory throws, its status is recorded and null is
			// returned.
			if (value == null) value = "";
			
			
			return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
