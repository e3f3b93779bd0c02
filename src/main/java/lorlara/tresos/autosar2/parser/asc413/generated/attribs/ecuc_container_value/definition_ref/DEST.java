package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF;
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
 * Destination type of referenced definition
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
   public static final Restriction RESTRICTION = new Restriction(
      "[ECUC-CHOICE-CONTAINER-DEF   "
      + "ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", ATTR_NAME, - 1);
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
      // The shared RESTRICTION lists the three allowed container definition types; the hook
      // receives it so it can apply the same limits while collecting values.
      Restriction restriction = RESTRICTION;
      CommentedValues cValues = DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues(parent, ATTR_NAME, restriction, options, status);
      // A failure reported by the hook ends the write at once and returns null, even if some
      // values were collected.
      if (!status.isOk())
      {
         return null;
      }
      // A null result from the hook means no value exists; it is passed back unchanged as null,
      // not as an empty set.
      if (cValues != null)
      {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null)
         {
            // Every value goes through verifyValue; values that fail are dropped, and the rest
            // keep their order.
            for (String value : values)
            {
               if (verifyValue(parent, TAG, value, options, status))
               {
                  verifiedValues.add(value);
               }
               // Only a status that has turned to failure stops the loop. When a rejected value
               // leaves the status ok, it is skipped and the loop goes on.
               if (!status.isOk())
               {
                  return null;
               }
            }
         }
         // The values are replaced in place, so an input where nothing passes comes back as an
         // empty array with its comments kept.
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
      // With validation turned off every value is accepted, including ones outside RESTRICTION.
      if (!options.isValidationEnabled())
      {
         return true;
      }
      // check restriction, if value is valid
      if (!RESTRICTION.isValid(value))
      {
         // The violation is recorded together with the text of the allowed set, and the caller
         // decides from the status whether to stop.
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
      // ATTR_NAME is empty, so only an empty name gets through, and then any empty value is
      // rejected; a null value yields no attribute.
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
         // A failure to create the attribute becomes part of the status rather than being thrown,
         // and null is returned.
         status.addStatus(ex.getStatus());
      }
      return null;
   }
}
