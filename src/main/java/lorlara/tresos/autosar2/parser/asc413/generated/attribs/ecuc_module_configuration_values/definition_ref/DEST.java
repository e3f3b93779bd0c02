/*
 * Maps the DEST attribute between XML and the data model for references restricted to
 * ECUC-MODULE-DEF. For writing, getValues fetches the raw values from the shared
 * DEST_ECUC_MODULE_DEF helper and keeps only those that verifyValue accepts. verifyValue checks
 * each value against RESTRICTION when validation is enabled and records a status for each value it
 * rejects. For reading, the parser calls endAttribute, which turns only the unnamed XML attribute
 * into a data-model attribute. All methods report problems through the caller's OperationStatus,
 * and getValues returns null as soon as that status is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
   * The same restriction is handed to the helper in getValues and applied again in verifyValue, so
   * both steps check against ECUC-MODULE-DEF.
   */
  public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options,
      OperationStatus status)
  {
    // The helper is asked for the unnamed attribute, matching ATTR_NAME; a null result with an OK
    // status just means there is nothing to write.
    CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, "", RESTRICTION,
                                                                      options, status);
    if (!status.isOk())
      return null; // Something exceptional happened, which is not recoverable

    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      // A null value array ends up as an empty array after setValues below.
      if (values != null) {
        for (String value : values)
        {
          // Rejected values are dropped, not fatal: with values a and b where only b fails, the
          // result holds just a, provided the status stays OK.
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
    // With validation switched off, every value passes unchecked and no status is added.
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
    // Only the unnamed attribute is handled; any other name, a null value or an empty value
    // produces null, so no attribute is created.
    if ("".equals(name))
    {
      if (value == null || "".equals(value))
        return null;

      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
      } catch (InvalidOperationException ex) {
        // A factory failure is recorded in the status instead of being thrown, and the attribute
        // is skipped.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }
}
