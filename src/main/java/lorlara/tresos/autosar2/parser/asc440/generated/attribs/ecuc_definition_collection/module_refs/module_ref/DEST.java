package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * Reads and writes the DEST attribute of a module reference. The code is the same as the container
 * reference reader, but the restriction allows only ECUC-MODULE-DEF.
 */
@Customized
public class DEST implements IXSDAttributeReader {
    /** instance of this attribute reader */
    public static final DEST INSTANCE = new DEST();
    /** Name of the AvailableElement / ParserOption */
    public static final String TAG = "DEST";
    /** Name of the data model attribute this reader belongs to */
    public static final String ATTR_NAME = "";

    /** Restrictions */
    public static final Restriction RESTRICTION = new Restriction ( "ECUC-MODULE-DEF", "", -1 );

    /**
     * Writer
     * @param node the data model node
     * @param options the options
     * @param status the status
     * @return attribute string(s) or null
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        Restriction restriction = RESTRICTION;
        // Value lookup is delegated to the shared module-definition hook, which receives the
        // single-value restriction.
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        // verify
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A value that fails the restriction is dropped from the result, and the
                    // violation is recorded in status.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Checking status inside the loop makes any error abort the whole write with
                    // null.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Only the values that passed verification are stored back, so an empty array results
            // if every value fails.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Validator
     *
     * @param node the data model node
     * @param attribName name of the attribute being verified (not necessarily the attributes name, but the AvailableElement/ParseOption name )
     * @param value the attribute value or null if not set
     * @param options writer options
     * @param status the OperationStatus
     * @return true, if attribute is well formed, false otherwise
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        // This check only runs when validation is enabled; otherwise every value is accepted.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        Object ret = null;
        if (!ATTR_NAME.equals(name)) {
            ret = null;
        } else {
            // With an empty ATTR_NAME, both null and empty values produce no attribute.
            if (null == value || ATTR_NAME.equals(value)) {
                ret = null;
            } else {
                try {
                    ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
                } catch (InvalidOperationException ex) {
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
        }
        return ret;
    }

}
