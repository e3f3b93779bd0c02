package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values.module_description_ref.DEST;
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

/****************************************************************************
Generated class for attribute MODULE-DESCRIPTION-REF
in element  ECUC-MODULE-CONFIGURATION-VALUES
 *****************************************************************************/
@Customized public class MODULE_DESCRIPTION_REF implements IGenericReader,
        IXSDAttributeContainer {

    /** Singleton instance, which uses custom hook methods. */
    public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();

    /** Tag name of the attribute. */
    public static final String TAG = "MODULE-DESCRIPTION-REF";

    /** Attribute name. */
    public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";

    /** Restriction object containing valid values for this attribute. */
    public static final Restriction RESTRICTION = new Restriction("",
            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /** Container for all attributes of this class. */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            8);

    static {
        // DEST is the only XSD attribute kept; S, T and BASE are read and dropped.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // INDEX goes to a reader that rejects indexed references.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Method to create an element of attribute MODULE-DESCRIPTION-REF for the
     * given AUTOSAR file.
     * 
     * @param node
     *            Node for which the element should be created.
     * @param options
     *            Corresponding to this records the element should be written.
     * @param status
     *            operation status containing details if operation fails.
     * @return Content for the element, or null if attribute should not be
     *         written.
     */
    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {
        Content content;
        // Values failing RESTRICTION are already removed when validation is enabled.
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk()) {
            //error during getting the attribute value
            return null;
        }        if (attrValues == null) {
            //no values. Don't write
            return null;
        }
        // Only one MODULE-DESCRIPTION-REF is allowed; more values give an error status and no
        // output.
        if (attrValues.size() > 1) {
            //too many values, not allowed
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        content = new Content();
        // Comments are kept even when no value remains, so the Content may hold comments only.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // A failing DEST lookup stops the whole element, not just the current value.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(
                        node, attrValue, options, status));
                if(!status.isOk()) {
                    //error during getting the xsd attribute value
                    return null;
                }                        
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Get values of given node.
     * 
     * @param node
     *            Node to get values from.
     * @param options
     *            Writer options.
     * @return Values of given node. Value may be an empty array. Returns null
     *         if attribute is not set.
     */
    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {
        Restriction res = RESTRICTION;
        // Value resolution is delegated to the asc402 hook for this reference.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE
                .getValues(node, ATTR_NAME, res, options, status);
        if(!status.isOk()) {
            //error during getting the attribute value
            return null;
        }        if (cValues != null){
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Invalid values are dropped and set status, so the check after it ends with
                    // null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk()) {
                        //error during verifying the attribute value
                        return null;
                    }                }
            }
            // The caller sees only values that passed the check.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Method to verify wether given Value is valid for given node and
     * attribute.
     * 
     * @param node
     *            Node to get property from.
     * @param attribName
     *            attribute name
     * @param value
     *            Value which should be verified.
     * @param options
     *            Options for Writer.
     * @return true if property node has to be written.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off nothing is checked or reported.
        if (!options.isValidationEnabled())
            return true;
        // Same path pattern as DEFINITION-REF: optional leading slash, then letter-first names
        // split by '/', for example "Pkg/Desc".
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
                    value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Get map of XSD attributes for given property value.
     * 
     * @param node
     *            Node to get XSD attributes from.
     * @param value
     *            Value to get XSD attributes for.
     * @param options
     *            Writer options.
     * @return Map of Strings of XSD attributes for given property value. Key of
     *         the map contains the name of the attributes, and the value of
     *         the map the value of the attribute. Returnes empty map if no
     *         XSD attributes are available.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value,
            WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        // DEST is read per node, so every value gets the same DEST.
        CommentedValues values = DEST.getValues(node, options, status);
        if(!status.isOk()) {
            //error getting the attribute value
            return attributes;
        }        if (values != null) {
            if (values.size() > 0) {
                // Two or more DEST values give an error with an empty map.
                if (values.size() > 1) {
                    //too many values not allowed 
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                            "DEST", 1, node));
                    return attributes;
                } else {
                    attributes.put("DEST", values.getValues()[0]);
                }
            }
        }
        return attributes;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Unknown attribute names give null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // There are no child elements to read.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        // ATTR_NAME is a non-empty constant, so this branch never runs.
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                // The hook may rewrite or null the text; null creates no attribute. Unlike
                // DEFINITION-REF, no closing hook runs after this.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE
                        .getValue(xmlNode, value, options, status);
                if(!status.isOk()) {
                    //error getting the value of the attribute
                    return null;
                }                ret = value == null ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex) {
                //exception while setting the value of the attribute
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
