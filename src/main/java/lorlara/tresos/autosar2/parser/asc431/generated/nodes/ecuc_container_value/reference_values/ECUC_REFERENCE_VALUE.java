/*
 * Maps ECUC-REFERENCE-VALUE XML elements to ReferenceDataNode instances of node type REFERENCE, in
 * both directions. For writing, write gets the matching nodes under a parent from
 * getNodesFromParent, which flattens list nodes, and doWrite builds each node's Content from
 * INDEX, DEFINITION_REF, ANNOTATIONS, VARIATION_POINT and VALUE_REF in that order. For reading,
 * startAttribute and startElement look up readers in two static tables, and endElement creates the
 * node and then passes it to a customizing hook whose return value is the final result. A shared
 * OperationStatus carries failures, and any failure makes the methods return early.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.values.ecuc_reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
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
public class ECUC_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {
  
  /**
   * Shared singleton used by other readers and by callers; the constructor is protected.
   */
  public static final ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();
  
  public static final String TAG = "ECUC-REFERENCE-VALUE";
  
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  
  public static final String TYPE = "REFERENCE";
  
  protected ECUC_REFERENCE_VALUE() {
    super();
  }
  
  @SuppressWarnings({"All"})
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    // Remains null when no child produces non-empty content, so an empty parent writes nothing.
    Content result = null;
    {
      // Collecting nodes may fail part way; that failure ends writing before any element is
      // emitted.
      final Iterable<INode> __nodes = ECUC_REFERENCE_VALUE.getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
        return null;
      }
      for (final INode child : __nodes)
      {
        {
          // One tagged Content per reference node, appended in the order collected.
          final Content content = ECUC_REFERENCE_VALUE.doWrite(child, options, status);
          if (!status.isOk())
          {
            return null;
          }
          if ((content != null && (!content.isEmpty())))
          {
            if (result == null)
            {
              result = new Content();
            }
            result.add(content);
          }
        }
      }
    }
    return result;
  }
  
  @SuppressWarnings({"All"})
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> nodes = new ArrayList<INode>();
    {
      // The write-all-variants setting from the ASC writer options is forwarded to
      // Helper.getChildren.
      final Iterable<INode> __children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
      {
        for (final INode child : __children)
        {
          // A status that failed before or during an earlier pass stops the walk, and the nodes
          // found so far are returned.
          if (!status.isOk())
          {
            return nodes;
          }
          // Filtering comes first, so an excluded list node is skipped along with everything under
          // it.
          if ((!options.shouldBeWritten(child)))
          {
            continue;
          }
          else 	if ((child instanceof ListDataNode || (child instanceof ListSchemaNode)))
          {
            // Recursion flattens nested lists. For example, a list of two lists, each with one
            // REFERENCE node, yields two nodes.
            nodes.addAll(ECUC_REFERENCE_VALUE.getNodesFromParent(child, options, status));
            if (!status.isOk())
            {
              return nodes;
            }
          }
          else 	if (ECUC_REFERENCE_VALUE.shallWrite(child, options, status))
          {
            nodes.add(child);
          }
          if (!status.isOk())
          {
            return nodes;
          }
        }
      }
    }
    return nodes;
  }
  
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // Non-reference nodes are rejected before the type is read.
    if (!(node instanceof ReferenceDataNode))
    {
      return false;
    }
    final boolean _equals = ECUC_REFERENCE_VALUE.TYPE.equals(node.getNodeType());
    // The class test here always holds once the early return has passed, so only the node type
    // decides. For example, a ReferenceDataNode of type "INSTANCE" returns false.
    return (((node instanceof ReferenceDataNode) && _equals));
  }
  
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // Helper's desired index goes into the Content together with the tag, which keeps the
    // element's intended position.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(ECUC_REFERENCE_VALUE.TAG, desiredIndex);
    // Write Attribute INDEX
    content.add(INDEX.write(node, options, status));
    // Every sub-writer is checked right away, and a failure returns null so that no partial
    // element reaches write.
    if (!status.isOk())
    {
      return null;
    }
    // Write Attribute DEFINITION_REF
    content.add(DEFINITION_REF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Write Nested Element ANNOTATIONS
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Write Attribute VARIATION_POINT
    content.add(VARIATION_POINT.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Write Nested Reference VALUE_REF
    content.add(VALUE_REF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // An element whose parts all came out empty becomes null, and write drops it.
    return (!content.isEmpty()) ? content : null;
  }
  
  /**
   * The S and T attributes are consumed by IGNORE_ELEMENT. Other attribute names return null from
   * startAttribute.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  
  static {
    ECUC_REFERENCE_VALUE.s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    ECUC_REFERENCE_VALUE.s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Maps child element local names to their readers. VALUE-REF here takes the place of the
   * VALUE-IREF entry used for instance references.
   */
  private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
  
  static {
    ECUC_REFERENCE_VALUE.s_children.put("INDEX", INDEX.INSTANCE);
    ECUC_REFERENCE_VALUE.s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    ECUC_REFERENCE_VALUE.s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    ECUC_REFERENCE_VALUE.s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    ECUC_REFERENCE_VALUE.s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
  }
  
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Returns null for any child element name not in the table.
    return ECUC_REFERENCE_VALUE.s_children.get(xmlNode.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return ECUC_REFERENCE_VALUE.s_attributes.get(attrName);
  }
  
  @SuppressWarnings({"All"})
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    Object ret = null;
    String name = null;
    // A missing NAME leaves the node name null when it is created.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try
    {
      // Fall back to the default node type when no TYPE attribute is given
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      // Throws InvalidOperationException on failure, which is caught below. An explicit TYPE
      // attribute overrides the REFERENCE default.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // The VALUE attribute is applied only when the created node is a value node. A failure while
      // setting it returns null before the hook runs.
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
          {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      // The failure is recorded in the shared status, and the hook is not called.
      status.addStatus(ex.getStatus());
      return null;
    }
    // Reached only when the node was created, and its value set without error.
    ret = node;
    // Let the customizing hook post-process the created node
    ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret, xmlNode, options, status);
    return ret;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // A defensive copy, so the static reader table cannot be modified through it.
    return new HashMap<String, IGenericReader>(ECUC_REFERENCE_VALUE.s_children);
  }
}
