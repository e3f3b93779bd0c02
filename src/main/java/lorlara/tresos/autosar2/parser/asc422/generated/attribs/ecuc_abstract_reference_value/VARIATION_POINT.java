package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * A reader for the variation point.
 */
@Customized
public class VARIATION_POINT
    implements IGenericReader, IXSDAttributeContainer
{
  /**
   *  The XSD attribute corresponding to this class.
   */
  public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();
  /**
   * The tag name of this class.
   */
  public static final String TAG = "VARIATION-POINT";
  /**
   * The name of the attribute that is supposed to be read.
   */
  public static final String ATTR_NAME = "";
  /**
   * Holds all XSD attribute readers.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // S and T are the only XSD attributes recognised here, and both are read past; any other name
    // yields null.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Creates an XML element for the provided node.
   *
   * @param node             The node that contains the data of interest.
   * @param options          The writer options.
   * @param status           The operation status.
   * @return                 The XML element for the provided data.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // The whole element is built by the shared hook; no occurrence or value checks happen here.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
  }

  /**
   * Controls if the given value is valid.
   *
   * @param node             The node that contains the data of interest.
   * @param attribName       The name of the attribute.
   * @param value            The value of the attribute.
   * @param options          The writer options.
   * @param status           The operation status.
   * @return                 true, if the value is correct, otherwise false.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // Both branches return true, so every value is accepted regardless of the validation setting.
    if (!options.isValidationEnabled()) {
      return true; // nothing to validate
    }
    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // all known child elements are skipped
    String tag = xmlNode.getLocalName();
    if (tag.equals("SHORT-LABEL")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("DESC")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("BLUEPRINT-CONDITION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) {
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
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // No value is read from the element itself, so the shared hook always receives null to finish.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
