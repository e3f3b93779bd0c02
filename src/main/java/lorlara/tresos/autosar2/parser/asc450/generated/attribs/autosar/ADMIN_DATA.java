/*
 * Handles the ADMIN-DATA element for this format level. Writing and finishing an element are both
 * passed to the ADMIN_DATA hook of the asc30 package. The reading callbacks here only route the S
 * and T attributes and the LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS children to
 * ASParserFactory.IGNORE_ELEMENT, so their content is skipped.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer
{
  public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
  public static final String TAG = "ADMIN-DATA";
  public static final String ATTR_NAME = "";

  public static Content write(INode parentNode, WriterOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(parentNode, options, status);
  }

  /**
   * Returns true in every case, so no ADMIN-DATA value is ever rejected or reported, with or
   * without validation.
   */
  public static boolean verifyValue(INode parentNode, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if (!options.isValidationEnabled()) return true;

    return true;
  }

  /**
   * Filled once in the static block and only read afterwards; only S and T are mapped.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static
  {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  // ---------------------------------------------------------------------------

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Attribute names other than S and T get null from the map.
    return s_attributes.get(attrName);
  }

  // ---------------------------------------------------------------------------

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Matching uses the node's local name and is case-sensitive; a tag other than the four listed
    // below returns null.
    String tag = xmlNode.getLocalName();
    if (tag.equals("LANGUAGE"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("USED-LANGUAGES"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("DOC-REVISIONS"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SDGS"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    return null;
  }

  // ---------------------------------------------------------------------------

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Completing the element, including which object it yields, is left entirely to the asc30
    // hook.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser,xmlNode,options,status);
  }
}
