package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for attribute <em>DEST</em>.
 * <p>Parent tag: <code>DEFINITION-REF</code>
 */
@Customized
public class DEST implements IXSDAttributeReader {

   /**
    * The restriction for the value.
    */
   public static final Restriction RESTRICTION =
      new Restriction("[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]", "", -1);

   /**
    * The single instance of DEST.
    */
   public static final DEST INSTANCE = new DEST();

   /**
    * The tag name.
    */
   public static final String TAG = "DEST";

   /**
    * The attribute name.
    */
   public static final String ATTR_NAME = "";

   /**
    * Getter for the value: Conver to multivalue string.
    * @param node  the asc node
    * @param status the OperationStatus for error reporting
    * @param options the AbstractWriterOptions
    * @return the String array
    */
   public static CommentedValues getValues(INode node,
                                           WriterOptions options,
                                           OperationStatus status) {
     CommentedValues cValues = null;

      // The shared DEST hook gets an empty attribute name and this class's restriction, so the
      // allowed definition types follow RESTRICTION.
      cValues = DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues(
            node, ATTR_NAME, RESTRICTION, options, status);
      // A failed status stops the method with null, even if some values were already found.
      if (!status.isOk()) {
         return null;
      }

      // verify all values
      if (cValues != null) {
         final List<String> verifiedValues = new ArrayList<String>();

         final String[] values = cValues.getValues();
         if (values != null) {
            // A value that fails the check is dropped, but the status also records an error, so
            // the loop returns null at that point.
            for (final String value : values) {
               if (verifyValue(node, TAG, value, options, status)) {
                  verifiedValues.add(value);
               }
               if (!status.isOk()) {
                  return null;
               }
            }
         }

         // overwrite with verified values
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }

      return cValues;
   }
   
    /**
     * Returns true without checking when validation is off; otherwise a value outside RESTRICTION
     * adds a VIOLATED_RESTRICTION status and returns false.
     */
    public static boolean verifyValue(INode node,
                                     String attribName,
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status) {
      if (!options.isValidationEnabled()) {
         return true;
      }

      if (!RESTRICTION.isValid(value)) {
          status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION
               (node, attribName, value, RESTRICTION.toString()));
          return false;
       }

      return true;
   }


   /**
    * Get the attribute value - delegate to reference to get the right restrictions.
    * @param value  the value string
    * @param xmlNode the current xml node
    * @param options the AbstractReaderOptions
    * @param status the OperationStatus for error reporting
    * @return the created xml attribute
    */
   @Override
   public Object endAttribute(String name,
                              String value,
                              XMLNode xmlNode,
                              AbstractReaderOptions options,
                              OperationStatus status) {
      // Reading delegates to the shared DEST hook, which also handles the value restriction.
      return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(
            name, value, xmlNode, options, status);
   }
}
