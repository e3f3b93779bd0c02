package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Reader and writer for the ANNOTATIONS element; every operation is passed on to the asc403 hook,
 * so this class adds no handling of its own.
 */
@Customized
public class ANNOTATIONS implements IGenericReader {

  static public final ANNOTATIONS INSTANCE = new ANNOTATIONS();

//---------------------------------------------------------------------------

  static public final String TAG = "ANNOTATIONS";
  /**
   * Empty, because the element maps to no single attribute of the node.
   */
  static public final String ATTR_NAME = "";

//---------------------------------------------------------------------------

  // IGenericReader methods...

  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status){
    // The hook decides which reader handles the child elements.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(node, options, status);
  }

  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status){
    Object ret = null;
    // The hook always receives null here, since no attribute value is built from the element
    // content.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, node, options, status);
  }

//---------------------------------------------------------------------------

  /**
   * Writes the ANNOTATIONS to XML. Requires an IGenericReader for the
   * ANNOTATIONS to write the child elements.
   *
   * @param node    the node the attribute is created from
   * @param options the writer options
   * @param status  the operation status
   * @return ANNOTATIONS content
   */
  static public Content write(INode node, WriterOptions options, OperationStatus status){
    // Writing is done entirely by the asc403 hook.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
  }

//---------------------------------------------------------------------------

  /**
   * Verifies the given value.
   *
   * @param node      the node the attribute is created from
   * @param attrName  the attribute name (key)
   * @param value     the value to serialize
   * @param options   the writer options
   * @param status    the operation status
   * @return <code>true</code> if the value is OK<br>
   *         <code>false</code> if the value is not OK
   */
  static public boolean verifyValue(INode node, String attrName, String value, AbstractWriterOptions options, OperationStatus status){
    // Every value passes whether or not validation is enabled, because there is no restriction to
    // check.
    if (!options.isValidationEnabled()) return true;
    return true;
  }

//---------------------------------------------------------------------------

}
