/*
 * Maps the data model attribute REQUIRES-INDEX to and from a single REQUIRES-INDEX element,
 * reading the node's attribute directly rather than through a hook. write calls getValues, which
 * returns one of two things after filtering through verifyValue: the stored values, or, for a
 * calculated attribute, either a marker comment or the computed values. write then emits at most
 * one element. endElement stores the raw element text as a single-valued attribute.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer {

   public final static REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();
   public final static String         TAG                = "REQUIRES-INDEX";
   public final static String         ATTR_NAME          = "REQUIRES-INDEX";
   public final static Restriction    RESTRICTION        = new Restriction("", "0|1|true|false", -1);

   /**
    * Two attribute names, each ignored; any other name gives null from startAttribute.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

   static {
      s_attributes.put("S",           ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T",           ASParserFactory.IGNORE_ELEMENT);
   };

   /**
    * More than one value after filtering is reported as VIOLATED_MAX_OCCURENCE_ATTRIBUTE with
    * limit 1, and nothing is written. When getValues returns only a comment, null or empty values
    * leave Content that holds just that comment.
    */
   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk())          return null;
      if (attrValues == null)      return null;
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
         return null;
      }

      String[] values = attrValues.getValues();

      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null) {
         for (String attrValue : values) {
            Content attr = new Content(
                  TAG,
                  attrValue);
            content.add(attr);
         }
      }
      return content;
   }

   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
      // A missing attribute, or one still at its default, returns null, so write emits nothing for
      // it.
      IAttribute attr = node.getAttribute(ATTR_NAME);
      if (attr == null)                               return null;
      if (attr.isDefault())                           return null;

      CommentedValues cValues;

      // Calculated attributes take their own branch because their values are computed rather than
      // stored on the node.
      if (attr instanceof IAutomaticAttribute) {
         try {
            // When XPath output is off and the node is not an IDataNode, no value is written.
            // Instead a pre-comment made of @Calculated, the node's path and the attribute text is
            // returned together with a CALCULATED_ATTRIBUTE_WARNING, and no values are set.
            if (!options.isWriteXPath())               if (!(node instanceof IDataNode))  {
               try {
               String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
               CommentedValues comment = new CommentedValues();
               comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                  status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                  return comment;
               } catch (InvalidOperationException ioex) {
                  status.addStatus(ioex.getStatus());
                  return null;
               }
            }
            // The calculated values are evaluated against InvalidNode.get() rather than against
            // the node itself.
            cValues  = new CommentedValues(attr.getValues(InvalidNode.get()));
         } catch (Exception ex) {
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
            return null;
         }
      } else {
      try {
            // Stored attributes are read against the node; a failure merges the exception's status
            // and returns null.
            cValues  = new CommentedValues(attr.getValues(node));
         } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      // Each value is checked in order. A rejected value is dropped, and a non-ok status after any
      // check returns null.
      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null) {
            for(String value : values) {
               if (verifyValue(node, ATTR_NAME, value, options, status)) {
                  verifiedValues.add(value);
               }
               if (!status.isOk())  return null;
            }
         }
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   /**
    * With validation disabled every value passes. Otherwise a value other than 0, 1, true or false
    * records VIOLATED_RESTRICTION and returns false.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if (!options.isValidationEnabled())                               return true;
      if (!RESTRICTION.isValid(value)) {
                                                                        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,RESTRICTION.toString()));
                                                                        return false; 
      }
      return true;
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }
   
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {return null;}

   /**
    * No hook is involved: the element text is used as it is. Missing content becomes an empty
    * string, so an empty element still produces a single-valued REQUIRES-INDEX attribute.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret;
      if (ATTR_NAME.equals("")) {
         ret = null;
      } else {
         try {
            String value = xmlNode.getContent();
            if (value == null) {
               value = "";
            }
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
         }catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }

};
