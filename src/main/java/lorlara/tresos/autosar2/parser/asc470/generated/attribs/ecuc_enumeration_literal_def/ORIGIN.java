package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

/**
 * Reader and writer for the ORIGIN schema element. Writing is delegated to
 * the customized hook class; reading creates no attribute.
 */
@Customized
public class ORIGIN implements IGenericReader, IXSDAttributeContainer
{

   /**
    * The singleton object instance
    */
   public static final ORIGIN INSTANCE = new ORIGIN();
   
   /*
    * Writing section
    */

   /**
    * Name of the current attribute as stored in the XML tag
    */
   public static final String TAG="ORIGIN";
   
   /**
    * Name of the current attribute as stored in the AST
    */
   public static final String ATTR_NAME="";
   
   /**
    * Restriction the attribute values are checked against
    */
   public static final Restriction RESTRICTION = new Restriction("", "", -1);

   /**
    * The fully qualified name is required because this class is also named ORIGIN.
    */
   public static Content write(INode node, WriterOptions options,
                               OperationStatus status)
   {
      // writing is always done by the customized hook class
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);		
   }
   
   /**
    * verify and checks the value for length and valid format of the 
    * attribute
    * 
    * @param node
    * @param attribName
    * @param value
    * @param options
    * @param status
    * @return true if valid
    */
   public static boolean verifyValue(INode node, String attribName, 
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status)
   {
      // Without validation, a value is never checked against the restriction.
      if (!options.isValidationEnabled())
      {
         return true;
      }


      // Restriction check:
      if (!RESTRICTION.isValid(value)) 
      {
         // The violation is recorded in the status and false is returned, so the caller can tell a
         // rejected value from a status error.
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, 
         		attribName, value, RESTRICTION.toString()));
         return false;
      }

      return true;
   }

   /*
    * Reading section (implementation of IGenericReader interface)
    */

   /**
    * XML attributes that are ignored when reading
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
   static
   {
      // Only these two attribute names are mapped, to the ignore reader. Every other name returns
      // null.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);  
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
                                             AbstractReaderOptions options,
                                             OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                             OperationStatus status)
   {
      // No child element is handled here.
      return null;
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
                            AbstractReaderOptions options, OperationStatus status) 
   {
      // ATTR_NAME is empty, so reading this element never creates an attribute. The result is
      // always null.
      return null;
   }

   
}
