/*
 * Checks the values written for the DEST attribute of a conditional reference to module
 * configuration values, and reads that attribute back from XML. getValues first calls
 * DEST_ECUC_MODULE_CONFIGURATION_VALUES with RESTRICTION. It then runs each returned value through
 * verifyValue and keeps the ones that pass. Failures are recorded in the OperationStatus the
 * caller passes in and end the write path early. endAttribute creates a single-value data-model
 * attribute from a matching XML attribute.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_CONFIGURATION_VALUES;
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
public class DEST implements IXSDAttributeReader {

  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";

  public static final String ATTR_NAME = "";

  /**
   * Used both by the hook in getValues and by verifyValue, so a value is judged by one rule in
   * both places.
   */
  public static final Restriction RESTRICTION = new Restriction(
    "ECUC-MODULE-CONFIGURATION-VALUES", "", -1);


  /**
   * Returns null whenever the status is not OK after the hook or after checking a value. Otherwise
   * it returns the hook's result, or null if the hook gave none, with the values narrowed to those
   * that passed.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
    OperationStatus status) {
    // get complete DEST values
    CommentedValues cValues = DEST_ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE
      .getValues(node, ATTR_NAME, RESTRICTION, options, status);
    if (!status.isOk()) {
      // validation has already created the appropriate error status
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          // Errors are reported under TAG, so they name the DEST tag rather than ATTR_NAME.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          // Checked after every value, so the first check that leaves the status not OK discards
          // all values, including those already accepted.
          if (!status.isOk()) {
            // validation has already created the appropriate error status
            return null;
          }
        }
      // Values that pass keep their order; when none pass, an empty array replaces the old one.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
    AbstractWriterOptions options, OperationStatus status) {
    // Validation can be switched off in the writer options, and then every value is accepted
    // silently. With it on, a value outside RESTRICTION records VIOLATED_RESTRICTION and is
    // rejected.
    if (!options.isValidationEnabled()) {
      return true;
    }

    // Validate constraints
    // -------------------------------------------------------------------------------
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
        RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status) {
    // Returns null for an attribute with another name, a null value or a value equal to ATTR_NAME.
    // Only the remaining case reaches the factory.
    if (!ATTR_NAME.equals(name) || value == null || ATTR_NAME.equals(value)) {
      return null;
    }
    try {
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {
        value });
    } catch (InvalidOperationException ex) {
      // The factory's own status is passed on, and no attribute is produced.
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}
