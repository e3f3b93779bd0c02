/*
 * Converts one boolean-like parameter-definition attribute between a data-model node and its
 * SYMBOLIC-NAME-VALUE XML element, in both directions. Writing runs write → getValues →
 * verifyValue: the node's attribute is read, or for a calculated attribute turned into a comment,
 * each value is checked against RESTRICTION, and at most one value becomes a child Content.
 * Reading uses the shared INSTANCE as a parser callback: startAttribute resolves XML attributes
 * through s_attributes, and endElement turns the element text into a single-value attribute. All
 * state is static and filled once in static initializers, and problems are reported through the
 * passed OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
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
public class SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Single shared reader instance; its instance methods keep no per-call state, so one object
     * can serve all parsed elements.
     */
    public final static SYMBOLIC_NAME_VALUE INSTANCE;

    static {
        INSTANCE = new SYMBOLIC_NAME_VALUE();
    }

    public final static String TAG = "SYMBOLIC-NAME-VALUE";

    /**
     * Name of the attribute inside the data model, which differs from the XML tag TAG; getValues
     * reads it and endElement creates it.
     */
    public final static String ATTR_NAME = "SYMBOLICNAMEVALUE";

    /**
     * Values are checked against the pattern string listing 0, 1, true and false, but only when
     * validation is enabled (see verifyValue).
     */
    public final static Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    final private static Map<String, IXSDAttributeReader> s_attributes;

    static {
        // Integer division makes (1 / 2) zero, so the initial capacity is 2 for the two entries
        // below; the map is only read after this block.
        s_attributes = new HashMap<String, IXSDAttributeReader>((1 / 2) + 2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Returns null when getValues leaves a failing status or finds nothing to write, and also when
     * more than one value remains: values {"true","false"} give size 2 and a max-occurrence
     * status. Otherwise one Content carries the pre and post comments plus one TAG child per
     * value, such as a child holding "true".
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        // A status that is no longer ok after getValues ends writing here even when values were
        // returned.
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("SYMBOLIC-NAME-VALUE", 1, node));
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
     * Absent or default attributes yield null, so nothing is written for them. Calculated
     * attributes either become a comment-only result or are evaluated against InvalidNode.get()
     * instead of the node; plain attributes are evaluated against the node itself. The values are
     * then filtered through verifyValue.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if (attr == null || attr.isDefault()) return null;
        CommentedValues cValues;
        if (attr instanceof IAutomaticAttribute) {
            try {
                // With XPath writing off and a node that is not a data node, the calculated value
                // is not written as data: the result holds only the pre-comment " @Calculated
                // <path>: <attribute>", and a warning is added to the status.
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
                    // Values rejected by verifyValue are left out of the kept list; if the status
                    // is no longer ok after a check, the whole result is null rather than partly
                    // filtered.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
                    if (!status.isOk()) return null;
                }
            }
            // The filtered array replaces the original values, so write only sees values that
            // passed or were not checked.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * With validation disabled every value is accepted unchecked. Otherwise a value the
     * RESTRICTION rejects adds a VIOLATED_RESTRICTION status naming the node, attribute, value and
     * restriction text, and the method returns false.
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
     * Only the attribute names "S" and "T" map to a reader, the ignore element; any other name
     * gives null.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Returning null means this element accepts no child elements.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (!"".equals(ATTR_NAME)) {
            try {
                // The raw element text goes through the BOOLEAN_VALUE_ATTRIBUTE hook, which may
                // change it or return null; a null value or a non-ok status yields no attribute,
                // otherwise a data-model attribute named ATTR_NAME holding that one value is
                // returned.
                String value = xmlNode.getContent();
                value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE
                        .getValue(xmlNode, value, options, status);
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
