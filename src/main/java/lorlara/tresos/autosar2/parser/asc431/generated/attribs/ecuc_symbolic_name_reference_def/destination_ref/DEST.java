/*
 * Supplies the DEST attribute values of a symbolic-name DESTINATION-REF when writing, and creates
 * the attribute when reading. The DESTINATION_REF element class registers INSTANCE under "DEST"
 * for parsing. Its getXSDAttributes calls getValues and accepts at most one surviving value.
 * getValues asks the shared DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook for candidates, then keeps
 * only those that verifyValue accepts.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * Special Attribute class implementation for attribute DEST.
 * 
 * The restriction only allows ECUC-PARAM-CONF-CONTAINER-DEF as destination.
 */

@Customized
public class DEST implements IXSDAttributeReader {

   /**
    * Every DEST value written through getValues must satisfy this single-name restriction when
    * validation is enabled.
    */
   public static final Restriction RESTRICTION = 
      new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF","",-1);

   public static final String TAG = "DEST";

   public static final String ATTR_NAME = ""; 

   public static final DEST INSTANCE = new DEST();

   /**
    * Returns the current value of the attribute "DEST"
    * 
    * @param aNode
    *           Node for error message creation
    * @param aOptions
    *           customizable options for writing
    */
   public static CommentedValues getValues( INode aNode, WriterOptions aOptions, OperationStatus aOpStatus ) {

      Restriction lRestriction = RESTRICTION;

      // Delegates the actual lookup to the shared hook, handing it this class's restriction rather
      // than the three-kind one used for plain reference definitions.
      CommentedValues lValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(aNode,ATTR_NAME,lRestriction,aOptions,aOpStatus);
      
      // On failure, the caller gets null and must inspect aOpStatus.
      if ( !aOpStatus.isOk() ) {
         return null;
      }
      
      if ( lValues != null )   {
         List<String> lList = new ArrayList<String>();
         String[] lArray = lValues.getValues();
         if ( lArray != null ) {
            // Each value is checked on its own; for example, two candidates where one fails leave
            // a single value.
            for ( String aValue : lArray ) {
               // Errors are reported under TAG, so messages name DEST.
               if ( verifyValue( aNode, TAG, aValue, aOptions, aOpStatus ) ) {
                  lList.add( aValue );
               }
               // The first failing check aborts the whole call, so no partly filtered result
               // escapes.
               if ( !aOpStatus.isOk() ) {
                  return null;
               }
            }
         }
         // Even a null array from the hook is stored back as an empty array.
         lValues.setValues( lList.toArray( new String[lList.size()] ) );      
      }

      return lValues;      
   }

   public static boolean verifyValue( INode aNode, String aAttributeName, String aValue, 
                                         AbstractWriterOptions aOptions, OperationStatus aOpStatus ) {

      // Disabled validation accepts every value without recording a status.
      if ( !aOptions.isValidationEnabled() ) {
         return true;
      }
      if ( !RESTRICTION.isValid(aValue) ) {
         aOpStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(aNode,aAttributeName,aValue,RESTRICTION.toString()));
         return false;
      }
      return true;
      
   }

   public Object endAttribute(String aName, String content, XMLNode aSourceNode, AbstractReaderOptions aOptions, OperationStatus aOpStatus) {
      // Empty or null content yields no attribute.
      if ( (ATTR_NAME.equals(aName)) && ((content != null) && !"".equals(content)) ) {
         try {
            return ASDataModelFactory.INSTANCE.createAttribute(aName, new String[] {content});
         } catch (InvalidOperationException e) {
            // The factory's error status is copied into aOpStatus, and null is returned.
            aOpStatus.addStatus(e.getStatus());
         }
      }
      return null;
   }

}
