/*
 * Handles the ANNOTATIONS element by forwarding three jobs to the ANNOTATIONS hook singleton in
 * the asc403 customizing package: writing, choosing readers for child elements, and end-of-element
 * handling. The element takes no XML attributes. verifyValue accepts every value whether or not
 * validation is enabled.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * TAG: ANNOTATIONS
 */
@Customized
public class ANNOTATIONS implements IGenericReader {

  public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

  public static final String TAG = "ANNOTATIONS";
  public static final String ATTR_NAME = "";

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) return true;
    return true;
  }

  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // The hook resolves each child element inside ANNOTATIONS, so it decides which nested tags get
    // readers.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(node, options, status);
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // The hook starts from a null result and supplies the returned object itself.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
