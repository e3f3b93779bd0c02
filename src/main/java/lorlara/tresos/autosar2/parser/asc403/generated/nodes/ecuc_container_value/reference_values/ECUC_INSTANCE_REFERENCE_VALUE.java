package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_instance_reference_value.VALUE_IREF;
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

/**
 * Class which maps XML tag <b>ECUC-INSTANCE-REFERENCE-VALUE</b> to AS Data Model INode <b>
 * ContainerDataNode</b>. 
 */
public class ECUC_INSTANCE_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer
{
  /** The Constant INSTANCE. */
  public static final ECUC_INSTANCE_REFERENCE_VALUE INSTANCE = new ECUC_INSTANCE_REFERENCE_VALUE();

  /** The Constant TAG. */
  public static final String TAG = "ECUC-INSTANCE-REFERENCE-VALUE";

  /** The Constant CLASS. */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;

  /** The Constant TYPE. */
  public static final String TYPE = "INSTANCE";

  /** The Constant S_ATTRIBUTES. */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  
  static {
    // Attributes S and T are accepted but discarded, so they are never turned into data. Any
    // attribute name not in this map yields null from startAttribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

  }
  /** The Constant S_CHILDREN. */
  private final static Map<String, IGenericReader> s_children;
  static {
    // Child element readers are keyed by XML local name. The keys must match the schema tags
    // exactly, because lookup is case-sensitive and an unknown tag yields null.
    s_children = new HashMap<String, IGenericReader>(8);
    
    s_children.put("INDEX", INDEX.INSTANCE);
    
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    
    
    // VALUE-IREF is the only child that differs from a plain reference value. It carries the
    // instance reference itself.
    s_children.put("VALUE-IREF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_instance_reference_value.VALUE_IREF.INSTANCE);
  }

  /**
   * Instantiates a new ECUC_INSTANCE_REFERENCE_VALUE reader.
   */
  protected ECUC_INSTANCE_REFERENCE_VALUE() {
    
    
    
  }

  /**
   * Write the node value and all children supported by the actual AUTOSAR version to a {@link Content} 
   * object. If no value will be produced {@code null} will be returned. In case an error occurs 
   * {@code null} will be returned, too. The causing error will be set to the provided {@code status} object.
   * 
   * @param parent - the parent data node
   * @param options - customizing options
   * @param status - operation status
   * 
   * @return the Content or {@code null} 
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;

    // Lists are flattened here, so the result already holds only nodes that pass shallWrite, in
    // child order.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);

      // A failure in any entry discards everything written so far, so the caller gets either the
      // complete result or null.
      if (!status.isOk())
        return null;
      // Entries that produce nothing are skipped. If every entry is empty, null is returned rather
      // than an empty Content.
      if ((entry != null) && !entry.isEmpty()) {
        if (content == null)
          content = new Content();

        content.add(entry);
      }
    }
    return content;
  }

  /**
   * Gets all children which are can be directly written and from children lists all sub-nodes.
   * 
   * @param parent - the parent
   * @param options - customizing options
   * @param status - operation status
   * 
   * @return the nodes from parent
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();

    // The writer option decides whether all variants are included or only the active one.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk())
        return children;

      // Nodes excluded by the options are skipped before the list check, so an excluded list also
      // drops all of its members.
      if (!options.shouldBeWritten(child))
        continue;

      // List nodes are not written as elements themselves. Their members are lifted to this level
      // by recursion, and nested lists flatten fully.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;

        continue;
      }
      // The options and status are not consulted here, so this check never changes the status.
      if (shallWrite(child, options, status))
        children.add(child);

      if (!status.isOk())
        return children;
    }
    return children;
  }

  /**
   * Checks whether a given node shall be written. This is {@code true} if the node is a
   * {@link ContainerDataNode} of node type {@link #TYPE}.
   * 
   * @param node - the node
   * @param options - customizing options
   * @param status - operation status
   * 
   * @return true, if shall write
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Both the node class and the node type must match. A ContainerDataNode of another type
    // belongs to a different writer.
    return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
  }

  /**
   * Write the provided node value itself and all children supported by the actual AUTOSAR version to a 
   * {@link Content} object. Method doesn't check whether entry shall be written. 
   * If no value will be produced {@code null} will be returned. In case an error occurs 
   * {@code null} will be returned, too. The causing error will be set to the provided {@code status} object.
   * 
   * @param node - the node
   * @param options - customizing options
   * @param status - operation status
   * 
   * @return the Content or {@code null} 
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);
    // The desired index lets the surrounding writer place this element among its siblings.
    Content content = new Content(TAG, desiredIndex);

    // Children are added in schema order: INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT,
    // then VALUE-IREF. Reordering these calls changes the element order in the output.
    content.add(INDEX.write(node, options, status));
    if (!status.isOk())
      return null;
    
    content.add(DEFINITION_REF.write(node, options, status));
    if (!status.isOk())
      return null;
    
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
      return null;
    
    content.add(VARIATION_POINT.write(node, options, status));
    if (!status.isOk())
      return null;
    
    content.add(lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_instance_reference_value.VALUE_IREF.write(node, options, status));
    if (!status.isOk())
      return null;
    

    // A node whose children all produce nothing yields null, so write omits it entirely.
    return (!content.isEmpty() ? content : null);
  }

   /**
   * {@inheritDoc}
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown child tags return null.
    return s_children.get(xmlNode.getLocalName());
  }

   /**
   * {@inheritDoc}
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, 
    OperationStatus status) 
  {
     return s_attributes.get(attrName);
  }

  /**
   * {@inheritDoc}
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, 
    OperationStatus status) 
  {
    // NAME is optional. Without it, the node is created with a null name.
    Object ret = null;
    INode node;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) 
      name = xmlNode.getAttribute("NAME");
    

    try {
      // A missing TYPE attribute falls back to INSTANCE, so by default the node matches shallWrite
      // on the way back out.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A ContainerDataNode is not expected to be a value node, so this branch only applies if the
      // factory returns another class.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
          
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
          
        }
      }
    } catch (InvalidOperationException ex) {
      // Factory and setValue failures are reported through the status instead of being thrown, and
      // no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  /**
   * Return the child readers.
   * 
   * @return the child readers map
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so that callers cannot alter the shared static reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
