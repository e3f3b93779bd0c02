/*
 * Reads and writes the LONG-NAME attribute as L-4 elements. When writing, getValues fetches the
 * values from the asc402 hook with no restriction and passes each through verifyValue, and write
 * wraps the surviving values and their comments in a Content with one L-4 child per value, asking
 * the hook for that element's XSD attributes. When reading, startAttribute and startElement send
 * known attributes and inline child tags to the ignore reader or to L.INSTANCE, and endElement
 * turns the element text into a single-valued LONG-NAME attribute. Every step checks the shared
 * OperationStatus and returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.language_specific.L;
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
public class L_4 implements IGenericReader, IXSDAttributeContainer {
  public static final L_4 INSTANCE = new L_4();
  public static final String TAG = "L-4";
  public static final String ATTR_NAME = "LONG-NAME";
  /**
   * Maps an XML attribute name to its reader; startAttribute returns null for any name not listed
   * here.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put("L", L.INSTANCE);
    
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Returns null when the status fails or no values exist. Otherwise it returns a wrapper holding
   * the pre and post comments, with one L-4 child per value; for example, two values give two L-4
   * children, and an empty array gives a wrapper with only the comments.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    final CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    
    if (attrValues == null) {
      return null;
    }
    
    final String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if (values != null) {
      for(String attrValue : values) {
        // XSD attributes are looked up for each value, so each L-4 element can carry different
        // ones; a failure here throws away the whole result, not just this element.
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk()) {
          return null;
        }
        
        content.add(attr);
      }
    }
    
    return content;
  }
  
  @SuppressWarnings("deprecation")
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    // No restriction is handed to the hook, so it applies no pattern check.
    Restriction restriction = null;
    
    final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
      
      // The array is replaced even when nothing was filtered, so a null values array becomes an
      // empty one and write then emits no L-4 children.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }
  
  /**
   * Both paths return true, so every value survives getValues whether or not validation is
   * enabled.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }
    
    
    return true;
  }
  
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(node, value, options, status);
  }
  
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The listed inline tags get the ignore reader so that their content is skipped; any other
    // child tag returns null.
    final String tag = xmlNode.getLocalName();
    if (tag.equals("TT")) {
      // customized ignore
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("E")) {
      // customized ignore
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SUP")) {
      // customized ignore
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SUB")) {
      // customized ignore
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("IE")) {
      // customized ignore
      return ASParserFactory.IGNORE_ELEMENT;
    }
    
    return null;
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    
    if (!"".equals(ATTR_NAME)) {
      try {
        // The raw element text goes through the hook's getValue, which may change it; a null
        // result gives no attribute, and a thrown InvalidOperationException has its status merged
        // into the caller's status.
        String value = xmlNode.getContent();
        
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValue(xmlNode, value, options, status);
        if (status.isOk()) {
          ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
        }
        else {
          ret = null;
        }
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        ret = null;
      }
    }
    
    return ret;
  }
}
