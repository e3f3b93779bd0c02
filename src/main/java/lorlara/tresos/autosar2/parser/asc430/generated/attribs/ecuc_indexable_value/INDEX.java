/*
 * Maps the INDEX attribute between XML and the data model. On reading, endElement takes the
 * element text, turns null into an empty string and has the data-model factory build a one-value
 * attribute named INDEX. If the factory throws, its status is recorded and null is returned. The
 * XML attributes S and T go to the ignore reader, and child elements get no reader. Writing is
 * handed to the asc403 INDEX hook, while verifyValue checks values against RESTRICTION when
 * validation is on.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class INDEX implements IGenericReader, IXSDAttributeContainer {
   /**
    * Shared instance that parser tables can register instead of creating new readers.
    */
   public static final INDEX INSTANCE = new INDEX();

   public final static String TAG = "INDEX";
   public final static String ATTR_NAME = TAG;

   // Pattern restriction of the INDEX attribute (decimal, hex, binary or octal integer)
   public final static Restriction RESTRICTION = new Restriction("", "[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]*", -1);
   
   /**
    * Lookup from XML attribute name to its reader. It holds only the two keys filled in below.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

   static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * This class adds no checks of its own: the asc403 hook builds the content and reports into
    * status.
    */
   public static Content write(INode attrNode, WriterOptions options, OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(attrNode, options, status);
   }
   
   /**
    * With validation off, any value passes. Otherwise a mismatch adds VIOLATED_RESTRICTION,
    * carrying the node, attribute name, value and pattern text, and returns false.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if (!options.isValidationEnabled()) {
         return true;
      }
      if (!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }
   
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Names other than S and T get null from the map.
      return s_attributes.get(attrName);
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Returns null for every child, since INDEX has no nested elements to read.
      return null;
   }

   /**
    * TAG and ATTR_NAME are both "INDEX", so the else branch is always taken.
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) { 
      Object ret;
      if (ATTR_NAME.equals("")) {
         ret = null;
      } else {
         try {
            String value = xmlNode.getContent ();
            // An empty element still yields an attribute, holding one empty-string value.
            if (value == null) {
               value = "";
            }
            ret = value != null ? ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value}) : null;
         } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }
}
