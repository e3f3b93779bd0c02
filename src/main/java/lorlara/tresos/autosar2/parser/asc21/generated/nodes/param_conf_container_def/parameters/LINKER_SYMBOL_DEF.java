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
public class LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer {

  // Instance for singleton pattern
  public static final LINKER_SYMBOL_DEF INSTANCE = new LINKER_SYMBOL_DEF();

  /**
   * The XML element name this class reads and writes; doWrite uses it as the tag of every Content
   * it produces.
   */
  public static final String TAG = "LINKER-SYMBOL-DEF";
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * Default node type used when the XML element has no TYPE attribute, and the type passed to the
   * hook in shallWrite.
   */
  public static final String TYPE = "LINKER-SYMBOL";

  /**
   * Attribute readers keyed by name; S and T are read and ignored, and only UUID is mapped.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID.INSTANCE);
  }

  /**
   * Child element readers keyed by local name; unknown elements get a null reader.
   */
  private static final Map<String, IGenericReader> s_children;
  static {
    s_children = new HashMap<>(16);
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
    // DEFAULT-VALUE uses the string_param_def reader, so the default is kept as text; unlike the
    // integer definition there are no MIN or MAX children.
    s_children.put("DEFAULT-VALUE", lorlara.tresos.autosar2.parser.asc21.generated.attribs.string_param_def.DEFAULT_VALUE.INSTANCE);
    // ADMIN-DATA is ignored on read and never written, so it is lost on a read-write round trip.
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * protected constructor for singleton pattern
   */
  protected LINKER_SYMBOL_DEF() {
  }

  /**
   * Write element, this represents multiple occurences
   * @param parent parent node
   * @param options WriterOptions
   * @param status OperationStatus
   * @return a Content element holding all definitions of this multiple element
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null unless at least one node yields non-empty content.
    Content multiContent = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()) {
      return null;
    }
    for(INode node: nodes) {
      Content content = doWrite(node, options, status);
      // One failing node aborts the batch and throws away what was built so far.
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
    // Whether all variants are included is taken from the writer options.
    for(INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if(!status.isOk()) {
        return nodes;
      }
      if(!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are never written themselves; their children are collected recursively in
      // order.
      if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        // keep on searching for child nodes
        List<INode> subnodes = getNodesFromParent(child, options, status);
        // Partial results are kept after a failed recursion, so status must be checked before the
        // list is used.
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
    // Filtering is done by the customizing hook using CLASS and TYPE.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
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
    // The desired index places this element among its siblings when written.
    int index = Helper.getDesiredIndex(node);
    // The child write order below fixes the element order in the output XML.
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
    sub = lorlara.tresos.autosar2.parser.asc21.generated.attribs.string_param_def.DEFAULT_VALUE.write(node, options, status);
    if(!status.isOk()) { return null; }
    content.add(sub);

    // write attributes
    Map<String, String> xsdAttributes = getXSDAttributes(node, null, options, status);
    if(!status.isOk()) {return null;}
    content.setAttributes(xsdAttributes);
    if(!status.isOk()) { return null; }

    // Content with no children and no attributes is dropped rather than written as an empty
    // element.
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
    Map<String, String> xsdAttributes = new LinkedHashMap<>();
    // At most one UUID is allowed; more than one adds a status error and leaves the attribute out.
    CommentedValues values = lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID.getValues(node, options, status);
    if(!status.isOk()) {
      return xsdAttributes;
    }
    if(values!=null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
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
    // Readers are chosen by local name only.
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
    // NAME is optional and stays null when absent.
    if(xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    try {
      String type = xmlNode.getAttribute("TYPE");
      if(type==null) {
        type = TYPE;
      }
      // The customizing hook may override the type before the node is created.
      type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.LINKER_SYMBOL_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if(!status.isOk()) {
        return null;
      }
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // special case for leaf nodes:
      if(node instanceof IValueNode) {
        String value = null;
        // VALUE is applied only when the created node is a value node.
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
    // The hook may post-process or replace the created node before it is returned.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.LINKER_SYMBOL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Get reader elements for children nodes
   * @return a copy of the map of readers to children elements
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy keeps the static reader table from being modified by callers.
    return new HashMap<>(s_children);
  }
}
