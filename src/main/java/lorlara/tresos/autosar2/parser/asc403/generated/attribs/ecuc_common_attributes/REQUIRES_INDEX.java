/*
 * Maps a node's REQUIRES-INDEX attribute to and from an XML element. When writing, write asks
 * getValues for the attribute's values. getValues skips missing or default attributes, evaluates
 * automatic ones or emits a "@Calculated" pre-comment instead, and drops values that verifyValue
 * rejects; write then emits at most one value inside a Content with its comments. When reading,
 * the XML attributes S and T are ignored, no child elements are read, and endElement creates the
 * attribute from the element text. The OperationStatus passed in is shared by all steps, and each
 * one returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * XML parser customization class for {@link IAttribute} "REQUIRES-INDEX".
 *
 */
public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer {

    public final static REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();
    public final static String TAG = "REQUIRES-INDEX";
    public static final String ATTR_NAME = "REQUIRES-INDEX";
    /**
     * This is the restriction verifyValue applies to every value, and its toString appears in
     * violation messages.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
    {
        CommentedValues attrValues = REQUIRES_INDEX.getValues(node, options, status);

        if(!status.isOk()) {
            return null;
        }

        if(attrValues == null) {
            return null;
        }

        // REQUIRES-INDEX is limited to one occurrence, so two or more values are reported as a
        // max-occurrence violation and no Content is produced.
        if(attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        // The wrapper Content takes the comments from getValues even when no values follow. This
        // is how the "@Calculated" pre-comment is written out.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // Every value becomes its own child element named ATTR_NAME with the value as
                // text.
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }

        return content;
    } // write

    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
    {
        IAttribute attr = node.getAttribute(ATTR_NAME);

        // A missing attribute or one at its default value returns null, so nothing is written for
        // it.
        if ((attr != null) && (!attr.isDefault()))
        {
            CommentedValues cValues;

            if(attr instanceof IAutomaticAttribute) {
                try {
                    // Automatic attributes are computed only when XPath writing is enabled or the
                    // node is an IDataNode. The computation uses InvalidNode.get() rather than
                    // this node.
                    if (options.isWriteXPath() || (node instanceof IDataNode)) {
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                    } else {
                        try {
                            // Otherwise the attribute is not computed. A comment-only result with
                            // the node's ASPath without type and the attribute's toString is
                            // returned with a warning, bypassing verification.
                            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                            CommentedValues comment = new CommentedValues();
                            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                            return comment;
                        } catch (InvalidOperationException ioex) {
                            status.addStatus(ioex.getStatus());
                            return null;
                        }
                    }
                } catch(Exception ex) {
                    // Any exception from computing the automatic attribute is reported as a
                    // CALCULATED_ATTRIBUTE_ERROR, and the exception's own status is dropped.
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                    return null;
                }
            } else {
                try {
                    // Non-automatic attributes are read against the node itself. An
                    // InvalidOperationException passes its status on to the caller.
                    cValues = new CommentedValues(attr.getValues(node));
                } catch(InvalidOperationException ex) {
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }

            if(cValues != null) {
                List<String> verifiedValues = new ArrayList<>();
                String[] values = cValues.getValues();

                if(values != null) {
                    for(String value : values) {
                        if(verifyValue(node, ATTR_NAME, value, options, status)) {
                            verifiedValues.add(value);
                        }

                        // Once status is no longer ok, the whole result is thrown away, not just
                        // the current value.
                        if(!status.isOk()) {
                            return null;
                        }
                    }
                }
                // The result keeps only the verified values, in order, on the same object, so its
                // comments are preserved.
                cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }
            return cValues;
        }

        return null;
    } // getValues

    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
        // When validation is disabled, every value passes and status is unchanged.
        if(!options.isValidationEnabled()) {
            return true;
        }

        if(!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /**
     * Maps XML attribute names to readers. S and T get IGNORE_ELEMENT, and any other name yields
     * null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // No child element has a reader; endElement reads only the element's text.
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret;
        if("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                // Absent content becomes an empty string, so an empty element still produces an
                // attribute with one empty value.
                if(value == null) {
                    value = "";
                }
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch(InvalidOperationException ex) {
                // If attribute creation fails, its status is recorded and null is returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    } // endElement


} // REQUIRES_INDEX
