/*
 * Handles the ANNOTATION-ORIGIN element for the 4.5.0 parser. Writing and end-of-element reading
 * are forwarded to the shared singleton in the asc403 hooks package, while attribute and child
 * lookups are answered here. Only the S and T attributes get a reader, and both are ignored; no
 * child element gets a reader. verifyValue checks a single value against RESTRICTION when
 * validation is on, and records a restriction violation in the status when the check fails.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

import java.util.HashMap;
import java.util.Map;

@Customized
public class ANNOTATION_ORIGIN implements IGenericReader, IXSDAttributeContainer {

  /**
   * Single shared instance, used wherever a reader object for this element is needed; the class
   * has no instance fields, so one instance serves every caller.
   */
  public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();

  public static final String TAG = "ANNOTATION-ORIGIN";

  public static final String ATTR_NAME = "";

  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  /**
   * Maps the attribute names this element accepts to their readers; it is filled once in the
   * static block and only read afterwards.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /* Generate Content structure to write element */
  public static Content write(INode node,
    WriterOptions options,
    OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
  }

  /**
   * Verifies attribute value
   */
  public static boolean verifyValue(INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status) {
    // With validation off every value passes and nothing is added to the status.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /* reader interface implementation */

  public IXSDAttributeReader startAttribute(String attrName,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status) {
    // Yields IGNORE_ELEMENT for S or T and null for any other name, since the map holds only those
    // two keys.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status) {
    // Returning null gives no reader for any nested element, so this element has no children of
    // its own to parse.
    return null;
  }

  public Object endElement(IXMLParser parser,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status) {
    // No value is built here; null is handed to the asc403 hook, which produces the result of the
    // finished element.
    Object ret = null;
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
