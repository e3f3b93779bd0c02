/*
 * Reads and writes the DEST value of a target reference, checking it with RESTRICTION when
 * writing. On the write side, getValues takes the raw values from the shared
 * DEST_ANY_INSTANCE_REF_TARGET hook and passes each through verifyValue, which consults the writer
 * options and records any violation in the shared OperationStatus. On the read side, the parser
 * calls endAttribute on INSTANCE, which builds a data-model attribute from the XML value.
 * getValues returns null as soon as status reports a failure, so callers check status before using
 * its result.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.any_instance_ref.target_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_TARGET;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader
{
    /**
     * Single shared instance used as the attribute reader; the class has no instance fields, so
     * one object serves every parse.
     */
    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";

    public static final String ATTR_NAME = "";

    /**
     * The same RESTRICTION is handed to the hook in getValues and checked again in verifyValue, so
     * collection and validation agree on the allowed values.
     */
    public static final Restriction RESTRICTION = new Restriction("[ABSTRACT-ACCESS-POINT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   CLIENT-SERVER-OPERATION   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]", ATTR_NAME, -1);

    public static CommentedValues getValues(final INode node, final WriterOptions options,
            final OperationStatus status)
    {
        CommentedValues cValues;
        // Gathering the raw values is left to the hook; this method only filters what comes back.
        cValues = DEST_ANY_INSTANCE_REF_TARGET.INSTANCE.getValues(node, ATTR_NAME,
                                                                  RESTRICTION, options, status);
        // A failure inside the hook ends the call here, before any value is checked.
        if (!status.isOk())
        {
            return null;
        }
        if (cValues != null)
        {
            // Passing values are copied into a fresh list, and that list later replaces the array
            // held by cValues.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // A violation added by verifyValue only aborts the call if it leaves status
                    // not OK; otherwise the failing value is just left out and the loop goes on.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // Also runs when getValues() gave null, storing an empty array, so a caller sees zero
            // values instead of null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status)
    {
        // With validation turned off in the writer options, every value is accepted and
        // RESTRICTION is never consulted.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        if (!RESTRICTION.isValid(value))
        {
            // The recorded status carries the node, the attribute name, the rejected value and the
            // RESTRICTION text, so the report names what was allowed.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                                                                        RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        // Only the attribute whose name equals ATTR_NAME and whose value is non-null and non-empty
        // becomes a data-model attribute; anything else yields null.
        if (ATTR_NAME.equals(name) && value != null && !"".equals(value))
        {
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // A failed creation passes its status on to the caller's status, and null is
                // returned instead of an attribute.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
