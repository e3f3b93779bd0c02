/*
 * Reads and writes the ANNOTATION element for this schema release, handing most of the work to the
 * asc403 customizing hook's ANNOTATION singleton. While reading, the parser asks startAttribute
 * for attribute readers and startElement for child readers. The S and T attributes and the LABEL
 * and ANNOTATION-TEXT children get the shared ignore reader, and any other child tag is passed to
 * the hook. endElement and write also forward the node to that hook, which builds the result.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
public class ANNOTATION
  implements IGenericReader, IXSDAttributeContainer
{
  public static final ANNOTATION INSTANCE = new ANNOTATION();
  public static final String TAG = "ANNOTATION";
  public static final String ATTR_NAME = "";
  /**
   * Attribute readers keyed by XML attribute name, filled once by the static block at the end of
   * the class.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

  public static Content write(INode node, WriterOptions wopts, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, wopts, status);
  }

  public static boolean verifyValue(INode node, String attrName, String value, AbstractWriterOptions wopts, OperationStatus status)
  {
    if (!wopts.isValidationEnabled()) {
      return true;
    }

    return true;
  }

  public IXSDAttributeReader startAttribute(String attr, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // An attribute name with no entry in the map yields null.
    return s_attributes.get(attr);
  }

  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    String tag = node.getLocalName();

    if (tag.equals("LABEL")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("ANNOTATION-TEXT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }

    // Only tags not matched above reach the hook, so the two ignored children never go to it.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(node, options, status);
  }

  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // Nothing is built here, so the hook receives null and produces the returned object itself.
    Object ret = null;

    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, node, options, status);
  }

  /**
   * Runs once at class initialisation, after the map field above exists, so startAttribute sees
   * both entries on its first call.
   */
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
}
