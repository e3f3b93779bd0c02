/*
 * Reads and writes ECUC-STRING-PARAM-DEF XML elements against a tree of INode objects. When
 * reading, the parser asks the shared instance for a reader per child element and per attribute
 * through two static lookup tables, and at element end builds a node of CLASS and a resolved type,
 * optionally setting its VALUE. When writing, write gathers qualifying nodes under a parent
 * through getNodesFromParent and shallWrite, then doWrite emits each node's child elements in a
 * fixed order and adds its UUID attribute. All write methods share one OperationStatus and stop at
 * the first non-ok state, returning null or the partial result gathered so far.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * The class holds no per-instance fields, so any state for a given element lives only in the
 * XMLNode, options and status passed into each call.
 */
@Customized
public class ECUC_STRING_PARAM_DEF
  implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared instance; because nothing is stored per instance, one object can serve every
   * ECUC-STRING-PARAM-DEF element.
   */
  public static final ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();

  /**
   * Element name given to each Content built in doWrite.
   */
  public static final String TAG = "ECUC-STRING-PARAM-DEF"; //$NON-NLS-1$
  /**
   * CLASS and TYPE are passed to the customizing hook in shallWrite and to createNode in
   * endElement; TYPE is also the fallback when the XML carries no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "STRING"; //$NON-NLS-1$
  
  /**
   * Maps XML attribute names to readers: S and T are accepted and discarded through
   * IGNORE_ELEMENT, UUID is read, and any other name makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("UUID", UUID.INSTANCE); //$NON-NLS-1$
  }
  
  /**
   * Maps child element local names to readers; the last three names are accepted but discarded,
   * and an unlisted name makes startElement return null.
   */
  private static final Map<String, IGenericReader> s_children;
  
  static {
    s_children = new HashMap<String, IGenericReader>(64);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE); //$NON-NLS-1$
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE); //$NON-NLS-1$
    s_children.put("DESC", DESC.INSTANCE); //$NON-NLS-1$
    s_children.put("CATEGORY", CATEGORY.INSTANCE); //$NON-NLS-1$
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE); //$NON-NLS-1$
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE); //$NON-NLS-1$
    s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE); //$NON-NLS-1$
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE); //$NON-NLS-1$
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE); //$NON-NLS-1$
    s_children.put("SCOPE", SCOPE.INSTANCE); //$NON-NLS-1$
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE); //$NON-NLS-1$
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE); //$NON-NLS-1$
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE); //$NON-NLS-1$
    s_children.put("ORIGIN", ORIGIN.INSTANCE); //$NON-NLS-1$
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
    s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE); //$NON-NLS-1$
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE); //$NON-NLS-1$
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE); //$NON-NLS-1$
    s_children.put("DERIVATION", DERIVATION.INSTANCE); //$NON-NLS-1$
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE); //$NON-NLS-1$
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE); //$NON-NLS-1$
    s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE); //$NON-NLS-1$
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
  }
  
  protected ECUC_STRING_PARAM_DEF() {
    // hide constructor
  }

  /**
   * Returns null when the status fails or when no node yields output; otherwise one Content
   * wrapping each node's element in the order getNodesFromParent returned them. For example, three
   * matching nodes where one produces an empty element give a Content with two entries.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent can return a partial list on failure, so the status is checked before any
    // node is written.
    if (!status.isOk()) {
       return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      // Empty entries are dropped so that a parent whose nodes all write nothing yields null
      // instead of an empty wrapper.
      if (entry == null || entry.isEmpty()) {
        ; // skip entries with no elements
      } else {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * Flattens the children depth first: list containers are never added themselves, only their
   * qualifying descendants, in child order. The shouldBeWritten filter is applied to containers
   * too, so a filtered-out container hides everything inside it. On a non-ok status the nodes
   * collected so far are returned.
   */
  public static List<INode> getNodesFromParent(INode parent, final WriterOptions options, final OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk())
        return children;
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
         // list containers are searched for the nodes inside them
        List<INode> listContainerNodes = getNodesFromParent(child, options, status);
        children.addAll(listContainerNodes);
        if (!status.isOk())
          return children;
      }
      else {        
        // Only leaf children reach the type check; a child that fails it is skipped without
        // affecting the status.
        if (shallWrite(child, options, status)) {
           children.add(child);
        }
        if (!status.isOk())
           return children;
      }
    }
    return children;
  }

  /**
   * The decision is delegated to the customizing hook, which receives this class's CLASS and TYPE
   * so the node kind can be checked there.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF
      .INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Builds one element with children in a fixed sequence, positioned by the index Helper derives
   * from the node. Any failing step returns null, and an element with no children and no
   * attributes also returns null so write can drop it.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    // SHORT-NAME
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // LONG-NAME
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // DESC
    content.add(DESC.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // CATEGORY
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // ADMIN-DATA
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // ANNOTATIONS
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // ECUC-VALIDATION-CONDS
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // ECUC-COND
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Comments for LOWER-MULTIPLICITY come from the customizing hook and are fetched before the
    // element is written, then attached as pre- and post-comments.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);

    // LOWER-MULTIPLICITY
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // With the skip option on, the element is omitted when its first value is exactly the string
    // "0"; the comparison is string equality, so "1" or "00" is kept.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0"); //$NON-NLS-1$
      }
    }
    // When the element is skipped, its attached comments are dropped with it.
    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }
    
    // UPPER-MULTIPLICITY
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // UPPER-MULTIPLICITY-INFINITE
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // With the skip option on, UPPER-MULTIPLICITY-INFINITE is omitted when its first value is the
    // string "1"; the status is checked only when the element is added.
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1"); //$NON-NLS-1$
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) {
        return null;
      }
    }
    // SCOPE
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // CONFIGURATION-CLASS-AFFECTION
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // IMPLEMENTATION-CONFIG-CLASSES
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // MULTIPLICITY-CONFIG-CLASSES
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // ORIGIN
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // POST-BUILD-VARIANT-MULTIPLICITY
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // POST-BUILD-VARIANT-VALUE
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // REQUIRES-INDEX
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // VALUE-CONFIG-CLASSES
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // DERIVATION
    content.add(DERIVATION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // SYMBOLIC-NAME-VALUE
    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // WITH-AUTO
    content.add(WITH_AUTO.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // ECUC-STRING-PARAM-DEF-VARIANTS
    content.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    
    // Attributes are set last, from the node itself; only UUID can appear, as getXSDAttributes
    // shows.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }
    return content.isEmpty() ? null : content;
  }
  
  /**
   * Builds the attribute map for one element, in insertion order. No UUID values give an empty
   * map, one value gives a single UUID entry, and more than one records a maximum-occurrence
   * violation on the status and returns an empty map.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    // A failure while reading the UUID values returns the empty map; callers check the status
    // themselves.
    if (!status.isOk()) return attributes;
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node)); //$NON-NLS-1$
        return attributes;
      }
      else {
        attributes.put("UUID", values.getValues()[0]); //$NON-NLS-1$
      }
    }
    return attributes;
  }  

  /**
   * Looks up the reader for a child element by local name only; names missing from s_children
   * yield null.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Looks up the reader for an attribute by name; only S, T and UUID are known.
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Creates the node for a finished element. NAME is optional, so the node name may be null. A
   * TYPE attribute overrides the STRING default, and the hook may then replace the type. VALUE is
   * applied only when the attribute exists and the created node is an IValueNode.
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME"); //$NON-NLS-1$ //$NON-NLS-2$
    INode node;
    try {
       String type = xmlNode.getAttribute("TYPE"); //$NON-NLS-1$
       if (type == null) {
          type = TYPE;
       }
       // The hook can rewrite the type or fail; a failure returns null before any node is created.
       type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF
         .INSTANCE.getNodeType(xmlNode, type, options, status);
       if (!status.isOk()) {
          return null;
       }
       // createNode may throw InvalidOperationException, which the catch block turns into a status
       // entry.
       node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
       if (node instanceof IValueNode) {
         String value = null;
         if (xmlNode.hasAttribute("VALUE")) { //$NON-NLS-1$
            value = xmlNode.getAttribute("VALUE"); //$NON-NLS-1$
         }
         // Without a VALUE attribute the node keeps whatever value createNode gave it.
         if(value != null) {
           ((IValueNode)node).setValue(value, 1024, status);
           if (!status.isOk()) return null;
         }
      }
    } catch (InvalidOperationException ex) {
       // The exception's status is merged into the caller's status, and null tells the parser that
       // no node was produced.
       status.addStatus(ex.getStatus());
       return null;
    }
    ret = node;
    return ret;
  }

  /**
   * Returns a copy, so callers can change the returned map without touching the shared reader
   * table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
