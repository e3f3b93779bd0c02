/*
 * Converts a node's ORIGIN attribute to and from its XML element. On writing, write calls
 * getValues, which reads the attribute from the node. Automatic attributes are either evaluated or
 * replaced by a "@Calculated" comment, and the remaining values are filtered through verifyValue.
 * write then refuses more than one value and wraps the result in Content. On reading,
 * startAttribute picks a reader for each XML attribute, startElement offers no child reader, and
 * endElement turns the element text into a new attribute. Problems are added to the shared
 * OperationStatus, and each step stops once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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

public class ORIGIN implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The instance.
	 */
	public static final ORIGIN INSTANCE = new ORIGIN();

	/**
	 * The XML tag name.
	 */
	public static final String TAG = "ORIGIN";

	/**
	 * The attribute tag name.
	 */
	public static final String ATTR_NAME = "ORIGIN";

	/**
	 * The restriction.
	 */
	public static final Restriction RESTRICTION = new Restriction("","",-1);

	/**
	 * Map from attribute names to readers.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static{
		// Only the XML attributes "S" and "T" are registered, both with the ignoring reader;
		// startAttribute returns null for any other name.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Creates and returns the ORIGIN content
	 * for
	 * ORIGIN
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status){
		// getValues can add an error and return null, so status is checked first to report the
		// failure rather than silently writing nothing.
		CommentedValues attrValues = getValues(node, options, status);
		if (status.isOk() == false)
			return null;

		if(attrValues == null)
			return null;

		// The element may occur once, so two or more surviving values are reported as a
		// max-occurrence violation and nothing is written.
		if(attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();

		// In the calculated case getValues returns only a comment with no values set, so the
		// Content carries just that pre-comment and the loop below adds nothing.
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// A missing or default-valued attribute yields null, which makes write emit no element.
		IAttribute attr = node.getAttribute(ATTR_NAME);

	    if (attr == null || attr.isDefault())
	        return null;

	    CommentedValues cValues;

	    if (attr instanceof IAutomaticAttribute) {
	    	try {
	    		// With XPath writing enabled or for a data node, the automatic attribute is
	    		// evaluated using InvalidNode as the context instead of node.
	    		if(options.isWriteXPath() || node instanceof IDataNode) {
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
	    		}else{
	    			try {
	    				// Otherwise the value is not computed: a comment naming the node's ASPath,
	    				// with the type stripped, and the attribute is returned along with a
	    				// warning.
	    				String path = node.getPathOfNode("ASPath");
	    				path = PathPointer.getWithoutType(path);
	    				CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
	                    return comment;
	    			}catch(InvalidOperationException ioex){
						status.addStatus(ioex.getStatus());
		    			return null;
	    			}
	    		}
			} catch (Exception ex) {
				// Any other exception from evaluating the automatic attribute is reported as a
				// calculated-attribute error.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
	    }else{
	    	try {
				// Plain attributes are evaluated with node itself as the context.
				cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
	    }
	    
		if(cValues != null){
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A rejected value is left out, and status is checked after each value; for
					// example, with {"a","b"} where only "b" fails and status stays ok, the result
					// is {"a"}.
					if(ORIGIN.verifyValue(node, ATTR_NAME, value, options, status))
						verifiedValues.add(value);
					if(status.isOk() == false)
						return null;
				}
			}
			// The survivors replace the original array, so the size check in write counts only
			// verified values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
	    return cValues;	
	}

	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value is accepted without consulting RESTRICTION.
		if(options.isValidationEnabled() == false)
			return true;

		if(RESTRICTION.isValid(value) == false){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}else{
			return true;
		}
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// This element has no child elements, so no nested reader is returned.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if (ATTR_NAME.equals("")) {
			ret = null;
		}else{
			try {
				// Missing text becomes "", so an empty element still yields an attribute holding
				// one empty value.
				String value = xmlNode.getContent();
				if (value == null)
					value = "";
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME	, new String[] { value });
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
