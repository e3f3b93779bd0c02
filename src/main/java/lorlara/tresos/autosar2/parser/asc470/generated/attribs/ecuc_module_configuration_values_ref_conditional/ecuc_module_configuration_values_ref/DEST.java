/*
 * Converts the DEST attribute of an ECUC module configuration values reference between the data
 * model and XML. getValues draws values from the DEST_ECUC_MODULE_CONFIGURATION_VALUES hook using
 * the empty attribute name and RESTRICTION, then filters them with verifyValue; endAttribute goes
 * the other way while reading, producing an attribute from the XML text.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
  /** Instance of this invisible attribute. */
  public static final DEST INSTANCE = new DEST();
  /** XML tag name of this element. */
  public static final String TAG = "DEST";
  /** AS name of the attribute. */
  public static final String ATTR_NAME = "";
  /** Restriction on values of this attribute. */
  public static final Restriction RESTRICTION = new Restriction(
      "ECUC-MODULE-CONFIGURATION-VALUES", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction r = RESTRICTION;
    CommentedValues cValues = DEST_ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE
        .getValues(node, ATTR_NAME, r, options, status);

    // Hook errors end the call before filtering; callers then see null and the status entry.
    if (!status.isOk()) return null;

    // A null result means the hook found nothing to write and is passed through unchanged.
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // Rejected values are left out. The loop ends with null as soon as status is no longer
          // OK, so a single error discards the values already accepted.
          if (DEST.verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      }
      // Values are replaced on the hook's own object, and that object is what gets returned.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
      AbstractWriterOptions options, OperationStatus status)
  {
    // When validation is disabled every value is accepted and nothing is reported.
    if (!options.isValidationEnabled()) return true;

    // check restriction
    if (!RESTRICTION.isValid(value))
    {
      // The report names the node, the given attribute name, the value and the restriction text.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
          RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  /**
   * Only the attribute with the empty name is handled here; other names, and null or empty values,
   * produce null.
   */
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    // check name attribute
    if (!"".equals(name)) return null;

    // empty value?
    if (value == null || "".equals(value)) return null;

    // save attribute
    try
    {
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
    }
    catch (InvalidOperationException ex)
    {
      // A failing factory call is recorded in status; the caller receives null.
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}
