/*
 * Reads and writes VARIATION-POINT elements mostly by delegating to the asc402 VARIATION_POINT
 * hook. write hands the node to the hook whole. endElement passes the hook a null prior result, so
 * whatever the hook returns is the element's result. While reading, the "S" and "T" attributes and
 * a fixed set of child tags are routed to the ignore reader, and other children get no reader.
 * verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

   /**
    * Single shared reader; the class has no instance fields.
    */
   public final static VARIATION_POINT INSTANCE = new VARIATION_POINT();

   public final static String TAG = "VARIATION-POINT";
   /**
    * Empty, because this element maps to no single attribute value.
    */
   public final static String ATTR_NAME = "";

   /**
    * Holds only "S" and "T", both mapped to the ignore reader; any other attribute name gives
    * null.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

   static {
      // add ignores
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   // variation point mapping as in ASC402
   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      // The output depends entirely on the asc402 hook, including when it returns null and how it
      // reports errors.
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
   }

   /**
    * Both branches return true, so no value is ever rejected and nothing is added to status.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if (!options.isValidationEnabled()) {
         return true;
      }

      return true;
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Tags are matched by exact, case-sensitive string equality.
      String tag = xmlNode.getLocalName();
      if (tag.equals("SHORT-LABEL")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("DESC")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }

      // BLUEPRINT-CONDITIONS
      if (tag.equals("BLUEPRINT-CONDITION")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("FORMAL-BLUEPRINT-GENERATOR")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }

      // SW-SYSCOND
      if (tag.equals("SW-SYSCOND")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }

      // POST-BUILD-VARIANT-CONDITIONS
      if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }

      // SDGS CURRENTLY IGNORED
      if (tag.equals("SDG")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      // Any child tag not listed above gets a null reader from this method.
      return null;
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      // ret is always null here, so the hook receives no prior result.
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
   }

}
