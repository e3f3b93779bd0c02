/*
 * Supplies the DEST attribute written on a parameter value's definition reference, and reads it
 * back. getValues pulls the raw values from the DEST_ECUC_PARAMETER_VALUE hook, then keeps only
 * those that pass verifyValue. When validation is on, verifyValue checks each value against
 * RESTRICTION and records a restriction violation in the status for any value that fails. Reading
 * the attribute is delegated to the same hook through endAttribute.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader
{
  /** Static instance */
  public static final DEST INSTANCE=new DEST();
  
  /** TAG */
  public static final String TAG="DEST";
  
  public static final String ATTR_NAME="";
  
  /**
   * Passed to the hook in getValues and checked against each value in verifyValue.
   */
  public static final Restriction RESTRICTION=new Restriction
  (
    "[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]", ""
    , -1
  );

  /** Returns the value/s of the attribute. */
  public static CommentedValues getValues(
    INode node,                     // I: attribute's node 
    WriterOptions options,          // I: options
    OperationStatus status          // O: status
  )
  {
    Restriction restriction=RESTRICTION;
    // The hook gets the restriction along with ATTR_NAME and fills the status on failure, in which
    // case null is returned.
    CommentedValues cValues=DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;
    // verify attr values
    if (cValues!=null) {
      // Rebuilds the value list so rejected values are dropped. For example, with values A and B
      // where only B breaks the restriction, B's violation is added to the status; if that still
      // leaves the status OK, the result holds just A.
      List<String> verifiedValues=new ArrayList<String>();
      String[] values=cValues.getValues();
      if (values!=null) {
        for (String value : values) {
          // Violations are reported under TAG rather than ATTR_NAME.
          if (verifyValue(node, TAG, value, options, status))
            verifiedValues.add(value);
          // Stops at the first value that leaves the status failed, discarding the values already
          // accepted.
          if (!status.isOk())
            return null;
        }
      }
      // Replaces the values inside the hook's CommentedValues object, keeping its comments; a null
      // values array becomes an empty one.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /** Verifies attribute value */
  public static boolean verifyValue(
    INode node,                     // I: attribute's node 
    String attribName,              // I: attribute's name
    String value,                   // I: value to verify
    AbstractWriterOptions options,  // I: options
    OperationStatus status          // O: status
  )
  {
    // With validation off, every value passes and the status is untouched.
    if (!options.isValidationEnabled())
      return true;
    if(!RESTRICTION.isValid(value)) {
      // The status entry carries the node, the value and the restriction text, so the caller can
      // report which value failed.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  
  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(name, value, xmlNode, options, status);
  }
}
