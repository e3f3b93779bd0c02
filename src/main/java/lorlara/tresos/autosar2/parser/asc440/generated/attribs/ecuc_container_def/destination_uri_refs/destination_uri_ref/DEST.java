package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * This class is used to handle the tag {@code DEST} .
 *
 */
@Customized
public class DEST implements IXSDAttributeReader {

  /** Singleton instance of DEST. */
  public static final DEST INSTANCE = new DEST();

  /** Name of the tag. */
  public static final String TAG = "DEST";

  /**
   * Name of the attribute.
   * <p>
   * If the attribute-name is left empty, this tag contains a direct value.
   */
  public static final String ATTR_NAME = "";

  /** Restriction for checking the attribute {@code DEST}. */
  public static final Restriction RESTRICTION = new Restriction("ECUC-DESTINATION-URI-DEF", "", -1);

  /**
   * Returns all values of the attribute tag {@code DEST}.
   *
   * @param arNode The AUTOSAR node to retrieve the data from.
   * @param options Options for the writer.
   * @param status OperationStatus.
   * 
   * @return all attribute values. The values will be automatically verified.
   */
  public static CommentedValues getValues(
          INode arNode,
          WriterOptions options,
          OperationStatus status) {

    // The restriction here fixes the allowed DEST value rather than a pattern.
    Restriction restriction = RESTRICTION;
    // ATTR_NAME is empty, so the hook is asked for the direct value of DEST.
    CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(arNode, ATTR_NAME, restriction, options, status);
    if (status.isOk() == false) {
      return null;
    }
    if (cValues != null) {

      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Errors are reported under TAG because ATTR_NAME is empty and would give no name.
          if (verifyValue(arNode, TAG, value, options, status) == true) {
            verifiedValues.add(value);
          } // if
          if (status.isOk() == false) {
            return null;
          }
        } // for
      } // if

      // Invalid values are dropped in place, so callers only see verified values or an empty
      // array.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

    } // if

    return cValues;
  }

  /**
   * Verify the value of the tag {@code DEST}.
   *
   * @param arNode The associated node.
   * @param attribName Name of the attribute.
   * @param attribValue Value of the tag attribute.
   * @param options The writer options.
   * @param status OperationStatus.
   * @return True if the ChildValue is valid.
   */
  public static boolean verifyValue(
          INode arNode,
          String attribName,
          String attribValue,
          AbstractWriterOptions options,
          OperationStatus status) {

    // With validation off any DEST value passes.
    if (options.isValidationEnabled() == false) {
      return true;
    } // if

    // A DEST value other than the one the restriction names is reported and removed from the
    // written output.
    if (RESTRICTION.isValid(attribValue) == false) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(arNode, attribName, attribValue, RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  @Override
  public Object endAttribute(
          String attrName,
          String attrValue,
          XMLNode arNode, 
          AbstractReaderOptions options,
          OperationStatus status) {
    // ATTR_NAME is empty, so only an attribute reported under the empty name is taken; null or
    // empty values give no attribute.
    if (ATTR_NAME.equals(attrName) == true && attrValue != null && !"".equals(attrValue)) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(attrName, new String[]{attrValue});
      } catch (InvalidOperationException ex) {
        // An exception is turned into a status entry and the method returns null.
        status.addStatus(ex.getStatus());
      }
    }
    return null;
  }
}
