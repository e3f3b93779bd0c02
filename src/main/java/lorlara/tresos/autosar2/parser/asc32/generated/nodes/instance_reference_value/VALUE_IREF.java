/*
 * Maps the VALUE-IREF XML element to and from the data model as a wrapper around one CONTEXT-REF
 * and one VALUE-REF child. On reading, startElement hands each known child element to the reader
 * registered for its tag, startAttribute sends S and T to the ignoring reader, and endElement
 * creates no node of its own. On writing, write puts the given node in a single VALUE-IREF element
 * whose content the two child classes build from that same node, CONTEXT-REF first. The static
 * maps are filled once when the class loads, and every caller shares them.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.instance_reference_value__value_iref.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.instance_reference_value__value_iref.VALUE_REF;

import java.util.HashMap;
import java.util.Map;

public class VALUE_IREF
    implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared reader instance. The constructor is protected, so code outside the package and its
   * subclasses works through this object.
   */
  public static final VALUE_IREF INSTANCE = new VALUE_IREF();
  // Fields
  public static final String TAG = "VALUE-IREF";

  /**
   * Attribute readers keyed by attribute local name. S and T both map to IGNORE_ELEMENT, and any
   * other name makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  /**
   * Child readers keyed by element tag. Only CONTEXT-REF and VALUE-REF are registered, so
   * startElement returns null for any other child element.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put(CONTEXT_REF.TAG, CONTEXT_REF.INSTANCE);
    s_children.put(VALUE_REF.TAG, VALUE_REF.INSTANCE);


  }

  protected VALUE_IREF() {
    super();
  }

  // Operations
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so a caller can add or remove entries without changing the shared static
    // map.
    return new HashMap<String, IGenericReader>(s_children);
  }

  public static lorlara.tresos.lib2.util.xml.Content write(
    lorlara.tresos.datamodel2.data.node.INode parent, 
    lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
    lorlara.tresos.lib2.util.OperationStatus status)
  {
    // Stays null until a non-empty entry is produced, so a parent whose children write nothing
    // yields null rather than an empty wrapper.
    lorlara.tresos.lib2.util.xml.Content content = null;
    java.util.List<lorlara.tresos.datamodel2.data.node.INode> nodes =
      getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (lorlara.tresos.datamodel2.data.node.INode node : nodes) {
      lorlara.tresos.lib2.util.xml.Content entry = doWrite(node, options, status);
      // An error status from any child write ends the whole write with null, and output built so
      // far is discarded.
      if (!status.isOk()) {
        return null;
      }
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new lorlara.tresos.lib2.util.xml.Content();
        }

        content.add(entry);
      }
    }
    // getNodesFromParent returns at most the parent itself, so at most one entry reaches this
    // point. The length check still reports a maximum of 1 for TAG against the parent if more
    // entries appear.
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus
        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
          1, parent));
      return null;
    }
    return content;
  }

  public static boolean shallWrite(lorlara.tresos.datamodel2.data.node.INode node, 
    lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
    lorlara.tresos.lib2.util.OperationStatus status) {
    // Every node qualifies, so each parent passed in gets a VALUE-IREF wrapper, provided its
    // children produce something.
    return true;
  }

  public static lorlara.tresos.lib2.util.xml.Content doWrite(
    lorlara.tresos.datamodel2.data.node.INode node,
    lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
    lorlara.tresos.lib2.util.OperationStatus status) {
    int desiredIndex = -1;
    lorlara.tresos.lib2.util.xml.Content content =
      new lorlara.tresos.lib2.util.xml.Content(TAG, desiredIndex);

    // Both child writers receive this same node as their parent, and their output is added in
    // schema order: CONTEXT-REF entries first, then the VALUE-REF entry.
    content.add(CONTEXT_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(VALUE_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    
    // When neither child adds anything, Content reports itself empty and the wrapper is dropped as
    // null.
    return (content.isEmpty() ? null : content);
  }

  public static java.util.List<lorlara.tresos.datamodel2.data.node.INode> getNodesFromParent(lorlara.tresos.datamodel2.data.node.INode parent,
    lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
    lorlara.tresos.lib2.util.OperationStatus status) {

    java.util.List<lorlara.tresos.datamodel2.data.node.INode> children = new java.util.ArrayList<lorlara.tresos.datamodel2.data.node.INode>();
    // The parent itself is the only candidate to be written
    java.util.List<lorlara.tresos.datamodel2.data.node.INode> candidates = new java.util.ArrayList<lorlara.tresos.datamodel2.data.node.INode>();
    // The candidate list holds exactly one entry, the parent, so the loop runs once.
    candidates.add(parent);
    for (lorlara.tresos.datamodel2.data.node.INode candidate : candidates) {
      if (shallWrite(candidate, options, status)) {
        children.add(candidate);
      }
      if (!status.isOk()) {
        // On error the list gathered so far is returned, and write discards it after checking the
        // status.
        return children;
      }
    }
    return children;
  }

  public lorlara.tresos.autosar2.parser.IGenericReader startElement(
                  lorlara.tresos.datamodel2.parser.impl.xml.XMLNode node,
                  lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options,
                  lorlara.tresos.lib2.util.OperationStatus status)
  {
    return s_children.get(node.getLocalName());
  }

  public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(
                  String localName, 
                  lorlara.tresos.datamodel2.parser.impl.xml.XMLNode node,
                  lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options,
                  lorlara.tresos.lib2.util.OperationStatus status)
  {
    return s_attributes.get(localName);
  }

  public Object endElement(
                  lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser,
                  lorlara.tresos.datamodel2.parser.impl.xml.XMLNode node,
                  lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options,
                  lorlara.tresos.lib2.util.OperationStatus status)
  {
    // VALUE-IREF contributes no node of its own, so the parse result for this element is null.
    return null;
  }

}
