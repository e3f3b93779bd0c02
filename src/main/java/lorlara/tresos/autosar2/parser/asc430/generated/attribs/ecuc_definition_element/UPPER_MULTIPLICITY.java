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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes autosar attribute UPPER-MULTIPLICITY.
 */
@Customized
public class UPPER_MULTIPLICITY implements IGenericReader, IParentParsedHook, 
									IXSDAttributeContainer {

	/**
	 * This instance serves the reader and parent-parsed hook callbacks; writing goes through the
	 * static methods.
	 */
	public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();
	
	public static final String TAG = "UPPER-MULTIPLICITY";
	/**
	 * Tag and attribute name are the same here, so the name read and the name written match.
	 */
	public static final String ATTR_NAME = "UPPER-MULTIPLICITY";

	

	/**
	 * Map containing all attributes that are stored in a container.
	 * An IXSDAttributeReader is the reader for this attribute 
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes
		= new HashMap<String, IXSDAttributeReader>(8);
	
	static {
		// S and T are read and discarded. BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL go to
		// the variation-not-supported reader. Any other attribute name gets null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Creates Content for UPPER-MULTIPLICITY.
	 * @param node Commented Node to persist
	 * @param options The WriterOptions to obey
	 * @param status The OperationStatus to report warning and errors
	 * @return The Content prepared for persistence
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		// Status is checked before the null result, so any failure reported while reading yields
		// null.
		CommentedValues attrValues = UPPER_MULTIPLICITY.getValues(node, options, status);
    
		if (!status.isOk()) {
		  return null;
		}

		if (attrValues == null) {
		  return null;
		}
	
		// Only one value may be written. More report a max-occurrence violation and produce no
		// Content.
		if (attrValues.size() > 1) {
		  status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
	      return null;
	    }
	
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments from the delegated read are kept even when the value list is empty.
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
	
	/**
	 * Returns decorated string values for an autosar-attribute.<br/>
	 * <br/>
	 * The values are read out by the base implementation and afterwards
	 * verified.<br/>
	 * <br/>
	 * @param node The INode for that the attribute is read out
	 * @param options The WriterOptions to obey
	 * @param status The OperationStatus to report a warning or an error
	 * @return string values for attribute or null, if attribute is not set or has default value
	 * 
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		
		// Using base implementation
		Restriction res = null;
		// Reading is delegated to the asc402 hook with a null restriction.
		CommentedValues cValues = 
				lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
				UPPER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, res, options, status);
		// A failure in the delegated read stops here, before any verification.
		if(!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			// Verify Values
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					// verifyValue accepts every value, so this loop keeps all values unchanged. It
					// still stops as soon as the status is no longer ok.
					if(UPPER_MULTIPLICITY.verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Verifies whether a value's restrictions are fulfilled or not.
	 * This attribute has no restriction, so every value is accepted.
	 * @param node Node
	 * @param attribName AttributeName
	 * @param value Value
	 * @param options Options
	 * @param status OperationStatus
	 * @return Returns true if value has allowed and meets restrictions, else false
	 */
	public static boolean verifyValue(INode node, String attribName, String value, 
      AbstractWriterOptions options, OperationStatus status) {

	  // Both branches return true, so enabling validation makes no difference for this attribute.
	  if (!options.isValidationEnabled()) {
      return true;
    }
    
    return true;
  }	
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// SYSC-STRING-REF and SYSC-REF children go to the variation-not-supported reader. Any
		// other child gets no reader.
		if(tag.equals("SYSC-STRING-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		if(tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		return null;
	}

	@SuppressWarnings("nls")
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
	  Object ret;
	  if ("".equals(ATTR_NAME)) {
	  	ret = null;
	  } else {
	    try {
	      // Missing element text is stored as a single empty value.
	      String value = xmlNode.getContent();
				if (value == null) {
					value = "";
				}					ret = (value == null) ? null
	          : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
	    } catch (InvalidOperationException ex) {
	      status.addStatus(ex.getStatus());
	      return null;
	    }
	  }
	  return ret;
	}

	@Override
	public Object parentParsedPre(Object result,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Both parent-parsed hooks forward unchanged to the asc402 implementation, whose return
		// value becomes the result.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
				UPPER_MULTIPLICITY.INSTANCE.parentParsedPre(result,	xmlNode, 
				options, status);
	}

	@Override
	public Object parentParsedPost(Object result,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
				UPPER_MULTIPLICITY.INSTANCE.parentParsedPost(result,	xmlNode, 
				options, status);
	}

}
