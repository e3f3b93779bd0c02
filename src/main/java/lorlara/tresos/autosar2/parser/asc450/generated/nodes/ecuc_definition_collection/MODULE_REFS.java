/*
 * Reads and writes the MODULE-REFS wrapper element, which is mapped to a list data node and holds
 * MODULE-REF children. When writing, it takes the direct children of the parent that are list data
 * nodes of the matching type and wraps each one's MODULE_REF output in a MODULE-REFS element. It
 * rejects the result if more than one such element comes out. When reading, endElement gets the
 * node name from a customizing hook and creates a ListDataNode.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MODULE_REFS implements IGenericReader {
  public static final MODULE_REFS INSTANCE = new MODULE_REFS();
  public static final String TAG = "MODULE-REFS";
  @SuppressWarnings("unchecked")
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  /**
   * shallWrite matches only nodes whose node type equals this TYPE, and endElement uses it when
   * the XML has no TYPE attribute.
   */
  public static final String TYPE = "";
  private static final Map<String, IGenericReader> s_children;
  static {
    // MODULE-REF is the only child element recognized; any other child makes startElement return
    // null.
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
  }

  protected MODULE_REFS() {
  }

  public static Content write(INode parent_p, final WriterOptions options_p, final OperationStatus status_p) {
    Content parentContent = null;
    List<INode> nodes = getNodesFromParent(parent_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }

    for (INode node : nodes) {
      Content entry = doWrite(node, options_p, status_p);
      if (!status_p.isOk()) {
        return null;
      }
      if (null != entry && !entry.isEmpty()) {
        if (null == parentContent) {
          parentContent = new Content();
        }
        parentContent.add(entry);
      }
    }
    // Only one MODULE-REFS element is allowed per parent. For example, two matching list children
    // that both produce content give a length of 2, so VIOLATED_MAX_OCCURENCE_ATTRIBUTE is
    // recorded and null is returned. The check runs only after all nodes have been written.
    if (null != parentContent && parentContent.length() > 1) {
      status_p.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            TAG, 1, parent_p));
      return null;
    }
    return parentContent;
  }

  /**
   * Unlike the container writer, this looks only at direct children: it does not recurse into
   * lists and does not call options_p.shouldBeWritten.
   */
  public static List<INode> getNodesFromParent(INode parent_p, final WriterOptions options_p, final OperationStatus status_p) {
    List<INode> nodes = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent_p, options_p.getAscWriterOptions().isWriteAllVariants(), status_p)) {
      if (!status_p.isOk()) {
        return nodes;
      }
      if (shallWrite(child, options_p, status_p)) {
        nodes.add(child);
      }
      if (!status_p.isOk()) {
        return nodes;
      }
    }
    return nodes;
  }

  public static boolean shallWrite(INode node_p, final WriterOptions options_p, final OperationStatus status_p) {
    // Both conditions must hold, so list nodes of any other type are skipped.
    return node_p instanceof ListDataNode && TYPE.equals(node_p.getNodeType());
  }


  public static Content doWrite(INode node_p, final WriterOptions options_p, final OperationStatus status_p) {
    // The index is fixed at -1 instead of being taken from the node.
    int desiredIndex_p = -1;
    Content objectContent = new Content(TAG, desiredIndex_p);
    objectContent.add(MODULE_REF.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }

    // If MODULE_REF writes nothing, the wrapper becomes null, so no empty MODULE-REFS element is
    // emitted.
    return objectContent.isEmpty() ? null : objectContent;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode_p, AbstractReaderOptions options_p, OperationStatus status_p) {
    return s_children.get(xmlNode_p.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser_p, XMLNode xmlNode_p, AbstractReaderOptions options_p, OperationStatus status_p) {
    Object ret = null;
    // The node name comes from a customizing hook. A failed status stops the method before any
    // node is created.
    String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(
          xmlNode_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    INode node;
    try {
      String type = xmlNode_p.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      // A TYPE attribute on the XML node overrides the default, and createNode may throw
      // InvalidOperationException, which is handled below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode_p.hasAttribute("VALUE")) {
          value = xmlNode_p.getAttribute("VALUE");
        }
        if (null != value) {
          ((IValueNode) node).setValue(value, 1024, status_p);
          if (!status_p.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // The exception is turned into a status entry, and null is returned.
      status_p.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so the shared static table cannot be changed through it.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
