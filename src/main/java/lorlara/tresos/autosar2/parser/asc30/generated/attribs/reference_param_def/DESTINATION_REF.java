package lorlara.tresos.autosar2.parser.asc30.generated.attribs.reference_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.reference_param_def.destination_ref.DEST;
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
 * Reads and writes the DESTINATION-REF element, whose text is stored on the node as the REF
 * attribute with an optional DEST XML attribute.
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
	public static final String TAG = "DESTINATION-REF";
	public static final String ATTR_NAME = "REF";

	/**
	 * Same path pattern as DEFINITION_REF: zero or more "/" segments, e.g. "/Mod/Ref"; the empty
	 * string also matches.
	 */
	public static final Restriction RESTRICTION = new Restriction("","(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Only DEST is registered; other XML attribute names get no reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put(DEST.TAG, DEST.INSTANCE);
	}

	/**
	 * Write out the DESTINATION_REF attribute.
	 * Carefully look after comments to write.
	 * For this: use the customization interface getValues with the default restriction
	 * and the defaultImplementation of the AUTOSAR 2.0 parser.
	 * @param node this is the node
	 * @param options which comment is written, use pre- and/or postcomment
	 * @param status in case of errors this is filled
	 * @return an instance of Content, or null on errors.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// The status is checked before the null result so errors from the hook are not hidden.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// At most one DESTINATION-REF may be written; more than one verified value aborts with a
		// max occurrence status.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
    String[] values = attrValues.getValues();
    
		Content content = new Content();
		// Pre and post comments go on the wrapper Content and are kept even when there are no
		// values.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) {
  		for (String attrValue : values) {
  			// Each written element gets DEST attributes read from the node, so every value carries
  			// the same DEST.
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
   * Access multiple REF values
   * @param node the node to access the values
   * @param options writer options
   * @param status gives additional status information
   * @return null in case of an error or a list of values, maybe empty but not null.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
    // The restriction is handed to the asc20 DESTINATION_REF hook together with the name REF.
    Restriction r = RESTRICTION;
    /* use the customizing restriction */
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, r, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      /* after getting the values, verify them */
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Invalid values are skipped; the loop stops only once the status is no longer ok.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The hook's value list is replaced, so callers see only verified values.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /**
   * verify if a value fits into the industry dependent REF def ref
   * @param node the node where value is fetched from. may be used for error messages
   * @param attribName the attribute name used for error messages
   * @param value the value to check against the definition reference.
   * @param options the writer options
   * @param status the status which is filled on errors
   * @return true, if the value is valid for the definition reference, false otherwise.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

    // When validation is off every value passes, whatever the pattern says.
    if (!options.isValidationEnabled()) {
      return true;
    }
    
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
		
    // The DEST values are read from the DEST class of destination_ref, not the one used by
    // DEFINITION_REF.
    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    if ((values != null) && (values.size() > 0)) {
      // More than one DEST value adds an error and returns an empty map.
      if (values.size()>1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(lorlara.tresos.autosar2.parser.asc30.generated.attribs.reference_param_def.destination_ref.DEST.TAG, 1, node));
        return attributes;
      }
      attributes.put(lorlara.tresos.autosar2.parser.asc30.generated.attribs.reference_param_def.destination_ref.DEST.TAG, values.getValues()[0]);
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
    // DESTINATION-REF has no child elements to read.
    return null;
  }
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
 
	  Object ret = null;
	  // ATTR_NAME is "REF", so this branch always runs.
	  if (!"".equals(DESTINATION_REF.ATTR_NAME)) {
  		try {
        String value = xmlNode.getContent();
        // The hook may change the text; a null result gives no attribute.
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }
        ret = (value == null)?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
	  }
    // Unlike DEFINITION_REF, the result is returned directly, with no final customizing endElement
    // call.
    return ret;
	}
}
