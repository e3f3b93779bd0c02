package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

// START KEEP HEADER SECTION
// ADD YOUR CUSTOM IMPORTS HERE
// END KEEP HEADER SECTION

@Customized
public class VARIATION_POINT
  implements IGenericReader, IXSDAttributeContainer
{
  // START KEEP CLASS BODY SECTION
  // ADD YOUR CUSTOM CODE HERE
  public final static VARIATION_POINT INSTANCE = new VARIATION_POINT();

  /**
   * ATTR_NAME is empty because this element maps to no single data-model attribute. Reading and
   * writing are handled by the asc402 hooks.
   */
  public final static String TAG = "VARIATION-POINT";
  public final static String ATTR_NAME = "";

  public static Content write(INode node, WriterOptions options,
                              OperationStatus status) {
    // Output is defined entirely by the asc402 hook.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
  }

  /**
   * No rule is applied, so every value is accepted whether or not validation is enabled.
   */
  public static boolean verifyValue(INode node, String attribName, String value,
                                    AbstractWriterOptions options, OperationStatus status) {
    if (options.isValidationEnabled() == false)
      return true;

    // START KEEP METHOD verifyValue
    
    // ADD Basic VERIFICATION CODE HERE
    
    // END KEEP METHOD verifyValue
    return true;
  }
  
  // ADD YOUR CUSTOM CODE HERE
  // END KEEP CLASS BODY SECTION

  private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  // INITIALIZE PREDEFINED ATTRIBUTE READERS HERE
  static {
    // START KEEP STATIC SECTION
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // S and T are read and discarded.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // END KEEP STATIC SECTION
  };

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status) {
    // The listed child elements are skipped. Any other child gets null, meaning this class
    // provides no reader for it.
    String tag = xmlNode.getLocalName();
    // START KEEP ATTRIBUTE SHORT-LABEL
    if (tag.equals("SHORT-LABEL"))
      return ASParserFactory.IGNORE_ELEMENT;
    // END KEEP ATTRIBUTE SHORT-LABEL
    // START KEEP ATTRIBUTE DESC
    if (tag.equals("DESC"))
      return ASParserFactory.IGNORE_ELEMENT;
    // END KEEP ATTRIBUTE DESC
    // START KEEP ATTRIBUTE BLUEPRINT-CONDITION
    if (tag.equals("BLUEPRINT-CONDITION"))
      return ASParserFactory.IGNORE_ELEMENT;
    // END KEEP ATTRIBUTE BLUEPRINT-CONDITION
    // START KEEP ATTRIBUTE FORMAL-BLUEPRINT-CONDITION
    if (tag.equals("FORMAL-BLUEPRINT-CONDITION"))
      return ASParserFactory.IGNORE_ELEMENT;
    // END KEEP ATTRIBUTE FORMAL-BLUEPRINT-CONDITION
    // START KEEP ATTRIBUTE FORMAL-BLUEPRINT-GENERATOR
    if (tag.equals("FORMAL-BLUEPRINT-GENERATOR"))
      return ASParserFactory.IGNORE_ELEMENT;
    // END KEEP ATTRIBUTE FORMAL-BLUEPRINT-GENERATOR
    // START KEEP ATTRIBUTE SW-SYSCOND
    if (tag.equals("SW-SYSCOND"))
      return ASParserFactory.IGNORE_ELEMENT;
    // END KEEP ATTRIBUTE SW-SYSCOND
    // START KEEP ATTRIBUTE POST-BUILD-VARIANT-CONDITIONS
    if (tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
      return ASParserFactory.IGNORE_ELEMENT;
    // END KEEP ATTRIBUTE POST-BUILD-VARIANT-CONDITIONS
    // START KEEP ATTRIBUTE SDG
    if (tag.equals("SDG"))
      return ASParserFactory.IGNORE_ELEMENT;
    // END KEEP ATTRIBUTE SDG
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode,
                           AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // ret is always null, so the asc402 hook alone determines the result for the element.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret,
                                                                       xmlNode,
                                                                       options,
                                                                       status);
  }

}
