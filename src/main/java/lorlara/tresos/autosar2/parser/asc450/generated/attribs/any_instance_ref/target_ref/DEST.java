/*
 * Supplies the values of a DEST attribute under an instance-reference target, both when writing
 * and when reading. On the write side, getValues asks the DEST_ANY_INSTANCE_REF_TARGET hook for
 * the parent node's values under RESTRICTION. It then passes each value through verifyValue, keeps
 * those that pass, and gives up with null as soon as the shared OperationStatus stops being ok. On
 * the read side, endAttribute turns a single attribute value into a data-model attribute through
 * ASDataModelFactory.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.any_instance_ref.target_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_TARGET;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
   * Shared singleton; the class has no instance fields, so callers can use this one object
   * everywhere.
   */
  public static final DEST INSTANCE = new DEST();
  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  /**
   * Allowed DEST values, checked by verifyValue only when validation is enabled; the restriction's
   * text is also put into the violation message.
   */
  public static final Restriction RESTRICTION = new Restriction("[ABSTRACT-ACCESS-POINT   ABSTRACT-IMPLEMENTATION-DATA-TYPE-ELEMENT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   BULK-NV-DATA-DESCRIPTOR   CLIENT-SERVER-OPERATION   CPP-IMPLEMENTATION-DATA-TYPE-ELEMENT   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MACHINE   MACHINE-DESIGN   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PERSISTENCY-DATA-ELEMENT   PHM-CHECKPOINT   PHM-HEALTH-CHANNEL-STATUS   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   REST-ABSTRACT-NUMERICAL-PROPERTY-DEF   REST-ABSTRACT-PROPERTY-DEF   REST-ARRAY-PROPERTY-DEF   REST-BOOLEAN-PROPERTY-DEF   REST-INTEGER-PROPERTY-DEF   REST-NUMBER-PROPERTY-DEF   REST-OBJECT-REF   REST-PRIMITIVE-PROPERTY-DEF   REST-STRING-PROPERTY-DEF   ROOT-SW-CLUSTER-DESIGN-COMPONENT-PROTOTYPE   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]", "", -1);

  /**
   * Returns null if the hook leaves the status not ok, and passes on a null result from the hook.
   * Otherwise it returns the same CommentedValues object with its values replaced by the accepted
   * ones, and a null values array becomes an empty one.
   */
  public static CommentedValues getValues(INode parentNode, WriterOptions options, OperationStatus status)
  {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = DEST_ANY_INSTANCE_REF_TARGET.INSTANCE.getValues(parentNode, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String values[] = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // A rejected value is dropped, and whether the run then aborts depends only on whether
          // the added violation leaves the status ok. For example, with values A, B, C where only
          // B breaks RESTRICTION and the status stays ok, the result holds A and C.
          if (verifyValue(parentNode, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          // Checked after every value, so a status that turns bad stops the loop at that value and
          // discards even the values already accepted.
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * With validation off every value passes and nothing is recorded. Otherwise a value outside
   * RESTRICTION adds a VIOLATED_RESTRICTION entry naming the node, attribute and value, and yields
   * false.
   */
  public static boolean verifyValue(INode parentNode, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if (!options.isValidationEnabled()) return true;

    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parentNode, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  // ---------------------------------------------------------------------------

  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Both the name and the value are compared with ATTR_NAME. An attribute is created only when
    // the name matches it and the value is non-null and differs from it; every other case returns
    // null without touching the status.
    if (ATTR_NAME.equals(name))
    {
      if (value != null && !(ATTR_NAME.equals(value)))
      {
        try
        {
          return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        }
        catch (InvalidOperationException ex)
        {
          // A factory failure is copied into the caller's status and reported as null rather than
          // thrown.
          status.addStatus(ex.getStatus());
          return null;
        }
      }

      // can't read
    }
    return null;
  }
}
