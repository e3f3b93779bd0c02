package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data model structure for REQUIRES-INDEX
 */
public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer {

    /**
     * Singleton
     */
    public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();

    /**
     * The String identifier for this tag
     */
     public static final String TAG = "REQUIRES-INDEX";

    /**
     * The attribute name
     */
    public static final String ATTR_NAME = "REQUIRES-INDEX";

    /**
     * The restriction for this attribute
     */
    public static final Restriction RESTRICTION =
        new Restriction("", "0|1|true|false", -1);
    
    /**
     * The IXSDAttributeReader for this object.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // Only the S and T attributes get a reader here. Both are skipped, and every other
        // attribute name makes startAttribute return null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }


    /**
     * Helper method for XML Writing.
     *
     * @param node The parameterized INode.
     * @param options The writer options
     * @param status The operation status
     * @return The parameterized Content
     */
    @SuppressWarnings("unchecked")
    public static Content write(final INode node, final WriterOptions options,
                                final OperationStatus status) {

        // Errors from getValues are reported through status, so status is checked before the null
        // result. A null result with an OK status only means there is nothing to write.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
            return null;

        if (attrValues == null)
            return null;
        
        // more than one occurrence is not valid
        if (attrValues.size() > 1) {
            // Only one value may be written. Several values add a max-occurrence violation and
            // write nothing at all, not just the first value.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        
        // The comments are attached even when no values survive. A calculated attribute comes back
        // as a comment with no values, so it is written as an XML comment only.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // Each remaining value becomes its own REQUIRES-INDEX element. After the size check there
        // is at most one.
        if (values != null) for (String attrValue : values) {
            Content attr = new Content(TAG, attrValue);
            content.add(attr);
        }
        return content;
    }

    /**
     * Helper method for XML Writing.
     *
     * @param node The parameterized INode.
     * @param options The writer options
     * @param status The operation status
     * @return The parameterized CommentedValues
     */
    @SuppressWarnings("unchecked")
    public static CommentedValues getValues(final INode node, final WriterOptions options,
                                final OperationStatus status) {

        IAttribute attr = node.getAttribute(ATTR_NAME);
        // An attribute that is missing or still at its default gives null, so it is left out of
        // the output rather than written explicitly.
        if (attr == null || attr.isDefault())
            return null;
        
        CommentedValues cValues;
        if (attr instanceof IAutomaticAttribute) {
            try {
                // A calculated value is resolved against InvalidNode instead of the node itself.
                // This happens only when XPath writing is on or the node is an IDataNode.
                if (options.isWriteXPath() || (node instanceof IDataNode)) {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                } else {
                    String path;
                    try {
                        // Otherwise the value is not written. It goes into a "@Calculated"
                        // pre-comment tagged with the node's ASPath, and a warning is added to
                        // status.
                        path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(TAG, node));
                        return comment;
                    } catch(InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch(Exception ex) {
                // Any other failure while reading a calculated attribute becomes one generic error
                // status, and the attribute is left out.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(TAG, node));
                return null;
            }
        } else {
            try {
                cValues = new CommentedValues(attr.getValues(node));
            } catch(InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            
            // keep only the values that pass verification
            String[] values = cValues.getValues();
            if (values != null) for (String value : values) {
                // Values that fail verification are dropped without a word here. verifyValue has
                // already added the restriction violation to status, and the isOk check right
                // after stops the loop.
                if (verifyValue(node, TAG, value, options, status)) {                
                    verifiedValues.add(value);
                }
                if (!status.isOk()) return null; // something is really wrong - leave immediately
            }
            // The surviving values replace the old ones, so the array may end up empty. write then
            // gives back a Content holding only the comments.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verify against restriction.
     *
     * @param node The parameterized node
     * @param attribName The parameterized attribute name
     * @param value The parameterized value of the attribute
     * @param options The options
     * @param status The operation status
     * @return true if success otherwise false
     */
    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options, OperationStatus status) {

        if (!options.isValidationEnabled()) {
            // we have turned it off - assume everything is valid
            return true;
        }
        
        // verify against restriction
        if (!RESTRICTION.isValid(value)) {
            // The pattern allows only 0, 1, true or false. For example, "yes" is refused and
            // "true" is accepted.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        
        return true;
    }


    /**
     * {@inheritDoc}
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // The lookup uses the attribute name exactly as given. Any name other than S or T returns
        // null.
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // we never appear as start element
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        // ATTR_NAME is never empty for this class, so reading always goes on to create the
        // attribute.
        if (ATTR_NAME.equals("")) return null; // not used
        
        try {
            String value = xmlNode.getContent();
            
            // Empty element content is stored as an empty-string value rather than a missing
            // attribute, so the null check on the next line never applies.
            if (value == null)  value = "";
            
            return (value == null)? null: ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
        } catch(InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
