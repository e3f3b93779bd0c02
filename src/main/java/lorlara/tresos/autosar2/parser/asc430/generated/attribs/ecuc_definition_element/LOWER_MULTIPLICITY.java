package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * XSD Element: LOWER-MULTIPLICITY
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

	/** Singleton instance**/
	public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

	/** The schema element name (tag)**/
	public static final String TAG = "LOWER-MULTIPLICITY";

	/** Constant for default (value) attribute name**/
	public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

	/** XML-Attributes of the element**/
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		// S and T are ignored outright, while the other four map to the variation reader and are
		// rejected as unsupported.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Writes the attributes and sub-elements of the current
	 * element from the data model
	 * 
	 * @param node the node instance
	 * @param options the options containing client specific settings
	 * @param status placeholder for error messages
	 * @return the content object or null if an error occured. The status variable contains the error if null is returned.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues =  getValues(node, options, status);
		// A failure in getValues stops writing before any content is built.
		if(!status.isOk()) {
			return null;
		}
			if(attrValues == null) {
				return null; // attrValues may be null
			}
			// The schema allows one value, so two or more are reported as an occurrence violation
			// and nothing is written.
			if(attrValues.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
				return null;
			}
			String[] values = attrValues.getValues();
			// Comments attached to the values are kept around the written element.
			Content content = new Content();
			content.addPreComment(attrValues.getPreComment());
			content.addPostComment(attrValues.getPostComment());
			if(values != null) {
				// At most one element is written here, since more values were rejected above; an
				// empty array gives content with only comments.
				for(String attrValue : values) {
					
					Content attr = new Content("LOWER-MULTIPLICITY", attrValue);
					content.add(attr);
				}
			}
			return content;
	}

	/**
	 * Retrieves/ creates values (these are kept by [this] instance of the node)
	 * for the Attribute named ATTR_NAME
	 * (as string) in a CommentedValues object.
	 * 
	 * @param node the node instance
	 * @param options the options containing client specific settings
	 * @param status placeholder for error messages
	 * @return the values for the given node, if an attribute(s) specified
	 * @see #verifyValue(INode, String, String, AbstractWriterOptions, OperationStatus)
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// There is no restriction on the value, so the hook receives null.
		Restriction restriction = null;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(!status.isOk()) {
			return null;
		}
		if(cValues != null) {
			List<String> verifiedValues = new java.util.ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values){
					// Unlike the DEST readers, violations here are reported under ATTR_NAME, which
					// equals the tag.
					if(verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// The first status failure returns null instead of a filtered list.
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// Accepted values replace the originals, and an absent array becomes an empty one.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verifies/Validates single attribute values. No restrictions apply,
	 * so every value is accepted.
	 * 
	 * @param node the node instance
	 * @param attribName the name of the attribute
	 * @param value the value to verify (return false if not to be set)
	 * @param options the options containing client specific settings
	 * @param status placeholder for error messages
	 * @return true if value can be set, otherwise false
	 */	
	public static boolean verifyValue(INode node,  String attribName,  String value, AbstractWriterOptions options, OperationStatus status) {
		// Any value passes whether or not validation is enabled.
		if(!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	} 

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// System-constant references inside the multiplicity are rejected as unsupported
		// variation.
		if(tag.equals("SYSC-STRING-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		if(tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public  Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// ATTR_NAME is never empty here, so the else branch always runs.
		if(ATTR_NAME.equals("")) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				// Missing content becomes an empty string, so an empty element still creates an
				// attribute with value "".
				if(value == null) {
					value = "";
				}
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch (InvalidOperationException e) {
				status.addStatus(e.getStatus());
				// On a factory error the status is set and null is returned.
				return null;
			}
		}
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Both parent-parsed callbacks forward to the shared LOWER_MULTIPLICITY hook unchanged.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}
	
}
