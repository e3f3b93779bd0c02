/*
 * Handles the VARIATION-POINT element by skipping its content while reading and leaving both
 * writing and the final read result to the asc402 VARIATION_POINT customizing hook. startAttribute
 * discards S and T, and startElement discards a fixed set of child elements. endElement hands a
 * null value to the hook, so what this element produces is decided entirely there.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * Class for Element VARIATION-POINT
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {
  public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

  public static final String TAG = "VARIATION-POINT";

  public static final String ATTR_NAME = "";

  /**
   * Only S and T are mapped, both to the discard reader; any other attribute name yields null from
   * startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // The whole output comes from the hook; no values are gathered or verified in this class.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
  }

  /**
   * Check if value is valid e.g. complies to restriction. This method uses the mechanisms of the predefined parser
   * options.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // The method returns true in both branches, since no restriction exists for this element.
    if (!options.isValidationEnabled())
      return true;
    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Children are matched by their local name.
    String tag = xmlNode.getLocalName();

    // SHORT-LABEL, DESC, both blueprint conditions, the blueprint generator, SW-SYSCOND,
    // POST-BUILD-VARIANT-CONDITIONS and SDG are read and discarded; any other child gets no
    // reader.
    if (tag.equals("SHORT-LABEL")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("DESC")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("BLUEPRINT-CONDITION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("FORMAL-BLUEPRINT-GENERATOR")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("SW-SYSCOND")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("SDG")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No text or attribute value is collected here, so the hook always receives null and alone
    // decides the returned object.
    Object ret = null;
    // allow only xml elements
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
  }

} // end of generic XML attribute class
