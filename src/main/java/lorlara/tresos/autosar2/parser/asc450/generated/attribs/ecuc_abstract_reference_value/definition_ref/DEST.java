/*
 * Supplies values for the DEST part of a reference value's definition reference, and turns a read
 * attribute into a data model attribute. When writing, getValues takes the commented values from
 * the asc440 DEST hook. It then keeps only those that verifyValue accepts against RESTRICTION,
 * which names the reference definition kinds. When reading, endAttribute builds a single-valued
 * attribute for the matching name. Errors are passed through the shared OperationStatus, and a
 * status that is no longer OK makes getValues return null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
   
   public static final String ATTR_NAME = ""; // no attribute
   
   /**
    * The accepted reference definition kinds, separated by spaces inside brackets. When validation
    * is on, verifyValue checks each written value against this list.
    */
   public static final Restriction RESTRICTION = new Restriction(
           "[ECUC-ABSTRACT-EXTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-INTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-REFERENCE-DEF"
   		 + "   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF"
   		 +"   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ECUC-URI-REFERENCE-DEF   ]", "", -1);
   
   public DEST()
   {
      //empty
   }
   
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
   {
      Restriction restriction = RESTRICTION;
      // The hook gets this class's ATTR_NAME and RESTRICTION, and any failure it records in status
      // ends the call with null before filtering starts.
      CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      
      if (!status.isOk())
         return null;
      
      if (cValues != null)
      {
         // A rejected value is dropped instead of ending the call, unless recording the violation
         // turns the status bad. For example, three values with one rejected and status still OK
         // leave two. A null values array becomes an empty one.
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null)
            for (String value : values)
            {
               // Violations found here are reported under TAG rather than ATTR_NAME.
               if (verifyValue(node, TAG, value, options, status))
                  verifiedValues.add(value);
               if (!status.isOk())
                  return null;
            }
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      
      return cValues;
  }
   
   
   // *** helper ***
   //---------------
   
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
   {                    
      if (!options.isValidationEnabled())
         return true;
      
      // With validation on, a value that RESTRICTION rejects adds a VIOLATED_RESTRICTION entry
      // naming the node, the attribute, the value and the restriction's text, and the method
      // returns false.
      if (!RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
     
      return true;
   }
   
   
   
//************************
// attribute and content reader 
//-----------------------------
   @Override
   public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      if (ATTR_NAME.equals(name))
      {
         // A null or empty value produces no attribute at all, rather than an attribute holding an
         // empty entry.
         if(value == null || "".equals(value))
         {
            return null;
         }
         else
         {
            try
            {
               return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            }
            catch (InvalidOperationException ex)
            {
               // A factory failure is copied into status and the attribute is dropped, so the
               // caller sees null along with the recorded error.
               status.addStatus(ex.getStatus());
               return null;
            }
         }
      }
      
      // Any other attribute name yields null.
      return null;
   }
}
