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
import lorlara.tresos.autosar2.parser.asc403.generated.values.ecuc_reference_value.VALUE_REF;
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

/**
 * Class which maps XML tag <b>ECUC-REFERENCE-VALUE</b> to AS Data Model INode <b>ReferenceDataNode</b>. 
 */
@Customized
public class ECUC_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer
{
  /** The Constant INSTANCE. */
  public static final ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();

  /** The Constant TAG. */
  public static final String TAG = "ECUC-REFERENCE-VALUE";

  /** The Constant CLASS. */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

  /** The Constant TYPE. */
  public static final String TYPE = "REFERENCE";

  /** The Constant S_ATTRIBUTES. */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  
  static {
    // Attributes S and T are accepted but discarded. Any other attribute name yields null from
    // startAttribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

  }
  /** The Constant S_CHILDREN. */
  private final static Map<String, IGenericReader> s_children;
  static {
    // Child element readers are keyed by XML local name. Lookup is case-sensitive, and unknown
    // tags yield null.
    s_children = new HashMap<String, IGenericReader>(8);
    
    s_children.put("INDEX", INDEX.INSTANCE);
    
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    
    
    // VALUE-REF holds the reference target. It comes from the values package, unlike the instance
    // variant's VALUE-IREF.
    s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
  }

  /**
   * Instantiates a new ECUC_REFERENCE_VALUE reader.
   */
  protected ECUC_REFERENCE_VALUE() {
    
    
    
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

    // Lists are flattened here, so the result holds only nodes that pass shallWrite, in child
    // order.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);

      // Any failing entry discards the whole result, giving an all-or-nothing outcome.
      if (!status.isOk())
        return null;
      // Empty entries are skipped. If nothing is produced, null is returned rather than an empty
      // Content.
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

      // Exclusion is checked first, so an excluded list also drops all of its members.
      if (!options.shouldBeWritten(child))
        continue;

      // List nodes are not written themselves. Their members are lifted by recursion, and nested
      // lists flatten fully.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;

        continue;
      }
      if (shallWrite(child, options, status))
        children.add(child);

      if (!status.isOk())
        return children;
    }
    return children;
  }

  /**
   * Checks whether a given node shall be written. This is {@code true} if the node is a
   * {@link ReferenceDataNode} of node type {@link #TYPE}.
   * 
   * @param node - the node
   * @param options - customizing options
   * @param status - operation status
   * 
   * @return true, if shall write
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Both the ReferenceDataNode class and the REFERENCE type must match. Other reference kinds
    // are left to their own writers.
    return (node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType());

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
    // The desired index lets the surrounding writer order this element among its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // Schema order is INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT, VALUE-REF. Reordering
    // these calls reorders the output.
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
    
    content.add(VALUE_REF.write(node, options, status));
    if (!status.isOk())
      return null;
    

    // If every child produces nothing, null is returned and write omits the node.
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
    Object ret = null;
    INode node;
    String name = null;
    // NAME is optional. Without it, the node name stays null.
    if (xmlNode.hasAttribute("NAME")) 
      name = xmlNode.getAttribute("NAME");
    

    try {
      // A missing TYPE defaults to REFERENCE, matching what shallWrite expects when the node is
      // written back.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // The VALUE attribute is only applied when the created node accepts a value, and it is
      // passed to setValue with 1024.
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
      // Creation and value errors are reported through the status, and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    // The customizing hook decides what is finally returned, so it may replace or adjust the node
    // created here.
    ret = node;
    // the created node is passed on to the customizing hook
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret, xmlNode, options, status);
    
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
