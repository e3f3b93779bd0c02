/*
 * Reads and writes the SHORT-NAME attribute, which each node must have exactly once. When writing,
 * getValues fetches the values from the asc32 hook with RESTRICTION, verifyValue drops any value
 * that does not match the pattern while validation is on, and write turns the single remaining
 * value into a plain SHORT-NAME element. When reading, the element takes no children, ignores its
 * listed XML attributes, and leaves the conversion to the asc32 hook's endElement. The shared
 * OperationStatus stops every step as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer {
  public final static SHORT_NAME INSTANCE = new SHORT_NAME();
  public static final String TAG = "SHORT-NAME";
  public static final String ATTR_NAME = TAG;
  /**
   * The pattern requires a letter followed by letters, digits or underscores: "Can_0" passes,
   * while "0Can" and "my-name" fail.
   */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 128);
  
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
  }
  
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    final CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    
    // The count is taken after verifyValue has filtered the values. Zero values give
    // VIOLATED_MIN_OCCURENCE_ATTRIBUTE and two or more give VIOLATED_MAX_OCCURENCE_ATTRIBUTE, both
    // with limit 1, and either way nothing is written.
    if ((attrValues == null) || (attrValues.size() < 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      
      return null;
    }
    else if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      
      return null;
    }
    
    final String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if (values != null) {
      for(String attrValue : values) {
        // SHORT-NAME elements carry only their text and no XSD attributes.
        Content attr = new Content(TAG, attrValue);
        
        content.add(attr);
      }
    }
    
    return content;
  }
  
  @SuppressWarnings("deprecation")
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    
    // The same RESTRICTION is passed to the hook and is checked again in verifyValue.
    final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      
      final String[] values = cValues.getValues();
      if (values != null) {
        for(String value : values) {
          // check the value
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          
          if (!status.isOk()) {
            return null;
          }
        }
      }
      
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }
  
  /**
   * With validation off every value is accepted. With validation on, a value that fails
   * RESTRICTION is reported together with the restriction's text and left out of the result.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }
    
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      
      return false;
    }
    
    return true;
  }
  
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No child elements are read: every child tag gets null.
    return null;
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Turning the element into an attribute is left entirely to the asc32 hook.
    return lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser, xmlNode, options, status);
  }
}
