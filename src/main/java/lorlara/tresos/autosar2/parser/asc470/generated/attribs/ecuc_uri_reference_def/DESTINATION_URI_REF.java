/*
 * Converts the DESTINATION-URI-REF XML element to and from a data-model attribute named "REF".
 * When writing, getValues reads values through the DESTINATION_REF hook and keeps only those
 * passing verifyValue. write then wraps at most one of them in a Content element, with XML
 * attributes taken from getXSDAttributes. When reading, the parser gets a reader for each XML
 * attribute from startAttribute and none for child elements from startElement, and endElement
 * turns the element text into a single-valued attribute. Every step shares one OperationStatus and
 * returns early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_uri_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_uri_reference_def.destination_uri_ref.DEST;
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

@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared instance used as the IGenericReader; the class keeps no per-instance state, so one
     * object serves every element.
     */
    public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

    /**
     * Element name used both for the written Content and in the max-occurrence error.
     */
    public static final String              TAG                    = "DESTINATION-URI-REF";

    /**
     * Data-model attribute name used on both the read and write paths.
     */
    public static final String              ATTR_NAME              = "REF";
    /**
     * The pattern accepts an optional leading slash, then slash-separated segments, each a letter
     * followed by up to 127 letters, digits or underscores. For example "/Can/Ch_0" matches, while
     * "0Can" and "Can//Ch" do not.
     */
    public static final Restriction         RESTRICTION            = new Restriction(
            "", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1
    );
    /**
     * Lookup table consulted by startAttribute; attribute names missing from it get a null reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

    static
    {
        // attribute tag handling
        s_attributes.put("DEST", DEST.INSTANCE);
        // S, T, BASE and BLUEPRINT-VALUE share ASParserFactory's ignore reader instead of a
        // dedicated one.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // INDEX gets its own reader, separate from the ignored attributes above.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Returns null on any status error, when no values are available, or when there is more than
     * one value; otherwise it returns a container holding the comments plus one element per value.
     */
    public static Content write(final INode           node,
                                final WriterOptions   options,
                                final OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        // A failed status and a null result both end with null, so callers must check status to
        // tell an error apart from an absent value.
        if (!status.isOk())
        {
            return null;
        }
        if (attrValues == null)
        {
            return null;
        }
        // The element may occur once, so for example two REF values on the node are reported as a
        // violation and nothing is written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                                                    1,
                                                                                    node));
            return null;
        }
        final String[] values = attrValues.getValues();
        Content content = new Content();
        
        // Comments attach to the outer container, not to each generated element.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            for (String attrValue : values)
            {
                // Each value becomes a TAG element carrying its text, and the DEST attribute map
                // is built once per value.
                final Content attr = new Content(TAG,
                                                 attrValue,
                                                 getXSDAttributes(node,
                                                                  attrValue,
                                                                  options,
                                                                  status));
                // A failure while building the attributes discards the whole result, including
                // elements added earlier.
                if (!status.isOk())
                {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * <p>
     * helper function to extract values for node for DESTINATION-URI-REF.
     * </p>
     * <p>
     * all validation checks concerning only one node should be put in
     * this method.
     * </p>
     *
     * @param node the node to extract the values from
     * @param options the writer options
     * @param status the operation status to add issues to
     *
     * @return commented values extracted from node
     *         null if no extraction possible (errors etc.)
     */
    public static CommentedValues getValues(final INode           node,
                                            final WriterOptions   options,
                                            final OperationStatus status)
    {
        // read value from data model
        // --------------------------------------------------------------------
        Restriction       restriction = RESTRICTION;
        // The hook reads the REF values from the node under this restriction; filtering happens
        // afterwards in this method.
        final CommentedValues cValues = DESTINATION_REF.INSTANCE.getValues(node,
                                                                           ATTR_NAME,
                                                                           restriction,
                                                                           options,
                                                                           status);
        // A hook error ends the call before any verification runs.
        if (!status.isOk())
        {
            return null;
        }
        if (cValues != null)
        {
            // verify values against writer options (custom checks, regex) and write error state
            // -----------------------------------------------------------------------------
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // Values failing verifyValue are dropped. If recording their violation leaves
                    // the status not ok, the whole call returns null instead of a shortened list.
                    if (verifyValue(node,
                                    ATTR_NAME,
                                    value,
                                    options,
                                    status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // Overwrites the values of the hook's object in place, so the returned CommentedValues
            // holds only the accepted values, possibly none.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * <p>
     * helper function to verify attribute values against restrictions.
     * </p>
     *
     * @param node the node to get the value from
     * @param attribName the current name of the attribute
     * @param value the value to verify
     * @param options the writer options
     * @param status the operation status to add issues to
     *
     * @return true if value is valid, false otherwise
     */
    public static boolean verifyValue(final INode             node,
                                      final String            attribName,
                                      final String            value,
                                      final AbstractWriterOptions options,
                                      final OperationStatus   status)
    {
        // validate value against restriction
        // ----------------------------------------------------------
        if ( !options.isValidationEnabled() )
        {
            // With validation off, every value is accepted unchecked, even one not matching the
            // pattern.
            return true;
        }
        if (!RESTRICTION.isValid(value))
        {
            // Records the node, the attribute name, the rejected value and the restriction text so
            // the error can be traced.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                        attribName,
                                                                        value,
                                                                        RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Builds the XML attributes for one element. The LinkedHashMap keeps insertion order, and DEST
     * is the only entry ever added.
     */
    public static Map<String, String> getXSDAttributes(final INode              node,
                                                       final String             value,
                                                       final WriterOptions      options,
                                                       final OperationStatus    status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        // read attribute "DEST"
        final CommentedValues values = DEST.getValues(node,
                                                      options,
                                                      status);
        if (!status.isOk())
        {
            // On error, the map returned so far is empty; write detects the failure through
            // status, not through the map.
            return attributes;
        }
        // No DEST value means no attribute is written. Exactly one value is written as-is. More
        // than one is an occurrence violation.
        if ((values != null) && (values.size() > 0))
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG,
                                                                                         1,
                                                                                         node));
                return attributes;
            }
            attributes.put(DEST.TAG,
                           values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * The XML attribute name selects the reader from the static table; unknown names yield null.
     */
    @Override
    public IXSDAttributeReader startAttribute(final String         attrName,
                                              final XMLNode         xmlNode,
                                              final AbstractReaderOptions options,
                                              final OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode         xmlNode,
                                       final AbstractReaderOptions options,
                                       final OperationStatus status)
    {
        // The element has no child elements, so it supplies no nested reader for any child.
        return null;
    }

    @Override
    public Object endElement(final IXMLParser     parser,
                             final XMLNode        xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status)
    {
        Object ret;
        // ATTR_NAME is the constant "REF", so this branch is always taken and the else branch
        // never runs here.
        if (!"".equals(ATTR_NAME))
        {
            try
            {
                String value = xmlNode.getContent();
                // The raw element text goes through the DESTINATION_REF hook, which may rewrite it
                // or return null.
                value = DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                {
                    return null;
                }
                // A null from the hook produces no attribute. Otherwise the text becomes a
                // one-element REF attribute.
                ret = (value == null) ? null
                                      : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                                                                                    new String[] {value});
            }
            catch (InvalidOperationException ex)
            {
                // A factory failure is turned into a status entry, and null is returned rather
                // than the exception being propagated.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        else
        {
            ret = null;
        }
        return ret;
    }
}
