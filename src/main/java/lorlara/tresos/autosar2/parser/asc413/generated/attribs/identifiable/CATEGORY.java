/*
 * Converts the CATEGORY attribute between the data model and XML. On write, getValues fetches the
 * node's non-default CATEGORY attribute and turns a calculated one into a comment-only result when
 * XPath output is off. It then filters each value through verifyValue against an upper-case
 * pattern. write checks the status and the single-occurrence limit, then emits one CATEGORY
 * element per value together with the collected comments. On read, the element's text becomes a
 * single-valued CATEGORY attribute, and an error recorded in the shared status stops further work.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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

public class CATEGORY implements IGenericReader, IXSDAttributeContainer {
   public static final CATEGORY INSTANCE = new CATEGORY();
   public static final String TAG = "CATEGORY";
   public static final String ATTR_NAME = "CATEGORY";
   /**
    * Values must fit the pattern of an upper-case letter followed by upper-case letters or
    * underscores; for example, CAT_A fits and cat does not.
    */
   public static final Restriction RESTRICTION = new Restriction("", "[A-Z][A-Z_]*", -1);
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      CommentedValues attrValues = getValues(node, options, status);
      // Any error already in status, including one recorded before this call, suppresses output
      // entirely.
      if(!status.isOk()) {
         return null;
      } else if(attrValues == null) {
         return null;
      } else if(attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CATEGORY", 1, node));
         return null;
      } else {
         String[] values = attrValues.getValues();
         Content content = new Content();
         // Comments are attached even when no values exist, which is how the comment-only result
         // for a calculated attribute still reaches the output.
         content.addPreComment(attrValues.getPreComment());
         content.addPostComment(attrValues.getPostComment());
         if(values != null) {
            String[] valueArray = values;
            int count = values.length;

            for(int i = 0; i < count; ++i) {
               String attrValue = valueArray[i];
               Content attr = new Content("CATEGORY", attrValue);
               content.add(attr);
            }
         }

         return content;
      }
   }

   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
      IAttribute attr = node.getAttribute("CATEGORY");
      // A missing attribute, or one still at its default, yields null, so nothing is written for
      // it.
      if(attr != null && !attr.isDefault()) {
         CommentedValues cValues;
         // A calculated attribute is evaluated against InvalidNode rather than the node itself.
         // Any exception thrown during that evaluation is reported as CALCULATED_ATTRIBUTE_ERROR.
         if(attr instanceof IAutomaticAttribute) {
            try {
               // without XPath output, a calculated attribute is only written as a comment
               if(!options.isWriteXPath() && !(node instanceof IDataNode)) {
                  try {
                     // The comment carries the node's ASPath without its type part plus the
                     // attribute's string form, and a CALCULATED_ATTRIBUTE_WARNING is still
                     // recorded.
                     String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                     CommentedValues comment = new CommentedValues();
                     comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                     status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("CATEGORY", node));
                     return comment;
                  } catch (InvalidOperationException ioex) {
                     status.addStatus(ioex.getStatus());
                     return null;
                  }
               }

               cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
            } catch (Exception ex) {
               status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("CATEGORY", node));
               return null;
            }
         } else {
            try {
               cValues = new CommentedValues(attr.getValues(node));
            } catch (InvalidOperationException ex) {
               status.addStatus(ex.getStatus());
               return null;
            }
         }

         // Values that fail verifyValue are dropped rather than written, so the written array can
         // be shorter than the stored one.
         if(cValues != null) {
            List<String> newValues = new ArrayList<>();
            String[] oldValues = cValues.getValues();
            if(oldValues != null) {
               String[] valueArray = oldValues;
               int count = oldValues.length;

               for(int i = 0; i < count; ++i) {
                  String value = valueArray[i];
                  if(verifyValue(node, "CATEGORY", value, options, status)) {
                     newValues.add(value);
                  }

                  // Checked after every value, so the first entry that leaves status not OK ends
                  // the whole call with null.
                  if(!status.isOk()) {
                     return null;
                  }
               }
            }

            String[] newValuesArray = newValues.toArray(new String[newValues.size()]);
            cValues.setValues(newValuesArray);
         }

         return cValues;
      } else {
         return null;
      }
   }

   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if(!options.isValidationEnabled()) {
         return true;
      } else if(!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      } else {
         return true;
      }
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Returns IGNORE_ELEMENT for the two keys registered in the static block and null for any
      // other name.
      return s_attributes.get(attrName);
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // No nested reader is offered, so a child element inside CATEGORY gets no reader here.
      return null;
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret;
      if("".equals("CATEGORY")) {
         ret = null;
      } else {
         try {
            // Missing text is treated as an empty string, so an empty element still yields a
            // CATEGORY attribute with one empty value. No restriction check is applied on read.
            String value = xmlNode.getContent();
            if(value == null) {
               value = "";
            }

            ret = value == null?null:ASDataModelFactory.INSTANCE.createAttribute("CATEGORY", new String[]{value});
         } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }

      return ret;
   }

   static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }
}
