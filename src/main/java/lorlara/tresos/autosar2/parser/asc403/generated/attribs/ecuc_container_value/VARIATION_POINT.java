/*
 * Reads and writes the VARIATION-POINT element of an ECUC container value and leaves the real work
 * to the asc402 VARIATION_POINT hook. write is passed straight to the hook. Reading skips the S
 * and T attributes and a fixed set of child elements, and endElement hands the hook a null result,
 * so the hook alone decides what is returned.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * Reader and writer for VARIATION-POINT
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared reader instance used by the parser.
   */
  public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();
  
  // XML tag
  public static final String TAG = "VARIATION-POINT"; //$NON-NLS-1$
  
  // attribute name
  public static final String ATTR_NAME = ""; //$NON-NLS-1$
  
  /**
   * Attribute readers by name; S and T are skipped, and any other name gets null from
   * startAttribute.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes;
  
  static {
    s_attributes = new HashMap<String,IXSDAttributeReader>(2);
    
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
  }
  
  
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(
        node, options, status);
  }
  
  
  /**
   * Returns true whether or not validation is enabled, since VARIATION-POINT has no value
   * restriction to check.
   */
  public static boolean verifyValue(
      INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

    if (!options.isValidationEnabled()) return true;
    
    // no restriction to check
    return true;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(
      String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    return s_attributes.get(attrName);
  }

  
  @Override
  public IGenericReader startElement(
    XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    // SHORT-LABEL, DESC, BLUEPRINT-CONDITION, SW-SYSCOND, POST-BUILD-VARIANT-CONDITIONS and SDG
    // children are consumed and discarded; any other child tag returns null.
    String tag = xmlNode.getLocalName();
    if (tag.equals("SHORT-LABEL")) {//$NON-NLS-1$
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("DESC")) {//$NON-NLS-1$
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("BLUEPRINT-CONDITION")) {//$NON-NLS-1$
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SW-SYSCOND")) {//$NON-NLS-1$
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) {//$NON-NLS-1$
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SDG")) {//$NON-NLS-1$
      return ASParserFactory.IGNORE_ELEMENT;
    }
    return null;
  }

  @Override
  public Object endElement(
    IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    // No value is built here; the hook receives null and produces the element's result.
    Object ret = null;
    // invoke customized function
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(
        ret, xmlNode, options, status);
  }

}
