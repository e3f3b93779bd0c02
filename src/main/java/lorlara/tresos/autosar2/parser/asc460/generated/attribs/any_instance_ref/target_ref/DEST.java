package lorlara.tresos.autosar2.parser.asc460.generated.attribs.any_instance_ref.target_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_TARGET;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * This is parser class for the XML Autosar tag "DEST".
 * This class is generated!
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    /**
     * Instance is stateless.
     */
    public static final DEST INSTANCE = new DEST();

    /**
     * Name of this tag.
     */
    public static final String TAG = "DEST";

    /**
     * Name of attribute.
     */
    public static final String ATTR_NAME = "";

    /**
     * Cache restriction.
     */
    public static final Restriction RESTRICTION
        = new Restriction("[ABSTRACT-ACCESS-POINT   ABSTRACT-IMPLEMENTATION-DATA-TYPE-ELEMENT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   BULK-NV-DATA-DESCRIPTOR   CLIENT-SERVER-OPERATION   CPP-IMPLEMENTATION-DATA-TYPE-ELEMENT   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MACHINE   MACHINE-DESIGN   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   OS-TASK-EXECUTION-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PERSISTENCY-DATA-ELEMENT   PHM-CHECKPOINT   PHM-HEALTH-CHANNEL-STATUS   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   REST-ABSTRACT-NUMERICAL-PROPERTY-DEF   REST-ABSTRACT-PROPERTY-DEF   REST-ARRAY-PROPERTY-DEF   REST-BOOLEAN-PROPERTY-DEF   REST-INTEGER-PROPERTY-DEF   REST-NUMBER-PROPERTY-DEF   REST-OBJECT-REF   REST-PRIMITIVE-PROPERTY-DEF   REST-STRING-PROPERTY-DEF   ROOT-SW-CLUSTER-DESIGN-COMPONENT-PROTOTYPE   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]", "", -1);


    /**
     * Reads the verified values of the attribute from the node.
     * @param node The node.
     * @param options The writer options.
     * @param status To store informations about success.
     * @return The value of the attribute or <code>null</code>.
     */
    public static CommentedValues getValues(
    final INode node, final WriterOptions options,
    final OperationStatus status)
    {
        // The restriction is handed to the customizing hook as well, so the hook and verifyValue
        // check against the same list of allowed DEST values.
        final Restriction restriction = RESTRICTION;

        // The hook is keyed by ATTR_NAME, an empty string, which marks the DEST value as the
        // element's own text rather than a named XML attribute.
        CommentedValues cValues = DEST_ANY_INSTANCE_REF_TARGET.INSTANCE.getValues(
            node,
            ATTR_NAME,
            restriction,
            options, status);
        // A failed status from the hook ends the read at once. Nothing partial is verified or
        // returned.
        if (!status.isOk())
        {
            return null;
        }

      // A null result from the hook means the node has no DEST value. It is returned unchanged as
      // null, not as an empty CommentedValues.
      if (cValues != null)
      {
        List<String> verifiedValues = new ArrayList<String>();

        String[] values = cValues.getValues();
        if (values != null)
        {
            for (String value : values)
            {
                // Invalid values are dropped rather than failing the whole read. verifyValue
                // records a VIOLATED_RESTRICTION status for each value it rejects.
                if (verifyValue(node, TAG, value, options, status))
                {
                    verifiedValues.add(value);
                }
                // The status is checked after every value, so a status that turns fatal during
                // verification stops the loop and discards the values verified so far.
                if (!status.isOk())
                {
                    return null;
                }
            }
        }
        // The verified list replaces the original values in place, keeping the order they came in.
        // If every value was rejected, the result holds an empty array, not null.
        cValues.setValues(verifiedValues.toArray(
            new String[verifiedValues.size()]));
      }

        return cValues;
    }


  /**
   * Verify that the value is valid.
   * @param node The node to verify the value for.
   * @param attribName The attribute this value is for.
   * @param value The value to verify.
   * @param options Options to use for verification.
   * @param status Operation status to add errors.
   * @return true, if the value is valid, false otherwise.
   */
  public static boolean verifyValue(
      final INode node,
      final String attribName,
      final String value,
      final AbstractWriterOptions options,
      final OperationStatus status)
  {
    // With validation off, every value is accepted without looking at RESTRICTION, and no status
    // is added.
    if (!options.isValidationEnabled())
    {
      return true;
    }

    final Restriction restriction = RESTRICTION;

    // A value that is not one of the entries listed in RESTRICTION is reported with the full
    // restriction text, so the message shows every allowed value.
    if (!restriction.isValid(value))
    {
      status.addStatus(
        ParserOperationStatus.VIOLATED_RESTRICTION(
        node, attribName, value, restriction.toString()));
      return false;
    }

    return true;
  }

    @Override
    public Object endAttribute(final String name, final String value,
      final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status)
    {
        // Only the empty attribute name, meaning the element text, is handled here. Any other name
        // returns null, so nothing is created for it.
        if (!ATTR_NAME.equals(name))
        {
            // delegation not necessary
            return null;
        }

        if (value == null)
        {
            // a null value is not passed to the attributes data model
            return null;
        }

        // Comparing against ATTR_NAME works here only because ATTR_NAME is the empty string. It
        // rejects an empty value, not one equal to some attribute name.
        if (ATTR_NAME.equals(value))
        {
            // an empty value is not passed to the attributes data model
            return null;
        }

        try
        {
            // The value is wrapped in a one-element array, because one DEST occurrence gives
            // exactly one value.
            return ASDataModelFactory.INSTANCE.createAttribute(name,
                new String[]{value});

        }
        catch (InvalidOperationException ex)
        {
            // A factory failure is recorded in the status and null is returned, so the parser goes
            // on without an attribute for this occurrence.
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
