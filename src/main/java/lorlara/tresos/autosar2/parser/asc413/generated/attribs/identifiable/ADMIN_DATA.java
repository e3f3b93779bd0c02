/*
 * Reads and writes the ADMIN-DATA element by delegating to the ADMIN_DATA hook singleton in the
 * asc30 customizing package, which builds both the written content and the end-of-element result.
 * During reading, four known child tags and two attribute names are routed to the shared ignore
 * reader, so their content is skipped. Any other child tag gets no reader at all.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {
   public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
   public static final String TAG = "ADMIN-DATA";
   public static final String ATTR_NAME = "";
   /**
    * Filled once by the static block; startAttribute returns null for any name other than the two
    * registered ones.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
   }

   /**
    * Both branches return true, so every value is accepted whether or not validation is enabled.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if(!options.isValidationEnabled()) {
         return true;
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
      // Tags are matched on local name only, so a namespace prefix does not change routing. For
      // example, SDGS yields IGNORE_ELEMENT, while an unlisted tag yields null.
      String tag = xmlNode.getLocalName();
      return tag.equals("LANGUAGE")?ASParserFactory.IGNORE_ELEMENT:(tag.equals("USED-LANGUAGES")?ASParserFactory.IGNORE_ELEMENT:(tag.equals("DOC-REVISIONS")?ASParserFactory.IGNORE_ELEMENT:(tag.equals("SDGS")?ASParserFactory.IGNORE_ELEMENT:null)));
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Unlike the asc403-based classes, this passes the parser itself to the hook rather than a
      // null starting value.
      return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
   }

   static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }
}
