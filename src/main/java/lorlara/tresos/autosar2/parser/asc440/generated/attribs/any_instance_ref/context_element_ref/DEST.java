/*
 * Turns the values of one referenced context-element attribute into checked output, and turns a
 * parsed XML attribute back into a data-model attribute. When writing, getValues gets candidate
 * values from the shared DEST_ANY_INSTANCE_REF_CONTEXT hook and then passes each one through
 * verifyValue. Only the values that pass are kept. Both steps report into the same
 * OperationStatus, and a non-ok status aborts with null. When reading, endAttribute wraps a
 * matching, non-empty value as a single-valued attribute.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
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

/*
 * Class DEST, default attribute parser of referenced instance element: context_element
 */
@Customized
public class DEST implements IXSDAttributeReader {

  /**
   * Shared instance; the class has no instance fields, so the same object can serve every
   * endAttribute call.
   */
  public final static DEST INSTANCE = new DEST();

  public final static String TAG = "DEST";

  public final static String ATTR_NAME =
    "";
  
  /**
   * One rule set, given both to the hook in getValues and to verifyValue, so editing it changes
   * both checks.
   */
  public final static Restriction RESTRICTION = new Restriction(
    "[ABSTRACT-ACCESS-POINT   ABSTRACT-IMPLEMENTATION-DATA-TYPE-ELEMENT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   CLIENT-SERVER-OPERATION   CPP-IMPLEMENTATION-DATA-TYPE-ELEMENT   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MACHINE   MACHINE-DESIGN   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PERSISTENCY-DATA-ELEMENT   PHM-CHECKPOINT   PHM-HEALTH-CHANNEL-STATUS   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   REST-ABSTRACT-NUMERICAL-PROPERTY-DEF   REST-ABSTRACT-PROPERTY-DEF   REST-ARRAY-PROPERTY-DEF   REST-BOOLEAN-PROPERTY-DEF   REST-INTEGER-PROPERTY-DEF   REST-NUMBER-PROPERTY-DEF   REST-OBJECT-REF   REST-PRIMITIVE-PROPERTY-DEF   REST-STRING-PROPERTY-DEF   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]"
    , "", -1);
  
  public static CommentedValues getValues(final INode element,
      final WriterOptions options, final OperationStatus status) {
    
   
    // The hook may add to status itself, so its result is used only after the status check below.
    CommentedValues cValues = 
      DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(
        element, ATTR_NAME, RESTRICTION, options, status);
    if (!status.isOk()) {
      return null;
    }
    
      
    // A null result from the hook is returned unchanged, with no verification.
    if (cValues != null) {
      
      //verify each element value
      List<String> verifiedValues = new ArrayList<String>();
      
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Example: with validation on and values {A, B}, where only B fails RESTRICTION.isValid,
          // B is dropped; if status stays ok, the result holds {A}.
          if (verifyValue(element, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          // Checked after each value, so the first value that leaves status not ok discards the
          // whole result, not just that value.
          if (!status.isOk()) {
            return null;
          }
        }
      }
      
      // Replaces the values on the hook's own object, so the caller gets that object back,
      // filtered; a null array becomes an empty one.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  
  public static boolean verifyValue(final INode elem, final String attribName, 
    final String value, final AbstractWriterOptions options, final OperationStatus status) {
    // With validation off, every value passes and RESTRICTION is never consulted.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.                                                                                                                                           VIOLATED_RESTRICTION(elem, 
                                                                                                            attribName, value,
                                                                                                            RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public Object endAttribute(String name, String value,
    XMLNode element, final AbstractReaderOptions options, 
    final OperationStatus status) {
    
    // Attributes whose name differs from ATTR_NAME, or whose value is null or empty, produce no
    // node.
    if (!ATTR_NAME.equals(name) || value == null
        || "".equals(value)) {
      return null;
    }
    try {
      return ASDataModelFactory.INSTANCE.createAttribute(name, 
        new String[] { value });
    } catch (InvalidOperationException ex) {
      // A factory failure is recorded in status and becomes a null result instead of an exception.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}
