/*
 * Reads and writes the ECUC-MULTILINE-STRING-PARAM-DEF XML element. On the write side, write
 * collects the MULTILINE-STRING nodes under a parent through getNodesFromParent and shallWrite. It
 * then has doWrite turn each node into a Content tree by calling the child element writers in a
 * fixed order, and finally attaches the UUID attribute. On the read side, the parser asks the
 * shared INSTANCE for child and attribute readers, which come from two static maps, and endElement
 * builds the data node from the element's NAME, TYPE and VALUE attributes. One OperationStatus is
 * threaded through every call, and a failed status makes each method stop early.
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
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-instance state: both reader maps are static and filled once in the static
 * initializer, so every use of the class shares them.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
  /**
   * The single reader object handed to the parser; since the class keeps no instance state, this
   * one object serves every element of this tag.
   */
  public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF ();
  public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";
  /**
   * Passed to ASDataModelFactory.createNode in endElement together with the node type.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * Used twice: shallWrite matches nodes whose getNodeType equals it, and endElement falls back to
   * it when the element carries no TYPE attribute.
   */
  public static final String TYPE = "MULTILINE-STRING";

  // attributes, if any
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader> (4);

  // children, if any
  private static final Map<String, IGenericReader> s_children;
  
  static {
    // attributes
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // "S" and "T" are mapped to IGNORE_ELEMENT, so startAttribute returns a reader for them rather
    // than null, but nothing here writes them back.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // UUID is the only attribute with a real reader, matching getXSDAttributes, which emits only
    // UUID.
    s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.INSTANCE);

    // child elements
    s_children = new HashMap<String, IGenericReader> (64);
    // 1. level tags 
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    // Keys are local element names, looked up in startElement by xmlNode.getLocalName(); a tag
    // missing from this map makes startElement return null.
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
    s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
    // These three tags are mapped to IGNORE_ELEMENT and doWrite never writes them, so they only
    // matter while reading.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Protected, so callers outside the package or its subclasses go through INSTANCE instead of
   * creating their own reader.
   */
  protected ECUC_MULTILINE_STRING_PARAM_DEF() {
    // empty
  }
    
  /**
   * Writes XML data where nodes (zero, one or multiple) are generated from nodes relative to the given parent
   * @param parent 
   * @param options
   * @param status
   * @return <code>Content</code> instance or <code>null</code> 
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    // Stays null until the first non-empty entry arrives, so a parent with no matching nodes
    // yields null rather than an empty Content.
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    
    // A failed doWrite discards every entry gathered so far and makes the whole call return null,
    // not a partial result.
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      
      // doWrite returns null for a node that produced no content, and such nodes are skipped
      // without creating the wrapper.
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
   * @param parent
   * @param options
   * @param status
   * @return List<INode>
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();

    // Whether all variants are returned is decided by the writer options; status is checked at the
    // top of each pass, so a failure from Helper or an earlier pass stops the walk and returns
    // what was gathered.
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      // The options filter runs before the type test, so a node the options reject is never
      // matched, even as a list container.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes act as containers and are flattened by recursion. Example: a parent holding one
      // matching node and a ListDataNode with two matching nodes yields three nodes, in iteration
      // order.
      if (!(child instanceof ListDataNode ) && ! (child instanceof ListSchemaNode)) {
        if (ECUC_MULTILINE_STRING_PARAM_DEF.shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) {
          return children;
        }
      } else {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      }
    }
    
    return children;
  }

  /**
   * Check if given node can be written with this instance
   * @param node the INode to be checked
   * @param options the options applied in the customized writer
   * @param status
   * @return true if the given node can be written with this instance
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The test depends only on the node's class and its type string; options and status do not
    // influence it.
    return ((node instanceof AbstractVariableSchemaNode ) && 
              TYPE.equals(node.getNodeType()));
  }

  /**
   * The implementation really writing the node
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The index from Helper is stored in the new Content together with the tag.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(ECUC_MULTILINE_STRING_PARAM_DEF.TAG, desiredIndex);
    
    // 1. level nodes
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
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // LOWER_MULTIPLICITY
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    // The status is checked right after this write, because the content is dereferenced below
    // whenever comments exist or the skip option is set.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }

    // Set only when the skip option is on and the first content value is exactly "0". Example: a
    // lower multiplicity of 0 is dropped, while 1 is still written.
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
      
    // The upper multiplicity is always added; only the infinite form below is subject to the
    // default-skip option.
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // With the skip option on, UPPER-MULTIPLICITY-INFINITE is left out when its first content
    // value equals "1"; otherwise it is added like any other child.
    boolean skipUpperMultiplicity = false;
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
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
    // From here on, every remaining child is added unconditionally, each followed by the same
    // status check as above.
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
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(DERIVATION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(WITH_AUTO.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // attributes
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // An element that gained nothing is reported as null, which write then skips.
    return content.isEmpty() ? null : content;
  }

  /**
   * Builds the attribute map in insertion order; UUID is the only attribute it can produce.
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = null;

    // 1. UUID
    values = lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // Zero values add no UUID. Exactly one value is stored. Two or more record a max-occurrence
    // violation with a limit of 1 and return the map without UUID.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Returns the reader registered for the child's local name, or null if the tag is unknown.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Returns the reader for a known attribute name, or null for any other attribute.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Runs when the element closes and returns the created data node, or null after recording a
    // failure in status.
    Object ret = null;
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node = null;
    try {
      // An explicit TYPE attribute overrides the default type given by TYPE.
      String type = xmlNode.getAttribute("TYPE");
      if(type == null){
        type = TYPE;
      }
      // createNode may throw InvalidOperationException, which is handled by the catch below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
    
      // A value is applied only to value nodes, and only when a VALUE attribute is present;
      // otherwise the node keeps whatever value createNode gave it.
      if(node instanceof IValueNode){
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if(value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if(!status.isOk()){
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // The exception's own status is merged into the shared status, so the caller sees why the
      // node was not created.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

	/**
	 * @return a copy of the children readers this IGenericReader provides
	 */
  public Map<String, IGenericReader> getChildReaders() {
		// A fresh copy is returned, so callers cannot change the shared static map that
		// startElement relies on.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
