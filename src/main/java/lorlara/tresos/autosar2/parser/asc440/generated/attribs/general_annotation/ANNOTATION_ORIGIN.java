/*
 * Reads and writes the annotation-origin element by handing the real work to the matching asc403
 * customizing hook. On read, startAttribute sends the two known XML attributes to the shared
 * ignore reader, startElement accepts no child elements, and endElement lets the hook build the
 * result. On write, write goes through the same hook. verifyValue checks one text value against
 * RESTRICTION, and only when the writer options turn validation on. The class keeps no per-call
 * state, and every caller shares INSTANCE and the attribute map.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
  public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();
  public static final String TAG = "ANNOTATION-ORIGIN";
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = new Restriction("", "", -1);
  /**
   * Filled once in the static block and only read afterwards; the capacity of 2 matches the two
   * entries put there.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  /**
   * All output, and any problem reported through status, comes from the asc403 hook singleton.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
  }
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // When validation is off, every value is accepted without being checked.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      // A value that RESTRICTION rejects is recorded on status as a restriction violation,
      // together with the node, the attribute name and the restriction text.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only "S" and "T" map to the ignore reader; any other attribute name gets null from the map.
    return s_attributes.get(attrName);
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Every child element gets null, so this element takes no nested readers of its own.
    return null;
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // ret stays null and is passed as the first argument, so the asc403 hook decides which object,
    // if any, the element yields.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
