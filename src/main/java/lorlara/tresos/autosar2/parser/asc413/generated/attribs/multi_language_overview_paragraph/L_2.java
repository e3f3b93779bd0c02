package lorlara.tresos.autosar2.parser.asc413.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.language_specific.L;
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
 * Reader and writer for L-2 content, which is stored as the DESC attribute of the node. Inline
 * markup children are skipped, and the L attribute is checked against the language list.
 */
@Customized
public class L_2 implements IGenericReader, IXSDAttributeContainer {

  public static final L_2 INSTANCE = new L_2();

  public static final String TAG = "L-2";
  public static final String ATTR_NAME = "DESC";

  private static final Map<String, IXSDAttributeReader> s_attributes;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // L is registered under its own TAG, so the reader and the language restriction are shared
    // with the L class.
    s_attributes.put(L.TAG, L.INSTANCE);
  }

  /**
   * Writes one element per verified value of this attribute.
   * 
   * @param node the node / attribute to write
   * @param options the global writer options
   * @param status status for returning errors
   * @return will be null if the node has no values or an error occurred
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    // A status error takes priority over a non-null result, and in that case nothing is written.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    // The comments are attached to the container once, not to each L-2 element.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String value : values) {
        // One L-2 element is written per value. Its XSD attributes are computed for each value, so
        // they can differ between values.
        Content attr = new Content(TAG, value, getXSDAttributes(node, value, options, status));
        // Stops at the first value whose attribute lookup fails, and any elements already built
        // are discarded.
        if (!status.isOk()) {
          return null;
        }
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Reads the values of this attribute and keeps only those that pass verification.
   * 
   * @param node the node / attribute to write
   * @param options the global writer options
   * @param status status for returning errors
   * @return the verified values, or null if there are none or an error occurred
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    // Passed as null, so no restriction is applied by this call.
    Restriction restriction = null;
    CommentedValues cValues =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(
            node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Verified under ATTR_NAME (DESC), not TAG, so any status messages name the model
          // attribute.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Rejected values are removed in place. An empty array can remain, and write then produces a
      // container with no L-2 elements.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Verifies that the given value fulfills all restrictions.
   * 
   * @param node the node the value belongs to
   * @param attribName the attribute name
   * @param value a value of this attribute
   * @param options writer options
   * @param status status for returning errors
   * @return true if the value is valid
   */
  public static boolean verifyValue(INode node, String attribName, String value,
      AbstractWriterOptions options, OperationStatus status) {

    if (!options.isValidationEnabled()) {
      return true;
    }

    // There is no restriction on the value itself, so the result is true whether or not validation
    // is enabled.

    return true;
  }

  /**
   * Delegates to the customizing hook to get the xsd attributes of a value.
   * 
   * @param node the node the value belongs to
   * @param value a value of this attribute
   * @param options writer options
   * @param status status for returning errors
   * @return a map with all xsd attributes linked with this value
   */
  public static Map<String, String> getXSDAttributes(INode node, String value,
      WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE
        .getXSDAttributes(node, value, options, status);
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {

    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    String tag = xmlNode.getLocalName();

    // These inline markup elements are skipped without being parsed. Only the text content of the
    // element is used in endElement.
    if (tag.equals("BR")) {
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
    if (tag.equals("FT")) {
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
    // Null for any other child tag.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    // ATTR_NAME is always DESC, so this branch always runs and the code after it is never reached.
    if (!ATTR_NAME.equals("")) {
      try {
        String value = xmlNode.getContent();
        // The hook may change the raw text content or return null. A null result creates no
        // attribute.
        value =
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(
                xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }
        // Wraps the single value in a one-element array, so each L-2 element gives one DESC value.
        return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
            new String[] {value});
      } catch (InvalidOperationException ex) {
        // The exception is turned into a status entry and the method returns null, so a malformed
        // value does not stop the parser.
        status.addStatus(ex.getStatus());
      }
      return null;
    }
    return null;
  }
}
