/*
 * Handles the DEST attribute of DESTINATION-REF, which DESTINATION_REF registers under TAG and
 * queries through getValues when writing. getValues takes the node's values from the
 * container-definition hook, passing RESTRICTION, and keeps only those that verifyValue accepts.
 * On reading, endAttribute turns an incoming attribute value into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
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

  /**
   * canonical access to this object
   */
  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";

  public static final Restriction RESTRICTION = new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF",
                                      "", -1);


  /**
   * Get value of the generic content of <CODE>ecuc-param-conf-container-def</CODE>
   */
  public static CommentedValues getValues(INode node, WriterOptions options, final OperationStatus status) {
    // If the DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook records a failure, the method returns null
    // before any filtering.
    CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
    if (!status.isOk())
      return null;
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          // Rejections are reported under TAG, not ATTR_NAME, so status messages name the DEST
          // attribute.
          if (verifyValue(node, TAG, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk()) {
            return null;
          }
        }
      // Only accepted values remain, and with validation off every returned value is kept.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(final INode node, String attribName, String value, AbstractWriterOptions options, final OperationStatus status) {
    // A value that fails RESTRICTION is reported and rejected only when validation is enabled.
    if (!options.isValidationEnabled()) {
      return true;
    } else {
      if (!DEST.RESTRICTION.isValid(value)) {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DEST.RESTRICTION.toString()));
        return false;
      }
    }
    return true;
}

  //////// ------ generated interface methods ------- //////////

  public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    try {
      // Only an attribute whose name equals ATTR_NAME and whose value is non-null and non-empty
      // becomes data; anything else gives null with no status entry.
      if (!ATTR_NAME.equals(name) || value == null || "".equals(value)) {
        return null;
      }
      return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
    } catch (InvalidOperationException ex) {
      // A failure to create the attribute is recorded in the status, and null is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}
