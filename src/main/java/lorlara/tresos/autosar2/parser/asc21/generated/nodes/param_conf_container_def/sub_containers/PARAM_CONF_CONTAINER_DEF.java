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
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Parameter configuration container subcontainer
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /**
   * This is an instance of the container object.
   */
  public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();

  /**
   * The TAG is the XML element name of the container.
   */
  public static final String TAG = "PARAM-CONF-CONTAINER-DEF";

  /**
   * The node class of the container.
   */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

  /**
   * The type of the node.
   */
  public static final String TYPE = "IDENTIFIABLE";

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
    // S and T are accepted and ignored on read; only UUID is read and, in getXSDAttributes,
    // written back.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    s_children = new HashMap<>(16);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    
    // ADMIN-DATA is read and discarded and is never written by doWrite.
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    
    // let the customizing hook register further child readers
    lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE
        .addSupportedChildren(s_children);
  }

  /**
   * Protected constructor; use {@link #INSTANCE}.
   */
  protected PARAM_CONF_CONTAINER_DEF() {
  }

  /**
   * This method writes out the autosar-PARAM_CONF_CONTAINER_DEF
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
    // On a failing status the partially collected nodes are discarded and nothing is written.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Null or empty entries are skipped; content remains null when no node produced output.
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
   * Walks list nodes recursively so nested type or choice lists contribute their accepted children
   * in order; the list nodes themselves are never returned.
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
      // Lists bypass shallWrite and only their descendants are offered to the hook.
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
    // Selection is delegated to the customizing hook with CLASS and the IDENTIFIABLE type, so the
    // hook can tell this container type apart from others.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE
        .shallWrite(node, CLASS, TYPE, options, status);
  }
  
  /**
   * This method writes out the autosar-PARAM_CONF_CONTAINER_DEF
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
    // The desired index keeps the element's position among siblings in the output.
    int desiredIndex = Helper.getDesiredIndex(node); 
    Content content = new Content(TAG, desiredIndex);
    // The write order SHORT-NAME, LONG-NAME, DESC, CATEGORY, multiplicities,
    // POST-BUILD-CHANGEABLE, MULTIPLE-CONFIGURATION-CONTAINER, PARAMETERS, REFERENCES,
    // SUB-CONTAINERS fixes the XML element order; any failing step discards the whole element.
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
    content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(PARAMETERS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(REFERENCES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // SUB-CONTAINERS recurses into nested containers, so a failure deep inside the tree drops this
    // element as well.
    content.add(SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Attributes are collected last; a failure here still discards the element.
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
      // UUID is optional; a single value becomes the attribute, several values are reported as a
      // maximum occurrence violation and leave it out.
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
    // Tags added by the customizing hook are found here as well; unknown tags give null.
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
   * This method is executed when the XML element is parsed completely. It creates the node of the container.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    {
      String name = null;
      if (xmlNode.hasAttribute("NAME")) {
        name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try {
        // Without a TYPE attribute the node is created with IDENTIFIABLE.
        String type = xmlNode.getAttribute("TYPE");
        if (type == null) {
          type = TYPE;
        }
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
        if (node instanceof IValueNode) {
          String value = null;
          if (xmlNode.hasAttribute("VALUE")) {
            value = xmlNode.getAttribute("VALUE");
          }
          // VALUE is applied only to value nodes and only when present; failure to set it returns
          // null.
          if (value != null) {
            IValueNode valNode = (IValueNode) node;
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
    // Unlike the choice container, this endElement does not call the hook; the hook runs later
    // through the post-parse endElement.
    return ret;
  }

  /**
   * Called after the container has been parsed completely; delegates to the customizing hook.
   */
  @Override
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
    // Runs after the whole element has been parsed, so the hook sees the created node with its
    // children attached.
    lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE
        .endElement(createdObject, options, status);
  }
  
  /**
   * Returns a copy of the child readers of this container, keyed by tag.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned, so callers cannot change the shared static map, including the entries
    // the hook registered.
    return new HashMap< String, IGenericReader >(s_children);
  }
}
