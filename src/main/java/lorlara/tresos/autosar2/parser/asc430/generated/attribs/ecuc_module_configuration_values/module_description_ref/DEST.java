/*
 * Checks the values written for the DEST attribute of a module description reference, and reads
 * that attribute back from XML. getValues asks DEST_BSW_IMPLEMENTATION for the node's values under
 * RESTRICTION, then filters them through verifyValue and keeps the ones that pass. Errors are
 * collected in the shared OperationStatus. endAttribute builds a one-value data-model attribute
 * from a matching XML attribute. INSTANCE is the reader object used for this attribute.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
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
   * The same Restriction object is handed to the hook and used by verifyValue, so the hook and the
   * re-check apply one rule.
   */
  public static final Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION", "",
    -1);


  /**
   * A status that is not OK after the hook or after any value check makes the whole result null. A
   * null hook result passes through unchanged, and otherwise only the checked values remain.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
    OperationStatus status) {
    // get complete DEST values
    CommentedValues cValues = DEST_BSW_IMPLEMENTATION.INSTANCE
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
          // The DEST tag, not ATTR_NAME, is reported as the attribute name in restriction errors.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            // validation has already created the appropriate error status
            return null;
          }
        }
      // If every value fails, the array becomes empty rather than null, and the comments of the
      // hook result are kept.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Returns true without any check when validation is disabled. A value outside RESTRICTION adds
   * VIOLATED_RESTRICTION, naming the node, attribute, value and restriction, and returns false.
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
    // A missing value, or a value equal to ATTR_NAME, is ignored, as is any attribute whose name
    // is not ATTR_NAME. In each of these cases the method returns null without touching the
    // status.
    if (!ATTR_NAME.equals(name) || value == null || ATTR_NAME.equals(value)) {
      return null;
    }
    try {
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {
        value });
    } catch (InvalidOperationException ex) {
      // When the factory rejects the attribute, its status is copied to the caller and null is
      // returned.
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}
