/*
 * Converts one boolean-like parameter-definition attribute between a data-model node and a
 * SYMBOLIC-NAME-VALUE XML element, in both directions. On the writing side, write calls getValues,
 * which reads a stored attribute or evaluates a calculated one and passes each value through
 * verifyValue. write then turns what survives into at most one child element. On the reading side,
 * the parser uses the shared INSTANCE: startAttribute picks readers for the element's XML
 * attributes, startElement offers none for nested elements, and endElement builds a single-value
 * attribute from the element text. Errors caught here are recorded in the passed OperationStatus
 * and signalled by a null return.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
/**
 Holds the value of Attribute SYMBOLIC-NAME-VALUE.
 */
public class SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared instance handed to the parser; the class has only static fields, so one object can
     * serve every element.
     */
    public static final SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();
    public static final String TAG = "SYMBOLIC-NAME-VALUE";
    /**
     * Key under which the value is stored on the data-model node; unlike TAG, it contains no
     * hyphens.
     */
    public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";
    /**
     * verifyValue checks every written value against this pattern of 0, 1, true and false; the
     * other constructor arguments are passed as they stand.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
    /**
     * XML attributes the element may carry, both read by the ignoring reader; startAttribute
     * returns null for any other name.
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

        // Null here means the attribute is absent, left at its default, or failed without an error
        // status; in each case no element is produced.
        if (attrValues == null) {
            return null;
        }

        // The element may occur at most once, so a node holding two values, e.g. {"true",
        // "false"}, gives an occurrence error instead of two elements.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;

        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        // Comments are copied even when values is null, so a comment-only result from getValues
        // still yields a Content carrying just that comment.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            // After the size check this adds at most one child; e.g. value "true" becomes one
            // SYMBOLIC-NAME-VALUE element with text true.
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // An attribute still at its default is treated like a missing one and left out of the
        // output.
        if ((attr == null) || attr.isDefault()) {
            return null;
        }
        CommentedValues cValues = null;
        if (attr instanceof IAutomaticAttribute) {
            try {
                // Calculated attributes are evaluated only when XPath output is requested or the
                // node is a data node, and then against InvalidNode.get() rather than the node
                // itself.
                if (options.isWriteXPath() || node instanceof IDataNode) {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                } else {
                    // In every other case the computed value is not written: the result holds only
                    // a pre-comment naming the node's ASPath and the attribute, and a warning is
                    // recorded.
                    try {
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
            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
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
                    // A value rejected by the restriction is dropped; as soon as status is not ok,
                    // the loop stops and the whole result is discarded.
                    if (SYMBOLIC_NAME_VALUE.verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered list replaces the original values; with validation off, every value
            // passes and only the array object changes.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation disabled, every value is accepted unchecked.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No reader is offered for nested elements; the value comes only from the element text.
        return null;
    }

    /**
     * endElement
    reads the content of the XML-Tag, passes it through the value hook and creates the Attribute from the result.
    @param xmlNode holds the current XML-Tag.
    @param parser holds the calling parser.
    @param options Reader configuration
    @param status OperationStatus with error codes.
    @return the created IAttribute, or null if there is no value or an error occurred.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        if (!"".equals(ATTR_NAME)) {
            try {
                // The element text goes through the shared boolean value hook, which supplies the
                // value to store or null, and null creates no attribute.
                final String value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode, xmlNode.getContent(), options, status);
                if (status.isOk()) {
                    // Success yields an attribute under ATTR_NAME holding exactly one value; if
                    // the hook left status not ok, nothing is created.
                    return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
                } else {
                    return null;
                }
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
