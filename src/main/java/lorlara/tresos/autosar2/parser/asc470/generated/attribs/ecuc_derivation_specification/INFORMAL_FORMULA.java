package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Reader and writer for the INFORMAL-FORMULA schema element. Reading and
 * writing are delegated to the customized hook class.
 */
@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer
{

   /**
    * The singleton object instance
    */
   public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();
   
   /*
    * Writing section
    */

   /**
    * Name of the current attribute as stored in the XML tag
    */
   public static final String TAG="INFORMAL-FORMULA";
   
   /**
    * Name of the current attribute as stored in the AST
    */
   public static final String ATTR_NAME="CALCULATION-FORMULA";
   
   public static Content write(INode node, WriterOptions options,
                               OperationStatus status)
   {
      // writing is always done by the customized hook class
      return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node, options, status);		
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
      // With validation switched off every value is accepted. With it on the outcome is the same,
      // because this element carries no restriction to check.
      if (!options.isValidationEnabled())
      {
         return true;
      }


      return true;
   }

   /*
    * Reading section (implementation of IGenericReader interface)
    */

   /**
    * XML attributes that are ignored when reading
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
   static
   {
      // Only the attributes listed here are mapped, to the ignore reader. For any other name the
      // map lookup returns null.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("SI", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("VIEW", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("BREAK", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("KEEP-WITH-PREVIOUS", ASParserFactory.IGNORE_ELEMENT);  
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
                                             AbstractReaderOptions options,
                                             OperationStatus status)
   {
      // An unknown attribute name yields null. What the parser does with that is decided by the
      // caller.
      return s_attributes.get(attrName);
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                             OperationStatus status)
   {
      // The child elements below are consumed and discarded so that their content does not end up
      // in the formula value. A null return means the child is not handled here.
      String tag = xmlNode.getLocalName();
      
          if (tag.equals("FORMULA-CAPTION")) {
            return ASParserFactory.IGNORE_ELEMENT;
          }
          if (tag.equals("L-GRAPHIC")) {
            return ASParserFactory.IGNORE_ELEMENT;
          }
          if (tag.equals("VERBATIM")) {
            return ASParserFactory.IGNORE_ELEMENT;
          }
          if (tag.equals("TEX-MATH")) {
            return ASParserFactory.IGNORE_ELEMENT;
          }
          if (tag.equals("GENERIC-MATH")) {
            return ASParserFactory.IGNORE_ELEMENT;
          }
          if (tag.equals("VARIATION-POINT")) {
            return ASParserFactory.IGNORE_ELEMENT;
          }
      
      return null;
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
                            AbstractReaderOptions options, OperationStatus status) 
   {
      // If the hook reports a failure through the status, this stays null and the method returns
      // before the hook's endElement runs.
      Object ret = null;
      
      // only create an attribute if this element maps to one
      if (!"".equals(ATTR_NAME))
      {
         try {
            String value = null;
            // get the value from the current xml by reading with help of the
            // hook class that is responsible for this element
            value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode, value, options, status);
            
            // catch errors passed from hook call
            if (!status.isOk()) 
               return null;
            
            if (value != null) 
            {
               ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
            }
         }
         catch (InvalidOperationException ex)
         {
            // The exception's status is merged into the caller's status, so the failure is
            // reported rather than lost.
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      
      // The hook gets the last word on the result. It receives null when the hook produced no
      // value, and it is still called in that case.
      return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   
}
