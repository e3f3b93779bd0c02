/*
 * Serializes a node's derivation data into one DERIVATION XML element and, when parsing, routes
 * that element's children and attributes to their readers. Writing runs write, which gathers
 * candidates through getNodesFromParent and shallWrite, builds each through doWrite, and rejects
 * more than one result. doWrite delegates to the ECUC_QUERYS and INFORMAL_FORMULA writers on the
 * same node. After each call the shared OperationStatus is checked, and null is returned once it
 * is no longer ok. Reading is table driven: static maps keyed by tag and attribute name pick the
 * reader.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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

public class DERIVATION implements IGenericReader, IXSDAttributeContainer {
  
  /**
   * Single shared reader instance; the constructor is protected, so code outside this package and
   * its subclasses obtains the reader through this field.
   */
  public final static DERIVATION INSTANCE = new DERIVATION();
  public final static String TAG = "DERIVATION";
  
  protected DERIVATION () {
  }
  
  /**
   * Returns null when nothing was produced or when any step fails; the Content container is only
   * allocated at the first non-empty entry, so an empty parent yields null rather than an empty
   * wrapper.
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
    
    // At most one DERIVATION is allowed per parent: if the collected content's length exceeds 1, a
    // max-occurrence error naming the parent is recorded and nothing is returned.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();
    // The parent itself is the only candidate, and shallWrite accepts every node, so the returned
    // list always holds exactly the parent.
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
    // The index is fixed at -1 here instead of being taken from the node.
    final int desiredIndex = -1;
    final Content content = new Content(TAG, desiredIndex);
    // Both child writers read the same node, queries first and then the informal formula; a
    // failure in the first stops before the second runs.
    content.add(ECUC_QUERYS.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(INFORMAL_FORMULA.write(node, options, status));
    if (!status.isOk()) return null;
    // If neither child wrote anything, the element is dropped by returning null, which write then
    // skips.
    return content.isEmpty() ? null : content;
  }
  
  public IGenericReader startElement (final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    // Looks up the reader by local name; a tag missing from s_children yields null from the map.
    return s_children.get(node.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(String name, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(name);
  }
  
  public Object endElement (IXMLParser parser, XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Hands out a copy, so callers cannot change the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // The S and T attributes are accepted but routed to the factory's ignoring reader.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); 
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); 
  };
  
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(4);
  static {
    s_children.put("ECUC-QUERYS", ECUC_QUERYS.INSTANCE); 
    s_children.put("INFORMAL-FORMULA", INFORMAL_FORMULA.INSTANCE); 
    // CALCULATION-FORMULA has no dedicated reader and is routed to the factory's not-supported
    // reader.
    s_children.put("CALCULATION-FORMULA", ASParserFactory.VARIATION_NOT_SUPPORTED); 
  };
  
}
