/*
 * Reads and writes the ECUC-BOOLEAN-PARAM-DEF XML element, mapping it to and from a data-model
 * schema node of type BOOLEAN. When reading, the parser asks startElement and startAttribute for a
 * sub-reader through two static lookup maps, then calls endElement to build the node from its
 * NAME, TYPE and VALUE attributes. When writing, write gathers the eligible nodes under a parent,
 * and doWrite renders each one as a tag whose children are emitted in a fixed order by their own
 * writers, followed by a UUID attribute. One OperationStatus is threaded through every call, and
 * each step returns null as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Interface definition for type ECUC-BOOLEAN-PARAM-DEF
 */
@Customized
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
  /**
   * Default instance
   */
  public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();
  /**
   * Defining tag name
   */
  public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";
  /**
   * Class of the node represented by this interface
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * TYPE of node
   */
  public static final String TYPE = "BOOLEAN";
  
  /**
   * Static map for the attributes of this tag
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static {
    // S and T go to the ignore reader, so they are accepted but never stored. Only UUID is read
    // into the model, and any name missing from this map makes startAttribute return null.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }
  
  /**
   * Static map for the children of this tag
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);
  
  static {
    // Keys are XML local names, which startElement looks up directly. A child element whose name
    // is not a key gets a null reader.
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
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
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    // These three names are recognised but routed to the ignore reader, so they are consumed
    // without being kept in the model.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Constructor. Use INSTANCE (singleton)
   */
  protected ECUC_BOOLEAN_PARAM_DEF() {
    super();
  }
  
  /**
   * Writer function (multiplicity n)
   */
  public static Content write(final INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until the first non-empty entry arrives, so a parent with no writable nodes
    // yields null rather than an empty Content.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // Any failure discards all output built so far and returns null, even if some nodes were
    // already rendered.
    if (!status.isOk()) return null;
    for (INode node : nodes) {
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
   * Returns a list of nodes from the given parent
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The write-all-variants flag from the ASC writer options is passed on, and it decides which
    // variant children Helper.getChildren returns.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) return children;
      // The shouldBeWritten filter runs before the list check, so a filtered-out list node also
      // hides every element inside it.
      if (!options.shouldBeWritten(child)) continue;
      // List nodes act only as containers and are flattened by recursion. For example, a list
      // holding two boolean definitions adds both of them directly to the result.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      } else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        // Status is checked even when shallWrite returned false, because the hook can report an
        // error while still rejecting the node.
        if (!status.isOk()) return children;
      }
    }
    return children;
  }
  
  /**
   * Returns true if the node is allowed to be written at this place
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Delegates to the customizing hook and passes CLASS and TYPE along, so the node is checked
    // against AbstractVariableSchemaNode and "BOOLEAN".
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node,
                                                         CLASS, TYPE, options, status);
  }
  
  /**
   * Writer function for this tag
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index from the node is stored in the new Content together with the tag name.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    
    // Child tags appear in the output in the order of these add calls, so reordering the blocks
    // changes the serialized XML. After each child writer the status is checked before its result
    // is added.
    Content sub_SHORT_NAME = SHORT_NAME.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_SHORT_NAME);
    
    Content sub_LONG_NAME = LONG_NAME.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_LONG_NAME);
    
    Content sub_DESC = DESC.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_DESC);
    
    Content sub_CATEGORY = CATEGORY.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_CATEGORY);
    
    Content sub_ADMIN_DATA = ADMIN_DATA.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_ADMIN_DATA);
    
    Content sub_ANNOTATIONS = ANNOTATIONS.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_ANNOTATIONS);
    
    Content sub_ECUC_VALIDATION_CONDS = ECUC_VALIDATION_CONDS.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_ECUC_VALIDATION_CONDS);
    
    Content sub_ECUC_COND = ECUC_COND.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_ECUC_COND);
    
    // Comments for LOWER-MULTIPLICITY come from the hook before the element is written, and they
    // are attached as pre- and post-comments only when the hook returns a non-null Comments.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) return null;
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    
    // With skipping of default multiplicities enabled, the element is left out when its first
    // content value is "0". For example, "0" is dropped and "1" is kept; when the option is off,
    // or there is no content, it is always added.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }
    
    // UPPER-MULTIPLICITY is always added, and no default-value skipping applies to it.
    Content sub_UPPER_MULTIPLICITY = UPPER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_UPPER_MULTIPLICITY);
    
    // With the same option enabled, UPPER-MULTIPLICITY-INFINITE is left out when its first content
    // value equals "1". Otherwise it is added, and only then is the status checked.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) return null;
    }
    
    // The remaining children follow the same write, check, add pattern, and DEFAULT-VALUE is
    // emitted last.
    Content sub_SCOPE = SCOPE.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_SCOPE);
    
    Content sub_CONFIGURATION_CLASS_AFFECTION = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_CONFIGURATION_CLASS_AFFECTION);
    
    Content sub_IMPLEMENTATION_CONFIG_CLASSES = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_IMPLEMENTATION_CONFIG_CLASSES);
    
    Content sub_MULTIPLICITY_CONFIG_CLASSES = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_MULTIPLICITY_CONFIG_CLASSES);
    
    Content sub_ORIGIN = ORIGIN.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_ORIGIN);
    
    Content sub_POST_BUILD_VARIANT_MULTIPLICITY = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_POST_BUILD_VARIANT_MULTIPLICITY);
    
    Content sub_POST_BUILD_VARIANT_VALUE = POST_BUILD_VARIANT_VALUE.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_POST_BUILD_VARIANT_VALUE);
    
    Content sub_REQUIRES_INDEX = REQUIRES_INDEX.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_REQUIRES_INDEX);
    
    Content sub_VALUE_CONFIG_CLASSES = VALUE_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_VALUE_CONFIG_CLASSES);
    
    Content sub_DERIVATION = DERIVATION.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_DERIVATION);
    
    Content sub_SYMBOLIC_NAME_VALUE = SYMBOLIC_NAME_VALUE.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_SYMBOLIC_NAME_VALUE);
    
    Content sub_WITH_AUTO = WITH_AUTO.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_WITH_AUTO);
    
    Content sub_DEFAULT_VALUE = DEFAULT_VALUE.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(sub_DEFAULT_VALUE);
    
    // XSD attributes are computed after all child elements, and null is passed for the value
    // argument.
    Map<String, String> xsdAttributes = getXSDAttributes(node, null, options, status);
    if (!status.isOk()) return null;
    content.setAttributes(xsdAttributes);
    
    // An element with nothing added is reported as null, which makes write skip it instead of
    // emitting an empty tag.
    return content.isEmpty() ? null : content;
  }
  
  /**
   * Builds the XML attributes for the node, which consist at most of a single UUID. No UUID value
   * gives an empty map, and exactly one gives a map with the key "UUID". Two or more values record
   * a max-occurrence violation in the status and return an empty map, so doWrite then returns
   * null. LinkedHashMap keeps attributes in insertion order.
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
                                       final OperationStatus status) {
    // Returns null for any child element name that is not registered in s_children.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
                        final AbstractReaderOptions options, final OperationStatus status) {
    // Only the attribute name is used for the lookup; the node and options are ignored here.
    return s_attributes.get(attrName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
                             final OperationStatus status) {
    Object ret = null;
    String name = null;
    // NAME is optional, and without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    
    INode node;
    try {
      // An explicit TYPE attribute overrides the default "BOOLEAN". The hook may then replace the
      // type, and an error it reports stops node creation.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) type = TYPE;
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk()) return null;
      // The factory builds a node of class CLASS with the resolved type and the optional name.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // VALUE is applied only when the created node is an IValueNode and the attribute is present;
      // otherwise the node keeps no value.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          // A failed setValue returns null, so the half-initialised node is not handed back to the
          // parser.
          if (!status.isOk()) return null;
        }
      }
    } catch (InvalidOperationException ex) {
      // Creation or value errors raised as InvalidOperationException are turned into status
      // entries, and the element yields null.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    ret = node;
    return ret;
  }
  
  /**
   * Returns a copy of the child reader map
   */
  public Map<String, IGenericReader> getChildReaders() {
    // The HashMap copy constructor returns a new map, so callers can change the result without
    // touching the shared static s_children.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
