/*
 * Value reference hook that resolves relative references in the read text first, then lets the
 * inherited getValue process the resolved path.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * This class specializes
 * {@link lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF} for ASC 4.0.2.
 * 
 */
public class VALUE_REF
      extends
         lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF {

   public static final VALUE_REF INSTANCE = new VALUE_REF();


   protected VALUE_REF() {
   }


   @Override
   public String getValue(final XMLNode xmlNode, String defaultValue, //
         final AbstractReaderOptions options, final OperationStatus status) {
      // The resolved reference overwrites defaultValue, so the superclass works on the absolute
      // form.
      defaultValue = RelativePathResolver.resolveRelativeReference(//
            xmlNode, defaultValue, true, status);
      // When resolution leaves the status not OK, null is returned and the superclass is not
      // called.
      if (!status.isOk()) {
         return null;
      }
      return super.getValue(xmlNode, defaultValue, options, status);
   }

}
