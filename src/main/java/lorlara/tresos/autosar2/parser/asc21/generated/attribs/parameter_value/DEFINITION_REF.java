package lorlara.tresos.autosar2.parser.asc21.generated.attribs.parameter_value;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.parameter_value.definition_ref.DEST;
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
 Implementation of the Attribute : DEFINITION-REF
 */
@Customized
@SuppressWarnings("all")
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

    /** The instance. */
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

    public final static String TAG = "DEFINITION-REF";
    public final static String ATTR_NAME = "DEF";
    /** The Restriction. */
    public final static Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    

    /**
     * Maps an XML attribute name to its reader; startAttribute looks names up here, so any name
     * not put in this map gets null.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put(DEST.TAG, DEST.INSTANCE);
    }

   /**
    * Write method for attribute DEFINITION-REF.
    * @param node {@link INode} The Node from which the attribute is to write.
    * @param options {@link WriterOptions} The used writer options.
    * @param overallStatus {@link OperationStatus} The Status of the operation .
    * @return the content which is to generate from the attribute.
    */
    public static Content write(INode node, WriterOptions options, OperationStatus overallStatus) {
        // getValues has already dropped values that failed the restriction, so only verified
        // values reach the output.
        CommentedValues attrValues = getValues(node, options, overallStatus);
        // A failure in getValues is reported through overallStatus, so it must be checked before
        // the null result is read.
        if (!overallStatus.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The element may occur at most once; more than one value is reported as an error and
        // nothing is written.
        if (attrValues.size() > 1) {
        	overallStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFINITION-REF", 1, node));
            return null;
        }
		String[] values = attrValues.getValues();
		Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // The XSD attributes are looked up again for each value, so a DEST error aborts
                // the whole write here.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node,attrValue, options, overallStatus));
                if (!overallStatus.isOk()){
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Gets the values.
     * @param node the node
     * @param overallStatus the overall status
     * @return the values
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus overallStatus) {
        Restriction restriction = RESTRICTION;
        // The raw values come from the shared asc20 hook and are checked against this class's
        // restriction afterwards.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, overallStatus);
        if (!overallStatus.isOk()) {
            return null;
        }
        if (cValues != null){
        	List<String> verifiedValues = new ArrayList<String>();
        	String[] values = cValues.getValues();
			if (values != null){
				for (String value : values) {
					// An invalid value adds a restriction error to overallStatus, so the status
					// check below stops the loop on the first invalid value.
					if (verifyValue(node,ATTR_NAME,value,options,overallStatus)){
						verifiedValues.add(value);
					}
	                if (!overallStatus.isOk()){
	                    return null;
	                }
				}
			}
			// The values are replaced in place, so the caller's CommentedValues keeps only values
			// that passed; an empty array is possible.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * Verify value.
     * @param node {@link INode} The node of which the value is to verify.
     * @param attribName {@link String} the attributes name.
     * @param value {@link String} The value  which is to verify.
     * @param options {@link AbstractWriterOptions} The used writer options.
     * @param overallStatus {@link OperationStatus} The Status of the operation .
     * @return true if the value is valid or validation is disabled.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus overallStatus){
    	// With validation disabled every value passes, including ones that break the path pattern.
    	if (!options.isValidationEnabled()){
    		return true;
    	}
    	// The pattern accepts an absolute path of segments such as "/Can/CanGeneral", each a
    	// letter followed by up to 1024 letters, digits or underscores; the empty string also
    	// matches.
    	if (!RESTRICTION.isValid(value)){
    		overallStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    		return false;
    	}
    	return true;
    }

    /**
     * Gets the xSD attributes.
     * @param node The node from which the XSD Attributes are to add.
     * @return the xSD attributes a Map which contains the Name and its value
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus overallStatus) {
        // A LinkedHashMap keeps the attributes in insertion order when written.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		values = DEST.getValues(node, options, overallStatus);
		if (!overallStatus.isOk()) {
		    // On error an empty map is returned rather than null, and the caller must check
		    // overallStatus.
		    return attributes;
		}
		// A missing or empty DEST gives an empty map, so the element is written without a DEST
		// attribute.
		if (values != null && values.size() > 0) {
		    if (values.size() > 1) {
				overallStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
		        return attributes;
		    }
		    attributes.put("DEST", values.getValues()[0]);
		}
        return attributes;
    }


    // ##################################### generic part ####################################

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus overallStatus) {
    	return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus overallStatus) {
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions option, OperationStatus overallStatus) {
        Object ret;
        // ATTR_NAME is the constant "DEF", so this branch is always taken.
        if (!ATTR_NAME.equals("")) {
            try {
				String value = xmlNode.getContent();
				// The asc20 hook may replace the text content, and a null result means no
				// attribute is created.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode,value,option,overallStatus);
				if (!overallStatus.isOk()) {
					return null;
				}
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}); 
			} catch (InvalidOperationException ex) {
				overallStatus.addStatus(ex.getStatus());
				return null;
			}
        }
        else{
        	ret = null;
        }
		// Unlike DESTINATION_REF, the result, even null, is passed through the asc20 hook's
		// endElement before it is returned.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret,xmlNode,option,overallStatus);
    }

}
