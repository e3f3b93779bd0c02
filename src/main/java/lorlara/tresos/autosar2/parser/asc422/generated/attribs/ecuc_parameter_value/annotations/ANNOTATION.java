/*
 * Handles the ANNOTATION element as a stateless singleton. When reading, it ignores the S and T
 * attributes and the LABEL and ANNOTATION-TEXT children. Every other child, the end of the element
 * and all writing are passed to the annotation hook's INSTANCE. The static attribute table is
 * filled once when the class loads and is only read after that.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 *
 *         Group of annotation text lines, including an optional label.
 */

@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

  /**
   * One shared reader instance serves every ANNOTATION element, since the class keeps no per-parse
   * state.
   */
  public static final ANNOTATION INSTANCE = new ANNOTATION();
  public static final String     TAG      = "ANNOTATION";

  public static final String ATTR_NAME = "";

  /**
   * Maps attribute names to their readers, and startAttribute only looks names up here, so any
   * name missing from the map yields null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    // fill s_attributes
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }



  /**
   * Output is produced entirely by the annotation hook, so changes to how annotations are written
   * belong there rather than here.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
        .write(node, options, status);

  }

  public static boolean verifyValue(INode node, String attribName, String value,
                                    AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) { return true; }
    return true;

  }


  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    // Returns IGNORE_ELEMENT for S or T and null for any other attribute name.
    return s_attributes.get(attrName);

  }

  /**
   * @return an instance of IXMLReader which can handle the tag, or null (for ignore)
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status) {
    String tag = xmlNode.getLocalName();
    if (tag.equals("LABEL")) { return ASParserFactory.IGNORE_ELEMENT; }
    if (tag.equals("ANNOTATION-TEXT")) { return ASParserFactory.IGNORE_ELEMENT; }
    // Children other than the two ignored tags get whatever reader the hook chooses, which may
    // also be null.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
        .startElement(xmlNode, options, status);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    // No value is collected here, so the hook receives null as the result so far and decides what
    // endElement returns.
    Object ret = null;
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
        .endElement(ret, xmlNode, options, status);

  }

}
