/*
 * Converts between data nodes and the ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL XML
 * element. On write, write calls getNodesFromParent to collect the child nodes, flattening list
 * nodes. It then calls doWrite for each node, which wraps the output of
 * ECUC_MODULE_CONFIGURATION_VALUES_REF.write in an element of this tag. Every step checks the
 * shared OperationStatus after each call and stops, returning null or a partial list, once it is
 * no longer ok. Reading keeps no state; it only looks up readers in two static maps filled when
 * the class loads.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
  
  /**
   * Shared instance; the constructor is protected, so other callers reach the reader through this
   * field.
   */
  public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();

  public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL"; 
  
  /**
   * Attribute readers keyed by attribute name; S and T map to ASParserFactory.IGNORE_ELEMENT, and
   * any other name makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
  }

  /**
   * Child readers keyed by element local name; a VARIATION-POINT child is mapped to
   * ASParserFactory.VARIATION_NOT_SUPPORTED.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF", ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL() {
    // nothing to do
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until a non-empty entry arrives, so a parent with no writable children yields
    // null instead of an empty Content.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent,  options,  status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The ASC writer options decide whether children of all variants are fetched.
    List<INode> nodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    for (INode child : nodes) {
      if (!status.isOk()) {
        return children;
      }
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // list nodes are flattened recursively
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode) ) {
        // Recursion flattens nested lists in iteration order; for example, a list holding a list
        // with two reference nodes contributes those two nodes directly to the result.
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
        continue;
      }
      // child is no list -> must be ECUC_MODULE_CONFIGURATION_VALUES_REF
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }

  /**
   * Accepts every node, so getNodesFromParent keeps each non-list child that
   * options.shouldBeWritten let through.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The element is given the index that Helper.getDesiredIndex reports for the node.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Returns null when nothing was added, so write skips this node.
    return content.isEmpty() ? null : content;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the static table.
    return new HashMap<String, IGenericReader>(s_children);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Local names not in s_children give null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No value is built when the element closes.
    return null;
  }

}
