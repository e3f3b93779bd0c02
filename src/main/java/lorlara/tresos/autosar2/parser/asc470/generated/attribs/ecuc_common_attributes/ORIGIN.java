/*
 * Maps an ORIGIN element to and from the data-model attribute of the same name. write calls
 * getValues, which reads the node's attribute, handles calculated attributes separately and drops
 * values that fail verifyValue; write then wraps at most one value in an ORIGIN element with its
 * comments. On read, startAttribute ignores the S and T XML attributes, startElement accepts no
 * child elements, and endElement turns the element text into a single-valued attribute. Every step
 * reports problems through the shared OperationStatus and returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

public class ORIGIN implements IGenericReader, IXSDAttributeContainer {
    
    public static final ORIGIN INSTANCE = new ORIGIN();
    
    public static final String TAG = "ORIGIN";
    
    public static final String ATTR_NAME = "ORIGIN";
    
    public static final Restriction RESTRICTION = new Restriction("", "", -1);
    
    /**
     * XML attribute names this element accepts, each mapped to the ignoring reader; startAttribute
     * returns null for any other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Returns null when there is nothing to write or on error. More than one value, for example
     * two verified values, records a max-occurrence violation of 1 and writes nothing, so a
     * returned Content holds the comments and at most one ORIGIN child.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        final String[] values = attrValues.getValues();
        final Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // Null values leave only the pre- and post-comments in the result.
        if (values != null) {
            for (final String attrValue : values) {
                final Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        CommentedValues cValues;
        final IAttribute attr = node.getAttribute(ATTR_NAME);
        // A missing or default-valued attribute is not written at all.
        if (attr == null || attr.isDefault()) {
            return null;
        }
        if (attr instanceof IAutomaticAttribute) {
            try {
                // When XPath output is off and the node is not a data node, the calculated value
                // is not written as an element. The node's path and the attribute text go into a
                // pre-comment, and a warning is recorded instead.
                if (!options.isWriteXPath() && !(node instanceof IDataNode)) {
                    try {
                        final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        final CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    } catch (final InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
                // Calculated values are evaluated against InvalidNode.get() rather than the node
                // itself. Any exception, not only InvalidOperationException, becomes a
                // calculated-attribute error.
                cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
            } catch (final Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                cValues = new CommentedValues(attr.getValues(node));
            } catch (final InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (final String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // verifyValue has already recorded a violation for a rejected value. The whole
                    // result is discarded only when that violation leaves status not ok; otherwise
                    // the value is just left out.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * With validation disabled every value passes. Otherwise RESTRICTION.isValid decides, and a
     * rejection records a violation naming attribName and returns false.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode node,
            final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options,
            final OperationStatus status) {
        return null;
    }
    
    /**
     * Element text becomes the single value of a new ORIGIN attribute, and absent text is stored
     * as an empty string; factory failures go to status and yield null.
     */
    public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        if (ATTR_NAME.equals("")) {
            return null;
        }
        try {
            String value = node.getContent();
            if (value == null) {
                value = "";
            }
            return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        } catch (final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
    
}
