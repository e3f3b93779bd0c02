/*
 * Reads and writes the DEFAULT-VALUE element of a string parameter definition, mapping it to the
 * data model attribute named by ATTR_NAME. write calls getValues, which fetches commented values
 * from the asc402 default value hook and filters them through verifyValue. write then emits at
 * most one DEFAULT-VALUE element, with the pre and post comments attached. When reading,
 * endElement takes the element's text and wraps it in a one-entry attribute. The element has no
 * child elements, and its S, T, BLUEPRINT-VALUE and space attributes go to the ignoring reader. A
 * status that is not OK makes write and getValues return null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
   public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
   
   public static final String TAG = "DEFAULT-VALUE";
   
   public static final String ATTR_NAME = "DEFAULT";
   
   public static final Restriction RESTRICTION = new Restriction(""  // no value restriction
              , "", -1);
 
   
   /**
    * Filled once in the static block with four names and only read after that; any attribute not
    * listed gets null from startAttribute.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8); 
   
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
   }


   public DEFAULT_VALUE()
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
         // The element may occur only once. Two or more values record
         // VIOLATED_MAX_OCCURENCE_ATTRIBUTE and nothing is written, while an empty values array
         // passes this check.
         if(attrValues.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
         }
      }
      
      String[] values = attrValues.getValues();
      
      
      Content content = new Content();
      
      // Comments are attached to the outer content even when no value follows, so a node left with
      // zero values still writes its comments.
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      
      if(values == null)
      {
         //no values
      }
      else
      {
         // Example: a values array holding one string "abc" gives an outer content with one
         // DEFAULT-VALUE child whose text is "abc".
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
      CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      
      if (!status.isOk())
         return null;
      
      if (cValues != null)
      {
         // A value that fails verifyValue is left out as long as the status stays OK. A null
         // values array becomes an empty one, so write then emits only the comments.
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null)
            for (String value : values)
            {
               // Unlike the other getValues methods in this package, this one reports violations
               // under ATTR_NAME rather than TAG.
               if (verifyValue(node, ATTR_NAME, value, options, status))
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
      // When validation is disabled, every value is accepted and status is left unchanged.
      if (!options.isValidationEnabled())
         return true;
      
      if (!RESTRICTION.isValid(value))
      {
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
      Object ret = null;
      
      // ATTR_NAME is DEFAULT, so this test is false and the content branch below always runs.
      if (ATTR_NAME.equals(""))
      {
         ret = null;
      }
      else
      {                              
         try
         {
            String value = xmlNode.getContent();
            
            // An element with no text is read as an empty value, so it still produces an attribute
            // holding one empty string.
            if (value == null)  // must be empty element then
               value = "";
            
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
         }
         catch (InvalidOperationException ex)
         {
            // The factory's error is copied into status and the element yields null.
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      
      return ret;
   }


}
