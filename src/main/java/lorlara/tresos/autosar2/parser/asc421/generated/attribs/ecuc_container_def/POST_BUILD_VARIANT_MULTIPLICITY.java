/*
 * Converts the POSTBUILDVARIANTMULTIPLICITY attribute of a node to and from a
 * POST-BUILD-VARIANT-MULTIPLICITY element. write calls getValues, which obtains values from the
 * WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook and filters them through verifyValue. write then
 * allows at most one value and emits it as a plain element with no XSD attributes. Reading passes
 * the element text through the same hook's getValue and wraps the result in a single-valued
 * attribute. The shared OperationStatus is checked after each call, and a failed status makes the
 * methods return null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer {
    public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();
    public static final String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";
    public static final String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";
    /**
     * Accepts only "0", "1", "true" or "false", so "false" is kept while "no" is dropped.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        } else if (attrValues == null) {
            return null;
        } else if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("POST-BUILD-VARIANT-MULTIPLICITY", 1, node));
            return null;
        } else {
            String[] values = attrValues.getValues();
            // Comments are attached even when values is null, so a comment-only result still
            // produces Content.
            Content content = new Content();
            content.addPreComment(attrValues.getPreComment());
            content.addPostComment(attrValues.getPostComment());
            if (values != null) {
                String[] valueArray = values;
                int length = values.length;

                for(int i = 0; i < length; ++i) {
                    String attrValue = valueArray[i];
                    // Each element is built from tag and text alone, with no XSD attributes.
                    Content attr = new Content("POST-BUILD-VARIANT-MULTIPLICITY", attrValue);
                    content.add(attr);
                }
            }

            return content;
        }
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        // The hook receives the restriction as well, and its result is filtered again below
        // through verifyValue.
        CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, "POSTBUILDVARIANTMULTIPLICITY", restriction, options, status);
        if (!status.isOk()) {
            return null;
        } else {
            if (cValues != null) {
                List<String> verifiedValues = new ArrayList();
                String[] values = cValues.getValues();
                if (values != null) {
                    String[] valueArray = values;
                    int length = values.length;

                    for(int i = 0; i < length; ++i) {
                        String value = valueArray[i];
                        // A rejected value records VIOLATED_RESTRICTION. The loop ends with null
                        // only if that leaves status not ok; otherwise the value is simply left
                        // out.
                        if (verifyValue(node, "POSTBUILDVARIANTMULTIPLICITY", value, options, status)) {
                            verifiedValues.add(value);
                        }

                        if (!status.isOk()) {
                            return null;
                        }
                    }
                }

                // Even when the hook returned no array, an empty one is set here.
                cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }

            return cValues;
        }
    }

    /**
     * With validation off, any string is accepted without being checked against the pattern.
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

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * The element text goes through the hook's getValue. A null from the hook yields no attribute,
     * and an InvalidOperationException records its status and yields null.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if ("".equals("POSTBUILDVARIANTMULTIPLICITY")) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }

                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute("POSTBUILDVARIANTMULTIPLICITY", new String[]{value});
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }
}
