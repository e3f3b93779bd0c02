/*
 * Hook for ECUC module definitions that extends MODULE_DEF with two post-parse steps. The first
 * endElement runs on the created ContainerSchemaNode and, for content of major version 4 or later,
 * makes sure it carries a release attribute. The second endElement first lets MODULE_DEF finish
 * the element. It then stops with null if the status already reports a problem. Otherwise, for
 * node results, it updates the implementation-config and post-build variant attributes from the
 * XML node.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.MODULE_DEF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ECUC_MODULE_DEF extends MODULE_DEF implements IParsedPostHook {

   public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();


   protected ECUC_MODULE_DEF() {
   }


   @Override
   public void endElement(final Object createdObject, //
         final AbstractReaderOptions options, final OperationStatus status) {

      // Earlier major versions leave the node untouched; for version 4 and later the release
      // attribute is always written back.
      if (options.getContentType().getVersionNumber().getMajor() >= 4) {
         // Fallback value when the node has no release attribute yet: a one-element array holding
         // the content type's string form.
         String[] values = {options.getContentType().toString()};

         final IAttribute attribute = ((ContainerSchemaNode) createdObject)
               .getAttribute(IAttributeConstants.ATTR_RELEASE);
         try {
            if (attribute != null) {
               // The existing values replace the fallback, so re-setting the attribute keeps what
               // was parsed. If getValues throws, values keeps the content-type fallback, and the
               // exception is also recorded in the status.
               values = attribute.getValues(InvalidNode.get());
            }
         } catch (InvalidOperationException ex) {
            status.addStatus(status, ex);
         }
         ((ContainerSchemaNode) createdObject).setAttribute(//
               IAttributeConstants.ATTR_RELEASE, values, status);
      }
   }


   @Override
   public Object endElement(final Object result, final XMLNode xmlNode, //
         final AbstractReaderOptions options, final OperationStatus status) {

      final Object r = super.endElement(result, xmlNode, options, status);
      // A failure inside MODULE_DEF ends processing here, so the variant attributes are not
      // updated on a broken node.
      if (!status.isOk()) {
         return null;
      }

      // Non-INode results are returned as they are, without the variant update.
      if (result instanceof INode) {
         ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER.updateAttributesOfImplementationConfigVariant(//
               xmlNode, status);
      }

      return r;
   }

}
