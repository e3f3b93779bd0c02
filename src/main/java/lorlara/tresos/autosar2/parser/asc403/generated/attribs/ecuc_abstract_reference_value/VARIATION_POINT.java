/*
 * Handles the VARIATION-POINT element without turning any of its content into data. Writing and
 * the end-of-element result are both taken from the asc402 VARIATION_POINT hook, with endElement
 * always passing it null. While reading, the S and T XML attributes are skipped. A fixed set of
 * child elements are also skipped with IGNORE_ELEMENT, and any other child gets null. verifyValue
 * accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

  public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

  public static final String TAG = "VARIATION-POINT";

  public static final String ATTR_NAME = "";

  /**
   * Only the two skipped attributes S and T are registered.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * The whole written Content, null included, comes from the asc402 hook.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE
        .write(node, options, status);
  }

  public static boolean verifyValue(INode node, String attribName, String value,
      AbstractWriterOptions options, OperationStatus status) {

    // Both paths return true, so no value is ever rejected here.
    if (!options.isValidationEnabled()) {
      return true;
    }

    // add value validation in concrete hook classes
    // do not add any code here !

    return true;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {

    // Any attribute name other than S or T returns null.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    // Children are matched on their local name through exact, case-sensitive string comparison.
    String tag = xmlNode.getLocalName();

    // Each listed child is consumed by IGNORE_ELEMENT, so "DESC" or "SDG" are read past without
    // effect. The names are distinct, so the order of the checks does not matter.
    if (tag.equals("SHORT-LABEL")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("DESC")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("BLUEPRINT-CONDITION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SW-SYSCOND")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SDG")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }

    // A child not in the list, such as "SHORT-NAME", gets no reader.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    // The element produces no value of its own, so the hook's endElement receives null and decides
    // the result.
    Object ret = null;

    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE
        .endElement(ret, xmlNode, options, status);
  }
}
