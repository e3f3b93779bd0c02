/*
 * Writes and reads the DEST attribute on ECUC parameter-value definition references. getValues
 * asks the DEST_ECUC_PARAMETER_VALUE hook for the node's candidate values and runs each through
 * verifyValue. It keeps only the values that pass, and returns null as soon as the shared
 * OperationStatus is no longer OK. On the reading side, endAttribute hands the parsed attribute
 * straight to the same hook, so all reading logic lives there.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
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

@Customized
public class DEST implements IXSDAttributeReader {

   /**
    * The class holds no instance state, so this one shared instance can serve every caller as the
    * attribute reader.
    */
   public static final DEST INSTANCE        = new DEST();

   public static final String TAG            = "DEST";
   public static final String ATTR_NAME         = ""; //$NON-NLS-1$

   /**
    * Built from a bracketed list of parameter-definition kinds and an empty pattern; verifyValue
    * checks each outgoing value against it.
    */
   public static final Restriction RESTRICTION     = new Restriction( //
                                                            "[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]", //$NON-NLS-1$
                                                            "", //$NON-NLS-1$
                                                            -1);

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
   //  M e t h o d s
   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

   public static CommentedValues getValues(INode node_p, WriterOptions opt_p, OperationStatus status_p){
      final Restriction restr = RESTRICTION;
      // The hook receives the restriction and ATTR_NAME and may record problems in status_p; a
      // null result means there is nothing to write and is returned as is.
      final CommentedValues cValues = DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues(node_p,  ATTR_NAME,  restr, opt_p, status_p);
      // Stops before filtering, so a failure reported by the hook is not followed by further
      // checks.
      if (!status_p.isOk()) return null;

      if(cValues != null) {
         // Collects the accepted values in their original order.
         final List<String> verifiedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if(values!=null) {
            for(final String value : values) {
               // TAG is passed as the attribute name, so a failure report names the DEST
               // attribute.
               if(verifyValue(node_p, TAG, value, opt_p, status_p)) {
                  verifiedValues.add(value);
               }
               // Checked after every value, whether it passed or not, so the first check that
               // leaves status_p failed ends the whole call with null.
               if(!status_p.isOk()) {
                  return null;
               }
            }
         }
         // Writes the filtered values back into the same CommentedValues object, so its pre- and
         // post-comments are kept; a null values array also ends up as an empty array.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   public static boolean verifyValue(final INode node_p, final String attribName_p, final String value_p, AbstractWriterOptions opt_p, OperationStatus status_p) {
      // With validation off, every value is accepted and nothing is added to status_p.
      if (!opt_p.isValidationEnabled()) {
         return true;
      }
      // verify DEST
      if(!RESTRICTION.isValid(value_p)) {
         // Records the node, attribute name, value and the restriction's text, then rejects the
         // value.
         status_p.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node_p, attribName_p, value_p, RESTRICTION.toString()));
         return false;
      }

      return true;
   }

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
   //  I m p l e m e n t a t i o n   w.r.t.  IXSDAttributeReader
   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

   public Object endAttribute(String name_p, String value_p, XMLNode node_p, AbstractReaderOptions opt_p, OperationStatus status_p) {
      // Reading is delegated entirely; whatever the hook returns, including null, goes back to the
      // parser unchanged.
      return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(name_p, value_p, node_p, opt_p, status_p);
   }

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
}
