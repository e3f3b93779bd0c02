/*
 * Serializes data-model nodes to ECUC-ENUMERATION-PARAM-DEF XML content and builds data-model
 * nodes back from that element during parsing. On the write side, write gathers candidate nodes
 * through getNodesFromParent, which flattens list containers and filters with shallWrite. It then
 * turns each node into a Content via doWrite, which calls the child writers in a fixed order and
 * adds the UUID attribute last. On the read side, the parser asks startElement and startAttribute
 * for readers looked up by name in two static maps, then calls endElement to create the node from
 * the NAME, TYPE and VALUE attributes. One OperationStatus is threaded through every call, and
 * each step stops and returns null or a partial result as soon as it reports failure.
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
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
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
 * Stateless reader and writer: every map and constant is static, and INSTANCE is the object handed
 * to the parser as the reader for this element.
 */
@Customized
public class ECUC_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
  
  /**
   * Protected so the shared INSTANCE is the normal way in, while subclasses can still be created.
   */
  protected ECUC_ENUMERATION_PARAM_DEF() {
  }
  public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new ECUC_ENUMERATION_PARAM_DEF();
  public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";
  /**
   * CLASS and TYPE go both to the shallWrite hook and to ASDataModelFactory.createNode, so nodes
   * written and nodes read are matched against the same class and type; TYPE is also the fallback
   * when the XML has no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode.class;
  public static final String TYPE = "ENUMERATION";
  /**
   * Attribute readers keyed by attribute name; startAttribute looks names up here, and any name
   * missing from the map gets a null reader.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes= new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Child element readers keyed by XML local name; filled once in the static block below and only
   * read afterwards, with getChildReaders handing out copies.
   */
  private static final Map<String,IGenericReader> s_children;
  
  static {
    // S and T map to IGNORE_ELEMENT instead of being left out, so startAttribute returns a
    // non-null reader for them, unlike for attribute names not listed at all.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID.INSTANCE);
    // Initial capacity 64 for the 28 entries put below, so the map does not resize while the class
    // is loading.
    s_children = new HashMap<String, IGenericReader>(64);
    s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
    s_children.put("DESC", lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC.INSTANCE);
    s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DERIVATION", lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.WITH_AUTO.INSTANCE);
    s_children.put("DEFAULT-VALUE", lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE.INSTANCE);
    s_children.put("LITERALS", lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_enumeration_param_def.LITERALS.INSTANCE);
    // These three element names are recognized but mapped to IGNORE_ELEMENT, so startElement
    // returns that reader instead of null for them.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }
  
  
  /**
   * Returns null both on failure and when no node produced output; the Content is only created on
   * the first non-empty entry, so for example a parent whose two candidate nodes both yield empty
   * content returns null, not an empty Content.
   */
  public static Content write(final INode parent, WriterOptions options, final OperationStatus status) {
    Content content = null;
    Content entry = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    // Entries are added in the order getNodesFromParent returned them, which follows the order of
    // Helper.getChildren, with list contents flattened in place.
    for (INode node : nodes) {
      entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // doWrite returns null for a node whose content ended up empty, so such nodes add nothing to
      // the result.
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
  
  /**
   * Collects writable descendants of parent, recursing through ListDataNode and ListSchemaNode
   * containers so their members appear in the flat result at the container's position. On a failed
   * status the list gathered so far is returned and the caller must check status before using it.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    INode child;
    // The write-all-variants flag from the ASC writer options decides which children
    // Helper.getChildren yields for variant-dependent data.
    for (Iterator<?> childIter = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator(); childIter.hasNext();) {
      if (!status.isOk()) {
        return children;
      }
      child = (INode) childIter.next();
      // shouldBeWritten is checked before the list test, so a filtered-out list container is not
      // descended into either.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // Containers themselves are never added; only their members reach shallWrite.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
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
   * Delegates the per-node decision to the shared ECUC_ENUMERATION_PARAM_DEF hook, passing this
   * element's CLASS and TYPE.
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }
  
  /**
   * Builds one TAG element for node. The order of the content.add calls below is the order the
   * child elements are written in, so a new child must go at its place in that sequence. Any
   * failed status makes the whole element null.
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The desired index from Helper is stored with the Content so the element can be placed at the
    // node's intended position among its siblings.
    final int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Comments for LOWER-MULTIPLICITY are fetched before the element is written and attached to it
    // afterwards as pre- and post-comments.
    Comments comments_LOWER_MULTIPLICITY      = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY      = lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // a lower multiplicity of "0" is the default and may be left out
    boolean skipLowerMultiplicity = false;
    // With the skip option on, the element is dropped when its first value is "0"; for example a
    // stored "1" is still written, and with the option off "0" is written too.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        final String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Handled like LOWER-MULTIPLICITY, except that the value compared is "1" and it is taken from
    // the UPPER-MULTIPLICITY-INFINITE content, not from UPPER-MULTIPLICITY.
    Content content_UPPER_MULTIPLICITY_INFINITE = lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        final String defaultUMValue = contents.get(0).getValue();
        skipUpperMultiplicity = defaultUMValue.equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) {
        return null;
      }
    }
    // The remaining children are written in sequence, each followed by a status check that aborts
    // the element on the first failure.
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.WITH_AUTO.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // DEFAULT-VALUE and LITERALS come from the enumeration-specific writer packages; the elements
    // above come from shared packages for referrable, identifiable, definition-element,
    // common-attribute and parameter-definition children.
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_enumeration_param_def.LITERALS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // XML attributes are set only after every child has been written successfully.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk()) {
      return null;
    }
    // An element with no children and no attributes counts as empty and becomes null, which write
    // then skips.
    return content.isEmpty() ? null : content;
  }
  
  /**
   * Builds the XML attribute map for node; LinkedHashMap keeps the attributes in the order they
   * are put. UUID may occur at most once: no value leaves the map empty, one value is stored, and
   * two or more add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and return the map without UUID.
   */
  public static Map<String,String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
    Map<String,String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = null;
    values= lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID.getValues(node, options, status);
    if (!status.isOk()) {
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
  
  /**
   * Returns the reader for a child element by its local name, or null when the name is not in
   * s_children.
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }
  
  /**
   * Same lookup for attributes: a name missing from s_attributes yields null.
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  
  /**
   * Called when the element closes: creates the data-model node from the element's own attributes
   * and returns it as the parse result, or null after recording a failure in status.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    Object ret = null;
    String name = null;
    INode node;
    String value = null;
    String type = null;
    // get name    
    name = null;
    // Without a NAME attribute the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    try {
      // get type
      type	= xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      // The hook gets either the TYPE attribute or the default TYPE and may replace it; a failed
      // status stops creation before any node exists.
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk()) {
        return null;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // get value
      if (node instanceof IValueNode) {
        // VALUE is only read when the created node holds a value; for other node kinds the
        // attribute is ignored.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        // setValue is only called when a VALUE attribute was present, so a node without one keeps
        // whatever value createNode gave it.
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // An InvalidOperationException from anything in the try block is turned into status by
      // adding its own status, and the element yields null.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }
  
  /**
   * Returns a copy, so callers can add or remove readers without changing the shared static map.
   */
  public Map<String,IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
