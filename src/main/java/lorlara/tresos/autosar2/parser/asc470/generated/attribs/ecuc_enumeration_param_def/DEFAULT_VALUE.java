package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

/**
 * Reader and writer for the DEFAULT-VALUE schema element of an ECUC
 * enumeration parameter definition.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{

   /**
    * The singleton object instance
    */
   public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
   
   /*
    * Writing section
    */


   /**
    * Name of the current attribute as stored in the XML tag
    */
   public static final String TAG="DEFAULT-VALUE";
   
   /**
    * Name of the current attribute as stored in the AST
    */
   public static final String ATTR_NAME="DEFAULT";
   
   /**
    * Restriction the attribute values are checked against
    */
   public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 128);

   public static Content write(INode node, 
                               WriterOptions options,
                               OperationStatus status)
   {

      // This step already drops values that fail the restriction and stops on any error reported
      // in the status.
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk()) return null;
      if (attrValues == null)
      {
         return null;
      }
      // DEFAULT-VALUE may appear at most once. Two or more values are reported as a violation and
      // nothing is written.
      if (attrValues.size() > 1)
      {
         status.addStatus(ParserOperationStatus.
            VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
         return null;
      }
      
      String[] values = attrValues.getValues();
    
      // Comments attached to the values are kept even when the value array is null, in which case
      // only the comments are written.
      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      
      if (values != null)
      {
         for (String attrValue : values)
         {
            Content attr = new Content("DEFAULT-VALUE", attrValue);
            content.add(attr);
         }
      }
     
      return content;
   }

   /**
    * returns structure CommentedValues representing the value(s) of 
    * the attribute from the node given.
    * 
    * @param node
    * @param options
    * @param status
    * @return the attribute's values
    */
   public static CommentedValues getValues(INode node, 
                                           WriterOptions options,
                                           OperationStatus status)
   {
      Restriction restriction = RESTRICTION;

      // The hook reads the stored values under ATTR_NAME, and the restriction is passed along with
      // them.
      CommentedValues cValues = 
    	  DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(
               node, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) return null;
      if (cValues != null)
      {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null)
         {
            for (String value : values)
            {
               // verify the values (they can be arbitrary)
               if (verifyValue(node, ATTR_NAME, value, options, status))
               {
                  verifiedValues.add(value);
               }
               // stop on errors reported by verifyValue()
               if (!status.isOk()) return null;
            }
         }

         // The stored values are replaced with only the ones that passed, so a partially valid set
         // shrinks. For example, two values where one fails leaves a one-element array.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   /**
    * verify the given value if it is OK for the attribute
    * 
    * @param node
    * @param attribName
    * @param value
    * @param options 
    * @param status 
    * @return true if valid
    */
   public static boolean verifyValue(INode node, 
                                     String attribName, 
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status)
   {
      if (!options.isValidationEnabled())
      {
         return true;
      }

      // A value must begin with a letter, and the rest may be letters, digits or underscores. The
      // third argument, 128, is assumed to be a length limit. For example, "MODE_1" matches and
      // "1MODE" does not.
      if (!RESTRICTION.isValid(value)) 
      {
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
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
   static
   {
      // Attributes other than these four are not ignored. The lookup returns null for them.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);  
	  s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);  
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
                                             AbstractReaderOptions options,
                                             OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // DEFAULT-VALUE is read as plain text, so it has no child elements to handle.
      return null;
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
   {
      Object ret = null;
      
      // only create an attribute if this element maps to one
      if (!"".equals(ATTR_NAME))
      {
         try {
            String value = xmlNode.getContent();
             
            // An element with no text still produces an attribute, holding one empty value.
            // Because of this, the null check that follows is always true.
            value = value != null ? value : ""; // use an empty string if there is no content
            if (value != null) 
            {
                ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
            }
         }
         catch (InvalidOperationException ex)
         {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      
      return ret;
   }

   
}
