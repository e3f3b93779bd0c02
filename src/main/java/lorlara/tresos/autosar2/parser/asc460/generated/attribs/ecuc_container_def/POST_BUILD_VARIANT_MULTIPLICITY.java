/*
 * Writes and reads the POST-BUILD-VARIANT-MULTIPLICITY element as the node attribute
 * POSTBUILDVARIANTMULTIPLICITY, whose values are limited to 0, 1, true or false. For writing,
 * getValues fetches values through the WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook and keeps
 * those accepted by verifyValue. write then allows at most one value and emits it as a plain
 * element without XSD attributes. For reading, endElement passes the element text through the same
 * hook and wraps the result in a single-valued attribute. Each step returns null once the shared
 * OperationStatus is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
public class POST_BUILD_VARIANT_MULTIPLICITY
         implements  IGenericReader,
                     IXSDAttributeContainer {

    public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE  = new POST_BUILD_VARIANT_MULTIPLICITY();

    public static final String   TAG           = "POST-BUILD-VARIANT-MULTIPLICITY";
    /**
     * The XML tag is hyphenated, while the data model stores the value under this unhyphenated
     * attribute name.
     */
    public static final String   ATTR_NAME     = "POSTBUILDVARIANTMULTIPLICITY";
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * The result is null on failure, when there are no values, or when more than one value
     * remains. Otherwise it is a container with the comments and at most one element.
     */
    public static Content write(INode node , WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node,  options, status);
        if (!status.isOk())
            return null;
        if (attrValues == null)
            return null;
        // The limit is checked on getValues' result, after invalid values were filtered out. For
        // example, {"true", "false"} records VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and
        // nothing is written.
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
                // The element carries only the value as text; no XSD attributes are added.
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Values come from the hook, not straight from the node. Each is kept only if verifyValue
     * accepts it.
     */
    public static  CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node,  ATTR_NAME, restriction, options, status);
        if (!status.isOk())
            return null;
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[]      values         = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);
                    // Status is checked after each value, so a recorded error stops the loop and
                    // discards all values, even ones already accepted.
                    if (!status.isOk())
                        return null;
                }
            }
            // The filtered array replaces the hook's values, keeping its pre- and post-comments.
            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }
        return cValues;
    }

    /**
     * With validation disabled every value is accepted. Otherwise a value outside 0, 1, true and
     * false records VIOLATED_RESTRICTION and returns false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    //---------------------------------------------------------------------------
    // CONTENT PARSING
    //---------------------------------------------------------------------------

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // S and T are ignored; any other attribute name yields null.
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The element has no children to read.
        return null;
    }

    /**
     * ATTR_NAME is non-empty here, so the early return never triggers.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        if (ATTR_NAME.equals("")) {
            return null;
        }
        try {
            String value = xmlNode.getContent();
            // The hook may rewrite the raw text or return null, in which case no attribute is
            // created.
            value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
            
            if (!status.isOk()) {
                return null;
            }
            return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[]{value} );
        }
        catch (InvalidOperationException ex) {
            // An InvalidOperationException is turned into a status entry instead of propagating to
            // the parser.
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
