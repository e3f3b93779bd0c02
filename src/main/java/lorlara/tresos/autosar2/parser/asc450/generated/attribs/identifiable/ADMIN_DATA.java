/*
 * Reads and writes the ADMIN-DATA element for the 4.5.0 parser, delegating writing and the end of
 * reading to the singleton in the asc30 hooks package. Attribute lookups go to a two-entry map in
 * which S and T are ignored. The child tags LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS are
 * skipped as well. verifyValue accepts every value, whether validation is on or off.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable;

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
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {

  public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

  public static final String TAG = "ADMIN-DATA";

  public static final String ATTR_NAME = "";

  /**
   * Fixed in the static block; lookups for names other than S and T return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /* Generate Content structure to write element */
  public static Content write(INode node,
    WriterOptions options,
    OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
  }

  /**
   * Verifies attribute value
   */
  public static boolean verifyValue(INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status) {
    // Both paths return true, so no value is ever rejected and the status is left untouched.
    if (!options.isValidationEnabled()) return true;
    return true;
  }

  /* reader interface implementation */

  public IXSDAttributeReader startAttribute(String attrName,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status) {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status) {
    // Dispatches on the local name alone; a listed tag is skipped, while an unlisted tag, for
    // example SHORT-NAME, gets null and so no reader.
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
    return null;
  }

  public Object endElement(IXMLParser parser,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status) {
    // Unlike the other element readers here, this passes the parser itself on to the asc30 hook
    // rather than a null result.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
  }
}
