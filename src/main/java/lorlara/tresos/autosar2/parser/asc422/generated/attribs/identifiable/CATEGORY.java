/*
 * Moves the CATEGORY attribute of a data-model node to and from XML. For writing, getValues reads
 * the attribute, evaluates or comments out calculated attributes and filters each value through
 * verifyValue; write then turns the result into CATEGORY content and allows at most one value. For
 * reading, endElement wraps the element text in a new CATEGORY attribute created by the
 * ASDataModelFactory singleton. Problems are reported by adding statuses to the shared
 * OperationStatus. Both write and getValues stop with null once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CATEGORY implements IGenericReader, IXSDAttributeContainer {

    public static final CATEGORY INSTANCE = new CATEGORY();

    public static final String TAG = "CATEGORY";

    public static final String ATTR_NAME = "CATEGORY";

    /**
     * Every outgoing value is checked against this by verifyValue when validation is enabled.
     */
    public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", -1);

    /**
     * Attribute-name-to-reader table with two entries, filled once in the static block and read
     * only by startAttribute.
     */
    private static final Map< String, IXSDAttributeReader > s_attributes = new HashMap< String, IXSDAttributeReader >(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static lorlara.tresos.lib2.util.xml.Content write(lorlara.tresos.datamodel2.data.node.INode node, WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        // If getValues left the status not ok, nothing is written.
        if (!status.isOk()) {
            return null;
        }
        // Null here means the attribute is absent, still at its default, or could not be read.
        if (attrValues == null) {
            return null;
        }
        // CATEGORY may occur at most once, so two values such as A and B add
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CATEGORY", 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        lorlara.tresos.lib2.util.xml.Content content = new lorlara.tresos.lib2.util.xml.Content();
        // Comments are attached even when values is null, so an unevaluated calculated attribute
        // yields content that holds only its @Calculated pre-comment.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                lorlara.tresos.lib2.util.xml.Content attr = new lorlara.tresos.lib2.util.xml.Content("CATEGORY", attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(final lorlara.tresos.datamodel2.data.node.INode node, WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        // Missing or default attributes return null, so default values are not written out.
        lorlara.tresos.datamodel2.data.attribute.IAttribute attr = node.getAttribute(ATTR_NAME);
        if ((attr == null) || attr.isDefault()) {
            return null;
        }

        CommentedValues cValues = null;
        // Calculated attributes are evaluated, with InvalidNode as the context, only when XPath
        // writing is on or the node is an IDataNode. Otherwise no value is computed: a pre-comment
        // of the form " @Calculated <path>: <attribute>" is returned with a
        // CALCULATED_ATTRIBUTE_WARNING.
        if (attr instanceof lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute) {
            try {
                if (options.isWriteXPath() || (node instanceof lorlara.tresos.datamodel2.data.node.IDataNode)) {
                    cValues = new CommentedValues(attr.getValues(lorlara.tresos.datamodel2.utility.InvalidNode.get()));
                } else {
                    try {
                        // The node's ASPath, reduced by getWithoutType, identifies the node inside
                        // the comment text.
                        String path = lorlara.tresos.datamodel2.data.node.PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        String preComment = " @Calculated " + path + ": " + attr.toString();
                        comment.setPreComment(preComment);
                        status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    } catch (lorlara.tresos.lib2.util.InvalidOperationException ioex) {
                        // A failure to build the path is copied into status, and null is returned.
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch (Exception ex) {
                // Any exception while evaluating the calculated attribute becomes
                // CALCULATED_ATTRIBUTE_ERROR and a null result.
                status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // Plain attributes are evaluated against the node itself; a read failure is copied
                // into status, and null is returned.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if (cValues != null) {
            // A value that verifyValue rejects is left out. If the status is not ok after any
            // value, whether from that rejection or from earlier work, the whole result becomes
            // null instead.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Replaces the values with those that passed; with validation off, every value passes,
            // so the list is unchanged.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * With validation off, every value passes. Otherwise a value RESTRICTION rejects adds
     * VIOLATED_RESTRICTION with node, attribute name, value and restriction text, and returns
     * false.
     */
    public static boolean verifyValue(final lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true; // not validating
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public lorlara.tresos.autosar2.parser.IGenericReader startElement(final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
     // CATEGORY has no child elements to read, so no reader is returned.
     return null; // fall through in case of no match
    }

    public Object endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser, final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        if (ATTR_NAME.equals("")) {
            return null;
        }
        try {
            // Missing text is read as an empty string, so an empty CATEGORY element produces an
            // attribute holding one empty value.
            String value = xmlNode.getContent();
            if (value == null) value = "";
            if (value == null) {
                return null;
            }
            // Creates a single-valued CATEGORY attribute; a factory failure is recorded in status,
            // and null is returned.
            return lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }

    public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        // S and T map to IGNORE_ELEMENT; any other attribute name gives null.
        return s_attributes.get(attrName);
    }
}
