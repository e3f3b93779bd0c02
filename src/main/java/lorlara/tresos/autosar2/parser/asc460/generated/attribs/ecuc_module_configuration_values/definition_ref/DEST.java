package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
 * Reader and value source for the DEST attribute of a definition reference; its XML attribute name
 * is empty, so endAttribute matches only an attribute reported with an empty name.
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
  public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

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
    // Reading is delegated to the shared ECUC-MODULE-DEF hook, which gets the same empty name and
    // restriction; this class only filters what it returns.
    CommentedValues rawValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(dataNode, ATTR_NAME, RESTRICTION, writerOptions, operationStatus);

    // A status the hook has already made not-ok stops the write before any value is checked.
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
          // Checked after each value, so the first invalid value that leaves the status not-ok
          // returns null for the whole set rather than a shortened list.
          if (!operationStatus.isOk()) {
            return null;
          }
        }
      }

      // The surviving values replace the originals in place; if every value failed but the status
      // stayed ok, the result is an empty array, not null.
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
    // With validation off every value is accepted and nothing is added to the status.
    if (!writerOptions.isValidationEnabled()) {
      return true;
    }

    if (!RESTRICTION.isValid(value)) {
      // The restriction's text is passed along so the reported violation shows the expected form.
      operationStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(dataNode, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions readerOptions,
      final OperationStatus operationStatus) {
    // Null or empty values make no attribute; the method returns null and reports nothing.
    if (ATTR_NAME.equals(name) && value != null && !"".equals(value)) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      } catch (InvalidOperationException ex) {
        // A factory failure is turned into a status entry, and null is returned in place of an
        // exception.
        operationStatus.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }
}
