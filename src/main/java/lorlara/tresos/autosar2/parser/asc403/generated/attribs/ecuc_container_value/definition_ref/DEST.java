/*
 * Reads and writes the DEST XSD attribute of DEFINITION-REF. For writing, getValues takes values
 * from the asc402 DEST_ECUC_CONTAINER_DEF hook and keeps those that pass verifyValue against
 * RESTRICTION, and DEFINITION_REF.getXSDAttributes then allows at most one. For reading,
 * endAttribute wraps a non-empty value in a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * Reader and writer for the DEST attribute
 */
@Customized
public class DEST implements IXSDAttributeReader {

  /**
   * Shared instance; DEFINITION_REF maps the DEST attribute name to it.
   */
  public static final DEST INSTANCE = new DEST();
  
  // XML tag
  public static final String TAG = "DEST"; //$NON-NLS-1$
  
  // attribute name
  public static final String ATTR_NAME = ""; //$NON-NLS-1$
  
  // restriction for allowed values
  public static final Restriction RESTRICTION = new Restriction(
      "[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]",
      "", //$NON-NLS-1$
      0xFFFFFFFF);
  
  
  /**
   * Same filter as DEFINITION_REF.getValues: failing values are dropped from cValues in place, and
   * null is returned if the status is not ok after the hook or after any check.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    Restriction restriction = RESTRICTION;
    CommentedValues cValues = DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues(
        node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) return null;
    // check String values
    if (cValues!=null) {
      // verify values
      List<String> verifiedValues = new ArrayList<String>();
      String values[] = cValues.getValues();
      int i, size = (values!=null) ? values.length : 0;
      for (i=0; i<size; i++) {
        String value = values[i];
        // verify value
        if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
        if (!status.isOk()) return null;
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  public static boolean verifyValue(
    INode node, 
    String attribName, 
    String value, 
    AbstractWriterOptions options, 
    OperationStatus status) 
  {
    // With validation disabled, every value is accepted unchecked.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
          node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  @Override
  public Object endAttribute(
    String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    try {
      // An attribute is created only when name is empty and value is non-null and non-empty; every
      // other case returns null and adds nothing to the status.
      if ("".equals(name)&&value!=null&&!"".equals(value)) { //$NON-NLS-1$ //$NON-NLS-2$
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
      }
    } catch (InvalidOperationException ex) {
      // Creation failures are recorded in the status and yield null.
      status.addStatus(ex.getStatus());
      return null;
    }
    return null;
  }
  

}
