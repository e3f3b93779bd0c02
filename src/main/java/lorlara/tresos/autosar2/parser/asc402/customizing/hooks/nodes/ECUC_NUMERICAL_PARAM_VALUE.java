/*
 * Hook for ECUC numerical parameter values that handles both writing and reading. On write,
 * shallWrite selects only float, integer and boolean nodes. On read, getValue normalises the raw
 * text into data-model form, and endElement turns boolean values written as 1 or 0 into "true" or
 * "false". When the VALUE attribute is absent and the importer-info property is set, endElement
 * drops the import-info attribute instead.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.IntegerValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.autosar2.utils.FloatValues;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.SystemProperties;

/**
 * {@link IHook} for <code>&lt;ECUC_NUMERICAL_PARAM_VALUE&gt;</code> nodes.
 * 
 */
public class ECUC_NUMERICAL_PARAM_VALUE
      implements IShallWriteHook, IReadValueHook, IAutosarConstants, IParsedHook {

   public static final ECUC_NUMERICAL_PARAM_VALUE INSTANCE = new ECUC_NUMERICAL_PARAM_VALUE();


   private ECUC_NUMERICAL_PARAM_VALUE() {
   }


   public boolean shallWrite(final INode node, final Class< ? extends INode> expectedClass,
         final String expectedType, final AbstractWriterOptions options, final OperationStatus status) {
      final String nodeType = node.getNodeType();
      // True exactly for the float, integer and boolean data types; every other node type makes
      // this hook decline.
      if (!IAutosarConstants.TYPE_DATA_FLOAT.equals(nodeType)
            && !IAutosarConstants.TYPE_DATA_INTEGER.equals(nodeType)
            && !IAutosarConstants.TYPE_DATA_BOOLEAN.equals(nodeType))
         return false;
      return true;
   }


   public String getValue(final XMLNode xmlNode, final String defaultValue, final AbstractReaderOptions options,
         final OperationStatus status) {
      // Integer conversion is tried first, so text the integer converter accepts never reaches the
      // float path. A null result means the text was not converted and the next form is tried.
      String r = IntegerValues.convertToDataModel(defaultValue);
      if (r != null)
         return r;

      r = FloatValues.convertToDataModel(defaultValue);
      if (r != null) {
         // A float that cannot be represented exactly still yields its converted text. Only a
         // precision-loss entry naming the original and converted values is added to the status.
         if (!FloatValues.isExactRepresentation(defaultValue, r))
            status.addStatus(ParserOperationStatus.FLOAT_VALUE_PRECISION_LOSS(defaultValue, r));

         return r;
      }

      // Text that neither converter accepts is returned unchanged.
      return defaultValue;
   }


   public Object endElement(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options,
         final OperationStatus status) {
      // TYPE is read up front but only matters for the boolean mapping below.
      final String type = xmlNode.getAttribute("TYPE");
      if(result instanceof IValueNode) {
         String value = null;
         if(xmlNode.hasAttribute("VALUE")) {
            value = xmlNode.getAttribute("VALUE");
         }
         if(value != null) {
            // Only the exact strings "1" and "0" with TYPE BOOLEAN are rewritten, for example
            // VALUE="1" becomes "true". Any other value, or any other TYPE, keeps what was already
            // set.
            if("BOOLEAN".equals(type) && "1".equals(value)) {
               ((IValueNode)result).setValue("true", 1024, status);
            } else if("BOOLEAN".equals(type) && "0".equals(value)) {
               ((IValueNode)result).setValue("false", 1024, status);
            }
         } else if (SystemProperties.getBoolean("writeImporterInfoAttributes")) {
            ((IValueNode)result).removeAttribute(IAttributeConstants.ATTR_IMPORT_INFO, status);
         }
      }
      // The same result object is returned in every case; the changes above act on it in place.
      return result;
   }

}
