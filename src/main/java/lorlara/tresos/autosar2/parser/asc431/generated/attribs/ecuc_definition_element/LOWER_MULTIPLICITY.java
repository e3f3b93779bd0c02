/*
 * Maps the LOWER-MULTIPLICITY element to one data-model attribute of the same name, and back
 * again. For writing, write calls getValues to fetch values from the asc402 LOWER_MULTIPLICITY
 * hook and filter them through verifyValue, then emits one XML child per value after checking that
 * there is at most one. For reading, endElement turns the element's text into an attribute, and
 * the parentParsedPre and parentParsedPost callbacks pass the parsed child on to the same asc402
 * hook.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * This class handles all elements of the element <b>LOWER-MULTIPLICITY</b>.
 * <br><br>
 * <p><i>AUTOSAR documentation:</i><br>
 * Specifies the lower multiplicity of the parameter or reference. 0
 * represents an optional parameter or reference.
 * </p>
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    // constants for the XML parsing/writing

    public final static LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();
    public static final String TAG = "LOWER-MULTIPLICITY";
    public static final String ATTR_NAME = "LOWER-MULTIPLICITY";
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        // S and T are ignored, while BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL go to the
        // variation-not-supported reader. Any other attribute name returns null from
        // startAttribute.
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED); // BINDING-TIME
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED); // BLUEPRINT-VALUE
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED); // SD
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED); // SHORT-LABEL
    }

    // end of automatically maintained code section

    public static Content write(INode target, WriterOptions options, OperationStatus status) {

        CommentedValues attrValues = getValues(target, options, status);
        // If getValues reports an error or returns null, nothing is written and null is returned.
        if (!status.isOk())
            return null;
        if (attrValues == null)
            return null;
        // The element may occur only once. If size() is above 1, a max-occurrence violation is
        // reported with the limit 1 and the target node, and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, target));
            return null;
        }
        String[] values = attrValues.getValues();

        // Comments attached to the values are carried onto the wrapper Content, and each value
        // becomes a child Content named LOWER-MULTIPLICITY. For example, values {1} give one child
        // with the text 1.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(ATTR_NAME, attrValue);

                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode target, WriterOptions options, OperationStatus status) {

        // No restriction is passed to the hook, and verifyValue does not check the value either.
        Restriction restriction = null;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                .getValues(target, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
            return null;
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Values are checked under ATTR_NAME. Since verifyValue accepts everything,
                    // the filtered list equals the hook's list, or is an empty array when the
                    // hook's values are null.
                    if (verifyValue(target, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                        return null;
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Returns true in every case and adds no status.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;

        return true;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * The children SYSC-STRING-REF and SYSC-REF go to the variation-not-supported reader, and any
     * other child gets null.
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        String tag = node.getLocalName();

        // SYSC-STRING-REF
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        // SYSC-REF
        if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        // ATTR_NAME is non-empty, so this test is false and the else branch always runs.
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                // Missing text becomes an empty string, so an empty element still yields an
                // attribute. For example, element text 0 gives an attribute LOWER-MULTIPLICITY
                // with values {0}.
                String value = node.getContent();
                if (value == null)
                    value = "";
                ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
            } catch (InvalidOperationException e) {
                // If the factory rejects the attribute, its status is added and reading yields
                // null for this element.
                status.addStatus(e.getStatus());
                return null;
            }
        }
        return ret;
    }

    /**
     * Passes the child object and node to the asc402 hook unchanged and returns whatever the hook
     * returns; parentParsedPost does the same for its own callback.
     */
    public Object parentParsedPre(Object child, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                .parentParsedPre(child, node, options, status);
    }

    public Object parentParsedPost(Object child, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                .parentParsedPost(child, node, options, status);
    }
}
