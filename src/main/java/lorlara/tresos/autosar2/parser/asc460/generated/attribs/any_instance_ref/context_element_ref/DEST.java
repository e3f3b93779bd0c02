/*
 * Writes and reads the DEST attribute of a context element reference inside an instance reference.
 * On writing, getValues takes the candidate values from the asc402 DEST_ANY_INSTANCE_REF_CONTEXT
 * hook and runs each through verifyValue. verifyValue checks a value against RESTRICTION when
 * validation is enabled; failing values are dropped and reported in the shared OperationStatus. On
 * reading, the singleton's endAttribute turns a non-empty value of the matching attribute into a
 * data model attribute. A status that is no longer ok stops getValues, which then returns null.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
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
 * Parser to write and read the DEST attribute of the ANY-INSTANCE-REF-CONTEXT-ELEMENT-REF element.
 */
@Customized
public class DEST
    implements IXSDAttributeReader {

  /** DEST singleton instance. */
  public static final DEST INSTANCE = new DEST();
  
  /** The TAG name of the attribute. */
  public static final String TAG = "DEST";    
  
  /** XSD attribute name without namespace prefix. */
  public static final String ATTR_NAME = ""; 


  /**
   * The restriction of the attribute.
   */
  public static final Restriction RESTRICTION = 
    new Restriction(
        "[ABSTRACT-ACCESS-POINT   ABSTRACT-IMPLEMENTATION-DATA-TYPE-ELEMENT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   BULK-NV-DATA-DESCRIPTOR   CLIENT-SERVER-OPERATION   CPP-IMPLEMENTATION-DATA-TYPE-ELEMENT   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MACHINE   MACHINE-DESIGN   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   OS-TASK-EXECUTION-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PERSISTENCY-DATA-ELEMENT   PHM-CHECKPOINT   PHM-HEALTH-CHANNEL-STATUS   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   REST-ABSTRACT-NUMERICAL-PROPERTY-DEF   REST-ABSTRACT-PROPERTY-DEF   REST-ARRAY-PROPERTY-DEF   REST-BOOLEAN-PROPERTY-DEF   REST-INTEGER-PROPERTY-DEF   REST-NUMBER-PROPERTY-DEF   REST-OBJECT-REF   REST-PRIMITIVE-PROPERTY-DEF   REST-STRING-PROPERTY-DEF   ROOT-SW-CLUSTER-DESIGN-COMPONENT-PROTOTYPE   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]",
"",
-1);

  /**
   * Collects the DEST values of the node and keeps only the valid ones.
   */
  public static CommentedValues getValues(final INode node,
                                          final WriterOptions options,
                                          final OperationStatus status) {
    
    // The restriction handed to the hook is the same bracketed list of element type names that
    // verifyValue applies afterwards.
    final Restriction restriction = RESTRICTION;
    
    // delegate to old writer class.
    final CommentedValues cValues = DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    
    // Errors from the delegated hook end the call before any filtering.
    if (status.isOk() == false) {
      return null;
    }
    
    // A null result from the hook is returned as it is, since there is nothing to filter.
    if (cValues != null) {
      final List<String> verifiedValues = new ArrayList<String>();
      // A null array is treated like an empty one: the loop is skipped and setValues below
      // receives an empty array.
      final String[] values = cValues.getValues();
      
      if (values != null) {
        for (String value : values) {
          
          // Only values that pass are kept, in their original order. For example, with values A
          // and B where B fails the restriction, the result holds just A, provided that recording
          // B's violation leaves the status ok.
          if (verifyValue(node, TAG, value, options, status) == true) {
            verifiedValues.add(value);
          }
          
          // If reporting a violation leaves the status not ok, the whole result is discarded
          // rather than trimmed.
          if (status.isOk() == false) {
            return null;
          }
        }
      }
      
      // keep only the verified values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    // The same CommentedValues object the hook returned is handed back, with its values replaced
    // by the verified ones.
    return cValues;
  }
  
  
  /**
   * Verify the string value.
   * 
   * @param node The current node.
   * @param attribName The name of the attribute.
   * @param value The value to verify.
   * @param options The writer options.
   * @param status The operation status.
   * @return true if valid, otherwise false with the status set.
   */
  public static boolean verifyValue(final INode node, 
                                    final String attribName, 
                                    final String value,
                                    final AbstractWriterOptions options, 
                                    final OperationStatus status) {
        
    // Maybe we want to skip the verifyValue operation?
    if (options.isValidationEnabled() == false) {
      // With validation off, every value counts as valid and nothing is reported.
      return true;
    }
    
    // Verify value
    if (RESTRICTION.isValid(value) == false) {
      // The violation names the node, the attribute, the value and the restriction text; returning
      // false tells getValues to drop the value.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
        node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    
    return true;
  }  
  

  /**
   * @see IXSDAttributeReader#endAttribute .
   */
  @Override
  public Object endAttribute(final String name,
                             final String value, 
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options, 
                             final OperationStatus status) {
    // An attribute with another name, or with a null or empty value, produces nothing, so no empty
    // DEST attribute is created.
    if (ATTR_NAME.equals(name) == false || value == null || "".equals(value)) {
      return null;
    }

    try {
      // The value is wrapped in a one-element array as the attribute's only value.
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value }); 
    } catch (InvalidOperationException ex) {
      // A creation failure is copied into the caller's status instead of propagating, and the
      // attribute is skipped.
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}
