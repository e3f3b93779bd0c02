package lorlara.tresos.autosar2.parser.asc480.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * This class is used to create and return a specific Content for the ORIGIN element.
 * The node's origin attribute is written, or "unknown" if it is not set.
 */
public class ORIGIN implements IValuesHook, IWriteHook {

   private static final String TAG = "ORIGIN";
   public static final ORIGIN INSTANCE = new ORIGIN();
   private static final String DEFAULT_ORIGIN = "unknown";

   /**
    * Hidden constructor (singleton pattern)
    */
   private ORIGIN() {
      // nothing to do
   }

   /**
    * Always emits an ORIGIN element, so the output never lacks it even when the node has no origin
    * set.
    */
   @Override
   public Content write(INode node, AbstractWriterOptions options, OperationStatus status) {
      try {
         String origin = null;
         if (node != null) {
            // A null node leaves origin unset and falls through to the default below.
            origin = node.getAttributeValueAsString(IAutosarConstants.ATTR_ORIGIN);
         }
         // Null and empty origins are both replaced, so an empty string is never written.
         if (origin == null || origin.isEmpty()) {
            origin = DEFAULT_ORIGIN;
         }
         return new Content(TAG, origin);
      } catch (InvalidOperationException ex) {
         // A failing attribute read is reported through the status and no element is written.
         status.addStatus(ex.getStatus());
         return null;
      }
   }

   /**
    * Returns null because the whole element is produced by write().
    */
   @Override
   public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
      return null; // not needed because return has been implemented in write() in IWriteHook
   }

}
