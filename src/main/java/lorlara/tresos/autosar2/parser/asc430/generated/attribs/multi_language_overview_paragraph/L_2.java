/*
 * Reads and writes the L-2 element, whose text becomes a DESC attribute. Writing starts in write,
 * which takes values from the L_2 hook in the asc402 customizing package via getValues, filters
 * them through verifyValue, and emits one L-2 element per value with XSD attributes from the same
 * hook. Reading goes through startAttribute for the S, T and L attributes, startElement for inline
 * markup children, and endElement, which turns the element text into a DESC attribute after the
 * hook adjusts it.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.language_specific.L;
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
public class L_2 implements IGenericReader, IXSDAttributeContainer {
  public static final L_2 INSTANCE = new L_2();
  public static final String TAG = "L-2";
  /**
   * Name of the data-model attribute this element maps to; it is passed to the hook when
   * collecting values for write and used when creating the attribute on read.
   */
  public static final String ATTR_NAME = "DESC";
  //start generated code
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // Only L gets its own reader, L.INSTANCE; S and T are ignored and any other name yields null
    // from startAttribute.
    s_attributes.put("L", L.INSTANCE);
  }
  
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    // A failed status and absent values both produce null, so callers get no Content at all rather
    // than an empty container.
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    String[] values = attrValues.getValues();
    // The outer Content carries the pre and post comments once, and each value becomes its own L-2
    // child; e.g. values [a, b] give two L-2 children with text a and b.
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue:values) {
        // XSD attributes are looked up per value, so each child can carry different attributes; a
        // failed lookup discards the whole result.
        Content attr = new Content(L_2.TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk()) {
          return null;
        }
        content.add(attr);
      }
    }
    return content;
  }
  
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    // No restriction is passed to the hook; the only local check is verifyValue below.
    Restriction restriction = null;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      // verify values
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value:values) {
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
   * Accepts every value: both branches return true, so the loop in getValues keeps all values
   * unless the status fails.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }
    return true;
  }
  
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(node, value, options, status);
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Inline markup children are all handed to the ignore reader, so their content is skipped; any
    // other tag returns null.
    String tag = xmlNode.getLocalName();
    if (tag.equals("BR")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("FT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("TRACE-REF")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("TT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("XREF")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("XREF-TARGET")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("E")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SUP")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SUB")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("IE")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    return null;
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    // ATTR_NAME is DESC here, so the branch that builds an attribute is the one taken.
    if (!ATTR_NAME.equals("")) {
      try {
        String value = xmlNode.getContent();
        // The hook may rewrite the raw text or return null; null means no attribute is created.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }
        ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    } else {
      ret = null;
    }
    return ret;
  }
}
//end of generated code
