package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.reference_param_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief Class for reading and writing the <c>REFERENCE-PARAM-DEF</c> xml element.
 */
@Customized
public class REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
  public static final REFERENCE_PARAM_DEF INSTANCE = new REFERENCE_PARAM_DEF();

  /**
   * Constant representing corresponding element in XML
   */
  public static final String TAG = "REFERENCE-PARAM-DEF";

  /**
   * Class of corresponding AS data node
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

  public static final String TYPE = "REFERENCE";

  /**
   * Map with xsd attribute values for current class element
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);


  /**
   * Map with children for current class element
   */
  private static final Map<String, IGenericReader> s_children;


  /**
   * Protected constructor.
   */
  protected REFERENCE_PARAM_DEF() {
  }

  static {
    // S and T are accepted but ignored. Only UUID is read into the node.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    s_children = new HashMap<>(16);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
  }


  /**
   * AS -> XML <BR><BR>
   * Writes all matching nodes found below the given parent.
   *
   * @param aggregationParent
   *          parent of the aggregating node
   * @param options
   *          writer options
   * @param status
   *          OperationStatus
   * @return content to write
   */
  public static Content write(INode aggregationParent, WriterOptions options, OperationStatus status) {
    // Stays null until some node yields non-empty content. A parent with no matching nodes
    // therefore returns null, not an empty Content.
    Content result = null;
    List<INode> aggregatingNodes = getNodesFromParent(aggregationParent, options, status);
    // A failure while collecting aborts the whole write. Any nodes gathered before it are
    // discarded.
    if (!status.isOk()) {
      return null;
    }
    for (INode node : aggregatingNodes) {
      Content content = doWrite(node, options, status);
      // The first failing node makes the method return null, dropping the content already written
      // for earlier nodes.
      if (!status.isOk()) {
        return null;
      } else if (content != null && !content.isEmpty()) {
        if (result == null) {
          result = new Content();
        }
        result.add(content);
      }
    }
    return result;
  }


  /**
   * Get aggregating nodes from parent.
   *
   * @param parent
   *          aggregating nodes parent
   * @param options
   *          writer options
   * @param status
   *          <c>OperationStatus</c>
   * @return list of aggregating nodes
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> aggregatingNodes = new ArrayList<>();
    // With write-all-variants set, the children of every variant are visited, not only the active
    // one.
    for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return aggregatingNodes;
      } else if (!options.shouldBeWritten(node)) {
        continue;
      } else if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)) {
        aggregatingNodes.addAll(REFERENCE_PARAM_DEF.getNodesFromParent(node, options, status));
        if (!status.isOk()) {
          return aggregatingNodes;
        }
      } else {
        if (REFERENCE_PARAM_DEF.shallWrite(node, options, status)) {
          aggregatingNodes.add(node);
        }
        // Checked after the add: a node that shallWrite accepted is still in the returned list
        // when the status fails, and callers must test the status before using the list.
        if (!status.isOk()) {
          return aggregatingNodes;
        }
      }
    }
    return aggregatingNodes;
  }

  /**
   * Checks if the given node should be written with the given options as the ASC writer does.
   *
   * @param node
   *          the node
   * @param options
   *          the writer options
   * @param status
   *          the operation status. Must not be <code>null</code>.
   * @return the value true or false depending on if a node should be written out
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Passes TYPE so that only reference nodes of type "REFERENCE" match. Symbolic-name references
    // share the node class and differ only in type.
    return REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
  }


  /**
   * Writes the given node using the given options.
   *
   * @param node
   *          the node to be written
   * @param options
   *          the writers options
   * @param status
   *          the operation status. Must not be <code>null</code>.
   * @return the intermediate XML representation
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The index comes from the node, so each element is placed at its desired position rather than
    // in the order the nodes were collected.
    int index = Helper.getDesiredIndex(node);
    Content result = new Content(TAG, index);
    // Children are written in this fixed order. Reordering these calls changes the element order
    // in the written XML.
    result.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(DESC.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(LOWER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(DESTINATION_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Attributes are set only after every child wrote without error. On any earlier failure the
    // method returns null without collecting them.
    result.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }
    // An element with neither children nor attributes yields null, so write() leaves it out
    // altogether.
    return result.isEmpty() ? null : result;
  }


  /**
   * Collects the XSD attributes of the given node.
   *
   * @param node
   *          the current DM node which is normally of type {@link ReferenceSchemaNode}
   * @param value
   *          unused
   * @param options
   *          the writer options
   * @param status
   *          the operation status
   * @return a map with key value pairs of the additional XSD attributes
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // Insertion order is kept so the attributes are written in the order they are added.
    Map<String, String> attributes = new LinkedHashMap<>();

    // determine UUID attribute
    CommentedValues commentedValues = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    } else if (commentedValues != null && commentedValues.size() > 0) {
      // At most one UUID is allowed. With two or more, an error is recorded and the map is
      // returned without any UUID.
      if (commentedValues.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", commentedValues.getValues()[0]);
    }

    return attributes;
  }


  /**
   * Checks if a given element should be handled by a child and in that case returns the
   * {@link lorlara.tresos.autosar2.parser.IGenericReader} to handle it, null is returned otherwise.
   *
   * @param xmlNode
   *          information on the current element
   * @param options
   *          reader options
   * @param status
   *          <code>OperationStatus</code>
   * @return Null or {@link lorlara.tresos.autosar2.parser.IGenericReader} instance
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown child element names return null, so only the names registered in the static block
    // are delegated.
    return s_children.get(xmlNode.getLocalName());
  }


  /**
   * Checks if a given attribute should be handled by the class itself (NULL will be returned then) or a child (the IXSDAttributeReader returned).
   *
   * @param attrName
   *          name of the attribute
   * @param xmlNode
   *          information on the current element
   * @param options
   *          reader options
   * @param status
   *          <code>OperationStatus</code>
   * @return Null or xsd attribute reader
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }


  /**
   * Creates the node for the current XML element.
   *
   * @param parser
   *          current used parser
   * @param xmlNode
   *          information on the current element
   * @param options
   *          reader options
   * @param status
   *          <code>OperationStatus</code>
   * @return Created AS node
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object r_node = null;
    String name = null;
    // With no NAME attribute the node is created with a null name.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }
    INode node = null;
    try {
      // The TYPE attribute wins when it is present. Otherwise the class default is used, and the
      // hook may still change it in the next step.
      String nodeType = xmlNode.getAttribute("TYPE");
      if (nodeType == null) {
        nodeType = TYPE;
      }
      nodeType = REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, nodeType, options, status);
      if (!status.isOk()) {
        return null;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException e) {
      status.addStatus(e.getStatus());
      return null;
    }
    r_node = node;
    // The hook may replace the node, so its result, not the created node, is what gets returned.
    r_node = REFERENCE_DEF.INSTANCE.endElement(r_node, xmlNode, options, status);
    return r_node;

  }


  /**
   * Providing map with all allowed elements for current class.
   *
   * @return Map
   */
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the shared static map.
    return new HashMap<>(s_children);
  }
}
