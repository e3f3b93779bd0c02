/*
 * Handles the DEST attribute on a destination reference. When writing, values from the
 * DEST_PARAM_CONF_CONTAINER_DEF hook are filtered against RESTRICTION. When reading, endAttribute
 * converts a parsed value into a data-model attribute. Failures go into the passed OperationStatus
 * and produce null results rather than exceptions.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.reference_param_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_PARAM_CONF_CONTAINER_DEF;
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
  public static final String ATTR_NAME = ""; //$NON-NLS-1$  
  /**
   * Restriction built from the single kind PARAM-CONF-CONTAINER-DEF; verifyValue checks each
   * outgoing value against it.
   */
  public static final Restriction RESTRICTION = new Restriction("PARAM-CONF-CONTAINER-DEF",ATTR_NAME,-1); //$NON-NLS-1$
    
  /**
   * DESTINATION_REF.getXSDAttributes calls this for each written reference and accepts at most one
   * surviving value. Returns null on hook failure or when there are no values. Otherwise it
   * returns the hook's object with rejected values removed; for example, ["X","Y"] with Y rejected
   * and the status ok becomes ["X"].
   */
  public static CommentedValues getValues(
        INode node,
        WriterOptions options,
        OperationStatus status) {
    CommentedValues cValues = null;
    Restriction restriction = RESTRICTION;
    
    // get values from hook
    cValues = DEST_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    // verify the values from the hook
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {        
          if(verifyValue(node, TAG, value, options, status))
            verifiedValues.add(value);
          // A rejection adds a status entry. The method returns null only if that entry leaves the
          // status not ok.
          if (!status.isOk())
            return null;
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
        OperationStatus status) {
    // With validation off, every value passes without touching the status.
    if(!options.isValidationEnabled())
      return true;
    
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    
    return true;
  }

  public Object endAttribute(
        String name, 
        String value,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        
    // A null or empty input yields null, and factory errors are recorded in the status.
    if (ATTR_NAME.equals(name)) { 
      if(value != null && !"".equals(value)) { //$NON-NLS-1$
        try {
          return ASDataModelFactory.INSTANCE.createAttribute(name,new String[]{value});
        }
        catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
        }
      }
    }
        
    return null;
  }
  
}
