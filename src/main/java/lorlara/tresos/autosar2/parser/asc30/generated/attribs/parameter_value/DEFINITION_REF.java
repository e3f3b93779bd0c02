package lorlara.tresos.autosar2.parser.asc30.generated.attribs.parameter_value;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.parameter_value.definition_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the DEFINITION-REF element, whose text is stored on the node as the DEF
 * attribute and which may carry one DEST XML attribute.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
	public static final String TAG = "DEFINITION-REF";
	public static final String ATTR_NAME = "DEF";

	/**
	 * The second argument is the pattern: zero or more segments of a slash, a letter, then up to
	 * 1024 letters, digits or underscores, e.g. "/A/B_1". The empty string matches too, since the
	 * group may repeat zero times.
	 */
	public static final Restriction RESTRICTION = new Restriction("","(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Maps XML attribute names to their readers; only DEST is registered, so startAttribute
	 * returns null for any other name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put(DEST.TAG, DEST.INSTANCE);
	}

	/**
	 * Write out the DEFINITION_REF attribute.
	 * Carefully look after comments to write.
	 * For this: use the customization interface getValues with the default restriction
	 * and the defaultImplementation of the AUTOSAR 2.0 parser.
	 * @param node this is the node
	 * @param options which comment is written, use pre- and/or postcomment
	 * @param status in case of errors this is filled
	 * @return an instance of Content, or null on errors.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// A failed status is checked before the null result, so an error is reported even when
		// values were also returned.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// The element may occur at most once, so two or more verified values fail the whole write
		// instead of writing the first.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
    String[] values = attrValues.getValues();
    
		Content content = new Content();
		// Comments are attached to the wrapper Content, not to each element, so they are kept even
		// when no value is written.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) {
  		for (String attrValue : values) {
  			// The DEST attribute is looked up once per value, and any status error during that
  			// lookup drops the whole result.
  			Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
  			if (!status.isOk()) {
  				return null;
  			}
  			content.add(attr);
  		}
		}
		return content;
	}

	/**
	 * Access multiple DEF values
	 * @param node the node to access the values
	 * @param options writer options
	 * @param status gives additional status information
	 * @return null in case of an error or a list of values, maybe empty but not null.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
	  // The local restriction is handed to the customizing hook, which receives it with the
	  // attribute name DEF.
	  Restriction r = RESTRICTION;
	  /* use the customizing restriction */
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, r, options, status);
    if (!status.isOk()) {
      return null;
    }
    // A null from the hook without a status error is passed through unchanged; write then returns
    // null.
    if (cValues != null) {
      /* after getting the values, verify them */
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A value that fails verification is dropped but verification goes on; the loop only
          // stops early when the status turns bad after a check.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Replaces the hook's values with the verified ones, so the returned object holds only
      // values that passed or were not checked.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
	}
	
	/**
	 * verify if a value fits into the industry dependent DEF def ref
	 * @param node the node where value is feteched from. may be used for error messages
	 * @param attribName the attribute name used for error messages
	 * @param value the value to check against the definition reference.
	 * @param options the writer options
	 * @param status the status which is filled on errors
	 * @return true, if the value is valid for the definition reference, false otherwise.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

	  // With validation off every value is accepted, including ones that break the pattern.
	  if (!options.isValidationEnabled()) {
      return true;
	  }
	  
	  // Adds a restriction status and returns false; whether that status counts as not ok decides
	  // if getValues stops or just skips the value.
	  if (!RESTRICTION.isValid(value)) {
	    status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
	    return false; 
	  }

	  return true;
	}

	/**
	 * Add additional XSD attributes. DEST attribs are only
	 * allowed for the attribs, do not set for Elements.
	 * @param node node to fetch values
	 * @param status in case of problems, this is returned and filled
	 * @return an instance of the attributes to be used additionally
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
  	// The DEST values come from the node, not from value, so every value written gets the same
  	// DEST attribute.
  	CommentedValues values = DEST.getValues(node, options, status);
  	if (!status.isOk()) {
  		return attributes;
  	}
  	if ((values != null) && (values.size() > 0)) {
  	  // More than one DEST value is an error, and the map returned is then empty.
  	  if (values.size()>1) {
  	    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(lorlara.tresos.autosar2.parser.asc30.generated.attribs.parameter_value.definition_ref.DEST.TAG, 1, node));
  	    return attributes;
  	  }
  	  // A LinkedHashMap keeps the order in which attributes were added when they are written.
  	  attributes.put(lorlara.tresos.autosar2.parser.asc30.generated.attribs.parameter_value.definition_ref.DEST.TAG, values.getValues()[0]);
  	}
  	
		return attributes;
	}

	/* Required Implementation for Generic Reader */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // DEFINITION-REF has no child elements, so no reader is returned for nested elements.
    return null;
  }
  
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

	  Object ret = null;
	  // ATTR_NAME is the constant "DEF", so this branch always runs.
	  if (!"".equals(DEFINITION_REF.ATTR_NAME)) {
  		try {
        String value = xmlNode.getContent();
        // The customizing hook may change or drop the element text; a null result creates no
        // attribute.
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }
        ret = (value == null)?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
	  }
    // Even a null result is passed to the hook's endElement, which gives the final object returned
    // to the parser.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
