package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated element parser.
 * This class has been derived from tag (<POST-BUILD-VARIANT-VALUE>)
 * POST-BUILD-VARIANT-VALUE element
 */
@Customized
public class POST_BUILD_VARIANT_VALUE implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * instance of the reader
	 */
   public static final POST_BUILD_VARIANT_VALUE INSTANCE = new POST_BUILD_VARIANT_VALUE();
   
   /**
    * XML tag name for this parser
    */
   public static final String TAG = "POST-BUILD-VARIANT-VALUE";
   
   /**
    * Attribute Name
    */
   public static final String ATTR_NAME = "POSTBUILDVARIANTVALUE";

   /**
    * Restriction of the attribute value for validation
    */
   public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

   /**
    * writes a tag and an attribute containing datamodel data
    * 
    * @param node current node in data model
    * @param options options with information to validate the output and xpath
    * @param status status of the write process
    * @return content with all written values
    */
   public static Content write(INode node, WriterOptions options, OperationStatus status)
   {
      final CommentedValues attrValues = POST_BUILD_VARIANT_VALUE.getValues(node, options, status);
      if (!status.isOk()) { return null; }
      if (attrValues == null) { return null; }
      
      // At most one value may be written; more than one fails the write and nothing is emitted.
      if (attrValues.size() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
         return null;
      }
      final String[] values = attrValues.getValues();
      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null)
      { 
         for (String value : values)
         {
            // The value is written as the content of a POST-BUILD-VARIANT-VALUE tag.
            Content attr = new Content(TAG, value); 
            content.add(attr);
         }
      }
      return content;
   }
   
   /**
    * reads the values from the data model and verifies them
    * 
    * @param node data model node containing the data
    * @param options writer options (include XPath information, etc)
    * @param status status of the process
    * @return values to be written (preserves comments)
    */
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
   {
      final Restriction restriction = RESTRICTION;
      // The default-attribute hook supplies the value, possibly including defaults; it is then
      // limited to 0, 1, true or false.
      CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) { return null; }
      if (cValues != null)
      {
         final List<String> verifedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if (values != null)
         { 
            for (String value : values)
            {
               // Invalid values are dropped unless the status turns bad, in which case the whole
               // result is null.
               if (verifyValue(node, ATTR_NAME, value, options, status)) { verifedValues.add(value); }
               if (!status.isOk()) { return null; }
               
            }
         }
         cValues.setValues(verifedValues.toArray(new String[verifedValues.size()]));
      }
      return cValues;
   }

   /**
    * verifies a value by restriction
    * 
    * @param node node which wants to write the value
    * @param attribName name of the attribute to be written 
    * @param value value to be written
    * @param options options with information about validation (check)
    * @param status status of the writing process
    * @return true if everything ok
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
   {
      if (!options.isValidationEnabled()) { return true; }
      // Only 0, 1, true or false pass; a violation is recorded in the status together with the
      // allowed pattern.
      if (!RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }
   
   
   /**
    * The S and T attributes are accepted and ignored; other attribute names yield null.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return s_attributes.get(attrName);
   }
   
   @Override   
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) { return null; }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      Object ret;
      if ("".equals(ATTR_NAME))
      {
         ret = null;
      }
      else
      {
         try
         {
            String value = xmlNode.getContent();
            
            // The hook may rewrite the element content or return null to skip creating the
            // attribute.
            value = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
            // A hook error stops reading here so no partial attribute is returned.
            if (!status.isOk()) { return null; }         
            
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, (new String[] { value }));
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
