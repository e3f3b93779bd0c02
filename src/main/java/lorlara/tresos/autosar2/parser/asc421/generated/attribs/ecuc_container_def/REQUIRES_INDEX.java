/*
 * Converts the REQUIRES-INDEX attribute of a node to and from a REQUIRES-INDEX element without a
 * hook class. getValues reads the attribute straight from the node and skips absent or default
 * ones. It handles calculated IAutomaticAttribute values separately, then filters values through
 * verifyValue. write allows at most one value and emits it as a plain element. Reading stores the
 * element text as a single-valued attribute, using an empty string when there is no text, and
 * errors go into the shared OperationStatus with a null return.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer {
    public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();
    public static final String TAG = "REQUIRES-INDEX";
    public static final String ATTR_NAME = "REQUIRES-INDEX";
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * More than one value records VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and returns null.
     * A result whose value array is null still yields Content holding its comments but no element.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        } else if (attrValues == null) {
            return null;
        } else if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("REQUIRES-INDEX", 1, node));
            return null;
        } else {
            String[] values = attrValues.getValues();
            Content content = new Content();
            content.addPreComment(attrValues.getPreComment());
            content.addPostComment(attrValues.getPostComment());
            if (values != null) {
                String[] valueArray = values;
                int length = values.length;

                for(int i = 0; i < length; ++i) {
                    String attrValue = valueArray[i];
                    Content attr = new Content("REQUIRES-INDEX", attrValue);
                    content.add(attr);
                }
            }

            return content;
        }
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        IAttribute attr = node.getAttribute("REQUIRES-INDEX");
        // An absent attribute and one still at its default both return null, so nothing is written
        // for either.
        if (attr == null) {
            return null;
        } else if (attr.isDefault()) {
            return null;
        } else {
            CommentedValues cValues;
            // Stored values are read against the node itself; calculated attributes take the
            // branch below.
            if (!(attr instanceof IAutomaticAttribute)) {
                try {
                    cValues = new CommentedValues(attr.getValues(node));
                } catch (InvalidOperationException ex) {
                    status.addStatus(ex.getStatus());
                    return null;
                }
            } else {
                try {
                    // When XPath output is off and the node is not an IDataNode, the value is not
                    // computed. Instead, a CommentedValues holding only the pre-comment "
                    // @Calculated <path>: <attribute>" is returned with a
                    // CALCULATED_ATTRIBUTE_WARNING, and this early return skips verification.
                    if (!options.isWriteXPath() && !(node instanceof IDataNode)) {
                        try {
                            // The comment uses the node's ASPath as returned by
                            // PathPointer.getWithoutType. If building that path throws, its status
                            // is recorded and null is returned.
                            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                            CommentedValues comment = new CommentedValues();
                            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("REQUIRES-INDEX", node));
                            return comment;
                        } catch (InvalidOperationException ioex) {
                            status.addStatus(ioex.getStatus());
                            return null;
                        }
                    }

                    // Otherwise the calculated attribute is evaluated against InvalidNode.get()
                    // instead of the node. Any exception here, not only InvalidOperationException,
                    // is reported as CALCULATED_ATTRIBUTE_ERROR and yields null.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                } catch (Exception ex) {
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("REQUIRES-INDEX", node));
                    return null;
                }
            }

            if (cValues != null) {
                List<String> verifiedValues = new ArrayList();
                String[] values = cValues.getValues();
                if (values != null) {
                    String[] valueArray = values;
                    int length = values.length;

                    for(int i = 0; i < length; ++i) {
                        String value = valueArray[i];
                        // With validation on, "1" is kept while "yes" records VIOLATED_RESTRICTION
                        // and is dropped. Null is returned only if status is no longer ok after
                        // that.
                        if (verifyValue(node, "REQUIRES-INDEX", value, options, status)) {
                            verifiedValues.add(value);
                        }

                        if (!status.isOk()) {
                            return null;
                        }
                    }
                }

                // A null value array from the attribute becomes an empty array here.
                cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }

            return cValues;
        }
    }

    /**
     * With validation off, every value is accepted without checking the pattern.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        } else if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * Missing text content becomes an empty string, so any REQUIRES-INDEX element read here gives
     * a one-value attribute. An InvalidOperationException from creating it records its status and
     * returns null.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if ("".equals("REQUIRES-INDEX")) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                if (value == null) {
                    value = "";
                }

                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute("REQUIRES-INDEX", new String[]{value});
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }
}
