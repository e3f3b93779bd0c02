/*
 * Handles the DEST XML attribute of DESTINATION-URI-REF. On write, getValues asks the
 * DEST_DESTINATION_URI_REF hook for the values under the empty ATTR_NAME and filters them through
 * verifyValue. verifyValue checks RESTRICTION only when validation is enabled. On read,
 * endAttribute turns a non-empty value into a data-model attribute. Failures are reported through
 * the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_uri_reference_def.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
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
   * Shared instance that serves as the attribute reader; all write-side members are static.
   */
  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = new Restriction(
      "ECUC-DESTINATION-URI-DEF",
      "",
                                                                -1);

  /**
   * Returns null once the status is no longer ok, whether the hook or a verification caused it.
   * Otherwise it returns the hook's object with its values replaced by the ones that passed
   * verification.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction restriction = DEST.RESTRICTION;
    CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, DEST.ATTR_NAME, restriction, options, status);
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
          // TAG is passed as the name, not the empty ATTR_NAME, so violation messages name "DEST".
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
   * With validation disabled this returns true without checking. Otherwise it tests RESTRICTION
   * and, on failure, records a violation that carries the restriction text.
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
    // Only the name equal to ATTR_NAME is handled; any other name gives null.
    if (!(DEST.ATTR_NAME.equals(name)))
    {
      return null;
    }
    // A null or empty value creates no attribute, so an empty DEST reads the same as a missing
    // one.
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
      // The factory's failure status is passed on to the caller, and null marks that no attribute
      // was made.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}
