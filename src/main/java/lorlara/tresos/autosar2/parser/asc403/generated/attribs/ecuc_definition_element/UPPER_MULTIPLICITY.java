/*
 * Reads and writes the UPPER-MULTIPLICITY value of a definition element as a single text
 * attribute. On writing, write calls getValues, which fetches the values through the asc402
 * UPPER_MULTIPLICITY hook and keeps those verifyValue accepts. write then refuses more than one
 * value and wraps the result in Content. On reading, startAttribute and startElement send XML
 * attributes and children to the ignore or variation-not-supported readers. endElement builds a
 * data-model attribute from the element text, and both parent-parsed callbacks are delegated to
 * the asc402 hook.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element;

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
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

/**
 * Hooked AUTOSAR Attribute: UPPER_MULTIPLICITY.
 */
@Customized
public class UPPER_MULTIPLICITY implements IGenericReader, IParentParsedHook,
        IXSDAttributeContainer {

    public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();

    public static final String TAG = "UPPER-MULTIPLICITY";

    public static final String ATTR_NAME = "UPPER-MULTIPLICITY";

    /**
     * Used by startAttribute: S and T go to the ignore reader, and BINDING-TIME, BLUEPRINT-VALUE,
     * SD and SHORT-LABEL go to VARIATION_NOT_SUPPORTED. Unlisted names return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            8);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME",
                ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE",
                ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL",
                ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        // Any failure recorded while getValues ran ends writing here with null.
        if (!status.isOk()) {
            return null;
        }
        // When getValues yields null, no Content is produced and status is left unchanged.
        if (attrValues == null) {
            return null;
        }
        // Only one occurrence is allowed. For example, two values add a max-occurrence violation
        // for UPPER-MULTIPLICITY with limit 1, and null is returned.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        // The values' pre- and post-comments are attached to the wrapper, so they stay next to the
        // written value.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // Each value becomes one child Content named UPPER-MULTIPLICITY. For example, a
                // value of "4" gives a single child holding "4".
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {
        Restriction restriction = null;// null for no restriction specified

        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE
                .getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // Accepted values go into a fresh list that replaces the originals. If status fails
            // during the loop, null is returned instead of a partial list.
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
            cValues.setValues(verifiedValues
                    .toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        // No restriction exists for this attribute, so true is returned whether validation is
        // enabled or not.
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        String tag = xmlNode.getLocalName();
        // Children named SYSC-STRING-REF or SYSC-REF get the VARIATION_NOT_SUPPORTED reader. Any
        // other child returns null.
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        // Because ATTR_NAME is UPPER-MULTIPLICITY, the else branch runs and the text content is
        // used as the value.
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                // Null content is replaced by "", so an element without text still gives an
                // attribute holding one empty value.
                if (value == null) {
                    value = "";
                }
                ret = (value == null ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[] { value }));
            } catch (InvalidOperationException ex) {
                // The factory's failure status is added to status, and null stands in for the
                // attribute.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Passes all arguments to the asc402 hook and returns its result unchanged, so the
        // adjustment of the parent's result lives there.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE
                .parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Forwards the post callback to the asc402 hook in the same way as parentParsedPre.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE
                .parentParsedPost(result, xmlNode, options, status);
    }
}
