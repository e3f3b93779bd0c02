/*
 * Reads and writes the INDEX element as a one-string data-model attribute named INDEX. On reading,
 * startAttribute sends the S and T XML attributes to the ignoring reader, startElement accepts no
 * child elements, and endElement turns the element text into the attribute. Writing is passed
 * whole to the INDEX hook of the asc403 package. verifyValue checks a value against RESTRICTION
 * when validation is on.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

import java.util.HashMap;
import java.util.Map;

@Customized
public class INDEX implements IGenericReader, IXSDAttributeContainer {


    public static final INDEX      INSTANCE    = new INDEX();
    public static final String     TAG         = "INDEX";


    public static final String     ATTR_NAME   = "INDEX";
    /**
     * The alternatives are decimal without a leading zero and with an optional plus, hex after 0x
     * or 0X, binary after 0b or 0B, and octal after a leading 0. For example, 42, +7, 0x1F, 0b101
     * and 017 each fit one of them as a whole string, and -1 fits none.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|\\+?[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]+", -1);

    /**
     * Maps XML attribute names to the reader for each; any other name gets null from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * The node, options and status go unchanged to the asc403 hook, and its content is returned as
     * it is.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(node, options, status);
    }


    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
        final OperationStatus status) {
        // With validation off, every value passes and status is left untouched.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            // A failed check records a restriction violation that names the node, the attribute
            // and the pattern, and returns false so that a caller can drop the value.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
        final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Null means no child element gets a reader of its own.
        return null;
    }


    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret;
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {

            try {
                String value;
                value = xmlNode.getContent();
                // Missing text becomes an empty string, so an empty INDEX element still yields an
                // attribute holding one empty value rather than null.
                if (value == null) {
                    value = "";
                }
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch (final InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
