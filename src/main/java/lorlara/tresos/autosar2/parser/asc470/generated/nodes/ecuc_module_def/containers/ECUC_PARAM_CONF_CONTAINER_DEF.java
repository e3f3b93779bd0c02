/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element, converting between XML and
 * data-model container nodes. For reading, startElement and startAttribute look up a reader by
 * name in two static tables. The first endElement then builds a ContainerSchemaNode through the
 * data-model factory, and the second endElement passes that node to the PARAM_CONF_CONTAINER_DEF
 * hook. For writing, write gathers matching nodes under a parent with getNodesFromParent, which
 * flattens list nodes and filters with shallWrite. doWrite then emits each node's child elements
 * in a fixed order and getXSDAttributes adds its UUID attribute. All methods share one
 * OperationStatus and stop as soon as it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Used as a stateless singleton through INSTANCE; the lookup tables below are static and shared by
 * every caller.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /*
   * constructors
   */   

  public final static ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

  /**
   * Protected rather than private, so subclasses remain possible while ordinary callers go through
   * INSTANCE.
   */
  protected ECUC_PARAM_CONF_CONTAINER_DEF() {}


  /*
   * constants
   */
  
  public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
  

  /*
   * node properties
   */
  
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  /**
   * Default node type for endElement when the XML carries no TYPE attribute; shallWrite also
   * passes it to the hook to decide which nodes this writer handles.
   */
  public static final String TYPE = "IDENTIFIABLE";


  /*
   * attributes handled by this reader
   */

  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
  static {
    // T and S are ignored global attributes
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // S and T map to the ignore reader, so they are consumed rather than returning null from
    // startAttribute.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // UUID is the only attribute with a real reader; getXSDAttributes writes the same attribute
    // back out.
    s_attributes.put("UUID", UUID.INSTANCE);
  }


  /*
   * children handled by this reader
   */
  
  private final static Map<String, IGenericReader> s_children = new HashMap<>(32);
  static {
    // attributes
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    // Keys are XML local names; startElement returns null for any name not registered here.
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    // PARAMETERS, REFERENCES and SUB-CONTAINERS are handled by their own node readers, which nest
    // further definitions below this container.
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    
    // elements we ignore
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    // These elements are registered with the ignore reader so that startElement finds an entry for
    // them instead of null.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  
    // add elements supported by PARAM-CONF-CONTAINER-DEF
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }
 
  /*
   * writer method
   */

  /**
   * Generate content by traversing children of the node represented by parent.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until a non-empty entry appears, so a parent with no writable nodes yields null
    // rather than an empty Content.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // On failure the partial node list is discarded and null is returned, the same as for a
    // failure inside doWrite.
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      // doWrite returns null for a node that produced nothing, and such entries are skipped.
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
   * Recursively check all children of parent. If a child is a list, access
   * its children recursively. Otherwise add it to the return list if this
   * writer handles it.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<>();
    // Whether variant children are included is decided by the isWriteAllVariants writer option.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) return children;
      // The filter is applied before the list check, so a list node rejected here hides its whole
      // subtree.
      if (!options.shouldBeWritten(child)) continue;
      
      // List nodes are never written themselves; their children are collected recursively, in
      // order. Example: a list holding A and B followed by container C gives [A, B, C] when all
      // three pass shallWrite.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      }
      else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        // On failure the children collected so far are returned, so callers must check status
        // rather than the list.
        if (!status.isOk()) return children;
      }
    }
    return children;
  }

  // returns true if object can be handled by this writer
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // The decision is delegated to the PARAM-CONF-CONTAINER-DEF hook, which receives the expected
    // node class and the default TYPE.
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(
        node, 
        ContainerSchemaNode.class, TYPE,
        options, status
        );
  }
  

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // create new element for our data
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // add our attributes (as children)
    //SHORT-NAME
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) return null;

    //LONG-NAME
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) return null;

    //DESC
    content.add(DESC.write(node, options, status));
    if (!status.isOk()) return null;

    //CATEGORY
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) return null;

    //ADMIN-DATA
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) return null;

    //ANNOTATIONS
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) return null;

    //ECUC-VALIDATION-CONDS
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) return null;

    //ECUC-COND
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) return null;
        
    //LOWER-MULTIPLICITY
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    
    // The element is written first, and the comments fetched from the asc402 hook are then
    // attached as pre- and post-comments.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) return null;
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // check default multiplicity value 0
    boolean skipLowerMultiplicity = false;
    // When default multiplicity attributes are to be skipped, only the first child value is
    // compared. Example: "0" drops the whole LOWER-MULTIPLICITY element together with any attached
    // comments, while "1" keeps it.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }      
    }
    // If the skip option is off, the element is always added, whatever its value.
    if (!skipLowerMultiplicity) content.add(content_LOWER_MULTIPLICITY);

    //UPPER-MULTIPLICITY
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    // UPPER-MULTIPLICITY itself is always added; the default check below applies only to the
    // UPPER-MULTIPLICITY-INFINITE content.
    if (!status.isOk()) return null;

    //UPPER-MULTIPLICITY-INFINITE
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options,  status);
    // check default multiplicity value 1
    boolean skipUpperMultiplicity = false;
    // Same rule as for the lower bound: a first value equal to "1" causes
    // UPPER-MULTIPLICITY-INFINITE to be left out when the skip option is set.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }      
    }
    // add infinite multiplicity
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      // This check also covers the UPPER-MULTIPLICITY-INFINITE write above, which has no status
      // check of its own.
      if (!status.isOk()) return null;
    }
    
    //SCOPE
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk()) return null;

    //DESTINATION-URI-REFS
    content.add(DESTINATION_URI_REFS.write(node, options, status));
    if (!status.isOk()) return null;

    //MULTIPLICITY-CONFIG-CLASSES
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) return null;

    //POST-BUILD-CHANGEABLE
    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk()) return null;

    //POST-BUILD-VARIANT-MULTIPLICITY
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;

    //REQUIRES-INDEX
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) return null;

    //MULTIPLE-CONFIGURATION-CONTAINER
    content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
    if (!status.isOk()) return null;

    //PARAMETERS
    content.add(PARAMETERS.write(node, options, status));
    if (!status.isOk()) return null;

    //REFERENCES
    content.add(REFERENCES.write(node, options, status));
    if (!status.isOk()) return null;

    //SUB-CONTAINERS
    content.add(SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk()) return null;

    // Attributes are set after all children have been written; a UUID failure sets status and
    // stops the method here.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    
    // An element that ends up with no content is returned as null, and write then leaves it out.
    return content.isEmpty() ? null : content;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // A LinkedHashMap keeps attributes in insertion order, so they are written in the order they
    // were added.
    Map<String, String> attributes = new LinkedHashMap<>();
    //UUID
    CommentedValues values = UUID.getValues(node, options, status);
    // On failure the map is returned empty; callers rely on status to detect this.
    if (!status.isOk()) return attributes;
    if (values != null && values.size() > 0) {
      // At most one UUID is allowed: two or more values record a max-occurrence violation and
      // return a map without UUID.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }
  
  /*
   * reader methods
   */

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Lookup is by local name, so namespace prefixes do not affect which reader is chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unregistered attribute names return null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // create node
    Object ret = null;
    // NAME is optional; without it the node is created with a null name.
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {
      // use node type from the XML node, or the default type
      String type = xmlNode.getAttribute("TYPE");
      // Falls back to the default TYPE when the XML gives none.
      if (type == null) {
        type = TYPE;
      }  
      // createNode may throw InvalidOperationException, which the catch below turns into a status
      // entry.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A VALUE attribute is applied only when the created node is a value node; otherwise it is
      // ignored.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        // If setting the value fails, null is returned and the node is dropped.
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          // on failure return null
          if (!status.isOk()) return null;
        }
      }
    }
    catch (InvalidOperationException ex) {
      // The exception's status is copied into the shared status, so callers see the failure
      // through status rather than through an exception.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  /**
   * Called with the object returned by the first endElement; all post-processing is left to the
   * PARAM-CONF-CONTAINER-DEF hook.
   */
  @Override
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
    // delegate to the PARAM-CONF-CONTAINER-DEF hook
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }    

  
  /**
   * This creates a snapshot of the internal map.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // return a snapshot
    return new HashMap<>(s_children);
  }
}
