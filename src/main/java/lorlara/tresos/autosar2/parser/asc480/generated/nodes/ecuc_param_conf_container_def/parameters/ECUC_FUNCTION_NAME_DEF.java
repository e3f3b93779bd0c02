/*
 * Parses and writes the XML element ECUC-FUNCTION-NAME-DEF for the ASC 4.8 data model. Reading
 * goes through one shared instance: startElement and startAttribute look up child and attribute
 * readers in two static registries, and endElement builds the data-model node once the element
 * closes. Writing starts at write, which gathers the nodes to emit through getNodesFromParent and
 * shallWrite, then turns each into a Content element through doWrite and getXSDAttributes. Every
 * step reports errors into one shared OperationStatus, and each caller checks it after each call,
 * returning null or a partial result as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless reader and writer for one element kind; the reader callbacks run on the shared
 * INSTANCE, while the writing side is entirely static.
 */
@Customized
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer {

  // ****************************** Class Implementation
  // ****************************************
  public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();
  
  /**
   * Protected so that INSTANCE stays the usual way to reach the reader, while subclasses remain
   * possible.
   */
  protected ECUC_FUNCTION_NAME_DEF(){ }
  
  /**
   * TAG names the element that doWrite opens, while CLASS and TYPE are the node class and default
   * node type that endElement hands to the data-model factory.
   */
  public static final String TAG = "ECUC-FUNCTION-NAME-DEF";
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "FUNCTION-NAME";
  
  // Registry for IXSDAttributeReaders to handle certain attributes for the current node
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  
  // Registry for IGenericReaders to handle certain subnodes for the current node
  private static final Map<String, IGenericReader> s_children;

  static {
    // Fill the map with attributes, mapping attribute name to attribute reader
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // The S and T attributes are mapped to the ignore reader, so they are consumed without effect;
    // only UUID carries data into the model.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    
    // Fill the map with children, mapping node (tag)name to element reader
    s_children = new HashMap<String, IGenericReader>(64);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS",  ECUC_VALIDATION_CONDS.INSTANCE);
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
    s_children.put("ECUC-FUNCTION-NAME-DEF-VARIANTS", ECUC_FUNCTION_NAME_DEF_VARIANTS.INSTANCE);
    // These three tags map to the ignore reader, so their content is skipped instead of being
    // treated as an unknown element.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }
  
  // ****************************** Write Implementation
  // ****************************************
  public static Content write(final INode parent, final WriterOptions options, OperationStatus status){
    // Stays null until a non-empty entry arrives, so a parent with nothing to write yields null
    // rather than an empty Content.
    Content content = null;
    
    // get all nodes to be written
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    // A failure while collecting nodes aborts the whole write, and no partial Content is returned.
    if (!status.isOk()) {
      return null;
    }
    
    // iterate over all nodes to be written
    for (final INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // don't add an empty content
      if (entry != null && !entry.isEmpty()) {
        // Content is created lazily, and empty entries are never added, which keeps the null
        // result for the case where nothing is written.
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    
    return content;
  }
    
  /**
   * Collects the nodes to emit, depth first, flattening list containers: a ListDataNode holding
   * two matching children contributes those two children, not the list itself. The shouldBeWritten
   * filter runs before the list check, so a list it rejects hides all of its descendants.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();
    
    // Whether every variant is returned or only the active one depends on the writer's
    // isWriteAllVariants setting.
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Checked at the top of each pass so that an error raised by Helper.getChildren, or by an
      // earlier recursion, stops the walk and returns the nodes found so far.
      if (!status.isOk()) {
        return children;
      }
      // check if the current node should be written at all
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      
      // List nodes are never emitted themselves; the continue after the recursion also keeps them
      // from reaching shallWrite.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
        continue;
      } else if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }
    
    return children;
  }
  
  /**
   * The decision is delegated to the customizing hook for this element, passing the same node
   * class and the FUNCTION-NAME type that CLASS and TYPE hold.
   */
  public static boolean shallWrite(final INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(node,
        AbstractVariableSchemaNode.class, "FUNCTION-NAME", options, status);
  
  }
  /**
   * Builds one element for a node: subelements are appended strictly in the order below, which
   * matches the schema sequence, so reordering these calls changes the XML output. Each writer's
   * failure is checked right away and turns the whole element into null.
   */
  public static Content doWrite(final INode node, final WriterOptions options,
      OperationStatus status) {
    // we call here the method Helper.getDesiredIndex() to get the right index
    // if we are in the multi variance mode
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG, desiredIndex);
    // write subelements as in schema order.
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
    // Assign CATEGORY parameters
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Assign VALIDATION-CONDITIONS Parameter
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Assign CONDITIONAL parameters
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Assign LOWER_MULTIPLICITY parameters
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (comments_LOWER_MULTIPLICITY != null)
    {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    
    // If the LowerMultiplicity=0 then lets skip it based on the WriterOptions settings
    boolean skipLowerMultiplicity = false;
    // With the skip-default option set, a lower multiplicity whose first written value is "0" is
    // left out; for example, "0" is dropped, while "1" is kept.
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if(contents!=null && !contents.isEmpty())
      {
        // Only the first child content is inspected; any further values do not affect the
        // decision.
        final String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    
    if (!skipLowerMultiplicity)
      content.add(content_LOWER_MULTIPLICITY);
    
    // Assign UPPER_MULTIPLICITY parameters
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Assign UPPER_MULTIPLICITY_INFINITE parameters
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    
    // If the UpperMultiplicity=1 then lets skip it based on the WriterOptions settings
    boolean skipUpperMultiplicity = false;
    // With the option set, a first value of "1" suppresses the element; for example, "1" is
    // dropped, while "true" or "0" is written.
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if(contents!=null && !contents.isEmpty())
      {
        final String defaultUMValue = contents.get(0).getValue();
        skipUpperMultiplicity = defaultUMValue.equals("1");
      }
    }
    if (!skipUpperMultiplicity)
    {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) {
        return null;
      }
    }
    
    // Assign SCOPE parameters
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Assign VALUE-CONFIG-CLASSES parameters
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Assign DERIVATION parameters
    content.add(DERIVATION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Assign SYMBOLIC-NAME-VALUE parameters
    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Assign WITH-AUTO parameters
    content.add(WITH_AUTO.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    
    // Assign ECUC-FUNCTION-NAME-DEF-VARIANTS
    content.add(ECUC_FUNCTION_NAME_DEF_VARIANTS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    
    // Assign attributes
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }
    
    // An element with no subelements and no attributes becomes null, which lets write skip it.
    return content.isEmpty() ? null : content;
  }

  /**
   * Returns the XML attributes of the element in insertion order. UUID may occur at most once: two
   * values record a max-occurrence violation in status and give back an empty map, while none
   * simply leaves UUID out.
   */
  public static Map<String,String> getXSDAttributes(final INode node, final String value, final WriterOptions options, OperationStatus status) {
    final Map<String,String> attributes = new LinkedHashMap<String,String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      // On failure the map returned so far, still empty, goes back to the caller, which checks
      // status itself.
      return attributes;
    }
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  // ****************************** Read Implementation
  // ****************************************
  // Function to get all child nodes for the defined node TAG
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    // Dispatch is by local name only, so namespace prefixes don't matter; an unmapped tag gets
    // null.
    return s_children.get(xmlNode.getLocalName());
  }

  // Function to get the XMl attribute Delegate
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    // Attribute names are matched exactly against the registry; anything other than S, T or UUID
    // gets null.
    return s_attributes.get(attrName);
  }

  /**
   * End of node ECUC-FUNCTION-NAME-DEF. Create node
   * 
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      final AbstractReaderOptions options, OperationStatus status) {
    // Turns the finished element into a data-model node, returning null when the type hook or the
    // factory reports an error.
    Object ret = null;
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {
      // An explicit TYPE attribute wins; otherwise the FUNCTION-NAME default from TYPE is used.
      String type = xmlNode.getAttribute("TYPE");
      if(type == null) {
        type = TYPE;
      }
      // The customizing hook may replace the chosen type, for example one derived from the XML
      // node, before the node is created.
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(xmlNode,
          type, options, status);
      if (!status.isOk()) {
        return null;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A VALUE attribute is applied only when the created node accepts values; other node kinds
      // ignore it.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value,
              1024, status);
          // A rejected value discards the new node, so nothing half-built is returned.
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

    return ret;
  }
  /**
   * A copy is handed out, so callers cannot change the shared static registry that startElement
   * relies on.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
