/*
 * Handles UUID as an XML attribute rather than an element. endAttribute turns a non-empty UUID
 * attribute value into a single-valued data model attribute, and getValues collects the node's
 * UUID values for writing. getValues follows the same steps as CATEGORY.getValues: an absent or
 * default attribute gives null, and a calculated one becomes an @Calculated comment when XPath
 * output is off, or is evaluated against InvalidNode otherwise. Every value then passes through
 * verifyValue, and a status left not OK by any step ends the call with null.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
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
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

public class UUID implements IXSDAttributeReader {
   public static final UUID INSTANCE = new UUID();
   public static final String TAG = "UUID";
   public static final String ATTR_NAME = "UUID";
   public static final Restriction RESTRICTION = new Restriction("", "", -1);

   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
      IAttribute attr = node.getAttribute("UUID");
      // Returning null for an absent or default attribute means the caller writes no UUID at all.
      if(attr != null && !attr.isDefault()) {
         CommentedValues cValues;
         if(attr instanceof IAutomaticAttribute) {
            try {
               // without XPath output, a calculated attribute is only written as a comment
               if(!options.isWriteXPath() && !(node instanceof IDataNode)) {
                  try {
                     String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                     CommentedValues comment = new CommentedValues();
                     // The comment replaces the value: the returned object holds only this
                     // pre-comment, and a CALCULATED_ATTRIBUTE_WARNING is added to status.
                     comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                     status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("UUID", node));
                     return comment;
                  } catch (InvalidOperationException ioex) {
                     status.addStatus(ioex.getStatus());
                     return null;
                  }
               }

               // Any exception from evaluating a calculated attribute is caught and reported as
               // CALCULATED_ATTRIBUTE_ERROR. For a plain attribute, only InvalidOperationException
               // is caught, and its own status is recorded instead.
               cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
            } catch (Exception ex) {
               status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("UUID", node));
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

         // Each stored value is kept only if verifyValue accepts it, and the loop returns null as
         // soon as status stops being OK.
         if(cValues != null) {
            List<String> newValues = new ArrayList<>();
            String[] oldValues = cValues.getValues();
            if(oldValues != null) {
               String[] valueArray = oldValues;
               int count = oldValues.length;

               for(int i = 0; i < count; ++i) {
                  String value = valueArray[i];
                  if(verifyValue(node, "UUID", value, options, status)) {
                     newValues.add(value);
                  }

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

   /**
    * With validation off, every value is kept. Otherwise a value RESTRICTION rejects records
    * VIOLATED_RESTRICTION with the node, name, value and restriction text, and false tells
    * getValues to drop it.
    */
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
   public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Only an attribute named UUID with a non-null, non-empty value produces a result. An empty
      // value, or any other name, returns null and records nothing in status.
      if("UUID".equals(name) && value != null && !"".equals(value)) {
         try {
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
         } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      } else {
         return null;
      }
   }
}
