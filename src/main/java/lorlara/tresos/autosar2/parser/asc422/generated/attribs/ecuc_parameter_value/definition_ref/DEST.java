/*
 * Supplies and checks values of the DEST attribute when writing, and reads it back when parsing.
 * getValues asks the DEST hook for candidate values and passes each one through verifyValue. When
 * validation is on, verifyValue tests the value against RESTRICTION and records a violation in the
 * status for any value that fails. Parsing is handed straight to the same hook's endAttribute.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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

/**
 * 
 * Type of reference target (AUTOSAR meta-class) given as UML class name.
 * 		
 */
@Customized
public class DEST implements IXSDAttributeReader {

  public static final DEST      INSTANCE  = new DEST();
  public static final String     TAG      = "DEST";

  /**
   * The first argument lists the parameter-definition tags accepted for DEST. The restriction is
   * handed to the hook in getValues and is also checked again per value in verifyValue.
   */
  public static final Restriction RESTRICTION  = new Restriction("[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]", "", -1);

  public static final String ATTR_NAME = "";

  public static CommentedValues getValues(INode node, WriterOptions options,
                                          OperationStatus status) {

    Restriction restriction = RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE
        .INSTANCE.getValues(node, "", restriction, options, status);
    // A failure reported by the hook ends the call with null before any value is checked.
    if (!status.isOk())
      return null;
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A rejected value is dropped instead of stopping the loop. For example, with values A
          // and B where B fails, only A is kept, unless the recorded violation leaves the status
          // not ok, in which case null is returned at once.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The filtered array replaces the values inside the same CommentedValues, so the comments
      // attached to them are kept.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off every value passes and no status entry is added.
    if (!options.isValidationEnabled())
      return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(name, value,
                                                                                                            xmlNode, options, status);
  }

}
