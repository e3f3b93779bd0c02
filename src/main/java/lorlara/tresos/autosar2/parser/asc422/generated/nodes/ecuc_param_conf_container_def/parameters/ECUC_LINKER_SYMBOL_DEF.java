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
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the <code>ECUC-LINKER-SYMBOL-DEF</code> element.
 */
@Customized
public class ECUC_LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer {
  
  /** Singleton instance of ECUC_LINKER_SYMBOL_DEF. */
  public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();
  
  /** Tag constant for ECUC_LINKER_SYMBOL_DEF. */
  public static final String TAG = "ECUC-LINKER-SYMBOL-DEF";
  
  /**
   * CLASS and TYPE serve both directions. They are the class and default type for nodes created in
   * endElement and the values passed to the shallWrite hook, so changing either affects reading
   * and writing alike.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "LINKER-SYMBOL";
  /** Hashmap containing attribute readers. */
  private static final Map<String,IXSDAttributeReader> s_attributes;
  static {
    s_attributes = new HashMap<String,IXSDAttributeReader>(4);
    // S and T are accepted but handed to IGNORE_ELEMENT. Attribute names missing from this map
    // give null from startAttribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT /*S (ignored)*/);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT /*T (ignored)*/);
    s_attributes.put("UUID", UUID.INSTANCE);
  }
  
  /** Hashmap containing child readers. */
  private static final Map<String,IGenericReader> s_children;
  static {
    // Keys are local XML names, and a tag missing from this map gives null from startElement. The
    // last three entries are accepted but handed to IGNORE_ELEMENT.
    s_children = new HashMap<String,IGenericReader>(64);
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
    s_children.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS", ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT /*SHORT-NAME-FRAGMENTS (ignored)*/);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT /*INTRODUCTION (ignored)*/);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT /*RELATED-TRACE-ITEM-REF (ignored)*/);
  }
  
  /**
   * Constructor of class <code>ECUC_LINKER_SYMBOL_DEF</code>
   */
  protected ECUC_LINKER_SYMBOL_DEF() {}
  
  /**
   * Write the content to xml.
   * @param p_data Data object to parse from.
   * @param p_options Options for writing.
   * @param p_status Status feedback.
   * @return content or null
   */
  public static Content write(INode p_data, WriterOptions p_options, OperationStatus p_status) {
    
    // The content stays null until a non-empty child content appears, so a parent with no writable
    // nodes yields null instead of an empty Content.
    Content _content = null;
    
    // A failed status while collecting nodes stops the write before any node is written.
    List<INode> _nodes = getNodesFromParent(p_data, p_options, p_status);
    if (!p_status.isOk()) return null;
    
    for (INode _node : _nodes) {
    
      Content _childContent = doWrite(_node, p_options, p_status);
      if (!p_status.isOk()) return null;
      
      if (_childContent != null && !_childContent.isEmpty()) {
        if (_content == null) _content = new Content();
        _content.add(_childContent);
      }
    }
    
    return _content;
    
  }
  
  /**
   * Collect all nodes for parent which must be parsed.
   * - special cases multiplicity and variant writing
   * @param p_parent Parent data node.
   * @param p_options Options for writing.
   * @param p_status Status feedback.
   * @return List of nodes which should be translated.
   */
  public static List<INode> getNodesFromParent(INode p_parent, WriterOptions p_options, OperationStatus p_status) {
    
    List<INode> _children = new ArrayList<INode>();
    
    // The write-all-variants option decides which children Helper.getChildren returns. The status
    // is checked before each child is examined.
    for (INode _child : Helper.getChildren(p_parent, p_options.getAscWriterOptions().isWriteAllVariants(), p_status)) {
    
      // On a failed status the nodes gathered so far are returned, so callers must check the
      // status rather than rely on the list.
      if (!p_status.isOk()) return _children;
      if (!p_options.shouldBeWritten(_child)) continue;
      
      // List nodes are containers and are flattened recursively, so their members join the result
      // in place and in iteration order. shallWrite is applied only to non-list nodes, while
      // shouldBeWritten above filters lists and leaves alike.
      if (_child instanceof ListDataNode || _child instanceof ListSchemaNode) {
        
        _children.addAll(getNodesFromParent(_child, p_options, p_status));
        if (!p_status.isOk()) return _children;
        
      } else {
    
        if (shallWrite(_child, p_options, p_status)) _children.add(_child);
        if (!p_status.isOk()) return _children;
      }
    }
    
    return _children;
    
  }
  
  /**
   * Returns true if the given node is a valid ECUC-LINKER-SYMBOL-DEF-DATA.
   * @param p_node Data node to check.
   * @param p_options Options for write.
   * @param p_status Status feedback.
   * @return true if node is valid.
   */
  public static boolean shallWrite(INode p_node, WriterOptions p_options, OperationStatus p_status) {
    
    // check the node and return false if it should not be written
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.shallWrite(p_node, CLASS, TYPE, p_options, p_status);
    
  }
  
  /**
   * Write a single node to xml.
   * @param p_node Data node to write.
   * @param p_options Options for writing.
   * @param p_status Status feedback.
   * @return content or null
   */
  public static Content doWrite(INode p_node, WriterOptions p_options, OperationStatus p_status) {
    
    int index = Helper.getDesiredIndex(p_node);
    Content _content = new Content(TAG, index);
    
    // Children are added in this fixed sequence, which sets the order they appear in the element.
    // Each write is followed by a status check, and the first failure discards the whole element
    // by returning null.
    _content.add(SHORT_NAME.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(LONG_NAME.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(DESC.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(CATEGORY.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(ADMIN_DATA.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(ANNOTATIONS.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(ECUC_VALIDATION_CONDS.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(ECUC_COND.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    // The comments for lower multiplicity come from the asc402 hook and are fetched before the
    // content is written. They are attached only when the hook returns a non-null object. The
    // status check after the write follows both calls.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(p_node, p_options, p_status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(p_node, p_options, p_status);
    if (!p_status.isOk()) return null;
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    
    // Lower multiplicity is dropped only when skipping default multiplicity attributes is enabled
    // and its first written value is "0". Any comments attached above are dropped with it. A null
    // or empty content list keeps the element.
    boolean skipLowerMultiplicity = false;
    if (p_options.isSkipDefaultMultiplicityAttributes()) {
      // no need to write the value if it is the default
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        // save the value of the contents list
        String defaultLMValue = contents.get(0).getValue();
        // if this contains the default value
        skipLowerMultiplicity = (defaultLMValue.equals("0") ? true : false);
      }
    }
    if (!skipLowerMultiplicity) {
      _content.add(content_LOWER_MULTIPLICITY);
    }
    
    _content.add(UPPER_MULTIPLICITY.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(p_node, p_options, p_status);
    
    // Upper multiplicity infinite is dropped under the same option when its first value is "1".
    // Upper multiplicity itself is added whenever it is written.
    boolean skipUpperMultiplicity = false;
    if (p_options.isSkipDefaultMultiplicityAttributes()) {
      // no need to write the value if it is the default
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        // if this contains the default value
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      _content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!p_status.isOk()) return null;
    }
    
    
    _content.add(SCOPE.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    
    _content.add(CONFIGURATION_CLASS_AFFECTION.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(IMPLEMENTATION_CONFIG_CLASSES.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(MULTIPLICITY_CONFIG_CLASSES.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(ORIGIN.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(POST_BUILD_VARIANT_VALUE.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(REQUIRES_INDEX.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;

    _content.add(VALUE_CONFIG_CLASSES.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(DERIVATION.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(SYMBOLIC_NAME_VALUE.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(WITH_AUTO.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    _content.add(ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(p_node, p_options, p_status));
    if (!p_status.isOk()) return null;
    
    // add to all attributes
    _content.setAttributes(getXSDAttributes(p_node, null, p_options, p_status));
    // The attribute map replaces any attributes set earlier on this content.
    if (!p_status.isOk()) return null;
    
    // Empty content yields null so that write() leaves this node out.
    return (!_content.isEmpty()) ? _content : null;
    
  }
  
  /**
   * Get all XSD attributes as map.
   * @param p_node Data node
   * @param p_objectType Object type
   * @param p_options Options for generation
   * @param p_status Status feedback
   * @return map of attributes
   */
  public static Map<String, String> getXSDAttributes(INode p_node, String p_objectType, WriterOptions p_options, OperationStatus p_status) {
    
    Map<String, String> map = new LinkedHashMap<String, String>();
    
    CommentedValues values = null;
    
    // A single UUID value becomes the attribute, and no value leaves it out. More than one value
    // adds a max-occurrence status and returns the map without UUID. The map keeps insertion
    // order, so attributes are emitted in the order they are put here.
    values = UUID.getValues(p_node, p_options, p_status);
    if (!p_status.isOk()) return map;
    
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        p_status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, p_node));
        return map;
      } else {
        map.put("UUID", values.getValues()[0]);
      }
    }
    
    return map;
  }
  
  /**
   * Returns a new reader for the given tag. Instances will not be created,
   * only the refering instance will be returned.
   *
   * @param p_xmlNode holds data for to create the child element for.
   * @param p_options options for the parser
   * @param p_status feedback for errors
   * @return a reader for the sub tree if there is any otherwise null is returned
   */
  @Override
  public IGenericReader startElement(XMLNode p_xmlNode, AbstractReaderOptions p_options, OperationStatus p_status) {
    
    // The same shared reader instance is returned for every matching tag, since no reader is
    // created here.
    return s_children.get(p_xmlNode.getLocalName());
    
  }
  
  /**
   * Returns new attribute reader for the given attribute tag.
   * @param p_attributeName holds attribute name
   * @param p_xmlNode to node were the attribute belongs to
   * @param p_options options for the parser
   * @param p_status feedback for errors
   * @return Reader for the requested attribute.
   */
  @Override
  public IXSDAttributeReader startAttribute(String p_attributeName, XMLNode p_xmlNode, AbstractReaderOptions p_options, OperationStatus p_status) {
    
    return s_attributes.get(p_attributeName);
    
  }
  
  /**
   * Creates the data node for the finished element.
   * @param p_xmlParser the parser
   * @param p_xmlNode the finished xml node
   * @param p_options options for the parser
   * @param p_status feedback for errors
   * @return the created node or null on error
   */
  @Override
  public Object endElement(IXMLParser p_xmlParser, XMLNode p_xmlNode, AbstractReaderOptions p_options, OperationStatus p_status) {
    
    Object ret = null;
    
    String name = null;
    // Without a NAME attribute the node is created with a null name.
    if (p_xmlNode.hasAttribute("NAME")) {
      name = p_xmlNode.getAttribute("NAME");
    }
    
    try {
      
      // feedback object.
      INode _node;
      
      // get type
      String type = p_xmlNode.getAttribute("TYPE");
      // Without a TYPE attribute the default TYPE is used. The asc402 hook may then replace it,
      // and a failed status from the hook stops the method before any node is created.
      if (type == null) {
        type = TYPE;
      }
      
      // switch type if necessary
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.getNodeType(p_xmlNode, type, p_options, p_status);
      if (!p_status.isOk()) return null;
      
      // create node with given type
      _node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // VALUE is applied only when the created node is an IValueNode and the attribute is present.
      // Otherwise the node keeps whatever value creation gave it.
      if (_node instanceof IValueNode) {
        
        String value = null;
        if (p_xmlNode.hasAttribute("VALUE")) {
          value = p_xmlNode.getAttribute("VALUE");
        }
        
        if (value != null) {
          ((IValueNode)_node).setValue(value, 1024, p_status);
          if (!p_status.isOk()) return null;
        }
      }
      ret = _node;
      
    } catch (InvalidOperationException ex) {
      
      // An InvalidOperationException raised anywhere in the try block becomes a status entry, and
      // null is returned instead of a node.
      p_status.addStatus(ex.getStatus());
      return null;
      
    }
    
    return ret;
    
  }
  
  /**
   * Returns a copy of the child reader map.
   */
  public Map<String, IGenericReader> getChildReaders() {
    
    // The copy protects the shared static map used by every parse from callers that modify the
    // result. The readers in it are still the shared instances.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
