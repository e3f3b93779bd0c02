package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the ORIGIN element, whose text content is stored as the ORIGIN attribute of the
 * data model node.
 */
public class ORIGIN implements IGenericReader, IXSDAttributeContainer
{
   public static final ORIGIN INSTANCE = new ORIGIN();
   
   /**
    * xml tag name for this parser
    */
   public static final String TAG = "ORIGIN";

   /**
    * name of the attribute. 
    * empty == ignore attribute, because value is stored in tag content
    */
   public static final String ATTR_NAME = "ORIGIN";

   /**
    * restriction of the attribute tag for validation
    */
   public static final Restriction RESTRICTION = new Restriction("", "", -1);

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
      final CommentedValues attrValues = ORIGIN.getValues(node, options, status);
      if (!status.isOk()) { return null; }
      if (attrValues == null) { return null; }
      
      // ORIGIN may occur at most once; more than one value is reported as an error and nothing is
      // written instead of writing only the first.
      if (attrValues.size() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
         return null;
      }
      final String[] values = attrValues.getValues();
      Content content = new Content();
      // Comments are copied even when no values remain, so a calculated attribute that is only
      // written as a comment still reaches the output.
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null)
      { 
         for (String value : values)
         {
            Content attr = new Content(ATTR_NAME, value); 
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
      final IAttribute attr = node.getAttribute(ATTR_NAME);
      // A missing attribute and one still at its default value are both left out of the output.
      if (attr == null || attr.isDefault()) { return null; }
      CommentedValues cValues;
      if (attr instanceof IAutomaticAttribute)
      {
         try
         {
            // Calculated values are resolved only when XPath output is requested or the node holds
            // data; otherwise they become a comment.
            if (options.isWriteXPath() || (node instanceof IDataNode))
            { 
               // InvalidNode stands in as the evaluation context; failures in evaluation are
               // caught by the outer handler.
               cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
            }
            else
            {
               // calculated attributes are only written as a comment
               try
               {
                  // The comment carries the node's path without type information, e.g. "
                  // @Calculated <path>: <attribute>", and a warning is recorded.
                  final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                  final CommentedValues comment = new CommentedValues();
                  comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                  status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                  return comment;
               }
               catch (InvalidOperationException ioex)
               {
                  status.addStatus(ioex.getStatus());
                  return null;
               }
               
            }
         }
         catch (Exception ex)
         {
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
            return null;
         }
      }
      else
      {
         try
         {
            cValues = new CommentedValues(attr.getValues(node));
         }
         catch (InvalidOperationException ex)
         {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      if (cValues != null)
      {
         final List<String> verifedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if (values != null)
         {
            for (String value : values)
            {
               if (verifyValue(node, TAG, value, options, status)) { verifedValues.add(value); }
               // The first validation error ends the write with null; values that fail while the
               // status stays ok are dropped.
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
      // The restriction is empty on both sides, so it is applied with no constraint on the set of
      // allowed values.
      if (!RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }
   
   /**
    * Only the S and T attributes are known on this element; both are read and ignored, and any
    * other name yields null.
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
            // Empty element content is stored as an empty string value, not dropped, so an empty
            // ORIGIN tag still creates the attribute.
            if (value == null) { value = ""; }
                        
            // After the substitution above value can no longer be null, so this always creates the
            // attribute.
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
