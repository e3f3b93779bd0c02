package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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

/**
 * <p style="margin-top: 0">
 * Type of referenced definition element
 * </p>
 */
@Customized
public class DEST implements IXSDAttributeReader {
   //#############################################################################################
   //# Constants
   //#############################################################################################

   /** Instance of this reader class */
   public static final DEST INSTANCE = new DEST();

   //############################################################################################
   //# Constants
   //############################################################################################

   /** The name of the container tag. */
   public static final String TAG = "DEST";

   /**
    * The name of the corresponding attribute in the autosar data model. Empty String if
    * an intermediate value tag. Other classes use this constant to obtain the corresponding
    * attribute.
    */
   public static final String ATTR_NAME = "";

   /** The restrictions for values of this attribute */
   public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", ATTR_NAME, - 1);
   /**
    * Retrieves the value of the attribute with the name 'DEST' from the node and returns
    * it.
    *
    * @param parent
    *           parent of the attribute
    * @param options
    *           the writer options
    * @param status
    *           the operation status
    * @return a content with the values of the attribute
    */
   public static CommentedValues getValues(INode parent, WriterOptions options, OperationStatus status)
   {
      // This restriction allows just one value, so the hook and verifyValue test against the same
      // single module definition type.
      Restriction restriction = RESTRICTION;
      CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(parent, ATTR_NAME, restriction, options, status);
      // An error raised by the hook cancels the whole result, and null is returned.
      if (!status.isOk())
      {
         return null;
      }
      // When the hook returns null there is nothing to check, and null goes back to the caller.
      if (cValues != null)
      {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null)
         {
            // Values that are rejected are left out in silence unless the rejection also puts the
            // status into failure; the order of what is left does not change.
            for (String value : values)
            {
               if (verifyValue(parent, TAG, value, options, status))
               {
                  verifiedValues.add(value);
               }
               if (!status.isOk())
               {
                  return null;
               }
            }
         }
         // The verified array takes the place of the original while the comments stay, so the
         // result can be empty without being null.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   /**
    * Performs verification on the passed value.
    *
    * @param node
    *           the node
    * @param attribName
    *           the attribute name for which the value is verified
    * @param value
    *           the value to be verified
    * @param options
    *           the writer options
    * @param status
    *           the operation status
    * @return <code>true</code> if the value is valid
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
   {
      // Turning validation off skips the restriction check entirely.
      if (!options.isValidationEnabled())
      {
         return true;
      }
      // check restriction, if value is valid
      if (!RESTRICTION.isValid(value))
      {
         // The status records the value that was rejected along with the allowed text, which the
         // caller then checks to decide whether to stop.
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Because ATTR_NAME is empty, only an empty name with a non-null, non-empty value goes on to
      // become an attribute.
      if (!ATTR_NAME.equals(name) || value == null || ATTR_NAME.equals(value))
      {
         return null;
      }
      try
      {
         return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      }
      catch (InvalidOperationException ex)
      {
         // Creation errors end up in the status, and null is returned in their place.
         status.addStatus(ex.getStatus());
      }
      return null;
   }
}
