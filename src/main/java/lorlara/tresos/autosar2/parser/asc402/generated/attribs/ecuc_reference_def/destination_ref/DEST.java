/*
 * Handles the DEST attribute of a DESTINATION-REF element, whose restriction names only
 * ECUC-PARAM-CONF-CONTAINER-DEF. getValues gets candidate values from the
 * DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook and keeps those that verifyValue accepts. It returns
 * null once the shared OperationStatus fails. DESTINATION_REF.getXSDAttributes calls it when
 * writing, and endAttribute turns a read attribute into a single-valued data-model attribute
 * without any hook.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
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
public class DEST implements IXSDAttributeReader {

   /**
    * The class holds no instance state; DESTINATION_REF registers this instance as its reader for
    * DEST.
    */
   public static final DEST INSTANCE        = new DEST();

   public static final String TAG            = "DEST";
   public static final String ATTR_NAME         = ""; //$NON-NLS-1$

   /**
    * Built from the single name ECUC-PARAM-CONF-CONTAINER-DEF and an empty pattern; verifyValue
    * checks outgoing values against it.
    */
   public static final Restriction RESTRICTION     = new Restriction( //
                                                            "ECUC-PARAM-CONF-CONTAINER-DEF", //$NON-NLS-1$
                                                            "", //$NON-NLS-1$
                                                            -1);

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
   //  M e t h o d s
   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

   public static CommentedValues getValues(INode node_p, WriterOptions opt_p, OperationStatus status_p){
      final Restriction restr = RESTRICTION;
      // The hook sees the restriction and may report problems to status_p; a null result means
      // nothing is written and is passed back as is.
      final CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node_p,  ATTR_NAME,  restr, opt_p, status_p);
      if (!status_p.isOk()) return null;

      if(cValues != null) {
         final List<String> verifiedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if(values!=null) {
            for(final String value : values) {
               // Failures are reported under TAG, and status_p is checked after each value, so the
               // first check that leaves it failed ends the call with null.
               if(verifyValue(node_p, TAG, value, opt_p, status_p)) {
                  verifiedValues.add(value);
               }
               if(!status_p.isOk()) {
                  return null;
               }
            }
         }
         // The filtered values go back into the same object, which keeps its comments; a null
         // array becomes an empty one.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   public static boolean verifyValue(final INode node_p, final String attribName_p, final String value_p, AbstractWriterOptions opt_p, OperationStatus status_p) {
      // With validation off, every value is accepted without any report.
      if (!opt_p.isValidationEnabled()) {
         return true;
      }
      // verify DEST
      if(!RESTRICTION.isValid(value_p)) {
         // Records the node, name, value and restriction text before rejecting the value.
         status_p.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node_p, attribName_p, value_p, RESTRICTION.toString()));
         return false;
      }

      return true;
   }

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
   //  I m p l e m e n t a t i o n   w.r.t.  IXSDAttributeReader
   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

   public Object endAttribute(String name_p, String value_p, XMLNode node_p, AbstractReaderOptions opt_p, OperationStatus status_p) {
      // Creates an attribute only for the expected name with a non-null, non-empty value; anything
      // else yields null with no status entry.
      if(( ATTR_NAME.equals(name_p) ) && (  ((value_p != null)) && (!"".equals(value_p))  )) {
         try {
            // Stores the value as a one-element array under the incoming name.
            return ASDataModelFactory.INSTANCE.createAttribute(name_p, new String[] { value_p } );
         } catch(InvalidOperationException ex) {
            // Converted to a status entry, so the reader reports the failure instead of throwing.
            status_p.addStatus(ex.getStatus());
            return null;
         }
      } else {
         return null;
      }
   }

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
}
