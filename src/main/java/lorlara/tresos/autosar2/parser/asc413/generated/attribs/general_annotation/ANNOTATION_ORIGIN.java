/*
 * Reads, writes and checks the ANNOTATION-ORIGIN element, passing most of the work to the matching
 * singleton in the asc403 hooks package. Writing goes straight to that hook. When reading, no
 * child element gets a reader and the two registered attribute names are skipped. At element end,
 * a null value and the XML node go to the hook's endElement, so the hook decides what object
 * results. The static attribute map is filled once by the static block and only read after that.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ANNOTATION_ORIGIN implements IGenericReader, IXSDAttributeContainer {
   public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();
   public static final String TAG = "ANNOTATION-ORIGIN";
   public static final String ATTR_NAME = "";
   public static final Restriction RESTRICTION = new Restriction("", "", -1);
   /**
    * Attribute readers keyed by XML attribute name; startAttribute returns null for any name the
    * static block did not put in.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
   }

   /**
    * With validation off, every value passes and status is left untouched. Otherwise a value that
    * fails RESTRICTION records a VIOLATED_RESTRICTION entry naming the node, attribute, value and
    * restriction text, and false is returned.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if(!options.isValidationEnabled()) {
         return true;
      } else if(!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      } else {
         return true;
      }
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Returning null gives no child element of ANNOTATION-ORIGIN a reader here.
      return null;
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // The hook receives null as the starting value rather than the parser, so the result comes
      // entirely from the hook's handling of xmlNode.
      Object ret = null;
      return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   static {
      // Both keys map to the shared IGNORE_ELEMENT reader, so these attributes are accepted and
      // skipped rather than turned into values.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }
}
