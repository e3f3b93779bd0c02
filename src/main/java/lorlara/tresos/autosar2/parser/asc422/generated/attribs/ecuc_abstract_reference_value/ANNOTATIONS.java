package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Handles the ANNOTATIONS element of a reference value by handing every read and write step to the
 * shared attribute hook of the older schema package, so this class keeps no state or rules of its
 * own.
 */
@Customized
public class ANNOTATIONS
    implements IGenericReader
{
  /**
   *  The XSD attribute corresponding to this class.
   */
  public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
  /**
   * The tag name of this class.
   */
  public static final String TAG = "ANNOTATIONS";
  /**
   * The name of the attribute that is supposed to be read.
   */
  public static final String ATTR_NAME = "";

  /**
   * Creates an XML element for the provided node.
   *
   * @param node             The node that contains the data of interest.
   * @param options          The writer options.
   * @param status           The operation status.
   * @return                 The XML element for the provided data.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // The whole element is built by the shared hook; nothing here checks occurrence counts or
    // values.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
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
    // Both branches return true, so a value is accepted whether or not validation is enabled.
    if (!options.isValidationEnabled()) {
      return true; // nothing to validate
    }
    return true;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The shared hook decides which child elements are read and which are skipped.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // No value is taken from the element content here, so the hook always receives null as the
    // result to finish.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
