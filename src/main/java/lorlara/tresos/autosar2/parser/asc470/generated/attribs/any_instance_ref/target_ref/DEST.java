/*
 * Filters and reads the values of the DEST attribute on an any-instance-ref target. For writing,
 * getValues fetches candidate values through the shared any-instance-ref target hook and keeps
 * only those that verifyValue accepts against RESTRICTION. Every step reports into the same
 * OperationStatus, which callers check after each call. For reading, endAttribute turns a matching
 * XML attribute into a data-model attribute. The class keeps no mutable state, and INSTANCE is a
 * shared singleton.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.any_instance_ref.target_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_TARGET;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * ATTRIBUTE DEST of an any-instance-ref target; the allowed destination
 * element types are listed in RESTRICTION.
 */
@Customized
public class DEST implements IXSDAttributeReader
{
  public static final DEST INSTANCE = new DEST();
  public static final String TAG = "DEST";             // NOI18N
  public static final String ATTR_NAME = "";           // NOI18N

  /**
   * Allowed values, given as one bracketed list of element type names separated by spaces; it is
   * passed to the hook in getValues and checked again in verifyValue.
   */
  public static final Restriction RESTRICTION = new Restriction(
          "[ABSTRACT-ACCESS-POINT   ABSTRACT-IMPLEMENTATION-DATA-TYPE-ELEMENT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   BULK-NV-DATA-DESCRIPTOR   CLIENT-SERVER-OPERATION   CPP-IMPLEMENTATION-DATA-TYPE-ELEMENT   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MACHINE   MACHINE-DESIGN   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   OS-TASK-EXECUTION-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PERSISTENCY-DATA-ELEMENT   PHM-CHECKPOINT   PHM-HEALTH-CHANNEL-STATUS   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   ROOT-SW-CLUSTER-DESIGN-COMPONENT-PROTOTYPE   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]", "", -1);

  /**
   * Returns the hook's values with rejected ones removed, or null when the hook returns null or
   * the status is not OK. Example: with validation enabled and two values of which the restriction
   * rejects one, the rejection is recorded in status, and if status stays OK the result holds only
   * the accepted value.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
          OperationStatus status)
  {
    Restriction restriction = DEST.RESTRICTION;
    CommentedValues cValues = DEST_ANY_INSTANCE_REF_TARGET.INSTANCE.getValues(
            node, "", restriction, options, status);
    // Stops before filtering if the hook reported an error, so no unchecked values are handed on.
    if(!status.isOk())
    	return null;
    if(cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if(values != null)
      {
        // check all attribute values
        for(String value : values)
        {
          if(verifyValue(node, TAG, value, options, status)==true)
          {
            verifiedValues.add(value);
          }
          // The status is checked after each value, so the first value that makes it fail ends the
          // method with null, and later values are not examined.
          if(!status.isOk())
        	return null;
        } // for values
      }
      // The values are replaced in the same object even when none were given, so a null array from
      // the hook becomes an empty one.
      cValues.setValues(verifiedValues.toArray(
              new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /**
   * Returns true without any check when validation is disabled. Otherwise, a value outside
   * RESTRICTION adds a VIOLATED_RESTRICTION entry naming the node, attribute, value and allowed
   * list, and returns false.
   */
  public static boolean verifyValue(INode node, String attribName,
          String value, AbstractWriterOptions options, OperationStatus status)
  {
    if(!options.isValidationEnabled())
    {
      return true;
    }
    if(!DEST.RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
              node, attribName, value, DEST.RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * Builds a data-model attribute only when the name equals ATTR_NAME and the value is non-null
   * and differs from ATTR_NAME, wrapping the value in a one-element array; every other call
   * returns null.
   */
  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode,
          AbstractReaderOptions options, OperationStatus status)
  {
    if(ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value))
    {
      try
      {
        return ASDataModelFactory.INSTANCE.createAttribute(name,
                new String[] { value });
      }
      catch(InvalidOperationException ex)
      {
        // A failed creation is not rethrown; its status is merged into the caller's status and
        // null is returned.
        status.addStatus(ex.getStatus());
      }
    }
    return null;
  }
}
