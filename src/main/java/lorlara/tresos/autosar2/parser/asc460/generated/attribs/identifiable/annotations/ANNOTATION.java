/*
 * Reads and writes the ANNOTATION element by handling a few cases itself and handing the rest to
 * the asc403 ANNOTATION hook singleton. During reading, the parser asks startAttribute for a
 * reader for each XML attribute and startElement for a reader for each child element. The S and T
 * attributes and the LABEL and ANNOTATION-TEXT children get the shared ignore reader, and every
 * other child goes to the hook. Writing and end-of-element handling are delegated entirely to the
 * same hook.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{
  public static final ANNOTATION INSTANCE = new ANNOTATION();
  
  public final static String TAG = "ANNOTATION";
  public static final String ATTR_NAME = "";

  /**
   * Lookup table from attribute name to its reader, filled once by the static block and only read
   * after that.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if(!options.isValidationEnabled())
      return true;

    return true;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // A name that is not in the table yields null, for example any attribute other than S or T.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    
    final String tag = xmlNode.getLocalName();
    // Tags are matched by local name, so a namespace prefix does not change the result.
    if(tag.equals("LABEL"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("ANNOTATION-TEXT"))
      return ASParserFactory.IGNORE_ELEMENT;

    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    
    // Nothing is built here, so the hook receives null as the value it should finish.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
