/*
 * Reads and writes the DEST attribute of a module reference inside a definition collection, where
 * the only allowed value is ECUC-MODULE-DEF. getValues fetches candidates from the asc402
 * DEST_ECUC_MODULE_DEF hook and passes each one through verifyValue. Values that break RESTRICTION
 * are dropped and reported as VIOLATED_RESTRICTION. endAttribute converts an incoming attribute
 * only when its name equals the empty ATTR_NAME.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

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
   * Shared instance; no per-instance state exists, so reuse is unrestricted.
   */
  public static final DEST INSTANCE      = new DEST();
  public static final String      TAG         = "DEST";
  public final static String      ATTR_NAME   = "";
  /**
   * Single permitted value, given both to the asc402 hook and to verifyValue.
   */
  public final static Restriction RESTRICTION =                                       
          new lorlara.tresos.lib2.util.Restriction(
        "ECUC-MODULE-DEF","",-1 
          ); 
        
  public static CommentedValues getValues(INode node, lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions writeOptions, lorlara.tresos.lib2.util.OperationStatus status)
  {
    lorlara.tresos.lib2.util.Restriction restriction = RESTRICTION;
    // The hook receives an empty attribute name, and its status is checked before any filtering.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, "", restriction, writeOptions, status);
    if(!status.isOk()){
      return null;
    }
    
    // Null from the hook passes straight through; a non-null result always leaves with a non-null,
    // possibly empty, value array.
    if(cValues != null) {
        java.util.List<String> verifiedValues = new java.util.ArrayList<String>();
        String[] values = cValues.getValues();
        if(values != null) {
            for(String value : values) {
              if(verifyValue(node, TAG, value, writeOptions, status))
                verifiedValues.add(value);
              // Any status failure during verification abandons the whole result, so callers never
              // see a partly filtered list.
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
          // Disabled validation makes every value pass, so, for example, "ECUC-CONTAINER-DEF"
          // would survive here.
          if(!options.isValidationEnabled()) {
            return true;
          }
                    // A rejected value both adds a VIOLATED_RESTRICTION status naming the node,
                    // attribute and RESTRICTION text, and returns false so getValues omits it.
                    if(!RESTRICTION.isValid(value))
                    {
                      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
                      return false;
                    }
                    
          return true;
        }
                 
  @Override
    public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions readOptions, final OperationStatus status) {
      // Requires name == "" and a non-null, non-empty value; any other combination returns null
      // without touching status.
      if(ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value)) {
        try {
          return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException ex) {
         // Factory errors are moved into status and the attribute is dropped.
         status.addStatus(ex.getStatus());
         return null;
        }
      }
      return null;
    }
}
