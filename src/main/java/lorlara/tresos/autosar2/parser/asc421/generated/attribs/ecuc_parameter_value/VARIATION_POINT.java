package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * Reader and writer for VARIATION-POINT; the element maps to no attribute of the node, and reading
 * and writing are passed to the asc402 hook.
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

  static public final VARIATION_POINT INSTANCE = new VARIATION_POINT();

//---------------------------------------------------------------------------

  static public final String TAG = "VARIATION-POINT";
  /**
   * Empty, because the element content is not read into an attribute.
   */
  static public final String ATTR_NAME = "";

  static final private Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  };

//---------------------------------------------------------------------------

  // IGenericReader methods...

  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status){
    // The element's local name decides how it is handled.
    final String t = node.getLocalName();

    // known child elements are skipped, all others are not handled here
    if(t.equals("SHORT-LABEL")) return ASParserFactory.IGNORE_ELEMENT;
    // These child elements are skipped along with their content.
    if(t.equals("DESC")) return ASParserFactory.IGNORE_ELEMENT;
    if(t.equals("BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT;
    if(t.equals("FORMAL-BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT;
    if(t.equals("SW-SYSCOND")) return ASParserFactory.IGNORE_ELEMENT;
    if(t.equals("POST-BUILD-VARIANT-CONDITIONS")) return ASParserFactory.IGNORE_ELEMENT;
    if(t.equals("SDG")) return ASParserFactory.IGNORE_ELEMENT;

    // Children that are not listed get no reader.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status){
    // The hook always receives null here, because no value is read from the element.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(null, node, options, status);
  }

//---------------------------------------------------------------------------

  // IXSDAttributeContainer methods...

  public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status){
    return s_attributes.get(name);
  }

//---------------------------------------------------------------------------

  /**
   * Writes the VARIATION-POINT to XML. Requires an IGenericReader for the
   * VARIATION-POINT to write the child elements.
   *
   * @param node    the node the attribute is created from
   * @param options the writer options
   * @param status  the operation status
   * @return VARIATION-POINT content
   */
  static public Content write(INode node, WriterOptions options, OperationStatus status){
    // Writing is done entirely by the asc402 hook.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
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
    // Every value passes, since there is no restriction to check.
    if (!options.isValidationEnabled()) return true;
    return true;
  }

//---------------------------------------------------------------------------

}
