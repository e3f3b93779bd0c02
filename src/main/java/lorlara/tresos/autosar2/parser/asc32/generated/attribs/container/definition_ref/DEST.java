/*
 * Handles the DEST XML attribute of a DEFINITION-REF element. getValues fetches candidate values
 * through the asc30 DEST_CONTAINER_DEF hook under an empty attribute name and keeps only those
 * verifyValue accepts. The DEFINITION_REF writer then places at most one of them on its element.
 * For reading, endAttribute turns an attribute value into a data-model attribute only under the
 * conditions it checks.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.container.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
  /**
   * The empty name is passed to the hook and is also the only name endAttribute accepts.
   */
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = new Restriction(
      "[CHOICE-CONTAINER-DEF   PARAM-CONF-CONTAINER-DEF   ]", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = DEST_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME,
        restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Violations are reported under TAG rather than ATTR_NAME, so the status names DEST
          // instead of an empty attribute.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Rejected values are dropped; a null array from the hook becomes an empty one here.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // Only an empty name with a non-null, non-empty value produces an attribute; every other case
    // returns null, as does a failed creation, whose status is recorded.
    if ("".equals(name) && value != null && !"".equals(value)) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }

}
