package lorlara.tresos.autosar2.parser.asc30.generated.attribs.reference_param_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
 * Class representing DEST attribute.
 * Possible values are restricted. 
 */
@Customized
public class DEST implements IXSDAttributeReader{

   public static final DEST INSTANCE = new DEST();   
   public static final String TAG = "DEST";
   
   public static final String ATTR_NAME = "";
   
   public static final Restriction RESTRICTION = 
      new Restriction(
               "PARAM-CONF-CONTAINER-DEF",
               "",
                -1);      

   public static CommentedValues getValues(INode source,
                                                    WriterOptions opts,
                                                    OperationStatus status)
   {
      final Restriction r = RESTRICTION;
      // Any status the delegate records stops processing here, and null is returned instead of a
      // partial value set.
      final CommentedValues cVal = DEST_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(source, ATTR_NAME, r, opts, status);
      if (!status.isOk())
         return null;
      if (cVal != null)
      {
         List<String> values = new ArrayList<String>();
         final String[] strings = cVal.getValues();
         if (strings != null)
         {
            for (String value : strings)
            {
               // Values that fail the check are dropped from the result rather than aborting,
               // unless the check itself leaves status not OK.
               if (verifyValue(source, TAG, value, opts, status))
               {
                  values.add(value);
               }
               // Checked after every value, so a failure recorded by verifyValue ends the loop at
               // once and discards values already collected.
               if (!status.isOk())
                  return null;
            }
         }
         // The filtered array replaces the original even when nothing was kept, so a null source
         // array ends up as an empty one.
         cVal.setValues(values.toArray(new String[values.size()]));
      }
      return cVal;
   }

   public static boolean verifyValue(INode source,
                                      String attrTag,
                                      String value,
                                      AbstractWriterOptions opts,
                                      OperationStatus status)
   {
      // With validation off, every value passes and status is left untouched.
      if (!opts.isValidationEnabled())
         return true;
      if (!RESTRICTION.isValid(value))
      {
         // Records the violation on status; the caller then decides whether status is still OK.
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(source, attrTag, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   public Object endAttribute(String name,
                              String value,
                              XMLNode attrSource,
                              AbstractReaderOptions opts,
                              OperationStatus status)
   {
      // Only a matching name with a non-null, non-empty value yields an attribute; anything else
      // returns null without touching status.
      if (ATTR_NAME.equals(name) && value != null && !"".equals(value))
      {
         try
         {
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});         
         }
         catch (InvalidOperationException ex)
         {
            // Creation failures are reported through status instead of being thrown, and the method
            // falls through to return null.
            status.addStatus(ex.getStatus());
         }
      }
      return null;
   }
}
