/*
 * Handles the DEST attribute for writing and reading, checking values against a restriction built
 * from "MODULE-DEF". getValues first asks the DEST_MODULE_DEF hook for the node's values, then
 * keeps those that pass verifyValue. endAttribute does the reverse, turning one read value into a
 * data-model attribute. All three methods report problems through the OperationStatus argument.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.ecu_parameter_definition.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
 * Class for managing Attribute DEST
 * Attribut:            DEST
 */
@Customized
public class DEST implements IXSDAttributeReader {

    /**
     * One shared instance is enough, as the class holds no instance fields.
     */
    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST"; //$NON-NLS-1$ 

    public static final String ATTR_NAME = ""; //$NON-NLS-1$ 

    /**
     * Shared by the hook call in getValues and by verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("MODULE-DEF", "", -1); //$NON-NLS-1$ //$NON-NLS-2$

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = DEST_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        // Any problem from the hook makes the method return null at once.
        if (!status.isOk()) { return null; }
        if (cValues != null) {
            // perform additional validation
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // When validation is enabled, a value that breaks the restriction is left out
                    // and a violation is added to status; when it is disabled, every value passes.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Once status is not ok, null is returned instead of a partial list.
                    if (!status.isOk()) { return null; }
                }
            }
            // Stores only the accepted values back into the hook's result, keeping the original
            // order.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String attribValue, AbstractWriterOptions options, OperationStatus status) {
        // verify restriction
        if (!options.isValidationEnabled()) { return true; }
        if (!RESTRICTION.isValid(attribValue)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, attribValue, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        if (ATTR_NAME.equals(name)) {
            // Null and empty strings produce no attribute.
            if ((value == null) || ("".equals(value))) { return null; } //$NON-NLS-1$
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            } catch (InvalidOperationException e) {
                // If the factory cannot create the attribute, its status is added to the caller's
                // status and null is returned.
                status.addStatus(e.getStatus());
                return null;
            }
        }
        return null;
    }

}
