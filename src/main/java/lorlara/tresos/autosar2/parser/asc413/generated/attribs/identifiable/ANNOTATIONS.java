/*
 * Reads and writes the ANNOTATIONS element as a thin front over the ANNOTATIONS hook singleton in
 * the asc403 customizing package. Writing, choosing child readers and producing the end-of-element
 * result all come from that hook. The class does not implement IXSDAttributeContainer, so it has
 * no startAttribute lookup, and its value check accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

@Customized
public class ANNOTATIONS implements IGenericReader {
   public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
   public static final String TAG = "ANNOTATIONS";
   public static final String ATTR_NAME = "";

   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
   }

   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if(!options.isValidationEnabled()) {
         return true;
      } else {
         return true;
      }
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // The hook chooses readers for nested elements, so the set of accepted children is defined
      // there.
      return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // As in ANNOTATION_ORIGIN, the hook gets null rather than the parser as its starting value
      // and returns the final object.
      Object ret = null;
      return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
   }
}
