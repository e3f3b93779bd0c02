/*
 * Handles a DEST XML attribute whose values are checked against a restriction built from "SYSTEM".
 * On write, getValues asks the DEST_SYSTEM hook for the values and filters each one through
 * verifyValue, which checks RESTRICTION only when validation is enabled. On read, endAttribute
 * turns a non-empty value into a data-model attribute. Errors from the hook, the checks and the
 * factory all go into the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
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
   * Shared instance used as the reader; the writer-side methods are static and need no instance.
   */
  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = new Restriction(
      "SYSTEM",
      "",
                                                                -1);

  /**
   * Fetches the values under the empty ATTR_NAME from DEST_SYSTEM, then keeps each one that
   * verifyValue accepts. The caller gets null as soon as the status stops being ok, otherwise the
   * same object with its values replaced.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction restriction = DEST.RESTRICTION;
    CommentedValues cValues = DEST_SYSTEM.INSTANCE.getValues(node, DEST.ATTR_NAME, restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }

    if (cValues != null)
    {
      // custom verifier
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // Violations are reported under TAG "DEST" rather than the empty ATTR_NAME.
          if (DEST.verifyValue(node, DEST.TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }

        }
      }

      // set the validated values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * Returns true unchecked when validation is disabled. Otherwise it records VIOLATED_RESTRICTION
   * and returns false for a value outside RESTRICTION.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // validation enabled?
    if (!options.isValidationEnabled())
    {
      return true;
    }

    boolean ret = true;

    // check restriction
    if (!DEST.RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DEST.RESTRICTION.toString()));
      ret = false;
    }

    return ret;
  }

  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Only the name equal to ATTR_NAME is handled; any other name yields null, so no attribute is
    // created.
    if (!(DEST.ATTR_NAME.equals(name)))
    {
      return null;
    }
    // Null or empty input produces no attribute.
    if (value == null || "".equals(value))
    {
      return null;
    }

    try
    {
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]
      { value });
    }
    catch (InvalidOperationException ex)
    {
      // The factory's failure status is recorded instead of being thrown, and null tells the
      // caller that nothing was created.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}
