/*
 * Refined module definition reference hook that resolves relative references before delegating to
 * the inherited getValue.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class REFINED_MODULE_DEF_REF
      extends
         lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF {

   public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();


   protected REFINED_MODULE_DEF_REF() {
   }


   @Override
   public String getValue(final XMLNode xmlNode, String defaultValue, //
         final AbstractReaderOptions options, final OperationStatus status) {
      // Resolution uses the XML node for context, and its result replaces the incoming text.
      defaultValue = RelativePathResolver.resolveRelativeReference(//
            xmlNode, defaultValue, true, status);
      // If resolution reported a problem, the result is null and the inherited getValue is
      // skipped.
      if (!status.isOk()) {
         return null;
      }
      return super.getValue(xmlNode, defaultValue, options, status);
   }

}
