package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
 * Generated attribute reader.
 * This class has been derived from tag (<ATTR>)
 * DEST attribute
 */
@Customized
public class DEST implements IXSDAttributeReader
{
	/**
	 * instance of the reader
	 */
   public static final DEST INSTANCE = new DEST();
   
   /**
    * XML tag name for this parser
    */
   public static final String TAG = "DEST";
   
   /**
    * Attribute Name
    */
   public static final String ATTR_NAME = "";

   /**
    * Restriction of the attribute value for validation
    */
   public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);

   /**
    * reads the values from the data model and verifies them
    * 
    * @param node data model node containing the data
    * @param options writer options (include XPath information, etc)
    * @param status status of the process
    * @return values to be written (preserves comments)
    */
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
   {
      // The DEST value is fetched through the shared container-definition hook, which receives
      // this restriction so it can apply the same allowed set of definition kinds.
      final Restriction restriction = RESTRICTION;
      CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      // A failing status from the hook aborts the write; null then means "nothing to write", not
      // "no values".
      if (!status.isOk()) { return null; }
      if (cValues != null)
      {
         final List<String> verifedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if (values != null)
         { 
            for (String value : values)
            {
               // The tag name, not the empty ATTR_NAME, is passed as the attribute name so a
               // restriction violation report names something readable.
               if (verifyValue(node, TAG, value, options, status)) { verifedValues.add(value); }
               // Checked after every value so the first error stops the loop; values that fail
               // validation while the status stays ok are simply dropped.
               if (!status.isOk()) { return null; }
               
            }
         }
         // The surviving values replace the originals while the pre- and post-comments are kept,
         // so rejected values vanish silently from the output.
         cValues.setValues(verifedValues.toArray(new String[verifedValues.size()]));
      }
      return cValues;
   }

   /**
    * verifies a value by restriction
    * 
    * @param node node which wants to write the value
    * @param attribName name of the attribute to be written 
    * @param value value to be written
    * @param options options with information about validation (check)
    * @param status status of the writing process
    * @return true if everything ok
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
   {
      // With validation disabled every value passes, including ones outside the allowed definition
      // kinds.
      if (!options.isValidationEnabled()) { return true; }
      if (!RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }
   
   @Override
   public Object endAttribute(String attrName, String attrValue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // ATTR_NAME is empty, so this only matches an attribute reported with an empty name; null or
      // empty values never create an attribute.
      if ((ATTR_NAME.equals(attrName)) && (attrValue != null) && !"".equals(attrValue))
      {
         try
         {
                        
            // A single value is wrapped in a one-element array because the factory takes a list of
            // values.
            return ASDataModelFactory.INSTANCE.createAttribute(attrName, (new String[] { attrValue }));
         }
         catch (InvalidOperationException ex)
         {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return null;
   }
   
}
