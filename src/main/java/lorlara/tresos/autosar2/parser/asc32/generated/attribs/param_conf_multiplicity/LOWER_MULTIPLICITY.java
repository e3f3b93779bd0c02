/*
 * Converts the LOWER-MULTIPLICITY attribute of a datamodel node to XML and back. On writing, write
 * calls getValues, which takes the raw values from the asc20 hook of the same name and keeps those
 * that verifyValue accepts; write then allows at most one value and wraps it, with its comments,
 * in a Content element. On reading, endElement turns the element text into a one-value datamodel
 * attribute. The parentParsedPre and parentParsedPost hooks are passed straight to the asc20 hook,
 * and the class holds no state besides constants, so the single INSTANCE serves every call.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for dealing with the attribute "LOWER-MULTIPLICITY".
 *
 * This class provides methods to write a node into an XML element that
 * in turn will hold data of the attribute "LOWER-MULTIPLICITY" of the node.  It is also able to
 * read the attribute again and build a node from that data.
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook {

    /**
     * Shared instance handed out as reader and parent hook; the class has no mutable fields, so
     * one instance can serve all callers.
     */
    public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

    /**
     * The XML attribute tag for the attribute "LOWER-MULTIPLICITY"
     */
    public static final String TAG = "LOWER-MULTIPLICITY";

    /**
     * The datamodel name of the attribute "LOWER-MULTIPLICITY"
     */
    public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

    /**
     * Writes the node to an XML-element that holds the data of attribute "LOWER-MULTIPLICITY".
     *
     * @param node the node to write
     * @param options WriterOptions that specifies the user options
     * @param status OperationStatus used for error and status reporting
     * @return the XML-element; or null if the function fails
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Status is checked before the null test because getValues returns null both on failure
        // and when the hook yields no values; only in the second case is status still ok, and then
        // nothing is written.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The attribute may occur only once: values {"0","1"} report a max-occurrence violation
        // with limit 1 and return null, while {"1"} gives one child element.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // The hook's pre- and post-comments go on the wrapper Content, not on the child elements.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            // Each remaining value becomes its own child built from TAG and that value; an empty
            // array leaves the wrapper without children.
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // No restriction is supplied for this attribute, so the hook receives null.
        Restriction restriction = null;
        CommentedValues cValues =
            lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(
                node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // Values are filtered one by one rather than rejected as a group: a value verifyValue
            // refuses is dropped, and the method gives up with null only once the status it
            // reported is no longer ok.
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
            // The filtered list replaces the values inside the hook's CommentedValues object,
            // keeping its comments; {"1", bad} with a status that stays ok becomes {"1"}.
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
        // With validation switched off in the writer options, every value is accepted, including
        // ones Helper.isValidstring would refuse.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // Otherwise a value Helper.isValidstring rejects is reported as an invalid value for this
        // node and left out by the caller.
        if (!Helper.isValidstring(value)) {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        }
        return true;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // This element has no nested elements to read, so no child reader is offered.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (TAG.equals("")) {
            ret = null; 
        } else {
            // The element text becomes a datamodel attribute named ATTR_NAME holding that single
            // string; missing text is read as the empty string, so an empty element still yields
            // an attribute.
            try {
                String value = xmlNode.getContent();
                if (value == null) {
                    value = "";
                }
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex) {
                // A factory failure is recorded in status and the element produces no result.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Both parent hooks delegate to the asc20 hook of the same name, which decides how the
        // parsed parent result is adjusted; its return value is passed on unchanged.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
