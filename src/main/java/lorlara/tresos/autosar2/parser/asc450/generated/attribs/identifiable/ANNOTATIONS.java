/*
 * Covers the ANNOTATIONS element for the 4.5.0 parser purely by forwarding: writing, child lookup
 * and end-of-element handling all go to the singleton in the asc403 hooks package. It registers no
 * attribute readers, and verifyValue accepts any value.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

  /**
   * Shared instance; the class holds no per-instance state.
   */
  public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

  public static final String TAG = "ANNOTATIONS";

  public static final String ATTR_NAME = "";

  /* Generate Content structure to write element */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
  }

  /**
   * Verifies attribute value
   */
  public static boolean verifyValue(INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status) {
    // Returns true on both paths; nothing is checked or recorded.
    if (!options.isValidationEnabled()) return true;
    return true;
  }

  /* reader interface implementation */

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Which nested elements are read depends entirely on the asc403 hook.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
  }

  public Object endElement(IXMLParser parser,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status) {
    // A null result is passed in; the hook decides what the finished element yields.
    Object ret = null;
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
