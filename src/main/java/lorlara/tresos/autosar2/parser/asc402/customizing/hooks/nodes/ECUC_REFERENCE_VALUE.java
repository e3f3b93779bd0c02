/*
 * Post-parse hook for ECUC reference values. For value nodes whose XML element has no VALUE
 * attribute, it removes the import-info attribute when the writeImporterInfoAttributes system
 * property is true. The result is returned unchanged otherwise.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.SystemProperties;

/**
 * {@link IHook} for <code>&lt;ECUC_REFERENCE_VALUE&gt;</code> nodes.
 * 
 */
public class ECUC_REFERENCE_VALUE
      implements IParsedHook {

   public static final ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();


   private ECUC_REFERENCE_VALUE() {
   }


   public Object endElement(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options,
         final OperationStatus status) {
      if(result instanceof IValueNode) {
         String value = null;
         if(xmlNode.hasAttribute("VALUE")) {
            value = xmlNode.getAttribute("VALUE");
         }
         // Removal needs both a missing VALUE attribute and the property to be on; with a VALUE
         // present, nothing is changed.
         if(value == null && SystemProperties.getBoolean("writeImporterInfoAttributes")) {
            ((IValueNode)result).removeAttribute(IAttributeConstants.ATTR_IMPORT_INFO, status);
         }
      }
      return result;
   }

}
