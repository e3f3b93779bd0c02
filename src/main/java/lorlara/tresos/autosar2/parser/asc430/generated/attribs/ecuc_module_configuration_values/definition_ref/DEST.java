/*
 * Checks the values written for the DEST attribute of a definition reference, and reads that
 * attribute back from XML. When writing, getValues takes the values that DEST_ECUC_MODULE_DEF
 * gathers for the node under RESTRICTION. It re-checks each one with verifyValue and keeps only
 * those that pass, and every error travels through the caller's OperationStatus. When reading,
 * endAttribute turns a matching XML attribute into a data-model attribute with one value. The
 * single INSTANCE serves as the reader.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
   * Shared by the hook call in getValues and by verifyValue, so both check values against the same
   * rule.
   */
  public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "",
    -1);


  /**
   * Returns null when the hook or any check leaves the status not OK. Otherwise it returns the
   * hook's result with its value array replaced by the values that passed. A null hook result is
   * returned unchanged.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
    OperationStatus status) {
    // get complete DEST values
    CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE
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
          // TAG rather than ATTR_NAME is given as the attribute name, so restriction errors name
          // the DEST tag.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            // validation has already created the appropriate error status
            return null;
          }
        }
      // The surviving values keep their order; if none pass, an empty array is stored, not null.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * With validation off, every value passes and nothing is added to the status. Otherwise a
   * failing value records VIOLATED_RESTRICTION with the restriction text and returns false.
   */
  public static boolean verifyValue(INode node, String attribName, String value,
    AbstractWriterOptions options, OperationStatus status) {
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
    // Only an attribute whose name equals ATTR_NAME and whose value is non-null and differs from
    // ATTR_NAME becomes a data-model attribute. Anything else yields null with no status entry.
    if (!ATTR_NAME.equals(name) || value == null || ATTR_NAME.equals(value)) {
      return null;
    }
    try {
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {
        value });
    } catch (InvalidOperationException ex) {
      // A factory failure is reported with its own status, and the attribute is dropped.
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}
