/*
 * Maps the DEST attribute between XML and the data model for references restricted to
 * BSW-IMPLEMENTATION. getValues takes the raw values from the shared DEST_BSW_IMPLEMENTATION
 * helper and filters them through verifyValue. verifyValue applies RESTRICTION only when
 * validation is enabled and logs a violated-restriction status for each value it rejects. On the
 * reading side, endAttribute builds a data-model attribute only from the unnamed XML attribute.
 * Errors travel through the shared OperationStatus, and getValues gives up with null once that
 * status is not OK.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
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
   * Passed to the helper and also used by verifyValue, so fetching and filtering agree on
   * BSW-IMPLEMENTATION.
   */
  public static final Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options,
      OperationStatus status)
  {
    // The unnamed attribute name mirrors ATTR_NAME; a failure flagged in status stops processing
    // before any filtering.
    CommentedValues cValues = DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(node, "", RESTRICTION,
                                                                      options, status);
    if (!status.isOk())
      return null; // Something exceptional happened, which is not recoverable

    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      // When the helper supplies no array, the loop is skipped and the stored values become an
      // empty array.
      if (values != null) {
        for (String value : values)
        {
          // A failing value is left out, but the whole result is discarded only if the added
          // status makes the overall status not OK.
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
    // Validation is optional: when it is disabled, every value is accepted and nothing is
    // recorded.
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
    // Any XML attribute other than the unnamed one is ignored, as is a missing or empty value, and
    // each of these cases returns null.
    if ("".equals(name))
    {
      if (value == null || "".equals(value))
        return null;

      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
      } catch (InvalidOperationException ex) {
        // Creation errors from the factory become status entries, and no attribute object is
        // returned.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }
}
