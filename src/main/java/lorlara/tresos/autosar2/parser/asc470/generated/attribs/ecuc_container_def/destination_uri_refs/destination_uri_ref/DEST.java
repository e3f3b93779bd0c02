/*
 * Reads and writes the DEST XML attribute carried by the enclosing DESTINATION-URI-REF element.
 * getValues fetches the node's DEST values from the asc421 DEST_DESTINATION_URI_REF hook and keeps
 * those that verifyValue accepts; DESTINATION_URI_REF.getXSDAttributes uses that result when
 * writing. For reading, endAttribute turns an attribute value into a one-value data-model
 * attribute.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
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

/**
 * Class for Element DEST
 */
@Customized
public class DEST implements IXSDAttributeReader {
  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";

  public static final String ATTR_NAME = "";

  public static final Restriction RESTRICTION = new Restriction("ECUC-DESTINATION-URI-DEF", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The hook receives ATTR_NAME and the restriction; its result is then filtered below.
    CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          // Violations are reported under TAG rather than ATTR_NAME, so messages name the DEST XML
          // attribute.
          if (verifyValue(node, TAG, value, options, status))
            verifiedValues.add(value);
          // If status turns not ok after a violation, the whole result becomes null; otherwise
          // rejected values are simply dropped.
          if (!status.isOk())
            return null;
        }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Check if value is valid e.g. complies to restriction. This method uses the mechanisms of the predefined parser
   * options.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // Disabled validation accepts every value without checking the restriction.
    if (!options.isValidationEnabled())
      return true;
    if (RESTRICTION.isValid(value) == false) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // An attribute is created only when the reported name equals ATTR_NAME and the value is
    // non-null and non-empty; in any other case null is returned without touching status.
    if (ATTR_NAME.equals(name)) {
      {
        if ((value != null) && (!"".equals(value))) {
          try {
            ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
          } catch (InvalidOperationException ex) {
            // A creation failure goes into status, and null is returned.
            status.addStatus(ex.getStatus());
          }
        }
      }
    }
    return ret;
  }

}
