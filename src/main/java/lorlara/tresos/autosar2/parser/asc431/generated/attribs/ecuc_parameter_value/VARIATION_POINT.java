package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * Reader for VARIATION-POINT; writing and the result at element end are left to the asc402 hook.
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

  /**
   * Instance of VARIATION_POINT.
   */
  public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();
  
  /*
   * #######################################
   * ### Definition of Tag- and Attribute-Names
   * #######################################
   */
  
  /**
   * XML name of VARIATION_POINT.
   */
  public static final String TAG = "VARIATION-POINT";
  
  /**
   * Attribute name of the AR3 attribute. Empty if there is no AR3 attribute.
   */
  public static final String ATTR_NAME = "";
  
  /**
   * HashMap containing all attribute readers.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
  // S and T are read and then discarded; any other attribute name gives no reader.
  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /*
   * #######################################
   * ### Writer
   * #######################################
   */

  public static Content write(INode node, WriterOptions options, OperationStatus status)  {
    // The whole element, including conditions, is written by the asc402 hook.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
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
    // No restriction exists for this element, so every value is accepted.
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
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)  {
    // All known child elements are read and skipped; an unknown tag gives null, which means no
    // reader.
    String tag = xmlNode.getLocalName();
    if (tag.equals("SHORT-LABEL")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("DESC")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("BLUEPRINT-CONDITION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) {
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
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)  {
    Object ret = null;

    // ATTR_NAME is empty, so ret stays null and the asc402 hook builds the result.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
  }



}
