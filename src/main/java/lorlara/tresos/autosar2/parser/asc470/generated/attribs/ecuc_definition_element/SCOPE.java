/*
 * Reads and writes the SCOPE attribute of a configuration node as an XML element. On write, write
 * calls getValues. getValues fetches the node's SCOPE attribute, or a placeholder comment for a
 * calculated attribute, and keeps each value that verifyValue accepts against RESTRICTION. write
 * then wraps at most one value, plus any collected pre- and post-comments, into a Content. On
 * read, startAttribute maps the XML attributes S and T to the ignore handler, startElement offers
 * no child readers, and endElement turns the element text into a SCOPE attribute. Failures go into
 * the shared OperationStatus and make the method return null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element;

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

/**
 * Attribute node class with name "SCOPE".
 */
public class SCOPE implements IGenericReader, IXSDAttributeContainer {

    /**
     * One shared, stateless instance: per-call data arrives only through parameters, and the
     * static map below is only read after class initialization.
     */
    public static final SCOPE INSTANCE = new SCOPE();

    public static final String TAG = "SCOPE";
    /**
     * The attribute looked up on the node and also the element name written, so reading and
     * writing use the same name as TAG.
     */
    public static final String ATTR_NAME = "SCOPE";
    
    /**
     * When validation is enabled, verifyValue checks each written value against this restriction,
     * and its text is reported in the violation status.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "[ECU   LOCAL   ]", "", -1);
    

    /**
     * Maps XML attribute names on the SCOPE element to their handlers; a name not in the map
     * yields null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader>
                                    s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);//Content aliased class is used for content
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);//Content aliased class is used for content
    }

    /**
     * Returns null when the attribute is absent or default, when the status is not ok, or when
     * more than one value remains; for one value "X" it returns the comments plus one SCOPE child
     * with text X.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        Content content = null;
        // The status is tested before the null check, so any error recorded by getValues, or
        // already in the status, suppresses all output.
        if (!status.isOk())
            return content;
        if (attrValues == null)
            return content;
        // The element may occur at most once, so two or more values are reported with a maximum of
        // 1 and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return content;
        }
        
        final String[] values = attrValues.getValues();

        // The wrapper is built even when there are no values, so a calculated-attribute
        // placeholder still carries its pre-comment into the output.
        content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (final String attrValue : values) {
                 final Content attr = new Content(ATTR_NAME, attrValue);
                 content.add(attr);
            }
        }
        return content;
    }
    
    /**
     * writer helper method to retreive the values of the attribute in
     * a structure for commented values.
     * A null reference is returned if the attribute is not present.
     * If present, the values are returned in a CommentedValues object.
     * The same is returned for calculated values with additionally set preComment.
     * If an error occurs, the OperationStatus contains the hints and
     * null is returned.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

        // An absent attribute and one that only holds its default value are treated alike, and
        // nothing is written for either.
        final IAttribute attr = node.getAttribute(ATTR_NAME);
        if ((attr == null) || attr.isDefault()) {
            return null;
        }
        CommentedValues cValues;
        
        // Calculated attributes take their own path, in which any exception, not only
        // InvalidOperationException, ends in CALCULATED_ATTRIBUTE_ERROR and null.
        if (attr instanceof IAutomaticAttribute) {
            try {
            // Unless XPath writing is requested, a calculated value on a node that is not an
            // IDataNode is not written as data. Instead the method adds a warning and returns a
            // placeholder that holds only a "@Calculated <path>: <attribute>" pre-comment, and
            // that placeholder skips verification.
            if (!options.isWriteXPath() && !(node instanceof IDataNode)) {

                try {
                    final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                    // Write a comment in the output
                    final CommentedValues comment = new CommentedValues();
                    comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                    return comment;
                } catch (final InvalidOperationException ioex) {
                    // Can't determine identification of node:
                    status.addStatus(ioex.getStatus());
                    // This is reached when the node's path cannot be resolved; the exception's
                    // status is recorded instead of the warning.
                    return null;
                }
            }
            // Calculated values are evaluated with InvalidNode.get() as the context, not with the
            // node being written.
            cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));                
                return null;
            }
        }
        else {
            try {
                // A plain attribute is evaluated against the node itself, and on
                // InvalidOperationException the exception's status is copied into the caller's
                // status.
                cValues = new CommentedValues(attr.getValues(node));
            }
            catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        // Each value that verifyValue rejects is dropped, and the surviving list replaces the
        // values held in cValues.
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();

            final String[] values = cValues.getValues();

            if (values != null) {
                for (final String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // This is checked after every value, so a non-ok status, whether this check
                    // caused it or it was there before, discards the whole result instead of
                    // returning a partly filtered list.
                    if (!status.isOk())
                        return null;
                }
            }

            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * With validation disabled, every value is accepted without checking. Otherwise a value that
     * RESTRICTION rejects adds VIOLATED_RESTRICTION, with the value and the restriction text, and
     * returns false.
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

    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
                                               final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * No child element of SCOPE gets a nested reader.
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
                                        final OperationStatus status) {
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
                              final OperationStatus status) {
        Object ret;
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                // The element text becomes the single value of a new SCOPE attribute, and missing
                // text becomes an empty string so an attribute is still created. If the factory
                // throws, its status is recorded and null is returned.
                String value = xmlNode.getContent();
                if (value == null) {
                    value = "";
                }
                ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
            } catch (final InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
    
}
