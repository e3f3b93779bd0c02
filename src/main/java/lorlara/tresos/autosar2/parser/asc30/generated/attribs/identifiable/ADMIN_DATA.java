package lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
 * ContentDefinition for the definition of the 'ADMIN-DATA' Attribute.
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared stateless instance used by the parser as the reader for ADMIN-DATA.
   */
  public final static ADMIN_DATA INSTANCE = new ADMIN_DATA();

  /**
   * 'ADMIN-DATA'
   */
  public static final String TAG = "ADMIN-DATA";

  /**
   * Name of the '' attribute.
   */
  public static final String ATTR_NAME = "";

  /**
   * Lookup table of XML attributes on ADMIN-DATA; sized for the two entries added below.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {

    // XML-Attributes 'S' and 'T' are ignored
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

  }

  /**
   * Writes the content of the attribute to an element of type 'Content'
   *
   * @param node    The node which contains the attribute with the specified name.
   * @param options The Writer options to find eventually corresponding restrictions.
   * @param status  An object to report the operationStatus back.
   *
   * @return An 'element' of type 'Content'. If an error occurred an appropriate status is added to the operationstatus.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    // call specified ContentWrite hook
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(
      node, options, status);
  }

  /**
   * Validates the value of the Attribute using this ContentDefinition.
   *
   * @param node       The Node that contains the attribute value to validate.
   * @param value      the attribute value that have to be validated.
   * @param attribName The Name of the attribute. Could be used to find eventually specified {@link lorlara.tresos.lib2.util.Restriction}-rule for this
   *                   attribute.
   * @param options    The Writer options to find eventually specified {@link lorlara.tresos.lib2.util.Restriction}-rules.
   * @param status     An object to report the operationStatus back.
   *
   * @return true If the value is according to the specified {@link lorlara.tresos.lib2.util.Restriction} for this attribute. Otherwise false.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
                                    OperationStatus status) {

    // No restriction applies, so the result is true whether or not validation is enabled.
    if (!options.isValidationEnabled()) {
      return true;
    }

    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Attributes other than S and T map to null, meaning no reader is registered for them.
    return ADMIN_DATA.s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    String tag = xmlNode.getLocalName();

    // These child elements are read past without creating data; any other child returns null, so
    // no dedicated reader is used.
    if (tag.equals("LANGUAGE")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("USED-LANGUAGES")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("DOC-REVISIONS")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("SDGS")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // delegate to the customizing hook
    Object ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options,
                                                                                                                status);

    return ret;
  }

}
