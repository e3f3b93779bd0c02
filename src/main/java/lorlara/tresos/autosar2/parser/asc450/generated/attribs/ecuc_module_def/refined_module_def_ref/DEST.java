package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Writer and reader for the DEST attribute of a refined module definition reference; values come
 * from the customized DEST_ECUC_MODULE_DEF hook and are then checked against RESTRICTION.
 */
@Customized
public class DEST implements IXSDAttributeReader {
    /**
     * stateless instance
     */
    public static final DEST INSTANCE = new DEST();

    /**
     * tag this class will handle
     */
    public static final String TAG = "DEST";

    /**
     * attribute name
     */
    public static final String ATTR_NAME = "";

    /**
     * allowed restriction for attribute value
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

    /**
     * returns verified values for the attribute that can be added to an extracted element
     * @param node currently written node
     * @param status status of operation
     * @param options associated ASC writer options
     * @return verified values of the attribute or null if an error occurred (Status contains error details)
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // The hook sees ATTR_NAME and RESTRICTION too, so changing either constant changes what
        // the hook returns as well as what is verified here.
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        // A failed hook call returns null even when it produced values, so callers never write a
        // partial result.
        if (!status.isOk())
            return null;

        // A null result from the hook is passed through unchanged, meaning there is nothing to
        // write.
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // verify value
                    if (verifyValue(node, TAG, value, options, status))
                        verifiedValues.add(value);

                    // break on error
                    if (!status.isOk())
                        return null;
                }
            }
            // Values that failed verification are dropped, so the result can end up as an empty
            // array rather than null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        // return data
        return cValues;
    }

    /**
     * 
     * @param node   currently written node
     * @param attribName   attribute name
     * @param value    attribute value
     * @param options associated ASC writer options
     * @param status status of operation
     * @return true if attribute value is valid or false otherwise
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

        if (!options.isValidationEnabled())
            return true;

        // Only ECUC-MODULE-DEF passes this check, and only when validation is enabled; a rejected
        // value is recorded in status as a violated restriction.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute(String tag, String content, XMLNode xmlNodeEndAttribute, AbstractReaderOptions options, OperationStatus status) {
        // ATTR_NAME is empty, so a tag only matches if it is itself empty; null or empty content
        // never creates an attribute.
        if (ATTR_NAME.equals(tag) && content != null && !"".equals(content)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { content });
            } catch (InvalidOperationException ex) {
                // A factory failure is reported through status and the method returns null.
                status.addStatus(ex.getStatus());
            }
        }

        return null;
    }

}
