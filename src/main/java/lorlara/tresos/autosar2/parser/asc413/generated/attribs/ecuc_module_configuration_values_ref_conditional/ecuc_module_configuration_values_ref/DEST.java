/*
 * Maps the DEST attribute between XML and the data model for references restricted to
 * ECUC-MODULE-CONFIGURATION-VALUES. getValues gets the unfiltered values from the shared
 * DEST_ECUC_MODULE_CONFIGURATION_VALUES helper, then keeps those that pass verifyValue.
 * verifyValue consults RESTRICTION only while validation is enabled and reports each rejected
 * value as a violated restriction. During reading, endAttribute creates an attribute only for the
 * unnamed XML attribute with a non-empty value. All steps share one OperationStatus, and getValues
 * returns null whenever that status turns not OK.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader {
  public static final DEST INSTANCE = new DEST();
  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  /**
   * Shared by the helper call and verifyValue, so both steps test against
   * ECUC-MODULE-CONFIGURATION-VALUES.
   */
  public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-CONFIGURATION-VALUES", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options,
      OperationStatus status)
  {
    // Requests the unnamed attribute, matching ATTR_NAME; a null result with an OK status means
    // there is nothing to emit.
    CommentedValues cValues = DEST_ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE.getValues(node, "", RESTRICTION,
                                                                      options, status);
    if (!status.isOk())
      return null; // Something exceptional happened, which is not recoverable

    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      // A missing array is treated as having no values, so setValues below stores an empty array.
      if (values != null) {
        for (String value : values)
        {
          // Each value is checked in order; invalid ones are dropped, and the status check after
          // each value stops at the first unrecoverable problem.
          if (verifyValue(node, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
            return null;  // Something exceptional happened, which is not recoverable
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
      AbstractWriterOptions options, OperationStatus status)
  {
    // When validation is disabled, the restriction is bypassed and every value counts as valid.
    if (!options.isValidationEnabled())
      return true;

    if (!RESTRICTION.isValid(value))
    {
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
    // Only the unnamed attribute is converted; other names, and null or empty values, yield null
    // and create nothing.
    if ("".equals(name))
    {
      if (value == null || "".equals(value))
        return null;

      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
      } catch (InvalidOperationException ex) {
        // The exception's status is kept so the caller sees why the attribute was not created.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }
}
