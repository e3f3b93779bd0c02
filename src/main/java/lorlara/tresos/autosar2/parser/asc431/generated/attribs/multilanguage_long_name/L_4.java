package lorlara.tresos.autosar2.parser.asc431.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.language_specific.L;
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

/**
 * <pre>
 * <b>Reader:</b>
 *   String value = xmlNode.getContent();
 *   mapped to the attribute LONG-NAME
 * <b>Writer:</b>
 *   Content ret = new Content(tag, value, getXSDAttributes());
 * <b>Mapped as:</b>
 *   LONG-NAME (String)
 * </pre>
 */
@Customized
public class L_4 implements IGenericReader, IXSDAttributeContainer {

  public static final L_4 INSTANCE = new L_4();

  public static final String TAG = "L-4";

  public static final String ATTR_NAME = "LONG-NAME";

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // Only the L attribute has a real reader; S and T are consumed and dropped on read.
    s_attributes.put("L", L.INSTANCE);
  }

  /**
   * Create and return a Content object from value with specified tag name that
   * was get from the given node with getValues(...)
   * 
   * @param node
   * @param options
   * @param status
   * 
   * @return the content to be written or <b>null</b> if there is nothing to be
   * written
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    if (attrValues == null)
      return null;

    String[] values = attrValues.getValues();

    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
      for (String value : values) {
        // Each value becomes its own L-4 element; two values such as "A" and "B" yield two sibling
        // L-4 entries under one Content that carries the comments.
        Content attr = new Content(TAG, value, getXSDAttributes(node, value, options, status));
        // The XSD attributes are computed per value, so a failure for any one value discards
        // everything written so far and returns null.
        if (!status.isOk())
          return null;
        content.add(attr);
      }

    return content;

  }

  /**
   * Get values of a specific node.
   * 
   * @param node
   * @param options
   * @param status
   * 
   * @return the verified values or <b>null</b> if there is an error or no
   * values
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    Restriction restriction = null;
    // The restriction is always null here, so the delegate hook receives no pattern or length
    // limit for LONG-NAME values.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(
        node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    if (cValues != null) {

      // verify values, filter the invalid ones
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          // The status is checked after each value, so the first value that sets an error aborts
          // the whole read with null, even if verifyValue returned true.
          if (!status.isOk())
            return null;
        }
      }
      // The surviving values replace the originals in the same CommentedValues, so pre and post
      // comments stay attached while rejected values are dropped.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;

  }

  /**
   * Verifies the given value for the given node. No restriction applies, so
   * every value is accepted.
   * 
   * @param node
   * @param attribName
   * @param value
   * @param options
   * @param status
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status) {

    // Both branches return true; with or without validation, LONG-NAME values are never rejected
    // here.
    if (!options.isValidationEnabled())
      return true;

    return true;

  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
      OperationStatus status) {

    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(node, value,
        options, status);

  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    String tag = xmlNode.getLocalName();
    // Inline markup children are read and discarded, so only the text content reaches the
    // attribute; any other child tag gets no reader.
    if (tag.equals("TT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("E")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("SUP")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("SUB")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("IE")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }

    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    Object ret = null;

    // ATTR_NAME is a non-empty constant, so this branch always runs.
    if (!ATTR_NAME.equals("")) {
      String value;
      try {
        value = xmlNode.getContent();

        // The raw content passes through the delegate hook, which may change it or return null;
        // null produces no attribute at all.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValue(xmlNode, value,
            options, status);
        if (!status.isOk())
          return null;

        if (value == null) {
          ret = null;
        }

        else {
          // The attribute holds exactly one value per L-4 element.
          ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        }

      } catch (InvalidOperationException ex) {
        // A creation failure is recorded in status rather than thrown, and the caller sees null.
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    return ret;

  }

}
