/*
 * Handles the DEST attribute of a DESTINATION-REF element under a restriction built from
 * ECUC-PARAM-CONF-CONTAINER-DEF. When writing, getValues asks the
 * DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook for candidate values and keeps those that verifyValue
 * accepts. When reading, endAttribute turns a non-empty attribute value into a data-model
 * attribute. Errors go into the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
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
public class DEST implements IXSDAttributeReader
{
  public static final DEST INSTANCE = new DEST();
  public static final String TAG = "DEST";
  /**
   * The empty name is passed to the hook when fetching values and is also the name given to
   * attributes created in endAttribute.
   */
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = 
    new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF", "", -1);

  public static CommentedValues getValues(
      INode node, 
      WriterOptions options,
      OperationStatus status
  ) {

    // get restriction
    Restriction restriction = RESTRICTION;

    // calculate values of this attributes (commented values!)
    CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    // if values provided ...
    if (null != cValues) {
      
      // read given values
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (null != values) {
        // verifiy given values
        for (String value : values) {
          // Problems are reported under the tag name DEST because ATTR_NAME is empty; a failing
          // value is dropped, and null is returned only if the status is no longer OK.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // set verified values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      
    }

    // return commented values
    return cValues;
  }

  /**
   * Every value passes when validation is off; otherwise a mismatch with RESTRICTION is reported
   * and the value is refused.
   */
  public static boolean verifyValue(
      INode node, 
      String attribName, 
      String value, 
      AbstractWriterOptions options,
      OperationStatus status
  ) {
    
    // check restriction if validation mode is enabled
    if (options.isValidationEnabled()) {
      if (!RESTRICTION.isValid(value)) {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        return false;
      }
    }
    
    // everything is fine
    return true;
  }
  
  public Object endAttribute(
    String name, 
    String value, 
    XMLNode xmlNode, 
    AbstractReaderOptions options, 
    OperationStatus status) 
  {
    // Only the empty name is turned into an attribute, and any other name yields null.
    if (!"".equals(name)) {
      return null;
    }
    try {
      // A null or empty value also yields null, so an empty DEST attribute produces nothing in the
      // data model.
      if (value == null || "".equals(value)) {
        return null;
      }
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
    } catch (InvalidOperationException ex) {
      // Creation errors are recorded in the status instead of being thrown onward.
      status.addStatus(ex.getStatus());
    }
    return null;
  }
}
