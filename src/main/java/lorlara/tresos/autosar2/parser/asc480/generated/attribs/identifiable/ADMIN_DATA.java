/*
 * Handles the ADMIN-DATA element. Attribute lookup for S and T and the choice of reader for four
 * known child tags are resolved here. Building the read result and writing are passed to the
 * ADMIN_DATA hook singleton in the asc30 customizing package. verifyValue returns true on every
 * path, so no value check applies.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable;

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
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {

  /**
   * The static block below fills this map. Because the map is declared first, it already exists
   * when the block runs.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static final String TAG = "ADMIN-DATA";
  public static final String ATTR_NAME = "";

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) return true;
    return true;
  }

  /**
   * Only S and T have readers, and any other attribute name returns null.
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Matching uses the local name, so a namespace prefix on the child tag does not change which
    // branch is taken.
    String tag = xmlNode.getLocalName();
    // LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS each get the shared IGNORE_ELEMENT reader,
    // and any other child tag yields null.
    if (tag.equals("LANGUAGE")) return ASParserFactory.IGNORE_ELEMENT;
    if (tag.equals("USED-LANGUAGES")) return ASParserFactory.IGNORE_ELEMENT;
    if (tag.equals("DOC-REVISIONS")) return ASParserFactory.IGNORE_ELEMENT;
    if (tag.equals("SDGS")) return ASParserFactory.IGNORE_ELEMENT;
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The hook receives the parser rather than a prepared result, so the returned object comes
    // from the hook alone.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
  }
}
