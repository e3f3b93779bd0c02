/*
 * Handles the admin-data element, passing write and endElement to the asc30 customizing hook
 * rather than an asc403 one. During reading, startAttribute sends the two known XML attributes to
 * the shared ignore reader. startElement sends four known child tags to that same reader, so their
 * content is skipped instead of refused. The hook then builds the result in endElement, which
 * receives the parser itself. verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable;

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

@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {
  public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
  public static final String TAG = "ADMIN-DATA";
  public static final String ATTR_NAME = "";
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // Output comes entirely from the asc30 hook, so how admin data is written changes only with
    // that hook.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
  }
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // Both branches return true, so no value is refused or reported here, whether or not
    // validation is on.
    if (!options.isValidationEnabled()) {
      return true;
    }
    return true;
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // "S" and "T" go to the ignore reader; other names give null.
    return s_attributes.get(attrName);
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Dispatch is by exact tag text. For example, a LANGUAGE or SDGS child is consumed by the
    // ignore reader, while any tag outside the four listed falls through to null.
    String tag = xmlNode.getLocalName();
    if (tag.equals("LANGUAGE")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("USED-LANGUAGES")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("DOC-REVISIONS")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SDGS")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    // A tag that is not listed gets no reader from this class.
    return null;
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unlike the asc403-backed readers, this one passes the parser on, so the asc30 hook can use
    // it directly.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
  }
}
