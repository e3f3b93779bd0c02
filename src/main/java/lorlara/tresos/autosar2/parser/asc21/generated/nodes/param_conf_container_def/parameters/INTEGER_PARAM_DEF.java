package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * This class is responsible for mapping between xml elements and datamodel
 */
@Customized
public class INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  // Instance for singleton pattern
  public static final INTEGER_PARAM_DEF INSTANCE = new INTEGER_PARAM_DEF();

  /**
   * The XML element name this class reads and writes; doWrite uses it as the tag of every Content
   * it produces.
   */
  public static final String TAG = "INTEGER-PARAM-DEF";
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * Default node type passed to the factory when the XML element has no TYPE attribute, and the
   * type the customizing hook checks in shallWrite.
   */
  public static final String TYPE = "INTEGER";

  /**
   * Attribute readers keyed by XML attribute name; S and T are accepted but ignored, so only UUID
   * reaches the data model.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID.INSTANCE);
  }

  /**
   * Child element readers keyed by local element name; an element not in this map gets a null
   * reader from startElement.
   */
  private static final Map<String, IGenericReader> s_children;
  static {
    s_children = new HashMap<>(32);
    s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME.INSTANCE);
    s_children.put("DESC", lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC.INSTANCE);
    s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASS", lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
    s_children.put("ORIGIN", lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE.INSTANCE);
    // DEFAULT-VALUE, MAX and MIN come from the integer_param_def readers, so these values are
    // handled as integers rather than strings.
    s_children.put("DEFAULT-VALUE", lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def.DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX", lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def.MAX.INSTANCE);
    s_children.put("MIN", lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def.MIN.INSTANCE);
    // ADMIN-DATA is read but dropped, and doWrite never writes it back, so it does not survive a
    // read-write round trip.
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * protected constructor for singleton pattern
   */
  protected INTEGER_PARAM_DEF() {
  }

  /**
   * Write element, this represents multiple occurences
   * @param parent parent node
   * @param options WriterOptions
   * @param status OperationStatus
   * @return a Content element holding all definitions of this multiple element
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until some node yields non-empty content, so a parent with nothing to write
    // returns null rather than an empty Content.
    Content multiContent = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()) {
      return null;
    }
    for(INode node: nodes) {
      Content content = doWrite(node, options, status);
      // Any failure aborts the whole batch and discards the content collected so far.
      if(!status.isOk()) {
        return null;
      }
      if(content!=null && !content.isEmpty()) {
        if(multiContent==null) {
          multiContent = new Content();
        }
        multiContent.add(content);
      }
    }
    return multiContent;
  }

  /**
   * Gets all nodes from parent that shall be written, descending into list nodes.
   * @param parent parent node
   * @param options WriterOptions
   * @param status OperationStatus
   * @return List of nodes to write, may be empty
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> nodes = new ArrayList<>();
    // Whether all variants are included is decided by the writer options and passed on to
    // Helper.getChildren.
    for(INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Status is checked before each child because getChildren and earlier iterations may already
      // have failed.
      if(!status.isOk()) {
        return nodes;
      }
      if(!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are containers only; they are never written themselves, and their children are
      // flattened into the result in order.
      if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        // keep on searching for child nodes
        List<INode> subnodes = getNodesFromParent(child, options, status);
        // Partial results from the recursion are kept even when it failed, so callers must check
        // status before using the list.
        nodes.addAll(subnodes);
        if(!status.isOk()) {
          return nodes;
        }
      } else if(shallWrite(child, options, status)) {
        nodes.add(child);
      }
      if(!status.isOk()) {
        return nodes;
      }
    }
    return nodes;
  }

  /**
   * Tells if given element shall be written
   * @param node node to check
   * @return true if must write
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // The decision is handed to the customizing hook together with CLASS and TYPE, so the node
    // filter can change without editing this generated class.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Write element, this represents one occurrence of a subnode
   * @param node node to write
   * @param options WriterOptions
   * @param status OperationStatus
   * @return Content holding data definitions
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    Content content = null;
    // The index stored on the Content lets the writer place this element at its desired position
    // among siblings.
    int index = Helper.getDesiredIndex(node);
    // Child elements are added in the order below, which fixes their order in the written XML;
    // reordering these steps changes the output.
    content = new Content(TAG, index);
    // write subcontainers:
    Content sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def.DEFAULT_VALUE.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def.MAX.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def.MIN.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);

    // write attributes
    Map<String, String> xsdAttributes = getXSDAttributes(node, null, options, status);
    if(!status.isOk()) {return null;}
    content.setAttributes(xsdAttributes);
    if(!status.isOk()) { return null; }

    // A node that produced neither children nor attributes is skipped entirely instead of being
    // written as an empty tag.
    return content.isEmpty() ? null : content;
  }

  /**
   * Collects Attributes
   * @param node node to get attributes from
   * @param value Value to write if this is a value node, otherwise null
   * @param options WriterOptions
   * @param status OperationStatus
   * @return LinkedHashMap with attribute name -> attribute value
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // LinkedHashMap keeps attributes in the order they were added.
    Map<String, String> xsdAttributes = new LinkedHashMap<>();
    CommentedValues values = lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID.getValues(node, options, status);
    if(!status.isOk()) {
      return xsdAttributes;
    }
    // UUID is optional; no values means no attribute, while more than one is an error because the
    // attribute may occur only once.
    if(values!=null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        // On that error the map is returned without UUID, and doWrite then discards it because
        // status is no longer ok.
        return xsdAttributes;
      } else {
        xsdAttributes.put("UUID", values.getValues()[0]);
      }
    }
    return xsdAttributes;
  }

  /**
   * Creates reader for child elements
   * @param xmlNode current xmlNode
   * @param options AbstractReaderOptions
   * @param status OperationStatus
   * @return IGenericReader or null if it could not be found
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Lookup is by local name, so namespace prefixes do not affect which reader is chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Creates reader for attribute
   * @param attrName name of the attribute
   * @param xmlNode current xmlNode
   * @param options AbstractReaderOptions
   * @param status OperationStatus
   * @return IXSDAttributeReader or null if it could not be found
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Tells the reader that this elements ends here and the processed value could now be returned
   * @param parser current parser
   * @param xmlNode current xmlNode
   * @param options AbstractReaderOptions
   * @param status OperationStatus
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    String name = null;
    // NAME is optional; the factory receives a null name when it is absent.
    if(xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    try {
      String type = xmlNode.getAttribute("TYPE");
      if(type==null) {
        type = TYPE;
      }
      // The hook may replace the type, for example with one derived from the XML node, before the
      // node is created.
      type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if(!status.isOk()) {
        return null;
      }
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // special case for leaf nodes:
      if(node instanceof IValueNode) {
        String value = null;
        // Only value nodes take a VALUE attribute; for other node types it is ignored.
        if(xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if(value!=null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if(!status.isOk()) {
            return null;
          }
        }
      }
      ret = node;
    } catch(InvalidOperationException e) {
      status.addStatus(e.getStatus());
      return null;
    }
    // The hook gets the final say and may post-process or replace the created node.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Get reader elements for children nodes
   * @return a copy of the map of readers to children elements
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so that callers cannot change the shared static reader table.
    return new HashMap<>(s_children);
  }
}
