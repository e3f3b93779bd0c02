/*
 * Converts the IS-AUTO-VALUE element to and from the node's AUTO attribute, whose values must be
 * 0, 1, true or false when validation is on. write gets the values from getValues and emits one
 * plain element per value, with at most one value allowed and no XML attributes. getValues treats
 * automatic attributes apart from stored ones: an automatic attribute is either evaluated or
 * written only as a comment, depending on the writer options and the kind of node. Reading goes
 * through endElement, which passes the element text to the asc402 hook and wraps the result in an
 * AUTO attribute.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized
public class IS_AUTO_VALUE
        implements IGenericReader,
                IXSDAttributeContainer {

    public static final IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();
    public static final String TAG = "IS-AUTO-VALUE";
    public static final String ATTR_NAME = "AUTO";
    public static final Restriction RESTRICTION = new Restriction(
            "",
            "0|1|true|false",
            -1 );
    /**
     * Only the S and T XML attributes have readers, and both are ignored; any other name yields
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) {
            return null;
        }

        // Null means there is nothing to write, for example when the attribute is missing or still
        // at its default.
        if (attrValues == null) {
            return null;
        }

        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // The element carries no XML attributes, so no attribute map is built.
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);

        // A missing attribute, or one still holding its default value, produces no element at all.
        if ((attr == null) || attr.isDefault()) {
            return null;
        }

        CommentedValues cValues;

        // Automatic attributes take a separate path, and any exception while handling them becomes
        // a CALCULATED_ATTRIBUTE_ERROR status with a null result.
        if (attr instanceof IAutomaticAttribute) {

            try {
                // When XPath writing is off and the node is not an IDataNode, the attribute is not
                // evaluated. Instead, a warning is added and a CommentedValues with only a
                // pre-comment is returned, skipping the verification below. For a node whose path
                // resolves to /A/B, the comment is " @Calculated /A/B: " followed by
                // attr.toString().
                if ((options.isWriteXPath() == false) && !(node instanceof IDataNode)) {
                    // calculated values are written as a comment only
                    try {
                        // If the path cannot be built, that status is reported and null is
                        // returned, so no comment without a path is written.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    } catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                } else {
                    // Otherwise the automatic attribute is evaluated against InvalidNode.get()
                    // instead of against the node itself.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }

        } else {
            try {
                // Stored attributes are read with the node as context; an
                // InvalidOperationException is reported and gives null.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Values failing the 0|1|true|false check are dropped, and if the status turns
                    // not OK the whole result is null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        // For example, "yes" does not fit the pattern and is reported as a restriction violation.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No child elements are handled; the value comes from the element text.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        if (!ATTR_NAME.equals("")) {

            try {
                String value = xmlNode.getContent();

                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(
                        xmlNode, value, options, status);

                if (!status.isOk()) {
                    return null;
                }
                // A null value from the hook means no attribute is created, and endElement returns
                // null without adding any status.
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});

            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
