/*
 * Writer hook that produces the VALUE text for a node, converting it into the AUTOSAR form
 * expected for boolean and float types.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.autosar2.utils.FloatValues;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class VALUE implements IValueHook {

   public static final VALUE INSTANCE = new VALUE();


   private VALUE() {
   }


   public CommentedValue getValue(final INode node, final AbstractWriterOptions options, //
         final OperationStatus status) {
      try {
         String r = node.getValue();

         // Boolean values go through BooleanValues for their numeric AUTOSAR form; float values
         // are parsed as double and reformatted; any other type is written exactly as stored.
         if (IAutosarConstants.TYPE_DATA_BOOLEAN.equals(node.getNodeType())) {
            r = BooleanValues.convertToAutosarNumericValue(r);
         } else if (IAutosarConstants.TYPE_DATA_FLOAT.equals(node.getNodeType())) {
            // A null float value skips parsing and is wrapped as null.
            if (r != null) {
               r = FloatValues.convertToAutosar(Double.parseDouble(r));
            }
         }

         return new CommentedValue(r);
      } catch (final InvalidOperationException ex) {
         // If reading the node value fails, its status is added and null is returned instead of a
         // CommentedValue.
         status.addStatus(ex.getStatus());
         return null;
      }
   }

}
