package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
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
 * This class has been derived from tag (<POST-BUILD-VARIANT-MULTIPLICITY>)
 * POST-BUILD-VARIANT-MULTIPLICITY element
 */
@Customized
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * instance of the reader
	 */
   public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();
   
   /**
    * XML tag name for this parser
    */
   public static final String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";
   
   /**
    * Attribute Name
    */
   public static final String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";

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
      final CommentedValues attrValues = POST_BUILD_VARIANT_MULTIPLICITY.getValues(node, options, status);
      if (!status.isOk()) { return null; }
      if (attrValues == null) { return null; }
      
      // At most one multiplicity value may be written; several values fail the write and nothing
      // is emitted.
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
            // The value is written as the content of a POST-BUILD-VARIANT-MULTIPLICITY tag, not as
            // an XML attribute.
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
      // The multiplicity hook decides whether a default value is written; its result is then
      // checked against 0, 1, true or false.
      CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) { return null; }
      if (cValues != null)
      {
         final List<String> verifedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if (values != null)
         { 
            for (String value : values)
            {
               // A value that fails validation is dropped from the output; only an error in the
               // status aborts the whole write.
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
      // Accepts 0, 1, true or false; anything else is reported with the attribute name and the
      // allowed pattern.
      if (!RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }
   
   
   /**
    * S and T attributes on this element are read and ignored; unknown names return null.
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
            
            // The hook may replace or suppress the read content; a null result means no attribute
            // is created.
            value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
            // Errors raised by the hook stop reading before any attribute is created.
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
