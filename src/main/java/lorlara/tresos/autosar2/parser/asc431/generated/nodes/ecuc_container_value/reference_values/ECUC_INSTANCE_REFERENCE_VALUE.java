/*
 * Maps ECUC-INSTANCE-REFERENCE-VALUE XML elements to ContainerDataNode instances of node type
 * INSTANCE, in both directions. For writing, write asks getNodesFromParent for the matching nodes
 * under a parent, and doWrite turns each node into one Content built from five sub-writers in a
 * fixed order. For reading, the parser gets readers for attributes and child elements from two
 * static tables through startAttribute and startElement, then calls endElement to create the node.
 * All methods share one OperationStatus, and once it is not ok they stop and return null or the
 * partial list.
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
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_INSTANCE_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {
  
  /**
   * Shared singleton that is registered in other readers' child tables; the constructor is
   * protected, so it is the usual way to get a reader.
   */
  public static final ECUC_INSTANCE_REFERENCE_VALUE INSTANCE = new ECUC_INSTANCE_REFERENCE_VALUE();
  
  public static final String TAG = "ECUC-INSTANCE-REFERENCE-VALUE";
  
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  
  public static final String TYPE = "INSTANCE";
  
  protected ECUC_INSTANCE_REFERENCE_VALUE () {
    super();
  }
  
  @SuppressWarnings({"All"})
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    // Stays null until some child yields non-empty content, so a parent with no matching nodes
    // gives null rather than an empty Content.
    Content result = null;
    {
      // A failure while collecting nodes aborts before anything is written.
      final Iterable<INode> __nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
        return null;
      }
      for (final INode child : __nodes)
      {
        {
          // Each node becomes its own tagged Content and is appended to the result in collection
          // order.
          final Content content = doWrite(child, options, status);
          if (!status.isOk())
          {
            return null;
          }
          if ((content != null && !content.isEmpty()))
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
      // The write-all-variants flag from the ASC writer options is passed through to
      // Helper.getChildren, so it decides which children are visited.
      final Iterable<INode> __children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
      {
        for (final INode child : __children)
        {
          // Checked at the top of each pass as well, so a status that failed during child
          // retrieval or an earlier pass ends the walk with the nodes gathered so far.
          if (!status.isOk())
          {
            return nodes;
          }
          // The options filter runs before the list check, so a list the options exclude is not
          // descended into.
          if (!options.shouldBeWritten(child))
          {
            continue;
          }
          else 	if (child instanceof ListDataNode || child instanceof ListSchemaNode)
          {
            // Lists are flattened recursively. For example, a list holding two INSTANCE containers
            // contributes both containers, and the list node itself is never added.
            nodes.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk())
            {
              return nodes;
            }
          }
          else 	if (shallWrite(child, options, status))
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
    // Selection depends only on the node class and node type. A ContainerDataNode whose type is
    // "REFERENCE" is rejected, and so is a non-container of type "INSTANCE".
    return (node instanceof ContainerDataNode && TYPE.equals(node.getNodeType()));
  }
  
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The index from Helper is stored in the Content, so the element's intended position goes with
    // it.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG, desiredIndex);
    // Write Attribute INDEX
    content.add(INDEX.write(node, options, status));
    // Each sub-writer is followed by a status check, and any failure discards the partly built
    // element by returning null.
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
    // Write Nested Reference VALUE_IREF
    content.add(VALUE_IREF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // If all five sub-writers add nothing, null is returned and write skips this node.
    return !content.isEmpty() ? content : null;
  }
  
  /**
   * The S and T attributes map to IGNORE_ELEMENT. Any other attribute name makes startAttribute
   * return null.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Keys are the XML local names of the child elements this element accepts.
   */
  private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
  
  static {
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
  }
  
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // An unknown child element name yields null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  @SuppressWarnings({"All"})
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    Object _xblockexpression = null;
    {
      Object ret = null;
      String name = null;
      // Without a NAME attribute the node is created with a null name.
      if (xmlNode.hasAttribute("NAME"))
      {
        name = xmlNode.getAttribute("NAME");
      }
      {
        INode node;
        try
        {
          // Fall back to the default node type when no TYPE attribute is given
          String type = xmlNode.getAttribute("TYPE");
          if (type == null)
          {
            type = TYPE;
          }
          // createNode can throw InvalidOperationException, which is handled below. Nodes of a
          // different type can be created here when the XML gives its own TYPE.
          node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
          // Only value nodes take the VALUE attribute. Other nodes ignore it.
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
          // The exception's status is merged into the shared status so the caller sees the
          // failure, and no node is returned.
          status.addStatus(ex.getStatus());
          return null;
        }
        ret = node;
      }
      _xblockexpression = ret;
    }
    return _xblockexpression;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
