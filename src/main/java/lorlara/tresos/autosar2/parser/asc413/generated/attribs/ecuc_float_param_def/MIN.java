/*
 * Reads and writes the MIN element of a float parameter definition, handing its value logic to the
 * MIN_ECUC_FLOAT_PARAM_DEF customizing hook. For writing, getValues asks the hook for the node's
 * values and keeps those verifyValue accepts. write then emits a single MIN element with XML
 * attributes supplied by the hook for that value. For reading, startAttribute and startElement
 * select ignore or variation-not-supported readers for attributes and child elements. endElement
 * and the parent-parsed callbacks simply forward to the hook. All methods share the caller's
 * OperationStatus and return null as soon as it reports an error.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

// Signature of model element:  MIN

@Customized
public class MIN implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

  /**
   * Single shared instance; all lookup data is static.
   */
  public static final MIN INSTANCE = new MIN();

  public static final String TAG = "MIN";
  /**
   * Handed to the hook unchanged as the attribute name in getValues.
   */
  public static final String ATTR_NAME = "";

  // set all low value attributes which should be ignored and for attributes which are not supported
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(16);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    
  
    // INTERVAL-TYPE is skipped on read; when writing, attributes come only from getXSDAttributes.
    s_attributes.put("INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT);  // ignore attribute
  }

  
  /**
   * A null result can mean error, no values, or too many values; check status to distinguish them.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    
    CommentedValues attrValues = getValues(node, options, status);
    
    // Must precede the null check, since getValues returns null on error as well.
    if (! status.isOk()) return null;   // abort on error
    if (attrValues == null) return null;  // nothing to do
    
    // At most one MIN is allowed: three hook values, for instance, add
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and write nothing.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE (TAG, 1, node));
      return null;
    }
    
    String[] values = attrValues.getValues();

    // The wrapper keeps the comments, and the value is added below it as a MIN child.
    Content content = new Content();
    
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null) {
      for (String value: values) {
        // The hook computes attributes for this exact value, and status is checked before adding,
        // so a failed lookup drops the whole result.
        Content valueContent = new Content(TAG, value, getXSDAttributes(node, value, options, status));
        if (! status.isOk()) return null;
        content.add(valueContent);
      }
    }
    
    return content;
  }
  
  
  /**
   * The hook is given a null Restriction. Its CommentedValues result is updated in place: the
   * values are filtered while the pre- and post-comments remain.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    
    Restriction restriction = null;
    
    CommentedValues cValues = MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (! status.isOk()) return null;
    
    if (cValues != null) {
      
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value: values) {
          // Each value is verified under TAG, and the loop exits with null at the first status
          // error.
          if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
          if (! status.isOk()) return null;
        }
      }
      
      // Also runs when the hook returned no value array, leaving an empty one.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }

  
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (! options.isValidationEnabled()) return true;
    return true;
  }
  
  /**
   * The returned map is used as the written element's XML attributes.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    
    return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(node, value, options, status);
  }

  
  /**
   * Any attribute name not registered in s_attributes yields null.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // Avoid lookup of attributes per if if possible
    return s_attributes.get(attrName);
  }

  /**
   * Only the two variation reference tags get a reader; other children yield null.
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

  /**
   * Read results are produced entirely by the hook.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement (parser, xmlNode, options, status);
  }
  
  /**
   * Both parent-parsed callbacks pass the result through the hook and return its reply.
   */
  @Override
  public Object parentParsedPre (Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre (result, xmlNode, options, status);
  }
  
  @Override
  public Object parentParsedPost (Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost (result, xmlNode, options, status);
  }
  
}
