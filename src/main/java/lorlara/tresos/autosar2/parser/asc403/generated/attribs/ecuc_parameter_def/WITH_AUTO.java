/*
 * Maps the WITH-AUTO parameter-definition attribute between a data-model node and a WITH-AUTO XML
 * element. On output, write asks getValues for the attribute's values, getValues validates each
 * through verifyValue, and write emits at most one element. On input, the shared INSTANCE serves
 * as a parser callback: startAttribute looks XML attributes up in s_attributes and endElement
 * builds a one-value attribute from the element text via the asc402 WITH_AUTO hook. State lives
 * only in static fields set once at class load, and problems are recorded in the caller's
 * OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

/**
 * Auto generated. Don't edit manually.
 */
@Customized
public class WITH_AUTO implements IGenericReader, IXSDAttributeContainer {
    /**
     * One shared, stateless instance used as the reader for all WITH-AUTO elements.
     */
    public final static WITH_AUTO INSTANCE;

    static {
        INSTANCE = new WITH_AUTO();
    }

    public final static String TAG = "WITH-AUTO";

    /**
     * Here the data-model attribute name and the XML tag are the same string.
     */
    public final static String ATTR_NAME = "WITH-AUTO";

    /**
     * Accepted values follow the pattern string listing 0, 1, true and false; the check runs only
     * with validation enabled.
     */
    public final static Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    final private static Map<String, IXSDAttributeReader> s_attributes;

    static {
        // (1 / 2) is zero under integer division, giving an initial capacity of 2 for the two
        // readers added next.
        s_attributes = new HashMap<String, IXSDAttributeReader>((1 / 2) + 2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Null comes back on a failing status, on no values, or on more than one value; with a single
     * value "true" the result is a Content with the comments and one WITH-AUTO child holding
     * "true".
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // The element may occur at most once, so two surviving values add a max-occurrence status
        // for ATTR_NAME instead of writing either.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Missing or default attributes produce null. A calculated attribute is either replaced by a
     * comment or evaluated with InvalidNode.get() as context, while a stored attribute is
     * evaluated with the node itself; every value is then run through verifyValue.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if (attr == null || attr.isDefault()) return null;
        CommentedValues cValues;
        if (attr instanceof IAutomaticAttribute) {
            try {
                // When XPath output is off and the node is not a data node, the result carries no
                // values, only a " @Calculated <path>: <attribute>" pre-comment, and a
                // calculated-attribute warning goes into the status.
                if ((!options.isWriteXPath()) && (!(node instanceof IDataNode))) {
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
                cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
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
                    // A rejected value is dropped from the list, but once the status is no longer
                    // ok the method returns null instead of a partial list.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
                    if (!status.isOk()) return null;
                }
            }
            // Only values that passed, or went unchecked, replace the originals.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Disabled validation accepts every value. Otherwise a value outside RESTRICTION records a
     * VIOLATED_RESTRICTION status with node, attribute, value and restriction text, and the method
     * returns false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
                    .toString()));
            return false;
        }
        return true;
    }

    /**
     * Only the names "S" and "T" resolve, to the ignore element; any other attribute name returns
     * null.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * No child elements are read inside WITH-AUTO.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (!"".equals(ATTR_NAME)) {
            try {
                // The element text is passed through the asc402 WITH_AUTO hook before use; if it
                // returns null or the status is no longer ok, no attribute is created.
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.WITH_AUTO.INSTANCE.getValue(
                        xmlNode, value, options, status);
                if (status.isOk()) {
                    ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                            new String[] { value });
                } else {
                    ret = null;
                }
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                ret = null;
            }
        } else {
            ret = null;
        }
        return ret;
    }
}
