/*
 * Writes and reads the DESTINATION-REF element of an ECUC reference definition. When writing,
 * write calls getValues, which takes values from the asc402 DESTINATION_REF hook and filters them
 * through verifyValue against the path RESTRICTION. write then emits one element per value, with a
 * DEST attribute taken from getXSDAttributes. When reading, startAttribute maps attribute names to
 * readers and startElement accepts no children. endElement turns the element's text, as adjusted
 * by the same hook, into a REF attribute. Every step reports problems through the shared
 * OperationStatus and returns null or stops once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {
	

    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

	
    public static final String TAG = "DESTINATION-REF";
    public static final String ATTR_NAME = "REF";
    /**
     * The pattern describes slash-separated segments with an optional leading slash. Each segment
     * is a letter followed by 0 to 127 letters, digits or underscores, so a segment is 1 to 128
     * characters long. For example, "/Pkg/Def_1" fits the pattern, while "/Pkg/1Def" does not
     * because its second segment starts with a digit.
     */
    public static final Restriction RESTRICTION    = new Restriction(
        "" ,
        "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*" ,
        -1);

    private static final Map<String,IXSDAttributeReader> s_attributes;


    static {
        // DEST goes to the DEST reader from the destination_ref package, and INDEX goes to
        // INDEXED_REF_NOT_SUPPORTED. S, T, BASE and BLUEPRINT-VALUE are ignored, and any other
        // name gets no reader.
        s_attributes = new HashMap<String,IXSDAttributeReader>(8);
        s_attributes.put("DEST",
            DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------

    public static Content write (
            final INode           node,
            final WriterOptions   options,
            final OperationStatus status)
    {
        // Values have already been filtered by verifyValue at this point. An error status or a
        // null result means nothing is written.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // At most one reference is allowed. With two values, for example, a max-occurrence
        // violation with limit 1 is recorded and no content is produced at all.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // The comments travel with the wrapper Content, so they are written even when the values
        // array is null and no element follows.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // Each value becomes a DESTINATION-REF element, with the value as its text and the
                // attributes from getXSDAttributes. That call can set an error, which is checked
                // right after.
                Content attr = new Content(TAG , attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

//---------------------------------------------------------------------------
//   getValues
//---------------------------------------------------------------------------

    public static CommentedValues getValues(final INode node , final WriterOptions  options, final OperationStatus status) {
        // The filtering matches the definition-ref DEST reader, except that violations are
        // reported under ATTR_NAME, which is "REF".
        Restriction restrict = RESTRICTION;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.
                getValues(node, ATTR_NAME, restrict, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A rejected value is dropped. If recording its violation makes the status not
                    // ok, null is returned instead of a partial list.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Only the values that passed remain, and the comments held by cValues are kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

//---------------------------------------------------------------------------
//   verifyValue
//---------------------------------------------------------------------------

    public static boolean verifyValue(final INode          node,
                                      final String         attribName,
                                      final String         value,
                                      final AbstractWriterOptions options,
                                      final OperationStatus  status)
    {
        // With validation disabled, every value passes, including ones that do not fit the path
        // pattern.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            // The violation names the node, the attribute, the value and the restriction text
            // before the value is rejected.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

//---------------------------------------------------------------------------
//   getXSDAttributes
//---------------------------------------------------------------------------

    /**
     * Returns all attributes, contained by the AR property "DESTINATION-REF".
     *
     * @return attributes of the AR Property "DESTINATION-REF"
     */

    public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // A LinkedHashMap keeps the attributes in the order they are added, which sets their order
        // in the written element.
        Map<String,String> attributes = new LinkedHashMap<String,String>();
        CommentedValues values;
        // DEST
        values = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            // On error, the map is returned empty. The caller checks the status and discards the
            // element.
            return attributes;
        }
        if (values != null && values.size() > 0) {
            // Only one DEST value may appear on an element. A second one is reported as a
            // violation and the map is returned without DEST.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        return attributes;
    }

//---------------------------------------------------------------------------
//   startAttribute
//---------------------------------------------------------------------------

    public IXSDAttributeReader
            startAttribute( final String                attrName,
                            final XMLNode               node,
                            final AbstractReaderOptions options,
                            final OperationStatus       status)
    {
        // For example, "DEST" yields the DEST reader, "INDEX" yields INDEXED_REF_NOT_SUPPORTED,
        // and an unknown name yields null.
        return s_attributes.get(attrName);
    }

//---------------------------------------------------------------------------
//   startElement
//---------------------------------------------------------------------------

    public IGenericReader
            startElement( final XMLNode                node,
                          final AbstractReaderOptions options,
                          final OperationStatus       status)
    {
        // A DESTINATION-REF has no child elements to read, so every child gets null.
        return null;
    }

//---------------------------------------------------------------------------

    public Object endElement(IXMLParser            parser,
                             XMLNode               node,
                             AbstractReaderOptions options,
                             OperationStatus       status)
    {
        Object ret = null;
        if (!"".equals("REF")) {
            try {
                // The hook may adjust the raw text, or it may return null, in which case no
                // attribute is created.
                String value = node.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(node, value, options, status);
                if (status.isOk()) {
                    // The result is a REF attribute holding exactly one value, which is the text
                    // after the hook has processed it.
                    ret = (value == null)
                        ? null
                        : ASDataModelFactory.INSTANCE.createAttribute("REF", new String[] {value});
                } else {
                    ret = null;
                }
            } catch (InvalidOperationException ex) {
                // The exception's status is merged into the caller's status and the element yields
                // null, so a failing reference does not end the parse with an exception.
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }
        return ret;
    }


}
