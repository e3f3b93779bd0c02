package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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
* Generated from schema element with name: DESTINATION-REF
*/
@Customized()
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Singleton instance of parsing complex data type: DESTINATION-REF
	 */
	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
	
    /**
     * Tag name of: DESTINATION-REF
     */	
	public static final String TAG = "DESTINATION-REF";
	/**
	 * Attribute name
	 */
	public static final String ATTR_NAME = "REF";
	/**
	 * Check restrictions
	 */
	public static final Restriction RESTRICTION = new Restriction(
          "",
          "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);
	
	
	/**
	 * Collection of subnodes (prohibs) and attributes of parent node "DESTINATION-REF".
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		// DEST gets a real reader, S, T, BASE and BLUEPRINT-VALUE are read and dropped, and INDEX
		// uses a reader that marks indexed references as unsupported.
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);	
	}

	
	/**
	 * Generates returns the value in the node in XML.
	 * @param node the property node
	 * @param options writer options
	 * @param status to handle errors
	 * @return  Content object or null on error
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// get value as string
		CommentedValues attrValues = getValues(node, options, status);			
		// check for errors
		if (!status.isOk()) {
			// Errors from value retrieval take precedence, so nothing is written.
			return null;
		}
		// if no value exists do not create an attribute
		if (attrValues == null) {
			// When there is no value, no element is created, and the caller gets null without an
			// error status.
			return null;
		}
		// check maximum occurence of attribute
		if (attrValues.size() > 1) {
			// A DESTINATION-REF may occur at most once, so two or more values are reported as an
			// error and nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1,
					node));
			return null;
		}
		// get values from wrapper
		String[] values = attrValues.getValues();
		// create the final content, adding pre- and post comment
		Content content = new Content();
		// The pre- and post-comments attach to the wrapper content, not to the individual element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				// The DEST attribute is computed for each value, and any failure there discards
				// the whole content.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				// check for errors
				if (!status.isOk()) {
					return null;
				}
				// add attribute to parent content
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * The values come from the asc402 hook using attribute name REF, and the reference restriction
	 * is passed on to it.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;	
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		// check for errors
		if (!status.isOk()) {
			return null;
		}		
		// works only if there are values
		if (cValues != null) {	
			// verify given values (checks if value is not null)
			List<String> verifiedValues = new ArrayList<String>();		
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Each value is checked against the path pattern, for example "/A/B_1" passes
					// while "1A" or a segment longer than 128 characters fails.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						// value verification was successful. Store it and continue
						verifiedValues.add(value);
					}
					// check for errors
					if (!status.isOk()) {
						// The first error aborts the whole call, so verified values that came
						// before it are not returned.
						return null;
					}				
				}
			}
			// Only the values that passed are kept, and the wrapper is updated in place.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}	
	
	/**
	 * Verifies the value of the DESTINATION-REF complex data type. Creates necessary information in operation status. 
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status) {
		// verify value if enabled to do so
		if (!options.isValidationEnabled()) {
			// Disabled validation lets any string through, including ones that do not match the
			// pattern.
			return true;				
		}
	
		// A path must start with a letter, each segment is at most 128 characters, and a single
		// leading slash is optional.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
					RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gets and verifies the attributes (if any) for the value of a DESTINATION-REF.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		// the returned attributes map
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		// DEST
		CommentedValues values = DEST.getValues(node, options, status);
		// check for errors
		if (!status.isOk()) {
			// On error, an empty map is returned, and callers must check the status rather than
			// the map.
			return attributes;
		}		
		// create and add attribute if given
		if (values != null && values.size() > 0) {
			// check max occurence (only single values are possible)
			if (values.size() > 1) {
				// Only one DEST value is allowed, and extra values produce an error with no
				// attributes.
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			// A LinkedHashMap keeps the attribute order stable in the written XML.
			attributes.put("DEST", values.getValues()[0]);
		}
		// INDEX is not written
		return attributes;
	}	
	
	/**
	 * Method startAttribute. 
	 * @see IXSDAttributeContainer
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
			AbstractReaderOptions options, OperationStatus status) {
		// Unknown attribute names return null.
		return s_attributes.get(attrName);
	}
	
	/**
	 * Method startElement. {@see IXSDDataReader}
	 */
	@Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
	        // no sub elements
	        return null;
	 }
	
	/**
	 * The check on ATTR_NAME is always true here because it is "REF", so the else branch is never
	 * reached.
	 */
	@Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
	    // The content is converted by the asc402 hook, and a null result produces no attribute
	    // without counting as an error.
	    Object ret;
        if (!ATTR_NAME.equals("")) {
            try {
                // reads attribute xml contents
                String value = xmlNode.getContent();
                // converts attribute to result value
                value
                        = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE
                                .getValue(xmlNode, value, options, status);
                // error occured?
                if (!status.isOk()) {
                    return null;
                }
                // The attribute is created with a single-element array, which matches the
                // at-most-once rule used when writing.
                ret = (value == null)
                        ? null
                        : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value });
            } catch (InvalidOperationException ex) {
                // Conversion failures are recorded in the status instead of being passed up as
                // exceptions.
                status.addStatus(ex.getStatus());
                return null;
            }
        } else {
            ret = null;
        }
        return ret;
	}	
}
