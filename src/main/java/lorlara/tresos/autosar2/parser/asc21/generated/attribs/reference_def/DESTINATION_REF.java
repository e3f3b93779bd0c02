package lorlara.tresos.autosar2.parser.asc21.generated.attribs.reference_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.reference_def.destination_ref.DEST;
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
 Implementation of the Attribute : DESTINATION-REF
 */
@Customized
@SuppressWarnings("all")
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

    /** The instance. */
    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

    public final static String TAG = "DESTINATION-REF";
    public final static String ATTR_NAME = "REF";
    /** The Restriction. */
    public final static Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    

    /**
     * Only DEST is registered, so every other attribute name yields a null reader.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put(DEST.TAG, DEST.INSTANCE);
    }

   /**
    * Write method for attribute DESTINATION-REF.
    * @param node {@link INode} The Node from which the attribute is to write.
    * @param options {@link WriterOptions} The used writer options.
    * @param overallStatus {@link OperationStatus} The Status of the operation .
    * @return the content which is to generate from the attribute.
    */
    public static Content write(INode node, WriterOptions options, OperationStatus overallStatus) {
        // getValues drops values that failed the restriction and reports any failure through
        // overallStatus.
        CommentedValues attrValues = getValues(node, options, overallStatus);
        if (!overallStatus.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The element may occur at most once; more than one value gives an error and no output.
        if (attrValues.size() > 1) {
        	overallStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-REF", 1, node));
            return null;
        }
		String[] values = attrValues.getValues();
		Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // DEST is read again for each value, and any error stops the write.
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
        // The raw values come from the asc20 DESTINATION_REF hook before they are filtered here.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, overallStatus);
        if (!overallStatus.isOk()) {
            return null;
        }
        if (cValues != null){
        	List<String> verifiedValues = new ArrayList<String>();
        	String[] values = cValues.getValues();
			if (values != null){
				for (String value : values) {
					// An invalid value records an error, so the check below ends the loop on the
					// first invalid value.
					if (verifyValue(node,ATTR_NAME,value,options,overallStatus)){
						verifiedValues.add(value);
					}
	                if (!overallStatus.isOk()){
	                    return null;
	                }
				}
			}
			// The values are replaced in place by the verified subset, which may be empty.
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
    	// When validation is off every value is accepted unchecked.
    	if (!options.isValidationEnabled()){
    		return true;
    	}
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
        // Insertion order is kept for output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		values = DEST.getValues(node, options, overallStatus);
		if (!overallStatus.isOk()) {
		    // On error an empty map is returned, and callers must check overallStatus.
		    return attributes;
		}
		if (values != null && values.size() > 0) {
		    if (values.size() > 1) {
				overallStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
		        return attributes;
		    }
		    // A single DEST value becomes the XSD attribute, and more than one is rejected above.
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
        // ATTR_NAME is "REF", so this branch always runs.
        if (!ATTR_NAME.equals("")) {
            try {
				String value = xmlNode.getContent();
				// The hook may rewrite or null the content, and null means no attribute is
				// created.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode,value,option,overallStatus);
				if (overallStatus.isOk()) {
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}); 
				}
				else{
					return null;
				}
			} catch (InvalidOperationException ex) {
				overallStatus.addStatus(ex.getStatus());
				return null;
			}
        }
        else{
        	ret = null;
        }
		// Unlike DEFINITION_REF, the result is returned directly without a hook endElement call.
		return ret;
    }

}
