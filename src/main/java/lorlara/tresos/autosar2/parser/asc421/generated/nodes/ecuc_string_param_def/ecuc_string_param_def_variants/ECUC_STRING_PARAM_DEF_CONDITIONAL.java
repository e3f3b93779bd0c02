/*
 * Writes the conditional body of a string parameter definition (default value, maximum and minimum
 * length, and regular expression) as one ECUC-STRING-PARAM-DEF-CONDITIONAL element, and supplies
 * readers for those children when parsing. write collects the parent through getNodesFromParent,
 * and doWrite asks each content writer in turn on that same node. Any non-ok OperationStatus after
 * a call returns null at once. Unlike the enclosing variants writer, write enforces no
 * max-occurrence limit, and the element's index comes from Helper.getDesiredIndex. Readers come
 * from static maps keyed by tag and attribute name.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
  
  public final static ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();
  public final static String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";
  
  protected ECUC_STRING_PARAM_DEF_CONDITIONAL () {
  }
  
  /**
   * Returns null when no entry has content or when a step fails; otherwise the lazily created
   * Content holds the built element, and no upper limit on entries is enforced here.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for(final INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (entry != null && !entry.isEmpty()) {
        if (content == null) { content = new Content(); }
        content.add(entry);
      }
    }
    
    return content;
  }
  
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();
    // The only candidate is the parent itself; shallWrite accepts every node, so the list always
    // contains it.
    final INode[] nodes = new INode[] { parent };
    for (INode child : nodes) {
      if (shallWrite(child, options, status)) children.add(child);
      if (!status.isOk()) return children;
    }
    return children;
  }
  
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    return true;
  }
  
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // Unlike the -1 used by the variants wrapper, the index here is asked from Helper for this
    // node.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG, desiredIndex);
    // Children are written in fixed order: default value, maximum length, minimum length, then
    // regular expression. Each status check stops the remaining writers, so a failing
    // DEFAULT_VALUE leaves the other three unwritten.
    content.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(MAX_LENGTH.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(MIN_LENGTH.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(REGULAR_EXPRESSION.write(node, options, status));
    if (!status.isOk()) return null;
    // An element with none of the four children is omitted by returning null, which write skips.
    return content.isEmpty() ? null : content;
  }
  
  public IGenericReader startElement (final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    // A child tag not listed in s_children yields null from the map.
    return s_children.get(node.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(String name, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    // Attribute names not listed in s_attributes return null.
    return s_attributes.get(name);
  }
  
  public Object endElement (IXMLParser parser, XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot alter the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // The S and T attributes are accepted but routed to the factory's ignoring reader.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); 
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); 
  };
  
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
  static {
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE); 
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE); 
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE); 
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE); 
    // VARIATION-POINT has no dedicated reader and goes to the factory's not-supported reader.
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED); 
  };
  
}
