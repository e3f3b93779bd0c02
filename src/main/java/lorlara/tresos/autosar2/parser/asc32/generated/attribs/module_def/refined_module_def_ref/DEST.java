/*
 * Reads and writes the DEST attribute of a refined module definition reference. On the write side,
 * getValues asks the DEST_MODULE_DEF hook for the node's values under the MODULE-DEF restriction.
 * It keeps only the values that verifyValue accepts and returns null as soon as the shared status
 * reports an error. On the read side, endAttribute turns the XML attribute content into a data
 * model attribute.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
 * Holds no state, so the shared INSTANCE can serve every parse; the write-side methods are static.
 */
@Customized
public class DEST implements IXSDAttributeReader {

    /** Singleton instance */
    public final static DEST INSTANCE = new DEST();

    /** XML tagname. */
    public final static String TAG = "DEST";

    /** Default attribute name. */
    public final static String ATTR_NAME = "";

    /** Value restriction */
    public final static Restriction RESTRICTION = new Restriction(
            "MODULE-DEF", //$NON-NLS-1$
            "", //$NON-NLS-1$
            -1);

    /**
     * Returns the node's filtered values with their comments, or null when the hook yields nothing
     * or the status is not ok.
     */
    public static CommentedValues getValues(
            INode node,
            WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        // The hook gets the empty ATTR_NAME and the restriction, and may report its own errors
        // through status.
        CommentedValues cValues =
            DEST_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        // A hook error yields null rather than partial values.
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String values[] = cValues.getValues();
            if (values != null) {
                // Each value is checked in order, and verifyValue is given TAG as the attribute
                // name for its status message.
                for (String value : values) {

                    // verifyProperty value:
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    // stop if an error occurred:
                    if (!status.isOk()) {
                        // The first error in the status ends the loop, so values after a failing
                        // one are never checked.
                        return null;
                    }
                }
            }

            // Replaces the hook's array with the accepted subset; with null values this becomes an
            // empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verify a value.
     * 
     * @param value
     *            value to verify.
     * @return true if value could be verified.
     */
    public static boolean verifyValue(
            INode node,
            String attribName,
            String value,
            AbstractWriterOptions options,
            OperationStatus status) {
        // With validation off, every value passes and the status is left untouched.
        if (!options.isValidationEnabled()) {
            return true;
        }

        // A value outside RESTRICTION is reported together with the value and the restriction
        // text, and is dropped by the caller.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName,
                    value,
                    RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute(String tag, String content, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Any tag other than ATTR_NAME is ignored.
        if (!ATTR_NAME.equals(tag)) {
            return null;
        }
        // Null or empty content creates no attribute.
        if (content == null || "".equals(content)) {
            return null;
        }

        try {
            // Wraps the single content string in a one-element value array.
            return ASDataModelFactory.INSTANCE.createAttribute(tag, new String[]{content});
        } catch (InvalidOperationException ex) {
            // A factory failure is moved into the shared status and the attribute is skipped.
            status.addStatus(ex.getStatus());
            return null;
        }
    }

}
