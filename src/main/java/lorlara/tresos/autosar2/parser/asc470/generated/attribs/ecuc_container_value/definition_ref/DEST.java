/*
 * Reads and writes the DEST attribute of a container value's definition reference, limited to the
 * three container definition kinds listed in RESTRICTION. On write, getValues asks the shared
 * asc402 DEST_ECUC_CONTAINER_DEF hook for candidate values. It then keeps only the values that
 * verifyValue accepts against RESTRICTION, recording a VIOLATED_RESTRICTION status for each
 * rejected one. On read, endAttribute builds a data-model attribute only when the attribute name
 * matches the empty ATTR_NAME.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

@Customized
public class DEST implements IXSDAttributeReader {
  /**
   * Single shared instance; the class has no instance fields, so one object serves every caller.
   */
  public static final DEST INSTANCE      = new DEST();
  public static final String      TAG         = "DEST";
  public final static String      ATTR_NAME   = "";
  /**
   * Allowed DEST values. The same object goes to the asc402 hook and to verifyValue, and values
   * outside this list are dropped on write while validation is on.
   */
  public final static Restriction RESTRICTION =                                       
          new lorlara.tresos.lib2.util.Restriction(
        "[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]","",-1 
          ); 
        
  public static CommentedValues getValues(INode node, lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions writeOptions, lorlara.tresos.lib2.util.OperationStatus status)
  {
    lorlara.tresos.lib2.util.Restriction restriction = RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues(node, "", restriction, writeOptions, status);
    if(!status.isOk()){
      return null;
    }
    
    // A null result from the hook is returned unchanged; otherwise the value array is replaced by
    // the filtered copy, so a null array becomes an empty one.
    if(cValues != null) {
        java.util.List<String> verifiedValues = new java.util.ArrayList<String>();
        String[] values = cValues.getValues();
        if(values != null) {
            for(String value : values) {
              // TAG, rather than the empty ATTR_NAME, names the attribute in any violation status.
              if(verifyValue(node, TAG, value, writeOptions, status))
                verifiedValues.add(value);
              // Checked after each value, so a status failure raised while verifying stops the
              // loop and discards the whole result instead of returning a partial list.
              if(!status.isOk()){
                return null;
              }
            }
        }
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }
        
        public static boolean verifyValue(INode node, final String attribName, String value, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status)
        {
          // With validation off every value passes, including ones RESTRICTION would reject.
          if(!options.isValidationEnabled()) {
            return true;
          }
                    if(!RESTRICTION.isValid(value))
                    {
                      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
                      return false;
                    }
                    
          return true;
        }
                 
  @Override
    public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions readOptions, final OperationStatus status) {
      // Only an attribute whose name equals the empty ATTR_NAME and whose value is non-null and
      // non-empty is converted; for example name "" with value "X" gives an attribute holding
      // {"X"}, while the name "DEST" returns null.
      if(ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value)) {
        try {
          return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException ex) {
         // A factory failure is reported through status and yields null instead of propagating the
         // exception.
         status.addStatus(ex.getStatus());
         return null;
        }
      }
      return null;
    }
}
