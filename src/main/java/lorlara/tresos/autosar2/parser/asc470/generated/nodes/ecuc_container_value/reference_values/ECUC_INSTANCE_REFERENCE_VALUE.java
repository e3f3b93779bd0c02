package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_instance_reference_value.VALUE_IREF;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the "ECUC-INSTANCE-REFERENCE-VALUE" element. A ContainerDataNode of node type
 * TYPE is written as one such element, and reading the element creates one such node again.
 */
public class ECUC_INSTANCE_REFERENCE_VALUE
implements
IGenericReader,
IXSDAttributeContainer
{
  
  /**
   * This is the shared reader instance. Its constructor is protected, so other code uses this
   * instance rather than creating new ones.
   */
  public static final ECUC_INSTANCE_REFERENCE_VALUE INSTANCE = new ECUC_INSTANCE_REFERENCE_VALUE();
  
  public static final String TAG = "ECUC-INSTANCE-REFERENCE-VALUE";

  /**
   * Returns all nodes from the specified parent node which
   * shall be written in XML structure.
   * This represents the node "ECUC-INSTANCE-REFERECE-VALUE"
   * in the XSD.
   *
   * @param parent a node containing zero or more nodes which shall
   *          be written.
   * @param options the options used for writing elements.
   * @param status the status object which stores the current
   *          operation status and possible errors.
   * @return a none-<code>null</null> list containing
   *         all nodes contained in {@link #parent} which shall
   *         be written.
   */
  public static java.util.List<INode> getNodesFromParent(INode parent, WriterOptions options,
        OperationStatus status) {
      
      java.util.List<INode> children = new java.util.ArrayList<INode>();

      // List nodes are not written themselves. Their children are flattened into the result
      // through the recursion below, so nested lists end up as siblings in one flat list.
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
        
        // Stops at the first error and returns the nodes collected so far. Callers check status
        // before they use the list.
        if (!status.isOk()) return children;
        
        // Children that the options exclude are skipped, together with their subtrees, before the
        // list check. An excluded list node therefore hides all of its entries.
        if (options.shouldBeWritten(child) == false) continue;

        if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {

          children.addAll(getNodesFromParent(child, options, status));
          
          if (!status.isOk()) return children;
          
          continue;
        }
        
        if (shallWrite(child, options, status)) children.add(child);
        
        if (!status.isOk()) return children;
      }
      
      return children;
    }

  /**
   * Checks if the specified node can be represented in XML structure.
   * This represents the node "ECUC-INSTANCE-REFERENCE-VALUE"
   * in the XSD.
   *
   * @param node a node containing data which shall be written.
   * @param options the options used for writing elements.
   * @param status the status object which stores the current
   *          operation status and possible errors.
   * @return <code>true</code> if {@link #node} can be represented
   *         in XML structure, otherwise <code>false</code>.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

    // Both the Java class and the node type string must match. Another ContainerDataNode with a
    // different type is not written by this element.
    return ((node instanceof ContainerDataNode) &&
            TYPE.equals(node.getNodeType())
            );
  }

  /**
   * Writes the specified node as a single "ECUC-INSTANCE-REFERENCE-VALUE"
   * element.
   *
   * @param node the node which shall be written.
   * @param options the options used for writing elements.
   * @param status the status object which stores the current
   *          operation status and possible errors.
   * @return the written element; or <code>null</code> if it is empty
   *         or an error occurred.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
  
    // The desired index comes from the node and is passed to Content, so this element keeps its
    // ordering slot among its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    
    Content content = new Content(TAG, desiredIndex);
    
    // Child parts are added in this fixed order: INDEX, DEFINITION-REF, ANNOTATIONS,
    // VARIATION-POINT, VALUE-IREF. The written element follows this order, so changing it changes
    // the XML output.
    content.add(INDEX.write(node, options, status));
    
    if (!status.isOk()) return null;

    content.add(DEFINITION_REF.write(node, options, status));
    
    if (!status.isOk()) return null;

    content.add(ANNOTATIONS.write(node, options, status));

    if (!status.isOk()) return null;
  
    content.add(VARIATION_POINT.write(node, options, status));

    if (!status.isOk()) return null;

    content.add(VALUE_IREF.write(node, options, status));

    if (!status.isOk()) return null;
    
    // If no child part produced anything, null is returned instead of an empty tag. A node with no
    // data is therefore dropped from the output.
    return content.isEmpty() == true ? null : content;
  }

  /**
   * Writes all nodes provided by the specified parent node which
   * shall be written in XML structure.
   * This represents the node "ECUC-INSTANCE-REFERENCE-VALUE"
   * in the XSD.
   *
   * @param parent node which contains all node which shall be written.
   * @param options the options used for writing elements.
   * @param status the status object which stores the current
   *          operation status and possible errors.
   * @return an DTO object representing all {@link #parent}
   *         nodes which shall be written; or <code>null</code>
   *         if no nodes were written.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
  
    // This stays null until the first non-empty entry is written. If no node was written, the
    // caller gets null and not an empty wrapper.
    Content content = null;

    java.util.List<INode> nodes = getNodesFromParent(parent, options, status);
    
    if (!status.isOk()) return null;

    for (INode node : nodes) {
      
      // One failing node aborts the whole write with null. Entries that were already collected are
      // discarded.
      Content entry = doWrite(node, options, status);
    
      if (!status.isOk()) return null;

      if (entry != null && !entry.isEmpty()) {
        
        if (content == null) content = new Content();
        
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * Contains common node types which are allowed
   * for {@link #CLASS} node instances.
   * <p>
   * The following is a list of all available node types:
   * </p>
   * <ul>
   * <li>{@link #TYPE}</li>
   * </ul>
   *
   */
  public static final String TYPE = "INSTANCE";
  
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  
  /**
   * The "S" and "T" attributes are accepted but ignored when reading. Any other attribute name
   * gets a null reader from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
  static {
    s_children.put("INDEX"                  , INDEX.INSTANCE);
    s_children.put("DEFINITION-REF"         , DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS"            , ANNOTATIONS.INSTANCE);
    s_children.put("VARIATION-POINT"        , VARIATION_POINT.INSTANCE);
    s_children.put("VALUE-IREF"             , VALUE_IREF.INSTANCE);
    // IS-AUTO-VALUE is consumed and ignored. It is read without error, but doWrite never emits it,
    // so it is lost on a round trip.
    s_children.put("IS-AUTO-VALUE"          , ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Constructs an instanceof this class.
   */
  protected ECUC_INSTANCE_REFERENCE_VALUE() {
    super();
  }
  
  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    
    // A child element that is not in s_children gets a null reader.
    return s_children.get(xmlNode.getLocalName());
  }
  
  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(
      String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    
    return s_attributes.get(attrName);
  }
  
  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(
      IXMLParser parser,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    
    Object ret = null;
    
    INode node = null;
        
    String name = null;
    
    // NAME is optional, so name stays null when the attribute is absent, and the node is created
    // with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      
      name = xmlNode.getAttribute("NAME");
    }
    
    try {
      
      String type = xmlNode.getAttribute("TYPE");
      
      // A missing TYPE attribute falls back to TYPE. This is the same type that shallWrite
      // requires, so nodes read without TYPE can be written again.
      if (type == null) type = TYPE;
      
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // A value is copied only if the created node accepts one and a VALUE attribute is present.
      // Otherwise the node has no value set.
      if (node instanceof IValueNode) {
        
        String value = null;
        
        if (xmlNode.hasAttribute("VALUE")) {
          
          value = xmlNode.getAttribute("VALUE");
        }
        
        if (value != null) {
          
          ((IValueNode)node).setValue(value, 1024, status);
          
          if (!status.isOk()) return null;
        }
      }
      
    } catch (InvalidOperationException ex) {
      
      // A factory or setValue failure is moved into status, and null is returned instead of a
      // partially built node.
      status.addStatus(ex.getStatus());
      
      return null;
    }
    
    ret = node;
    
    return ret;
  }
  
  /**
   * Returns a copy of the child readers of this element.
   */
  public Map<String, IGenericReader> getChildReaders() {
    
    // A copy is returned, so callers cannot change the shared static reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
