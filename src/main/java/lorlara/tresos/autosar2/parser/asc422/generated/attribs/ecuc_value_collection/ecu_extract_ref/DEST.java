/*
 * Handles the DEST attribute of the ECU-EXTRACT-REF element. On writing, getValues takes candidate
 * values from the DEST_SYSTEM hook, passing RESTRICTION, and keeps only those that verifyValue
 * accepts, replacing the values in the returned CommentedValues. On reading, endAttribute converts
 * a non-empty value under the expected name into a data-model attribute. Failures go into the
 * shared OperationStatus, and the methods return null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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

@Customized
public class DEST

        implements IXSDAttributeReader

        {

    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";

    public static final String ATTR_NAME = "";

    /**
     * Its first argument is "SYSTEM" and its pattern is empty; it is passed to the DEST_SYSTEM
     * hook and also checked in verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("SYSTEM",
            "",
            -1);

    /**
     * The hook may return null, and that null is passed straight back. Otherwise each value is
     * checked in order, rejected values are dropped, and the method stops with null the moment
     * status fails.
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues;

        cValues = DEST_SYSTEM.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
            return null;

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {

                    // The status message names TAG ("DEST") as the attribute rather than
                    // ATTR_NAME.
                    if (verifyValue(node, TAG, value, options, status))
                        verifiedValues.add( value );

                    if (!status.isOk())
                        return null;

                } // for
            }

            // Writing back into the same object keeps its pre- and post-comments attached to the
            // filtered values.
            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }

        return cValues;
    }

    /**
     * With validation disabled the method returns true without consulting RESTRICTION; otherwise a
     * failed match records VIOLATED_RESTRICTION together with the restriction's text.
     */
    public static boolean verifyValue(INode node,
                                      String attribName,
                                      String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;

        if (!RESTRICTION.isValid(value)) {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()) );
            return false;
        }
        else
            return true;
    }

    // interface IXSDAttributeReader

    public Object endAttribute(String name,
                               String value,
                               XMLNode xmlNode,
                               AbstractReaderOptions options,
                               OperationStatus status) {
        // Attribute names other than the empty string that ATTR_NAME holds are rejected with null.
        if (!"".equals(name)) {
            return null;
        }

        // A null or empty value produces no attribute and no status. An InvalidOperationException
        // from the factory is recorded in status, and the method falls through to return null.
        if (value != null && !"".equals(value)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            }
            catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
            }
        }

        return null;
    }

}
