package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Reader and writer for the ANNOTATIONS element; every real step is handed to the asc403 hook of
 * the same name, so behavior changes belong there.
 */
@Customized
public class ANNOTATIONS implements IGenericReader {

  /**
   * Instance of ANNOTATIONS.
   */
  public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
  
  /*
   * #######################################
   * ### Definition of Tag- and Attribute-Names
   * #######################################
   */
  
  /**
   * XML name of ANNOTATIONS.
   */
  public static final String TAG = "ANNOTATIONS";
  
  /**
   * Attribute name of the AR3 attribute. Empty if there is no AR3 attribute.
   */
  public static final String ATTR_NAME = "";

  /*
   * #######################################
   * ### Writer
   * #######################################
   */

  public static Content write(INode node, WriterOptions options, OperationStatus status)  {
    // Writing is taken over entirely by the asc403 hook, including what is returned when the node
    // has nothing to write.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
  }  

  /**
   * @param node the node to which the given attribute belongs to.
   * @param attribName the name of the attribute.
   * @param value the attributes value.
   * @param options the current WriterOptions
   * @param status the OperationStatus to fill in any problems
   * @return true when the value is valid.
   */
  public static boolean verifyValue(INode node, String attribName,
      String value, AbstractWriterOptions options, OperationStatus status) {
    // No value check is done for this element, so the result is true whether or not validation is
    // enabled.
    if (!options.isValidationEnabled())
      return true;

    return true;
  }  
  
  /*
   * #######################################
   * ### Reader
   * #######################################
   */

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)  {
    // The asc403 hook chooses the reader for child elements; no child handling is done here.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)  {
    Object ret = null;

    // ret stays null because ATTR_NAME is empty and there is no attribute to build; the hook gets
    // null and decides the result.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
  }



}
