package lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Element reader for ANNOTATION: its S and T attributes and its LABEL and ANNOTATION-TEXT children
 * are skipped, and every other child and the end of the element go to the hook instance.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

  public static final ANNOTATION INSTANCE = new ANNOTATION();

  public static final String TAG = "ANNOTATION";
  /**
   * Empty, so this element has no attribute name of its own.
   */
  public static final String ATTR_NAME = "";

  /**
   * Maps each XSD attribute name of this element to its reader. Only S and T are known here, and
   * any other name yields null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Writes this element by delegating to the customizing hook.
   * 
   * @param node the node / attribute to write
   * @param options the global writer options
   * @param status status for returning errors
   * @return the written content
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // This static write always delegates to the hook singleton, so output for this element is
    // whatever the hook produces.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
        .write(node, options, status);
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

    // When validation is off, every value passes. When it is on, this element has no restrictions,
    // so the result is still true.
    if (!options.isValidationEnabled()) {
      return true;
    }


    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {

    // Returns null for any attribute other than S and T.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    String tag = xmlNode.getLocalName();

    if (tag.equals("LABEL")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("ANNOTATION-TEXT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    // Children other than LABEL and ANNOTATION-TEXT are decided by the hook, which may return null
    // or a reader.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
        .startElement(xmlNode, options, status);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    // No value is built here, so the hook always receives null as the result and whatever it
    // returns is passed on.
    Object ret = null;
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
        .endElement(ret, xmlNode, options, status);
  }
}
