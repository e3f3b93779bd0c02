package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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
Generated class for attribute DEFINITION-REF
in element  ECUC-MODULE-CONFIGURATION-VALUES
 *****************************************************************************/
@Customized public class DEFINITION_REF implements IGenericReader,
        IXSDAttributeContainer {

    /** Singleton instance, which uses custom hook methods. */
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

    /** Tag name of the attribute. */
    public static final String TAG = "DEFINITION-REF";

    /** Attribute name. */
    public static final String ATTR_NAME = "DEF";

    /** Restriction object containing valid values for this attribute. */
    public static final Restriction RESTRICTION = new Restriction("",
            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /** Container for all attributes of this class. */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            8);

    static {
        // DEST is the only XSD attribute read into the model; S, T and BASE are accepted on read
        // but dropped.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // An INDEX attribute is routed to a reader that rejects indexed references, so such input
        // is not read silently.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Method to create an element of attribute DEFINITION-REF for the given
     * AUTOSAR file.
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
        // Values come back already filtered by RESTRICTION when validation is on, so values
        // failing the pattern are missing here rather than written.
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk()) {
            //error during getting the attribute value
            return null;
        }
        if (attrValues == null) {
            //no values. Don't write
            return null;
        }
        // The schema allows at most one DEFINITION-REF; two values become an error status and no
        // element is written at all.
        if (attrValues.size() > 1) {
            //too many values, not allowed
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        content = new Content();
        // Comments are carried over even when the value list is empty, so an empty array still
        // gives a Content holding only comments.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // Each value gets its own DEST lookup; a failed lookup aborts the whole element,
                // not just this value.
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
        // Reading the value is delegated to the asc402 hook, so the 4.2.2 writer shares that
        // hook's resolution rules.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
                .getValues(node, ATTR_NAME, res, options, status);
        if(!status.isOk()) {
            //error during getting the attribute value
            return null;
        }
        if (cValues != null){
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // An invalid value is dropped and also flags status, so the check after it
                    // returns null instead of a partial list.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk()) {
                        //error during verifying the attribute value
                        return null;
                    }
                }
            }
            // The filtered list replaces the original, so size() seen by the caller counts only
            // values that passed.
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
        // With validation off every value passes, including ones the pattern would reject.
        if (!options.isValidationEnabled())
            return true;
        // The pattern takes an optional leading slash and then slash-separated names each starting
        // with a letter, for example "/Pkg/Mod1".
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

        // DEST is taken from the node and not from the value; the value argument is not used here.
        CommentedValues values = DEST.getValues(node, options, status);
        if(!status.isOk()) {
            //error getting the attribute value
            return attributes;
        }
        if (values != null) {
            if (values.size() > 0) {
                // More than one DEST is an error; the map goes back empty with status set, and
                // write then returns null.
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
        // This element has no child elements, so no nested reader is returned.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        // ATTR_NAME is a non-empty constant, so this branch is never taken.
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                // The asc402 hook may change or null the raw text; a null result creates no
                // attribute but still reaches the closing hook.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
                        .getValue(xmlNode, value, options, status);
                if(!status.isOk()) {
                    //error getting the value of the attribute
                    return null;
                }
                ret = value == null ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex) {
                //exception while setting the value of the attribute
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        // The closing hook always runs on a successful read, even when ret is null.
        ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
                .endElement(ret, xmlNode, options, status);
        return ret;
    }
}
