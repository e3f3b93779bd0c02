/*
 * Reads and writes an ECUC-ADD-INFO-PARAM-DEF element and maps it to a schema node of type
 * ADDINFO. On reading, child tags and attributes are looked up in static maps, some of them only
 * to be ignored, and endElement builds the node from the NAME, TYPE and VALUE attributes. On
 * writing, write asks getNodesFromParent for matching descendants, flattening list nodes on the
 * way. It then has doWrite emit each node's children in a fixed order, followed by its UUID
 * attribute. Most steps share one OperationStatus and return null, or a partial list, as soon as
 * it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader and writer for the element ECUC-ADD-INFO-PARAM-DEF.
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  /********************************
   * Reader fields
   ********************************/

  /**
   * The unique instance of this class.
   */
  public static final ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

  /** The tag of this element */
  public static final String TAG = "ECUC-ADD-INFO-PARAM-DEF";

  /**
   * The type of the node that will be created.
   */
  public static final Class<? extends INode> CLASS     = AbstractVariableSchemaNode.class;

  /** Map for saving XSDAttributes. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
      4);

  static {
    // S and T attributes are accepted and ignored, and UUID has its own reader; startAttribute
    // returns null for any other name.
    s_attributes.put("S",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID",
        UUID.INSTANCE);
  }

  /** Map for saving child elements */
  private static final Map<String, IGenericReader> s_children          = new HashMap<String, IGenericReader>(
                                                                           64);
  static {
    // Keys are XML local names as passed to startElement, each mapped to the reader for that child
    // tag.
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
    s_children.put("UPPER-MULTIPLICITY-INFINITE",
        UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION",
        CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
        IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES",
        MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
        POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE",
        POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);

    // Elements that are accepted but ignored.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);    
    
  }

  /**
   * Protected constructor.
   */
  protected ECUC_ADD_INFO_PARAM_DEF() {
    // construct instance.
  }

  /**
   * The name of the node type.
   */
  public static final String TYPE = "ADDINFO";

  /*********************************
   * Writer methods
   *********************************/

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    // Returns early if collecting the nodes already recorded a failure.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    // Each node becomes one ECUC-ADD-INFO-PARAM-DEF entry, and null or empty entries are dropped,
    // so the result stays null rather than an empty Content when no node produced output.
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      INode node = (INode) iterator.next();
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (entry == null || entry.isEmpty()) {
        continue;
      }
      if (content == null) {
        content = new Content();
      }
      content.add(entry);
    }

    return content;

  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // Direct children of parent are fetched, with variants included when the ASC writer options
    // ask to write all variants.
    List<INode> childs = Helper.getChildren(parent, options.getAscWriterOptions()
        .isWriteAllVariants(), status);
    for (Iterator iterator = childs.iterator(); iterator.hasNext();) {
      INode child = (INode) iterator.next();
      // Status is checked before each child, so a failure from the previous iteration or from a
      // recursive call stops the walk and returns the nodes found so far.
      if (!status.isOk()) {
        return children;
      }
      // Children the writer options exclude are skipped before any other test, including list
      // nodes, whose contents are then never visited.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are not written themselves; their contents are searched recursively and
      // flattened, so an ADDINFO node inside a list inside parent is returned at the same level as
      // a direct child.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
        continue;
      }
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // A node qualifies only if it is an AbstractVariableSchemaNode whose node type equals TYPE;
    // for example a schema node of type ADDINFO passes, while one of another type or any other
    // node class is left out.
    if (!(node instanceof AbstractVariableSchemaNode)) {
      return false;
    }
    if (!TYPE.equals(node.getNodeType())) return false;
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The node's desired index from Helper is stored on the element's Content.
    int desiredIndex = Helper.getDesiredIndex(node);

    Content content = new Content(TAG, desiredIndex);
    Content entry = null;

    // Children are written in the order of these calls, which is the order they take in the
    // output, and each write returns null at the first failure recorded in status.
    entry = SHORT_NAME.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = LONG_NAME.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = DESC.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = CATEGORY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = ADMIN_DATA.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = ANNOTATIONS.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = ECUC_VALIDATION_CONDS.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = ECUC_COND.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    
    // Comments for the lower multiplicity are fetched through the lower-multiplicity hook instance
    // and placed before and after that element.
    Comments comments=lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (comments!=null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments.getPostComment());
    }
    
    // When the option to skip default multiplicity attributes is on and the first value written is
    // "0", the element is left out; for example a lower multiplicity of 0 is dropped but 1 is
    // kept, and with the option off it is always kept.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      // getContent holds the written element's values; a null or empty list leaves nothing to
      // compare, so the element is kept.
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();

      if (contents != null && !contents.isEmpty()) {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }

    // Upper multiplicity is added without any skipping, unlike the two multiplicity elements
    // around it.
    entry = UPPER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    // The same skip option applies to the infinite upper multiplicity, but here the element is
    // dropped when its first value is "1"; any other value, or no value, keeps it.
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
      if (!status.isOk()) {
        return null;
      }
    }

    // The remaining children follow the same write, check and add pattern.
    entry = SCOPE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = ORIGIN.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = POST_BUILD_VARIANT_VALUE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = REQUIRES_INDEX.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = VALUE_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = DERIVATION.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = SYMBOLIC_NAME_VALUE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);

    entry = WITH_AUTO.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(entry);
    
    // The UUID attribute is attached after all child elements, and a duplicate UUID makes this
    // return null through the status check.
    content.setAttributes(getXSDAttributes(node, null, options,status));
    if (!status.isOk()) return null;
    
    // If content is empty, null is returned so write drops it.
    return content.isEmpty() ? null : content;
  }

  /**
   * Gets the XSDAttribute of the XML-Element
   * 
   * @param parentNode
   *            The data node
   * @param value
   *            The value of the element (not used)
   * @param options
   *            The WriterOptions
   * @param status
   *            The OperationStatus will set if an error occurred while
   *            getting XSD-Attributes.
   * @return The Map with the XSDAttributes. can not be <code>null</code>.
   */
  public static Map<String, String> getXSDAttributes(INode parentNode, String value, WriterOptions options,
      OperationStatus status) {
    // Insertion order is kept so attributes appear in the order they are added; only UUID is added
    // here.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    String attributeName = null;
    CommentedValues commentedValues = null;
    attributeName = "UUID";
    commentedValues = UUID.getValues(
        parentNode, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // No UUID value leaves the map empty and exactly one is stored under UUID, while two or more
    // record a max-occurrence violation and return the map without a UUID.
    if (commentedValues!=null && commentedValues.size()>0) {
      if (commentedValues.size()>1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            "UUID", 
            1,
            parentNode));
        return attributes;
      }
      attributes.put(attributeName, commentedValues.getValues()[0]);
    }

    return attributes;
  }

  /********************************
   * Reader methods
   ********************************/

  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
      OperationStatus status) {
    // Returns the reader for a known child tag, or null for any tag not in the map.
    return s_children.get(node.getLocalName());
  }

  public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options,
      OperationStatus status) {
    return s_attributes.get(name);
  }

  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
      OperationStatus status) {
    Object ret = null;

    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (node.hasAttribute("NAME")) {
      name = node.getAttribute("NAME");
    }
    INode t_node;
    try {
      //get the type
      String type = node.getAttribute("TYPE");
      //if no type is provided, use the default type
      if (type==null)
        type = TYPE;
      // The node is created as CLASS with the chosen type; createNode may throw
      // InvalidOperationException, which is caught below and turned into a status entry.
      t_node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A value is set only for value nodes and only when the XML node has a VALUE attribute;
      // otherwise the node keeps whatever value createNode gave it.
      if (t_node instanceof IValueNode) {
        // Set the value.
        String value = null;
        if (node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) t_node).setValue(value, 1024, status);
          // A failed setValue returns null instead of a half-set node.
          if (!status.isOk()) {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex) {
      // The exception's own status is merged into status and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = t_node;
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared static child map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
