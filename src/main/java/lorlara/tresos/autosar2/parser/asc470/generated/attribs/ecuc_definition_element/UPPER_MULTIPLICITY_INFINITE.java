/*
 * Reads and writes the UPPER-MULTIPLICITY-INFINITE element, which is stored in the data model
 * under the attribute name UPPER-MULTIPLICITY rather than under its own tag. Three jobs go to the
 * UPPER_MULTIPLICITY_INFINITE hook in the asc402 customizing package: the value lookup on write,
 * converting the element text on read, and both parent-parsed callbacks. On write, write calls
 * getValues, which keeps the hook values that verifyValue accepts, and then emits at most one
 * element named by TAG. On read, S and T attributes are ignored, while variation-related
 * attributes and SYSC references go to VARIATION_NOT_SUPPORTED.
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
 * AttributeType reader and writer class for AttributeBodyType UPPER-MULTIPLICITY-INFINITE.
 */
@Customized
public class UPPER_MULTIPLICITY_INFINITE implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    public static final UPPER_MULTIPLICITY_INFINITE INSTANCE = new UPPER_MULTIPLICITY_INFINITE();

    /**
     * TAG names the XML element on write and in the occurrence error. ATTR_NAME names the
     * data-model attribute that is read and created, so this element and the plain
     * UPPER-MULTIPLICITY element share one attribute name.
     */
    public static final String TAG = "UPPER-MULTIPLICITY-INFINITE";
    public static final String ATTR_NAME = "UPPER-MULTIPLICITY";

    /**
     * S and T map to the ignore handler, the variation-related names map to
     * VARIATION_NOT_SUPPORTED, and any other name yields null from startAttribute.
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
     * Uses TAG, not ATTR_NAME, both for the child element name and in the occurrence error. For
     * one value "X" the output is one UPPER-MULTIPLICITY-INFINITE element with text X; two values
     * are reported with a maximum of 1 and give null.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        Content content = null;
        if (!status.isOk())
            return content;
        if (attrValues == null)
            return content;
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return content;
        }
        
        final String[] values = attrValues.getValues();

        content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                final Content attr = new Content(TAG, attrValue);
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
         // A null restriction is passed to the hook, and no pattern is applied to the values in
         // this class.
         Restriction restriction = null;

        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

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
     * Every value is accepted: both branches return true, and no status is added.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
                                      final AbstractWriterOptions options, final OperationStatus status) {

        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
                                               final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Nested SYSC-STRING-REF and SYSC-REF elements go to the VARIATION_NOT_SUPPORTED reader, and
     * any other child gets no reader.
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
                // The raw text, possibly null, goes through the hook's getValue before use. There
                // is no empty-string default here, so when the hook returns null no attribute is
                // created and null is returned.
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValue(xmlNode,value,options,status);
                // If the hook left the status not ok, the converted value is dropped and null is
                // returned.
                if (status.isOk())
                    ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
                else
                    return null;
            } catch (final InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    /**
     * Both parent-parsed callbacks forward their arguments unchanged to the asc402 hook and return
     * its result.
     */
    public Object parentParsedPre(Object result, final XMLNode xmlNode, final AbstractReaderOptions options,
                                  final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    public Object parentParsedPost(Object result, final XMLNode xmlNode, final AbstractReaderOptions options,
                                   final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
