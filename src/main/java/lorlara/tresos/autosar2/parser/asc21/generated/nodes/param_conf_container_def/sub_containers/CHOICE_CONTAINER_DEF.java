package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * Choice for subcontainers.
 */
@Customized
public class CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * This is an instance of the container object.
   */
  public static final CHOICE_CONTAINER_DEF INSTANCE = new CHOICE_CONTAINER_DEF();

  /**
   * The TAG is the XML element name of the container.
   */
  public static final String TAG = "CHOICE-CONTAINER-DEF";

  /**
   * The node class of the container.
   */
  public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;

  /**
   * The type of the node.
   */
  public static final String TYPE = "";

  /** Hashmap with attributes of the XML element. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

  /**
   * Hashmap with the readers of the child elements, keyed by their tag.
   */
  private static final Map<String, IGenericReader> s_children;

  /**
   * Fill up attributes and children hashmaps with the attributes and children of 
   * the concrete autosar element.
   */
  static {
    // The S and T attributes map to the ignore reader, so they are accepted on read but never
    // written back by getXSDAttributes.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    // Child readers are looked up by local element name in startElement; a tag missing here yields
    // a null reader for that child.
    s_children = new HashMap<>(16);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("CHOICES", CHOICES.INSTANCE);
    
    // ADMIN-DATA is accepted on read but has no counterpart in doWrite, so it is dropped on a
    // round trip.
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Protected constructor; use {@link #INSTANCE}.
   */
  protected CHOICE_CONTAINER_DEF() {
  }

  /**
   * This method writes out the autosar-CHOICE_CONTAINER_DEF
   * 
   * @param parent
   *          The parent node, belonging to the configuration representing an autosar-X.
   * @param options
   *          The writer options holding parameter for handling some side effects.
   * @param status
   *          The generated status object.
   * @return The generated XML representation as content object.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    // Collection stops at the first failing status; the partial list is discarded here rather than
    // written.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Null or empty entries are skipped, and content stays null until the first real entry, so a
      // parent with nothing to write gets null rather than an empty wrapper.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * Flattens list nodes recursively: for a list containing two choice nodes and one other node,
   * only the nodes accepted by shallWrite are returned, in child order, with the list node itself
   * never included.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<>();
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are never checked with shallWrite themselves; only their descendants are, so a
      // list always passes its children through to the hook.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        // if we have a type (or choice) list we need to ask all childs whether they shall be written
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      } else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) {
          return children;
        }
      }
    }
    return children;
  }

  /**
   * This method checks whether a node should be written with this reader or not.
   * 
   * @param node
   *          The node to be checked for.
   * @param options
   *          The writer options.
   * @param status
   *          The status to be filled with warnings or errors.
   * @return True will write the node and all of its possible children into the XML configuration, false won't.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // The decision which nodes belong to this element lives in the customizing hook, which
    // receives CLASS and TYPE; the empty TYPE is passed as is.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE
        .shallWrite(node, CLASS, TYPE, options, status);
  }
  
  /**
   * This method writes out the autosar-CHOICE_CONTAINER_DEF
   * 
   * @param node
   *          The container node, belonging to the configuration representing an autosar-X.
   * @param options
   *          The writer options holding parameter for handling some side effects.
   * @param status
   *          The generated status object.
   * @return The generated XML representation as content object.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index lets the written element keep its position among siblings rather than
    // following writer order.
    int desiredIndex = Helper.getDesiredIndex(node); 
    Content content = new Content(TAG, desiredIndex);
    // Children are written in the fixed sequence SHORT-NAME through CHOICES; changing the order
    // changes the element order in the produced XML.
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(DESC.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(LOWER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(CHOICES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Attributes are set after the children so an attribute failure still discards the whole
    // element via the null return.
    Map<String, String> attribs = getXSDAttributes(node, null, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.setAttributes(attribs);
    
    // drop empty blocks
    return (content.isEmpty() ? null : content);
  }

  /**
   * This method writes out the attributes of concrete autosar element.
   * 
   * @param node
   *          The container node, belonging to the configuration representing an autosar-X.
   * @param value
   *          Not used.
   * @param options
   *          The writer options holding parameter for handling some side effects.
   * @param status
   *          The generated status object.
   * @return The attributes, keyed by name.
   */
  public static Map< String, String > getXSDAttributes(INode node, @SuppressWarnings("unused") String value, 
      WriterOptions options, OperationStatus status) {
    Map< String, String > ret = new LinkedHashMap< String, String >();
    {
      // string
      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk()) {
        return ret;
      }
      // UUID is optional; no values means no attribute, more than one is reported as a violated
      // maximum occurrence and yields the map without it.
      if ((values != null) && (values.size() > 0)) {
        if (values.size() > 1) {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 
            1, node));
          return ret;
        } else {
          String[] uuids = values.getValues();
          ret.put("UUID", uuids[0]);
        }
      }
    }
    
    return ret;
  }
  
  /**
   * Returns the reader for the child identified by it's tag.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown child tags return null from the map lookup.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Returns the reader for the attribute of the XML element.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * This method is executed when the XML element is parsed completely. It creates the node of the container and
   * passes it to the customizing hook.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    {
      String name = null;
      // NAME is optional; createNode receives null when it is absent.
      if (xmlNode.hasAttribute("NAME")) {
        name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try {
        String type = xmlNode.getAttribute("TYPE");
        // A missing TYPE attribute falls back to TYPE, which for this class is empty.
        if (type == null) {
          type = TYPE;
        }
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
        if (node instanceof IValueNode) {
          String value = null;
          if (xmlNode.hasAttribute("VALUE")) {
            value = xmlNode.getAttribute("VALUE");
          }
          if (value != null) {
            IValueNode valNode = (IValueNode) node;
            // The value is only applied when the created node is a value node and VALUE is
            // present; a failed set returns null before the hook runs.
            valNode.setValue(value, 1024, status);
            if (!status.isOk()) {
              return null;
            }
          }
        }
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
      ret = node;
    }
    // The hook runs only when node creation succeeded and may replace or adjust the returned
    // object.
    ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE
        .endElement(ret, xmlNode, options, status);
    return ret;
  }
  
  /**
   * Returns a copy of the child readers of this container, keyed by tag.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot alter the shared static reader map.
    return new HashMap< String, IGenericReader >(s_children);
  }
}
