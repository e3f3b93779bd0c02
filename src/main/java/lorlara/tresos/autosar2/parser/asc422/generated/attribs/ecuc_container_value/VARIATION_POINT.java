package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_value;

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
 * Parser for element VARIATION-POINT.<br>
 * Version 4.2.2.<br>
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Singleton.
   */
  public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();
  
  /**
   * Unlike the reference elements, this one has no text value of its own.
   */
  public static final String TAG = "VARIATION-POINT";
  
  /**
   * Empty, because no attribute value is stored for this element itself.
   */
  public static final String ATTR_NAME = "";
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static{
    // Only S and T are known, and both are ignored; any other attribute name gives null.
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    // List of all attributes in this element.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  
  /**
   * Write.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    
    //Write element.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);  
  }
  
  /**
   * Verify given value.<br>
   * Returns false, if not valid.<br>
   * Occuring Exceptions will be added to status.
   * 
   * @param node which holds the value.
   * @param attribName for error message.
   * @param value to verify.
   * @param options.
   * @param status for error messages.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // Both branches return true, so no value is ever rejected whether validation is on or off.
    if(!options.isValidationEnabled()) return true;
    
    return true;
  }
  
  
  /**
   * Start Attribute.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  /**
   * Start Element.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                OperationStatus status)
  {
    // Each listed child is consumed and discarded, and the data model gets nothing from it.
    String t_tag = xmlNode.getLocalName();
    
    //-------------------Handle known elements-------------------
    
    if(t_tag.equals("SHORT-LABEL"))
      return ASParserFactory.IGNORE_ELEMENT;
    
    // Description text is skipped too, so none of these children affect what endElement returns.
    if(t_tag.equals("DESC"))
      return ASParserFactory.IGNORE_ELEMENT;
    
    if(t_tag.equals("BLUEPRINT-CONDITION"))
      return ASParserFactory.IGNORE_ELEMENT;
    
    if(t_tag.equals("FORMAL-BLUEPRINT-CONDITION"))
      return ASParserFactory.IGNORE_ELEMENT;
    
    if(t_tag.equals("SW-SYSCOND"))
      return ASParserFactory.IGNORE_ELEMENT;
    
    if(t_tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
      return ASParserFactory.IGNORE_ELEMENT;
    
    // SDG content is ignored like the rest; only the hook decides the result.
    if(t_tag.equals("SDG"))
      return ASParserFactory.IGNORE_ELEMENT;
    
    // Unknown element is not allowed here, therefore return null.
    return null;
  }

  /**
   * End Element.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                                 OperationStatus status)
  {
    // Always null here. The 4.0.2 hook alone builds the variation point, since this reader
    // collects nothing from the children.
    Object ret = null;

    // let the hook create the result
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
  }

}
