package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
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
 * Reader and value source for the DEST attribute of a module description reference; the empty
 * ATTR_NAME makes endAttribute match only an attribute with an empty name.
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
  public static final Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION", "", -1);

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
    // Reading is delegated to the BSW-IMPLEMENTATION hook with the empty name and this
    // restriction; the rest of the method only filters its result.
    CommentedValues rawValues = DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(dataNode, ATTR_NAME, RESTRICTION, writerOptions, operationStatus);

    // Any problem the hook reports ends the write here with null.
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
          // Stops at the first value whose check leaves the status not-ok, and returns null for
          // the whole set.
          if (!operationStatus.isOk()) {
            return null;
          }
        }
      }

      // Valid values are written back into the same object, so an all-invalid but ok run yields an
      // empty array.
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
    // Turning validation off lets every value through unchecked.
    if (!writerOptions.isValidationEnabled()) {
      return true;
    }

    if (!RESTRICTION.isValid(value)) {
      // Records the failing value and the restriction text in the status before rejecting it.
      operationStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(dataNode, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions readerOptions,
      final OperationStatus operationStatus) {
    // Empty and null values are ignored and produce no attribute and no status.
    if (ATTR_NAME.equals(name) && value != null && !"".equals(value)) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      } catch (InvalidOperationException ex) {
        // Factory errors become status entries, and the caller gets null.
        operationStatus.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }
}
