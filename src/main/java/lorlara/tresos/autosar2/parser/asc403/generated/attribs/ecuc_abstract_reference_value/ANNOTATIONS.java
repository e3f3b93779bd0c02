/*
 * Reads and writes the ANNOTATIONS element by handing each call to the singleton ANNOTATIONS hook
 * in the asc403 customizing hooks package. Neither writing nor reading does any work here, and
 * reading passes a null result into the hook's endElement, so the hook alone decides what the
 * element yields.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

@Customized
public class ANNOTATIONS implements IGenericReader {

  public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

  public static final String TAG = "ANNOTATIONS";

  public static final String ATTR_NAME = "";

  /**
   * The Content returned, including null, is exactly what the asc403 hook's write produces for
   * this node.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
        .write(node, options, status);
  }

  public static boolean verifyValue(INode node, String attribName, String value,
      AbstractWriterOptions options, OperationStatus status) {

    // Both branches return true, so every value passes here whether validation is enabled or not.
    if (!options.isValidationEnabled()) {
      return true;
    }

    // add value validation in concrete hook classes
    // do not add any code here !

    return true;
  }

  /**
   * The hook picks the reader for each child element.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
        .startElement(xmlNode, options, status);
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    // No value is taken from the element itself, so the hook's endElement always receives null as
    // the result so far.
    Object ret = null;

    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
        .endElement(ret, xmlNode, options, status);
  }
}
