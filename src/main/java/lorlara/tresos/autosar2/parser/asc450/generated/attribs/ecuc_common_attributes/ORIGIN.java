/*
 * Reads and writes the ORIGIN element of the common ECUC attributes. Writing starts at write,
 * which calls getValues to fetch the node's ORIGIN attribute, evaluate it if it is automatic and
 * filter its values through verifyValue. write then emits one ORIGIN child Content per remaining
 * value, together with any pre- and post-comments. Reading goes through the IXSDAttributeContainer
 * and IGenericReader callbacks: the S and T XML attributes are ignored, no child elements are
 * read, and endElement stores the element text as a single-valued attribute. Problems are added to
 * the caller's OperationStatus and signalled by a null return.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes;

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

public class ORIGIN implements IGenericReader, IXSDAttributeContainer {
  /**
  * Singleton instance of this attribute reader class
  */
  public static final ORIGIN INSTANCE = new ORIGIN();
  /**
  * Class values
  */
  public static final String TAG = "ORIGIN";
  public static final String ATTR_NAME = "ORIGIN";
  /**
   * verifyValue checks each value against this restriction before it is written.
   */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);
  
  /**
   * The map is filled once in the static block and only read afterwards. startAttribute looks
   * names up here, so any name other than S or T yields null.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
  * Write attribute singleton to output content
  */
  public static Content write(INode node,
                                   WriterOptions options,
                                   OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    if (attrValues == null) return null;
    // When size() is above one, VIOLATED_MAX_OCCURENCE_ATTRIBUTE is reported and nothing is
    // written. Otherwise a Content is returned even when the value array is empty or null, and it
    // then carries only the comments.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME,
                                                                                 1,
                                                                                 node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if (values != null) {
    for (String attrValue : values) {
      // The child element is named with ATTR_NAME, which holds the same text as TAG here.
      Content attr = new Content(ATTR_NAME, attrValue);
      content.add(attr);
    }
    }
    
    return content;
    
  }
    
  /**
  * getValues of attribute singleton
  */
  public static CommentedValues getValues(INode node,
                                          WriterOptions options,
                                          OperationStatus status) {
     IAttribute attr = node.getAttribute(ATTR_NAME);
     // A missing attribute, or one still at its default, produces no output and no status entry.
     if (attr == null || attr.isDefault()) {
       return null;
     }
     
     CommentedValues cValues;
     if (attr instanceof IAutomaticAttribute) {
       String path;
       try {
          // Automatic attributes are evaluated only when XPath writing is enabled or the node is a
          // data node, and InvalidNode.get() is used as the evaluation context.
          if (options.isWriteXPath() || node instanceof IDataNode) {
           cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
           }
           else {
               try {
                  // Otherwise the attribute is not evaluated. The result is built without values
                  // and holds only a pre-comment naming the node's ASPath and the attribute. A
                  // calculated-attribute warning is added, and the method returns before
                  // verification runs.
                  path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                  CommentedValues comment = new CommentedValues();
                  comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                  status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                  return comment;
                } catch (InvalidOperationException ioex) {
                  // A failure to compute the path is reported with its own status instead of the
                  // generic calculated-attribute error below.
                  status.addStatus(ioex.getStatus());
                  return null;
                }
              }
              } catch (Exception ex) {
                  // Any other exception while handling an automatic attribute, including one
                  // thrown by getValues, becomes CALCULATED_ATTRIBUTE_ERROR and a null result.
                  status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                  return null;
              }
    } else {
         try {
           // Plain attributes are resolved in the context of the node itself.
           cValues = new CommentedValues(attr.getValues(node));
         } catch (InvalidOperationException ex) {
           status.addStatus(ex.getStatus());
           return null;
         }
     }
    
     if (cValues != null) {
       List<String> verifiedValues = new ArrayList<String>();
       String[] values = cValues.getValues();
       if (values != null) {
            for (String value : values) {
              if (verifyValue(node, TAG, value, options, status)) {
                verifiedValues.add(value);
              }
              // The status is checked after each value, so the first value that leaves it non-OK
              // makes the whole call return null.
              if (!status.isOk()) return null;
            }
         }
         // Only accepted values remain; with validation disabled, verifyValue accepts every value
         // and the array keeps its length.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
     }
     return cValues;
  }
  
  public static boolean verifyValue(INode node,
                                     String attribName,
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }
    
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                    attribName,
                                                                    value,
                                                                    RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  /**
  * Implements IXSDAttributeContainer
  */
  public IXSDAttributeReader startAttribute(String attrName,
                                            XMLNode xmlNode, 
                                            AbstractReaderOptions options,
                                            OperationStatus status) { 
    return s_attributes.get(attrName);
  }
  
  /**
   * Returning null means the reader never descends into children of ORIGIN.
   */
  public IGenericReader startElement(XMLNode xmlNode, 
                                     AbstractReaderOptions options,
                                     OperationStatus status) { 
    return null;
  }
  
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status) {
    Object ret;
    if ("".equals(ATTR_NAME)) {
      ret = null;
    } else {
      try {
        String value  = xmlNode.getContent();
      if (value == null) {
        // Missing text content is stored as an empty-string value instead of leaving the attribute
        // out.
        value = "";
      }
      ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      } catch (InvalidOperationException ex) {
        // Factory failures are moved into the status, and the element yields null.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}
