/*
 * Handles the DEST attribute of DESTINATION-URI-REF. On writing, getValues fetches the values
 * through the DEST_DESTINATION_URI_REF hook, passing RESTRICTION, and keeps those that verifyValue
 * accepts; DESTINATION_URI_REF.getXSDAttributes then puts at most one of them on the element. On
 * reading, endAttribute turns a non-empty attribute value into a data-model attribute, and
 * DESTINATION_URI_REF registers INSTANCE as the reader for "DEST".
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_uri_reference_def.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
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
     * Its pattern is empty and its first argument is "ECUC-DESTINATION-URI-DEF"; the object is
     * handed to the hook in getValues and is also used by verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-DESTINATION-URI-DEF",
            "",
            -1);

    /**
     * Gets the candidate values from the hook and replaces them in the same CommentedValues with
     * the verified subset. It returns null as soon as status is not ok, either after the hook or
     * after any single check.
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues;

        cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
            return null;

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {

                    // TAG is passed as the attribute name, so any VIOLATED_RESTRICTION status
                    // names "DEST" as the attribute.
                    if (verifyValue(node, TAG, value, options, status))
                        verifiedValues.add( value );

                    if (!status.isOk())
                        return null;

                } // for
            }

            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }

        return cValues;
    }

    /**
     * Accepts everything when validation is disabled; otherwise it records VIOLATED_RESTRICTION
     * with the restriction text and returns false for a value RESTRICTION rejects.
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
        // Only a name equal to the empty string is accepted, matching ATTR_NAME; any other name
        // produces no attribute.
        if (!"".equals(name)) {
            return null;
        }

        // A null or empty value is skipped without any status, and a creation failure is copied
        // into status before null is returned.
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
