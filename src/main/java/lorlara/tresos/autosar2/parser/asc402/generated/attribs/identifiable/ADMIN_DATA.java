package lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
 * attributes used from: /lorlara/tresos/autosar2/parser/asc402/generated/attribs/identifiable/ADMIN_DATA.java
 */

@Customized
public class ADMIN_DATA
    implements
      IGenericReader,
      IXSDAttributeContainer {

  /**
   * Shared stateless instance; the class holds no per-call state, so one object can serve every
   * read of this element.
   */
  public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

  public static final String TAG = "ADMIN-DATA";
  public static final String ATTR_NAME = "";

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader> (2);
  static {
    // Attributes "S" and "T" are mapped to the ignore reader, so they are consumed without
    // creating data; any other attribute name yields null from startAttribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * write method for element: ADMIN_DATA
   * @return generated XML element tree
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // Writing is delegated entirely to the asc30 customizing hook, so both schema variants produce
    // the same ADMIN-DATA output.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
  }

  /**
   * verify method for attribute: ADMIN_DATA
   * @return {@code boolean} <code>true</code> if restriction could be verified and value is valid or verification is disabled in <code>options</code>
   */
  public static boolean verifyValue(INode node, String attribName, String value,  final AbstractWriterOptions options, OperationStatus status) {
    // Both branches return true: no restriction is checked for this element, whether validation is
    // on or off.
    if (!options.isValidationEnabled()) return true;
    return true;
  }

  /**
   * @return {@link IXSDAttributeReader} to start reading <code>attrName</code>
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * @return {@link IGenericReader} to start reading <code>xmlNode</code>
   */
  public IGenericReader startElement(XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    // Child tags are matched by exact, case-sensitive local name; the four listed children are
    // skipped, and any other child gets null.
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

  /**
   * read method for <b>ADMIN_DATA</b>
   * @return data model object depending on <code>xmlNode</code>: null | IAttribute
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Reading is also delegated to the asc30 hook, so the resulting data model object is whatever
    // that hook builds.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
  }

}
