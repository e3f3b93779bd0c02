/*
 * Reads and writes the DEST attribute of an any-instance-ref target. On the write side, getValues
 * gets the node's values through the DEST_ANY_INSTANCE_REF_TARGET hook. It then passes each value
 * to verifyValue, which checks it against the RESTRICTION list of element kinds when validation is
 * enabled, and keeps only the values that pass. On the read side, endAttribute turns a non-empty
 * XML attribute value into a data-model attribute via ASDataModelFactory. The class is used
 * through its INSTANCE singleton.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.any_instance_ref.target_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_TARGET;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * DEST - attribute.
 */
@Customized
@SuppressWarnings("unused")
public class DEST implements IXSDAttributeReader
{

    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";

    public static final String ATTR_NAME = "";

    /**
     * Closed list of accepted element kinds; the same object goes both to the hook in getValues
     * and to verifyValue, so values are collected and checked against one list.
     */
    public static final Restriction RESTRICTION = new Restriction(
        "[ABSTRACT-ACCESS-POINT   ABSTRACT-IMPLEMENTATION-DATA-TYPE-ELEMENT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   ADAPTIVE-FIREWALL-MODULE-INSTANTIATION   ADAPTIVE-MODULE-INSTANTIATION   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   BULK-NV-DATA-DESCRIPTOR   CLIENT-SERVER-OPERATION   CPP-IMPLEMENTATION-DATA-TYPE-ELEMENT   CRYPTO-MODULE-INSTANTIATION   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   DETERMINISTIC-CLIENT   DETERMINISTIC-SYNC-INSTANTIATION   DETERMINISTIC-SYNC-MASTER   DIAGNOSTIC-PARAMETER-IDENT   DO-IP-INSTANTIATION   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   GENERIC-MODULE-INSTANTIATION   IAM-MODULE-INSTANTIATION   IDENT-CAPTION   IDS-PLATFORM-INSTANTIATION   IDSM-MODULE-INSTANTIATION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   LOG-AND-TRACE-INSTANTIATION   MACHINE   MACHINE-DESIGN   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NM-INSTANTIATION   NON-OS-MODULE-INSTANTIATION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   OS-MODULE-INSTANTIATION   OS-TASK-EXECUTION-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PERSISTENCY-DATA-ELEMENT   PHM-CHECKPOINT   PHM-HEALTH-CHANNEL-STATUS   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   ROOT-SW-CLUSTER-DESIGN-COMPONENT-PROTOTYPE   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SOVD-GATEWAY-INSTANTIATION   SOVD-MODULE-INSTANTIATION   SOVD-SERVER-INSTANTIATION   STATE-MANAGEMENT-MODULE-INSTANTIATION   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIME-SYNC-MODULE-INSTANTIATION   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   UCM-MASTER-MODULE-INSTANTIATION   UCM-MODULE-INSTANTIATION   UCM-SUBORDINATE-MODULE-INSTANTIATION   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]",
        "", -1);

    /**
     * Returns the verified values of the attribute.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        String attrName = "";
        Restriction restr = RESTRICTION;

        // The hook gets the node, options and status along with the restriction, and any error it
        // records shows up in status, which is checked next.
        CommentedValues cValues = DEST_ANY_INSTANCE_REF_TARGET.INSTANCE.getValues(node, attrName, restr, options,
            status);
        // A failed hook call yields null rather than unverified values.
        if (!status.isOk())
        {
            // $JL-EXC$ no special handling
            return null;
        }

        // A null result from the hook means there are no values, and it is returned unchanged.
        if (cValues != null)
        {
            /* verify values */
            List<String> verifiedValues = new ArrayList<String>();
            String values[] = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // Values that fail the check are left out, and the values that pass keep their
                    // order.
                    if (verifyValue(node, "DEST", value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Status is checked after every value, so an error stops the loop and discards
                    // the partial list; if the second of three values leaves the status not OK,
                    // null is returned and the first value is lost too.
                    if (!status.isOk())
                    {
                        // $JL-EXC$
                        return null;
                    }
                }
            }
            // The value array of the hook's object is replaced in place; when getValues() was null
            // it becomes an empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * checks the given attribute value.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
        OperationStatus status)
    {
        // With validation off, every value is accepted, even one outside the list, and nothing is
        // added to status.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        // A rejected value adds a VIOLATED_RESTRICTION entry naming the node, attribute, value and
        // restriction text, and false tells getValues to drop it.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        // Only a name equal to ATTR_NAME with a non-null, non-empty value produces an attribute;
        // any other name or an empty value falls through to null.
        if ("".equals(name) && value != null && !"".equals(value))
        {
            try
            {
                // The single value is wrapped in a one-element array, the form createAttribute
                // takes here.
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            }
            catch (InvalidOperationException ex)
            {
                // process results of operation status
                status.addStatus(ex.getStatus());
            }
        }
        // Null covers both skipped input and a failed creation, whose status has been merged into
        // the caller's status.
        return null;
    }

}
