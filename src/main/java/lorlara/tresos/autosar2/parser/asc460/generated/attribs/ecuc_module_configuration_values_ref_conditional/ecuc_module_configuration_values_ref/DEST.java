package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

/**
 * Reader and value source for the DEST attribute of a conditional module configuration values
 * reference; endAttribute matches only an empty attribute name, since ATTR_NAME is empty.
 */
@Customized
public class DEST implements IXSDAttributeReader {
  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST"; //$NON-NLS-1$

  /**
   * The attribute name in the attribute node
   */
  public static final String ATTR_NAME = ""; //$NON-NLS-1$

  /**
   * The restriction for the attribute value
   */
  public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-CONFIGURATION-VALUES", "", -1);

  /**
   * Retrieves the DEST attribute for the given DataNode.
   *
   * @param dataNode the dataNode that contains the DEST attribute
   * @param writerOptions the IParserOptions for this writing process
   * @param operationStatus
   * @return the attribute's values or null if the attribute
   *         can not be retrieved
   */
  public static CommentedValues getValues(final INode dataNode, final WriterOptions writerOptions, final OperationStatus operationStatus) {
    // Reading is delegated to the ECUC-MODULE-CONFIGURATION-VALUES hook, which gets this class's
    // restriction; values are filtered below.
    CommentedValues rawValues = DEST_ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE.getValues(dataNode, ATTR_NAME, RESTRICTION, writerOptions, operationStatus);

    // A not-ok status from the hook aborts with null before validation.
    if (!operationStatus.isOk()) {
      return null;
    }

    if (rawValues != null) {
      // check data for validity
      List<String> validatedValues = new ArrayList<String>();
      String[] values = rawValues.getValues();
      if (values != null) {
        for (String value : values) {
          // check value
          if (DEST.verifyValue(dataNode, TAG, value, writerOptions, operationStatus)) {
            validatedValues.add(value);
          }
          // Checked per value, so the first failure that breaks the status discards all values,
          // including ones already accepted.
          if (!operationStatus.isOk()) {
            return null;
          }
        }
      }

      // The accepted values overwrite the hook's array in place; an empty array, not null, means
      // every value was dropped while the status stayed ok.
      rawValues.setValues(validatedValues.toArray(new String[validatedValues.size()]));
    }

    return rawValues;
  }

  /**
   * Verifies the given attribute values.
   * @param dataNode the node that contains the attribute
   * @param attribName the attribute name
   * @param value
   * @param writerOptions the IParserOptions for this writing process
   * @param operationStatus
   * @return True - values valid, False - otherwise
   */
  public static boolean verifyValue(final INode dataNode, final String attribName, final String value, final AbstractWriterOptions writerOptions,
      final OperationStatus operationStatus) {
    // With validation disabled the restriction is skipped entirely.
    if (!writerOptions.isValidationEnabled()) {
      return true;
    }

    if (!RESTRICTION.isValid(value)) {
      // The violation names the node, the attribute tag, the value and the restriction text.
      operationStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(dataNode, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions readerOptions,
      final OperationStatus operationStatus) {
    // Only a non-empty value under the empty attribute name creates an attribute; anything else
    // returns null quietly.
    if (ATTR_NAME.equals(name) && value != null && !"".equals(value)) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      } catch (InvalidOperationException ex) {
        // The factory's failure status is passed on, and null is returned.
        operationStatus.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }
}
