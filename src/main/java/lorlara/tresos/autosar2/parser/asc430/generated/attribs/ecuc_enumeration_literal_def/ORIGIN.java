/*
 * Handles the ORIGIN element of an enumeration literal definition. On reading, the S and T
 * attributes go to the ignore reader, child elements get no reader, and endElement yields null, so
 * nothing reaches the data model from this element. Writing is passed to the asc402 ORIGIN hook.
 * verifyValue checks a value against RESTRICTION when writer validation is on.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
public class ORIGIN implements IGenericReader, IXSDAttributeContainer {

  public static final ORIGIN INSTANCE = new ORIGIN();

  public static final String TAG = "ORIGIN";

  /**
   * Empty, so no data-model attribute name is tied to this element.
   */
  public static final String ATTR_NAME = "";

  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    /* attributes */
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * writes attribute
   *
   * @param node The Parent of this attribute
   * @param options WriterOptions to be used to write this attribute
   * @param status Status to be used for recording any detected errors
   * @return the new Content or null
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    // The fully qualified name is needed because the hook class shares the simple name ORIGIN with
    // this class.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options,
        status);
  }

  public static boolean verifyValue(
      INode node,
      String attribName,
      String value,
      AbstractWriterOptions options,
      OperationStatus status) {

    // With validation disabled every value passes, without consulting RESTRICTION.
    if (!options.isValidationEnabled()) {
      return true;
    }

    if (!RESTRICTION.isValid(value)) {
      // A rejected value is reported with the node, the attribute name, the value and the
      // restriction's text form, and false is returned.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public IXSDAttributeReader startAttribute(
      String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    return s_attributes.get(attrName);
  }

  /** {@inheritDoc} */
  @Override
  public IGenericReader startElement(
      XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    // Every child element gets null, so no nested reader is provided.
    return null;
  }

  @Override
  public Object endElement(
      IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {


    // Returns null whatever the element contains.
    return null;
  }
}
