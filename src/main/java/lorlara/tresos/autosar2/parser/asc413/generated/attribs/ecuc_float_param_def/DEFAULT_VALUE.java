/*
 * Reads and writes the DEFAULT-VALUE element of a float parameter definition, mapping it to a
 * data-model attribute named DEFAULT. On writing, getValues asks the float-parameter default hook
 * for the node's values and filters them through verifyValue. write then turns the single
 * permitted value into a Content element that carries the hook's pre- and post-comments. On
 * reading, startAttribute and startElement route XML attributes and child elements to ignore or
 * variation-not-supported readers, and endElement passes the element text through the hook before
 * wrapping it in an attribute. Each step checks the shared OperationStatus and returns null once
 * it reports an error.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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

// Signature of model element:  DEFAULT-VALUE

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared singleton; the class has no instance fields, so one object serves every read.
   */
  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

  /**
   * XML element name, used for each written child Content and in the max-occurrence error.
   */
  public static final String TAG = "DEFAULT-VALUE";
  /**
   * Data-model attribute name, passed to the hook when fetching values and used when building the
   * attribute on read.
   */
  public static final String ATTR_NAME = "DEFAULT";

  // set all low value attributes which should be ignored and for attributes which are not supported
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  static {
    // S and T attributes are mapped to IGNORE_ELEMENT, so they are dropped on read.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    // These attributes get the VARIATION_NOT_SUPPORTED reader instead of being ignored like S and
    // T.
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  
  /**
   * Returns null both on error and when the hook supplies nothing, so callers must check status to
   * tell the two apart.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    
    CommentedValues attrValues = getValues(node, options, status);
    
    // The status test must come first, because getValues also returns null on error.
    if (! status.isOk()) return null;   // abort on error
    if (attrValues == null) return null;  // nothing to do
    
    // The element may occur at most once: if attrValues.size() is 2, a
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 is added and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE (TAG, 1, node));
      return null;
    }
    
    String[] values = attrValues.getValues();
    // The outer Content holds only the comments, and each value becomes a child element named TAG.
    Content content = new Content();
    
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    // With an empty values array the result is a Content that carries only the comments.
    if (values != null) {
      
      for (String attrValue: values) {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    
    return content;
  }

  
  /**
   * The hook is called with a null Restriction. Its CommentedValues object is then changed in
   * place, so its values are swapped for the accepted subset while its comments are kept.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    
    Restriction restriction = null;
    
    CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (! status.isOk()) return null;
    
    if (cValues != null) {
      
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value: values) {
          // Status is checked after every value, so the first failure abandons the partly built
          // list and returns null.
          if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
          if (! status.isOk()) return null;
        }
      }
      
      // The values are replaced even when the hook gave none; in that case verifiedValues is empty
      // and setValues receives a zero-length array.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }

  
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (! options.isValidationEnabled()) return true;
    return true;
  }
  
  
  /**
   * Attribute names not in s_attributes yield null.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // Avoid lookup of attributes per if if possible
    return s_attributes.get(attrName);
  }

  /**
   * Only SYSC-STRING-REF and SYSC-REF children get the variation-not-supported reader; any other
   * child yields null.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    final String tag = xmlNode.getLocalName();

    // VARIATION POINT HANDLING
    if (tag.equals("SYSC-STRING-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    if (tag.equals("SYSC-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }

    return null;

  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    Object ret;
    if ("".equals(ATTR_NAME)) {
      ret = null;
    } else {
      try {
        // verify content of this node
        String value = xmlNode.getContent();
        
        // The hook may rewrite the raw text or return null, and a null result means no attribute
        // is created.
        value = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValue (xmlNode, value, options, status);
        if (! status.isOk()) return null;
        
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
  


}
