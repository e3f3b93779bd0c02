package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.annotations;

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

/**
 * Implementation for element <em>ANNOTATION</em>.
 */
@Customized
public class ANNOTATION
   implements IGenericReader, IXSDAttributeContainer {

   /**
    * The single instance of ANNOTATION.
    */
   public static final ANNOTATION INSTANCE = new ANNOTATION();

   /**
    * The tag name.
    */
   public static final String TAG = "ANNOTATION";

   /**
    * The attribute name.
    */
   public static final String ATTR_NAME = "";

   /**
    * The map containing all attributes of this element.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes =
         new HashMap<String, IXSDAttributeReader>(2);
   static {
      // The attributes S and T are accepted but dropped on reading, so they never reach the data
      // model.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      
   }

   /**
    * Writes the hierarchy of node.
    * @param node the asc node
    * @param status the OperationStatus for error reporting
    * @param options the AbstractWriterOptions
    * @return the content
    */
   public static Content write(INode node,
                                WriterOptions options,
                                OperationStatus status) {
      // Writing is handed entirely to the shared ANNOTATION hook of the asc403 package; this class
      // adds no output of its own.
      return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(
            node, options, status);
   }

   /**
    * Verifies the value if enabled in options.
    * @param node   the node the value belongs to.
    * @param value  the value to check
    * @param options  the writer options
    * @param status the OperationStatus for error reporting
    * @return true if ok
    */
   public static boolean verifyValue(INode node,
                                     String attribName,
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status) {
      // With validation off every value passes; with it on there is no check for this element, so
      // the result is true either way.
      if (!options.isValidationEnabled()) {
         return true;
      }

      return true;
   }

   // ----------------------- IXSDAttributeContainer ----------------------

   /**
    * {@inheritDoc}
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName,
                                             XMLNode xmlNode,
                                             AbstractReaderOptions options,
                                             OperationStatus status) {
      // An attribute not in the map yields null, which tells the caller that this element does not
      // know the attribute.
      return s_attributes.get(attrName);
   }

   // ---------------------------- IGenericReader -------------------------

   /**
    * {@inheritDoc}
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode,
                                      AbstractReaderOptions options,
                                      OperationStatus status) {
      // LABEL and ANNOTATION-TEXT children are skipped; every other child tag goes to the asc403
      // hook.
      final String tag = xmlNode.getLocalName();
      if (tag.equals("LABEL")) {
         return ASParserFactory.IGNORE_ELEMENT;
      } else if (tag.equals("ANNOTATION-TEXT")) {
         return ASParserFactory.IGNORE_ELEMENT;
        
     }

      return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(
            xmlNode, options, status);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object endElement(IXMLParser parser,
                            XMLNode xmlNode,
                            AbstractReaderOptions options,
                            OperationStatus status) {
      // No value is built here, so the hook always receives null as the element result and decides
      // what to return.
      final Object ret = null;

      return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(
            ret, xmlNode, options, status);
   }

}
