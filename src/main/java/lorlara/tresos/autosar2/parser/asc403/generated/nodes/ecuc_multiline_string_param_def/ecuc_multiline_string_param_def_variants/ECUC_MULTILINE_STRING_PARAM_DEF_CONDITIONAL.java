/*
 * Writes and reads the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL element, which holds the string
 * limits of a multiline string parameter. doWrite gathers the DEFAULT-VALUE, MAX-LENGTH,
 * MIN-LENGTH and REGULAR-EXPRESSION parts of one node, in that order, into one Content under this
 * tag. It places that Content at the index Helper.getDesiredIndex gives, and write collects the
 * non-empty results. While reading, startElement and startAttribute look up the reader for a child
 * element or an attribute by name in two static maps filled once in the static block. A failing
 * OperationStatus stops each writer, which then returns null.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader,
    IXSDAttributeContainer {
  /**
   * Single instance of this class.
   */
  public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();

  /**
   * tag for this class.
   */
  public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";

  /** list of supported attributes */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
      2);

  /** list of supported children */
  private static final Map<String, IGenericReader> s_children;

  static {
    // Attributes S and T are both mapped to ASParserFactory.IGNORE_ELEMENT; any other attribute
    // name gives null from startAttribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // VARIATION-POINT is registered with ASParserFactory.VARIATION_NOT_SUPPORTED instead of a
    // generated reader, and doWrite never writes it.
    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("DEFAULT-VALUE", lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION.INSTANCE);
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL() {}

  /**
   * Unlike the VARIANTS writer, no maximum-occurrence check follows the loop, so result may hold
   * entries from every candidate node. It stays null when no entry is non-empty.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    Content result = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for(final INode node : nodes)
    {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (entry != null && !entry.isEmpty())
      {
        if (result == null) {
          result = new Content();
        }

        result.add(entry);
      }
    }

    return result;
  }

  /**
   * Because shallWrite always returns true, the returned list is just the parent, checked once.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> result = new ArrayList<INode>();
    INode[] nodes = {parent};

    for(final INode node : nodes)
    {
      final boolean write = shallWrite(node, options, status);
      if (write) {
        result.add(node);
      }

      if (!status.isOk()) {
        return result;
      }
    }
    return result;
  }

  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    return true;
  }

  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // The index comes from the node, unlike the VARIANTS and PARAMETERS writers, which pass a
    // fixed -1.
    int desiredIndex = Helper.getDesiredIndex(node);
    final Content result = new Content(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.TAG, desiredIndex);

    // Parts are written in a fixed order, and each part writer reads the same node. If any writer
    // leaves status failing, the partly built result is discarded and null is returned.
    result.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(MAX_LENGTH.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(MIN_LENGTH.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(REGULAR_EXPRESSION.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    // Returns null when no part wrote anything, so an empty CONDITIONAL tag is not emitted.
    return result.isEmpty() ? null : result;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Child names not found in s_children give null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attributeName, final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    // Only S and T are found; every other attribute name yields null.
    return s_attributes.get(attributeName);
  }

  @Override
  public Object endElement(final IXMLParser xmlParser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A fresh copy is returned on each call, so the caller cannot alter the static map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
