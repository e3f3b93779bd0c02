/*
 * Reads and writes the DEST value of a node through the hook DEST_ECUC_PARAM_CONF_CONTAINER_DEF.
 * getValues takes the hook's values and passes each one through verifyValue. When reading,
 * endAttribute turns a matching XML attribute value into a data-model attribute. Every method
 * reports problems through the shared OperationStatus, and getValues returns null as soon as that
 * status stops being ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * XML parser customization class for {@link IAttribute} "DEST".
 *
 */
@Customized
public class DEST implements IXSDAttributeReader {

    public final static DEST INSTANCE = new DEST();
    public final static String TAG = "DEST";
    public static final String ATTR_NAME = "";
    /**
     * Passed to the hook and also checked by verifyValue, so both apply the same restriction; its
     * toString text goes into any violation status.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF", "", -1);

    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
    {
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);

        // An error from the hook ends the method here. A null return can therefore mean either an
        // error or that the hook had no values, and callers have to check status to tell which.
        if(!status.isOk()) {
            return null;
        }

        if(cValues != null) {
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();

            if(values != null) {
                for(String value : values) {
                    if(verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    // Status is checked after every value. If the violation status added by
                    // verifyValue leaves status not ok, the whole result is discarded; otherwise
                    // the rejected value is just left out.
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
            // Replaces the values with the ones that passed, keeping their order and the existing
            // comments. For example, {a, b} where only b fails without an error status becomes
            // {a}.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    } // getValues

    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
        // When validation is off, every value is accepted and status is left untouched.
        if(!options.isValidationEnabled()) {
            return true;
        }

        if(!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // An attribute is created only when the name matches ATTR_NAME and the value is non-null
        // and differs from ATTR_NAME; any other input gives null.
        if(ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            } catch(InvalidOperationException ex) {
                // A failure to create the attribute is recorded in status, and no attribute is
                // returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return null;
    } // endAttribute
}
