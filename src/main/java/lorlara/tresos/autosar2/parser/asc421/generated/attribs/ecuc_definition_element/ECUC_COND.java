/*
 * Handles a condition element whose parts are not turned into data on read. startAttribute routes
 * the attributes S and T to the shared ignore reader and returns null for any other attribute.
 * startElement does the same for the children CONDITION-FORMULA, ECUC-QUERYS and INFORMAL-FORMULA.
 * endElement builds no value of its own and hands null to the asc402 ECUC_COND hook, which decides
 * what the element yields. Writing is likewise left entirely to that hook.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element;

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
 * Automatically generated class to read XMLSchema elements.
 * This class MAY be customized.
 */
@Customized
public class ECUC_COND implements IGenericReader, IXSDAttributeContainer {
  public static final ECUC_COND INSTANCE = new ECUC_COND();

  public static final String TAG = "ECUC-COND";
  public static final String ATTR_NAME = "";

  /*
   * Map of possible attributes: Local name -> IXSDAttributeReader
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    // Both known attributes are read and discarded. A name missing from this map makes
    // startAttribute return null.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }


  public static Content write(INode element, WriterOptions options, OperationStatus status) {
    // The output content comes only from the asc402 hook; this class adds no checks of its own.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write (element,  options,  status);
  }

  /**
   * Verify that a given value is formally valid.
   * @param parentDOM parent DOM
   * @param attribName Attribute name
   * @param value Attribute value
   * @param options Writer options
   * @param status Operation status
   * @return True if value is acceptable else false.
   */
  public static boolean verifyValue(INode parentDOM,String attribName,String value,AbstractWriterOptions options,OperationStatus status) {
    // Every value is accepted whether or not validation is enabled, since no restriction applies
    // here.
    if(!options.isValidationEnabled()) return true;
    return true;
  }

  /* (non-Javadoc)
  * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
  */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
    // Looks up the reader for the attribute by its local name; unknown names give null.
    return s_attributes.get(attrName);
  }

  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Children are matched by local name only, so a namespace prefix plays no part in the choice.
    String tag = xmlNode.getLocalName();
    if(tag.equals("CONDITION-FORMULA")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if(tag.equals("ECUC-QUERYS")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if(tag.equals("INFORMAL-FORMULA")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    // Any other child gets no reader, so null is returned.
    return null;
  }

  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    {
    // No value is built from the element itself, so the hook always receives null as the parsed
    // result.
    ret = null;
    }
    // The hook's return value becomes the element's result, so anything the element yields is
    // built there.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement (ret, xmlNode,  options,  status);
  }

}
