/*
 * Reads and writes the MIN-LENGTH element of a string parameter definition, delegating the data
 * access to the asc402 MIN_LENGTH hook. When writing, getValues gets the commented values from the
 * hook and drops any that fail RESTRICTION's integer pattern while validation is on. write then
 * turns the single remaining value, if there is one, into a MIN-LENGTH element carrying the stored
 * comments. When reading, S and T attributes are ignored, no child element is expected, and
 * endElement passes the work on to the hook. Errors travel through the shared OperationStatus, and
 * once it is not OK both write and getValues give null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MIN_LENGTH implements IGenericReader, IXSDAttributeContainer
{
   public static final MIN_LENGTH INSTANCE = new MIN_LENGTH();
   
   public static final String TAG = "MIN-LENGTH";
   
   public static final String ATTR_NAME  ="";
   
   /**
    * The same integer pattern as MAX-LENGTH: "0", "7", "+7", "0xFF", "0B11" and "010" match, but
    * "-1", "09" and "7.0" do not.
    */
   public static final Restriction RESTRICTION = new Restriction(""      // empty
                 , "0|\\+?[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]+" // integer
                         ,-1);

 
   
   
   /**
    * Filled once in the static block and never changed afterwards; unknown attribute names get
    * null from startAttribute.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2); 
   
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }


   public MIN_LENGTH()
   {
      //empty
   }
   
   public static Content write(INode node, WriterOptions options, OperationStatus status)
   {
      CommentedValues attrValues = getValues(node, options, status);  
      
      
      if (!status.isOk())
         return null;
      if(attrValues == null)
      {
         return null;
      }
      else
      {
         // MIN-LENGTH may occur only once, so two or more values are reported as
         // VIOLATED_MAX_OCCURENCE_ATTRIBUTE and the method returns null without content.
         if(attrValues.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
         }
      }
      
      String[] values = attrValues.getValues();
      
      
      Content content = new Content();
      
      // The pre and post comments sit on the outer content, so they are written even when the
      // values array is null or empty.
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      
      if(values == null)
      {
         //no values
      }
      else
      {
         // Example: the value "1" becomes one child element MIN-LENGTH with the text "1".
         for(String attrValue : values)
         {
            Content attr = new Content(TAG, attrValue);
            
            content.add(attr);
         }
      }
      
      return content;
   }
   
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
   {
      Restriction restriction = RESTRICTION;
      // The simple names clash, so the hook class is written in full; a failure it records stops
      // the call here with null.
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      
      if (!status.isOk())
         return null;
      
      if (cValues != null)
      {
         // A value the pattern rejects is removed, unless recording the violation makes the status
         // bad, in which case null is returned. For example, values "4" and "-1" with status still
         // OK leave only "4".
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null)
            for (String value : values)
            {
               if (verifyValue(node, TAG, value, options, status))
                  verifiedValues.add(value);
               if (!status.isOk())
                  return null;
            }
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      
      return cValues;
  }
   
   
   // *** helper ***
   //---------------
   
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
   {                    
      // Turning validation off makes this return true for any value, and the list is then passed
      // on unchanged.
      if (!options.isValidationEnabled())
         return true;
      
      if (!RESTRICTION.isValid(value))
      {
         // The violation names the node, the attribute name passed in, the value and the
         // restriction's text.
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      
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
      // there is no child element.
      return null;
   }


   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // The result object and any status entries come entirely from the asc402 hook's endElement.
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.endElement(parser, xmlNode, options, status);
   }


}
