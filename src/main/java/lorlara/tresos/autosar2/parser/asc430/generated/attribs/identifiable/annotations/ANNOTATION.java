/*
 * Reads and writes the ANNOTATION element by handling a few cases locally and handing the rest to
 * the ANNOTATION hook singleton in the asc403 customizing package. On read, the S and T attributes
 * and the LABEL and ANNOTATION-TEXT children go to the ignore reader, so only other children and
 * the element's end reach the hook. Writing is passed to the hook as a whole.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {
  public static final ANNOTATION INSTANCE = new ANNOTATION();
  public static final String TAG = "ANNOTATION";
  public static final String ATTR_NAME = "";
  //start generated code
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
  }
  
  /**
   * Accepts every value: both branches return true, so validation being on or off makes no
   * difference here.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }
    return true;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    String tag = xmlNode.getLocalName();
    if (tag.equals("LABEL")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("ANNOTATION-TEXT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    // Any child other than the two ignored tags is resolved by the asc403 hook, which decides its
    // reader.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No local result is built, so the hook receives null as the preliminary value and its return
    // becomes the element's result.
    Object ret = null;
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
//end of generated code
