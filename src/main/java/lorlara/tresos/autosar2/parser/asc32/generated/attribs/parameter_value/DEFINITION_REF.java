/*
 * Converts a node's definition reference, held in the datamodel as attribute DEF, to and from the
 * XML element DEFINITION-REF, which may carry a DEST XML attribute. On writing, getValues obtains
 * values from the asc20 DEFINITION_REF hook under RESTRICTION and keeps those verifyValue accepts.
 * write then emits at most one element, whose DEST attribute comes from getXSDAttributes via the
 * DEST class. On reading, startAttribute hands DEST to its reader from s_attributes, and
 * endElement runs the element text through the asc20 hook's getValue, builds a DEF attribute and
 * lets that hook's endElement produce the final result.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.parameter_value;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.parameter_value.definition_ref.DEST;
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

/**
 * Utility class for dealing with the attribute "DEFINITION-REF".
 *
 * This class provides methods to write a node into an XML element that
 * in turn will hold data of the attribute "DEFINITION-REF" of the node.  It is also able to
 * read the attribute again and build a node from that data.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader instance; the class has no per-call state, so one instance serves all parses.
     */
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

    /**
     * The XML attribute tag for the attribute "DEFINITION-REF"
     */
    public static final String TAG = "DEFINITION-REF";

    /**
     * The datamodel name of the attribute "DEFINITION-REF"
     */
    public static final String ATTR_NAME = "DEF";

    /**
     * The pattern given to the restriction describes zero or more segments, each a slash followed
     * by a letter and then up to 1024 letters, digits or underscores; "/Can/CanGeneral" fits,
     * while "Can/CanGeneral" (no leading slash) and "/1Can" (segment starting with a digit) do
     * not.
     */
    public static final Restriction RESTRICTION =
        new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Writes the node to an XML-element that holds the data of attribute "DEFINITION-REF".
     *
     * @param node the node to write
     * @param options WriterOptions that specifies the user options
     * @param status OperationStatus used for error and status reporting
     * @return the XML-element; or null if the function fails
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // getValues returns null both on failure and when the hook has no value; only the latter
        // keeps status ok, and then nothing is written.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The violation is reported under the XML tag name rather than DEF; two or more reference
        // values abort the write with null.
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
                // The DEST attribute map is built for each value, and getXSDAttributes returns a
                // map even when it fails, so status must be checked before the child is added.
                Content attr = new Content(TAG, attrValue, DEFINITION_REF.getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // The hook receives the same RESTRICTION that verifyValue checks below.
        Restriction restriction = RESTRICTION;
        CommentedValues cValues =
            lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(
                node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // Values are filtered individually: a rejected one is dropped, and the method returns
            // null only once the reported status is no longer ok.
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
            // The accepted values replace those in the hook's CommentedValues object, keeping its
            // comments.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(
        INode node, 
        String attribName, 
        String value, 
        AbstractWriterOptions options, 
        OperationStatus status) {
        // With validation off, every value passes, including ones that break RESTRICTION.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // Otherwise a value not satisfying RESTRICTION is reported with the attribute name, the
        // value and the restriction text, and is left out by the caller.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // A LinkedHashMap keeps attributes in the order they are put; DEST is the only entry added
        // here.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        // On failure, an empty map is returned and the caller relies on status to notice the
        // error.
        if (!status.isOk()) {
            return attributes;
        }
        // No DEST value means the element is written without a DEST attribute; two DEST values
        // report a max-occurrence violation with limit 1 and return an empty map.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * Maps XML attribute names to their readers for startAttribute; DEST is the only key, so any
     * other attribute name yields null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("DEST", DEST.INSTANCE);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // DEFINITION-REF has no nested elements to read, so no child reader is offered.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (!ATTR_NAME.equals("")) {
            try {
                // The raw text is first passed through the asc20 hook's getValue, which may change
                // it or return null; a null result creates no DEF attribute but still reaches the
                // hook's endElement.
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(
                    xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex) {
                // A factory failure is recorded in status and null is returned without calling the
                // hook's endElement.
                status.addStatus(ex.getStatus());
                return null;
            }
        } else {
            ret = null;
        }
        // Every path that gets here hands ret, possibly null, to the asc20 hook's endElement,
        // whose return value becomes this reader's result.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
