/*
 * Module reference hook that resolves a relative reference in the read text before the inherited
 * getValue processes it.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class MODULE_REF
      extends
         lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF {

   public static final MODULE_REF INSTANCE = new MODULE_REF();


   protected MODULE_REF() {
   }


   @Override
   public String getValue(final XMLNode xmlNode, String defaultValue, //
         final AbstractReaderOptions options, final OperationStatus status) {
      // The reference is resolved against the XML node, and the resolved form replaces the raw
      // text.
      defaultValue = RelativePathResolver.resolveRelativeReference(//
            xmlNode, defaultValue, true, status);
      // Resolution errors in status stop processing with null; the superclass never sees the
      // failing text.
      if (!status.isOk()) {
         return null;
      }
      return super.getValue(xmlNode, defaultValue, options, status);
   }

}
