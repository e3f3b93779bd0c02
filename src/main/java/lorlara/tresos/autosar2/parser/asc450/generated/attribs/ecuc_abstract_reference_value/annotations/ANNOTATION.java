/*
 * Reads and writes the ANNOTATION element under an ECUC reference value, and hands most of the
 * work to the asc403 ANNOTATION hook. While reading, the parser asks startAttribute for attribute
 * readers, startElement for child readers and endElement for the final result. The S and T
 * attributes and the LABEL and ANNOTATION-TEXT children go to the ignoring reader, and every other
 * child goes to the hook. Writing is delegated to the same hook in full.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{
   public static final ANNOTATION INSTANCE = new ANNOTATION();
   
   public static final String TAG = "ANNOTATION";
   
   public static final String ATTR_NAME = "";
 
   
   
   /**
    * Maps attribute names to readers. It is filled once in the static block and only read after
    * that, and startAttribute returns null for any name not put here.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2); 
   
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }


   public ANNOTATION()
   {
      //empty
   }
   
   /**
    * This class has the same simple name as the hook class, so the hook is reached by its fully
    * qualified name here and in the reader methods below.
    */
   public static Content write(INode node, WriterOptions options, OperationStatus status)
   {
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
   }
   
   
   /**
    * Returns true whether validation is enabled or not, so no value is rejected here and status is
    * never changed.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
   {                    
      if (!options.isValidationEnabled())
         return true;
      
      return true;
   }

   
   // IXSDAttributeReader/IGeneric reader
   //------------------------------------   
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // find attribute, if it is reg. with this container
      return s_attributes.get(attrName);
   }



   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      String tag = xmlNode.getLocalName();
      // LABEL and ANNOTATION-TEXT are consumed by the ignoring reader, so their content adds
      // nothing to the result.
      if(tag.equals("LABEL"))
      {
         return ASParserFactory.IGNORE_ELEMENT;
      }
            
      if(tag.equals("ANNOTATION-TEXT"))
      {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      	  
   	  return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
   }


   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;

   	  // ret is always null here, so the hook gets no value built by this class, and whatever the
   	  // hook returns becomes the element's result.
   	  return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
   }


}
