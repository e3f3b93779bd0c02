/*
 * Instance reference hook that resolves relative references before passing the text to the
 * inherited getValue.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class VALUE_REF_INSTANCE extends
      lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.VALUE_REF_INSTANCE {

   public static final VALUE_REF_INSTANCE INSTANCE = new VALUE_REF_INSTANCE();


   protected VALUE_REF_INSTANCE() {
   }


   @Override
   public String getValue(final XMLNode xmlNode, String defaultValue, //
         final AbstractReaderOptions options, final OperationStatus status) {
      // Resolution needs the XML node's context, and its output replaces the raw reference text.
      defaultValue = RelativePathResolver.resolveRelativeReference(//
            xmlNode, defaultValue, true, status);
      // Any resolution error in status ends the call with null before delegation.
      if (!status.isOk()) {
         return null;
      }
      return super.getValue(xmlNode, defaultValue, options, status);
   }

}
