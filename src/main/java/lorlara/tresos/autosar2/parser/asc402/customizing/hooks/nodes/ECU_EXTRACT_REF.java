/*
 * ECU extract reference hook that resolves relative references in the read text before passing it
 * to the inherited getValue.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class ECU_EXTRACT_REF
      extends
         lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF {

   public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();


   protected ECU_EXTRACT_REF() {
   }


   @Override
   public String getValue(final XMLNode xmlNode, String defaultValue, //
         final AbstractReaderOptions options, final OperationStatus status) {
      // The resolved path replaces the raw text, and any resolution problem is reported through
      // status.
      defaultValue = RelativePathResolver.resolveRelativeReference(//
            xmlNode, defaultValue, true, status);
      // A failed resolution returns null instead of handing an unresolved path to the superclass.
      if (!status.isOk()) {
         return null;
      }
      return super.getValue(xmlNode, defaultValue, options, status);
   }

}
