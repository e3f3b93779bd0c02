/*
 * Hook for ECUC textual parameter values. On write, shallWrite accepts only string, enumeration,
 * function-name, linker-symbol and multiline-string nodes. After parsing, endElement removes the
 * import-info attribute from value nodes whose element lacks a VALUE attribute, but only when the
 * writeImporterInfoAttributes system property is true.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.SystemProperties;

/**
 * {@link IHook} for <code>&lt;ECUC_TEXTUAL_PARAM_VALUE&gt;</code> nodes.
 * 
 */
public class ECUC_TEXTUAL_PARAM_VALUE
      implements IShallWriteHook, IParsedHook {

   public static final ECUC_TEXTUAL_PARAM_VALUE INSTANCE = new ECUC_TEXTUAL_PARAM_VALUE();


   private ECUC_TEXTUAL_PARAM_VALUE() {
   }


   public boolean shallWrite(final INode node, final Class< ? extends INode> expectedClass,
         final String expectedType, final AbstractWriterOptions options, final OperationStatus status) {
      final String nodeType = node.getNodeType();
      // The method returns true for exactly these five text-like types and false for all others,
      // including the numeric and boolean types handled by ECUC_NUMERICAL_PARAM_VALUE.
      if (!IAutosarConstants.TYPE_DATA_STRING.equals(nodeType)
            && !IAutosarConstants.TYPE_DATA_ENUMERATION.equals(nodeType)
            && !IAutosarConstants.TYPE_DATA_FUNCTION_NAME.equals(nodeType)
            && !IAutosarConstants.TYPE_DATA_LINKER_SYMBOL.equals(nodeType)
            && !IAutosarConstants.TYPE_DATA_MULTILINE_STRING.equals(nodeType))
         return false;
      return true;
   }


   public Object endElement(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options,
         final OperationStatus status) {
      if(result instanceof IValueNode) {
         String value = null;
         if(xmlNode.hasAttribute("VALUE")) {
            value = xmlNode.getAttribute("VALUE");
         }
         // An element with a VALUE attribute, even an empty one, keeps its import-info attribute.
         // Unlike the numerical hook, no value conversion happens here.
         if(value == null && SystemProperties.getBoolean("writeImporterInfoAttributes")) {
            ((IValueNode)result).removeAttribute(IAttributeConstants.ATTR_IMPORT_INFO, status);
         }
      }
      return result;
   }

}
