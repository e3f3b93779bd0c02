/*
 * Reads and writes the UPPER-MULTIPLICITY attribute. The value lookup and both parent-parsed
 * callbacks are delegated to the UPPER_MULTIPLICITY hook instance in the asc402 customizing
 * package. On write, write calls getValues, which takes the hook's values and keeps those that
 * verifyValue accepts, and then emits at most one UPPER-MULTIPLICITY element. On read, S and T
 * attributes are ignored. Variation-related attributes and SYSC-STRING-REF and SYSC-REF children
 * go to the VARIATION_NOT_SUPPORTED handler, and endElement builds the attribute from the element
 * text.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * AttributeType reader and writer class for AttributeBodyType UPPER-MULTIPLICITY.
 */
@Customized
public class UPPER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    /**
     * One shared, stateless instance; the handler map is static and is only read after class
     * initialization.
     */
    public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();

    public static final String TAG = "UPPER-MULTIPLICITY";
    public static final String ATTR_NAME = "UPPER-MULTIPLICITY";

    /**
     * S and T map to the ignore handler, the four variation-related names map to
     * VARIATION_NOT_SUPPORTED, and any other attribute name yields null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);//Content aliased class is used for content
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);//Content aliased class is used for content
      s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Returns null when the status is not ok, when there are no values, or when more than one
     * value remains, the last case being reported with a maximum of 1. Otherwise it returns a
     * Content with the comments and one UPPER-MULTIPLICITY child per value; for example, one value
     * "X" gives one child with text X.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        Content content = null;
        if (!status.isOk())
            return content;
        if (attrValues == null)
            return content;
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return content;
        }
        
        final String[] values = attrValues.getValues();

        content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                final Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    /**
     * writer helper method to retreive the values of the attribute in
     * a structure for commented values.
     * A null reference is returned if the attribute is not present.
     * If present, the values are returned in a CommentedValues object.
     * If an error occurs, the OperationStatus contains the hints and
     * null is returned.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
         // A null restriction is passed to the hook, and this class applies no pattern of its own
         // to the values.
         Restriction restriction = null;

        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

        // Any non-ok status after the hook call, including one set before it, makes the result
        // null.
        if (!status.isOk())
            return null;
        // Values that verifyValue accepts are copied into a new array, which replaces the values
        // held in cValues.
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();

            final String[] values = cValues.getValues();

            if (values != null) {
                for (final String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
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
     * Every value is accepted: both the disabled-validation branch and the fall-through return
     * true, and no status is added.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
                                      final AbstractWriterOptions options, final OperationStatus status) {

        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    /**
     * Reader callback for an XML attribute of the element; the result comes straight from the
     * static handler map.
     */
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
                                               final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Nested SYSC-STRING-REF and SYSC-REF elements are handed to the VARIATION_NOT_SUPPORTED
     * reader, and any other child gets no reader.
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
                                        final OperationStatus status) {
        final String tag = xmlNode.getLocalName();
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
                              final OperationStatus status) {
        Object ret;
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {
            try {
                // The element text becomes the single value of an UPPER-MULTIPLICITY attribute,
                // and absent text becomes "" so the attribute is still created. If the factory
                // throws InvalidOperationException, its status is recorded and null is returned.
                String value = xmlNode.getContent();
                if (value == null) {
                    value = "";
                }
                ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
            } catch (final InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    /**
     * Both parent-parsed callbacks pass result, node, options and status unchanged to the asc402
     * hook and return whatever it returns.
     */
    public Object parentParsedPre(Object result, final XMLNode xmlNode, final AbstractReaderOptions options,
                                  final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    public Object parentParsedPost(Object result, final XMLNode xmlNode, final AbstractReaderOptions options,
                                   final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
