package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_uri_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_uri_reference_def.destination_uri_ref.DEST;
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
 * Parser/Writer class for handling the Attribute REF of type: synchronized
 */
@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer {       
    /**
     * Constant Attribute content value for Attribute REF which is of type synchronized.
     */
    public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

    /**
     * Attribute Tag for Attribute REF which is of type synchronized.
     */
    public static final String TAG = "DESTINATION-URI-REF";

    /**
     * Attribute Name for Attribute REF which is of type synchronized.
     */
    public static final String ATTR_NAME = "REF";

    /**
     * This is not the "regex" of the surrounding tag, this is actually the "regex" for this attribute. Note also that this
     * is a synchronized reference, meaning that if we have multiple assigned values, the order is importand, therefore the
     * number of assigned values is set to infinite (=-1). But since this is a reference to a parameter or parameter
     * container, no duplicates are allowed therefore the number of allowed values is limited to '1'.
     */
    public static final Restriction RESTRICTION =
    new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

    /**
     * Meta information:<br>
     * S --> IGNORE_ELEMENT<br>
     * T --> IGNORE_ELEMENT<br>
     * BASE --> IGNORE_ELEMENT<br>
     * BLUEPRINT-VALUE --> IGNORE_ELEMENT<br>
     * INDEX --> INDEXED_REF_NOT_SUPPORTED<br>
     * 
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer
     */
    @SuppressWarnings("boxing")
    private static final Map<String, IXSDAttributeReader> s_attributes;

    // create const s_attributes map
    static {
        // The map is keyed by the XML attribute name that startAttribute receives; an attribute
        // name missing from it yields null from startAttribute.
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
        // DEST is the only attribute whose value is read; S, T, BASE and BLUEPRINT-VALUE are
        // accepted and dropped, and INDEX is routed to a reader for the unsupported
        // indexed-reference case.
        s_attributes.put(DEST.TAG, DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Method to write all values from the current node to a content object, if existing.
     * 
     * @param node
     *            the node the values are to be extracted.
     * @param options
     *            the writer options.
     * @status the operation status object. The status has to be checked for an occurrence of an warning or error state.
     * @return the extracted content, if any, otherwise null.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        // get all values to write
        final CommentedValues attrValues = getValues(node, options, status);
        // A failed status is checked before the null check, so an error from getValues ends the
        // write even when values were returned.
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            // no values available
            return null;
        }
        // At most one reference is written, even though the restriction allows an unlimited count;
        // two values add a max-occurrence status and produce no content at all.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        final String[] values = attrValues.getValues();
        // assign the values to a content -> once as the attribute maximum number of entries is equal 1
        final Content content = new Content();
        // Comments are attached to the wrapper content, so they survive even when values is null
        // or empty and no child element is added.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (final String attrValue : values) {
                // Each value becomes its own element carrying the DEST attribute; getXSDAttributes
                // may fail, so the status is checked for every value.
                final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Method to get all values from the node.
     * 
     * @param node
     *            the node the values are to be extracted for.
     * @param options
     *            the writer options.
     * @status the operation status object. The status has to be checked for an occurrence of an warning or error state.
     * @return the extracted value(s), if any, otherwise null.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        // get all desired values from the node attribute
        final Restriction restriction = RESTRICTION;
        // Values are collected through the shared DESTINATION_REF hook, with this class's
        // restriction and attribute name passed in.
        final CommentedValues cValues =
            DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // verify the matching value with respect to the restriction
            // create list with verified values only
            List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (final String value : values) {
                    // A value that fails the restriction is dropped but does not end the loop by
                    // itself; the loop only stops if the status is no longer ok after the check.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The values are replaced in place, so the caller sees only the verified ones; if
            // every value fails, the array is empty rather than null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Method to verify a attribute value with respect to his restriction.
     * 
     * @param node
     *            the node the verification belongs to.
     * @param attribName
     *            the attribute name.
     * @param value
     *            the value to be checked.
     * @param options
     *            the writer options.
     * @status the operation status object. The status has to be checked for an occurrence of an warning or error state.
     * @return true, if the value is valid. False otherwise.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
        final AbstractWriterOptions options, final OperationStatus status) {
        // With validation disabled every value passes, including one that does not match the path
        // pattern, for example "1abc".
        if (!options.isValidationEnabled()) {
            return true;
        }
        // check if the value is valid
        if (!RESTRICTION.isValid(value)) {
            // A value like "/Pkg/Elem" passes the pattern: segments start with a letter and have
            // up to 128 characters in all, separated by slashes, with an optional leading slash.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * used by customized start element implementations: extract xs attributes
     * 
     * @param node
     *            and more parameters
     * @return map with xs:attributes
     */
    public static Map<String, String> getXSDAttributes(INode node, String attribValue, WriterOptions options,
        OperationStatus status) {
        // A LinkedHashMap keeps the attributes in the order they are put in, which fixes their
        // order in the written element.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        // On a failed status the empty map is still returned, so callers have to check the status,
        // not the map.
        if (status.isOk() == false) {
            return attributes;
        }
        if (values != null && values.size() > 0) {
            // Only one DEST value is allowed; more adds a max-occurrence status and leaves the
            // DEST attribute out.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
                return attributes;
            }
            attributes.put(DEST.TAG, values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for any attribute name not listed in s_attributes.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // no elements embedded to the attribute tag
        return null;
    }

    @SuppressWarnings("boxing")
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // ATTR_NAME is the constant "REF", so this branch is never taken here.
        if (ATTR_NAME.equals("")) {
            // no value for attribute
            return null;
        }
        try {
            String value = xmlNode.getContent();
            // parse the value with respect to his restriction
            value = DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
            // A null value, or a status that is not ok, yields no attribute; an
            // InvalidOperationException is moved into the status instead of being thrown.
            if (status.isOk()) {
                // create attribute
                return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        }
        return null;
    }
}
