/*
 * Handles POST-BUILD-CHANGEABLE elements by handing both writing and the end of reading to
 * StatusRemoved, so this class maps no data model attribute of its own; its ATTR_NAME is empty.
 * startAttribute resolves XML attributes through s_attributes, and startElement accepts no child
 * elements. verifyValue checks a value against RESTRICTION by itself and is not called from write
 * or endElement here.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer {

   public final static POST_BUILD_CHANGEABLE INSTANCE   = new POST_BUILD_CHANGEABLE();
   public final static String                TAG                = "POST-BUILD-CHANGEABLE";
   public final static String                ATTR_NAME          = "";
   /**
    * The pattern allows only 0, 1, true or false.
    */
   public final static Restriction           RESTRICTION        = new Restriction("", "0|1|true|false", -1);

   /**
    * Both listed attribute names map to IGNORE_ELEMENT; any other name gives null from
    * startAttribute.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

   static {
      s_attributes.put("S",           ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T",           ASParserFactory.IGNORE_ELEMENT);
   };

   /**
    * The output comes entirely from StatusRemoved; no values are read from the node or checked in
    * this method.
    */
   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      return StatusRemoved.INSTANCE.write(node, options, status);
   }

   /**
    * Returns true without checking when validation is disabled. Otherwise a value such as yes
    * fails the pattern, is reported as VIOLATED_RESTRICTION, and the method returns false.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if (!options.isValidationEnabled())                               return true;
      if (!RESTRICTION.isValid(value)) {
                                                                        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,RESTRICTION.toString()));
                                                                        return false; 
      }
      return true;
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }
   
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {return null;}

   /**
    * The result of reading, including any attribute it creates, is whatever StatusRemoved returns.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
   }

};
