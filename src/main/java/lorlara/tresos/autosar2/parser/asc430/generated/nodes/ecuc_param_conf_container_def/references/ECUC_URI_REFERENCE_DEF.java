/*
 * Reads and writes the XML element for a URI reference definition, mapping it to and from a
 * ReferenceSchemaNode whose node type is "URI-REFERENCE". On the writing side, write asks
 * getNodesFromParent for matching nodes under a parent, flattening list nodes on the way, and
 * doWrite turns each node into one tagged Content by calling the child writers in a fixed order
 * and then attaching the UUID attribute. On the reading side, the shared INSTANCE resolves child
 * elements and attributes through two static lookup tables, and endElement creates the data-model
 * node. One OperationStatus is passed through all calls, and most steps stop with null or a
 * partial result once it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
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
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_uri_reference_def.DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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

public class ECUC_URI_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{

  /**
   * Single shared reader; the constructor is protected, so callers outside the package or its
   * subclasses use this instance.
   */
  public final static ECUC_URI_REFERENCE_DEF INSTANCE = new ECUC_URI_REFERENCE_DEF();

  public final static String TAG = "ECUC-URI-REFERENCE-DEF";

  /**
   * Used twice: shallWrite accepts only nodes of this type, and endElement falls back to it when
   * the element carries no TYPE attribute.
   */
  public final static String TYPE = "URI-REFERENCE";

  /**
   * Node class handed to the data-model factory in endElement.
   */
  public final static Class <? extends INode> CLASS = ReferenceSchemaNode.class;

  /**
   * Attribute readers keyed by attribute name; S and T are accepted but ignored, and any name not
   * listed makes startAttribute return null.
   */
  private final static Map <String, IXSDAttributeReader> s_attributes = new HashMap <String, IXSDAttributeReader> (4);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    /* inherited from IdentifiableKeys.PersistentKeys */
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Child element readers keyed by XML local name and looked up in startElement; a name that is
   * not listed yields null.
   */
  private final static Map <String, IGenericReader> s_children = new HashMap <String, IGenericReader> (64);
  static {
    /* inherited from ReferrableKeys.PersistentKeys */
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    /* inherited from MultiLanguageReferrableKeys.PersistentKeys */
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    /* inherited from IdentifiableKeys.PersistentKeys */
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    /* inherited from DefinitionElementKeys.PersistentKeys */
    s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    /* inherited from CommonAttributesKeys.PersistentKeys */
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    /* inherited from AbstractInternalReferenceDefKeys.PersistentKeys */
    s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
    /* inherited from UriReferenceDefKeys.PersistentKeys */
    s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);
    /* elements that are read but ignored */
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  protected ECUC_URI_REFERENCE_DEF () {}

  /* static access only */
  public static Content write (final INode parent, final WriterOptions options, final OperationStatus status)
  {
    // Stays null unless at least one node yields non-empty content, so a parent with nothing to
    // write returns null instead of an empty Content.
    Content ret = null;
    final List <INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    for (final INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      // Nodes whose doWrite returned null or empty content are dropped, so they leave no empty
      // element behind.
      if (entry != null && !entry.isEmpty()) {
        if (ret == null)
          ret = new Content();
        ret.add(entry);
      }
    }
    return ret;
  }

  public static List <INode> getNodesFromParent (final INode parent, final WriterOptions options,
      final OperationStatus status)
  {
    final List <INode> ret = new ArrayList <INode> ();
    // The write-all-variants option decides which children Helper returns.
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Checked at the top of each iteration; on failure the nodes collected so far are returned
      // as a partial list.
      if (!status.isOk())
        return ret;
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are never returned themselves; their children are gathered recursively and
      // appended in order, so a list holding two URI references contributes both references to the
      // flat result.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        ret.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return ret;
      } else {
        if (shallWrite(child, options, status))
          ret.add(child);
        if (!status.isOk())
          return ret;
      }
    }
    return ret;
  }

  public static boolean shallWrite (final INode node, final WriterOptions options,
      final OperationStatus status)
  {
    // Both tests must pass: a ReferenceSchemaNode whose node type is anything other than
    // "URI-REFERENCE" is rejected. The status argument is not used.
    if (!(node instanceof ReferenceSchemaNode) || !TYPE.equals(node.getNodeType())) {
      return false;
    }

    return true;
  }

  public static Content doWrite (final INode node, final WriterOptions options,
      final OperationStatus status)
  {
    // The desired index is stored in the Content so the element can be placed at that position
    // among its siblings.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content ret = new Content(TAG, desiredIndex);
    // The order of these add calls fixes the order of the child elements in the written output.
    ret.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(LONG_NAME.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(DESC.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(CATEGORY.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
      return null;
    /* inherited from DefinitionElementKeys.PersistentKeys */
    ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(ECUC_COND.write(node, options, status));
    if (!status.isOk())
      return null;
    // Comments for the lower multiplicity come from a hook; its status is checked only after the
    // following write.
    final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
        options, status);
    final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    // Pre- and post-comments are attached only when the hook returned any.
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // With the skip-default option on, the first value of the lower multiplicity content is
    // compared with "0": a value of "0" drops the element, "1" keeps it, and content with no
    // entries is always kept.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if ((contents != null) && (contents.isEmpty() == false)) {
        final String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity) {
      ret.add(content_LOWER_MULTIPLICITY);
    }
    // Always added, whether or not the skip-default option is set.
    ret.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;
    // The status after this write is checked only inside the branch below, when the content is
    // added.
    final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if ((contents != null) && (contents.isEmpty() == false)) {
        // With the skip-default option on, this content is left out when its first value is "1";
        // any other value, or no entries, keeps it.
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      ret.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk())
        return null;
    }
    ret.add(SCOPE.write(node, options, status));
    if (!status.isOk())
      return null;
    /* inherited from CommonAttributesKeys.PersistentKeys */
    ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(ORIGIN.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk())
      return null;
    ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    /* inherited from AbstractInternalReferenceDefKeys.PersistentKeys */
    ret.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk())
      return null;
    /* inherited from UriReferenceDefKeys.PersistentKeys */
    ret.add(DESTINATION_URI_REF.write(node, options, status));
    if (!status.isOk())
      return null;
    // Attributes are set after all child elements are written; no value is passed.
    ret.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;
    // Null when isEmpty reports no content, which write then skips.
    return ret.isEmpty() ? null : ret;
  }

  public static Map <String, String> getXSDAttributes (final INode node, final String value, WriterOptions options, final OperationStatus status)
  {
    // Insertion-ordered so attributes are emitted in the order they are put.
    final Map <String, String> ret = new LinkedHashMap <String, String> ();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return ret;
    // No UUID value leaves the map empty; more than one records a max-occurrence violation and
    // returns the map without a UUID.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return ret;
      }
      ret.put("UUID", values.getValues()[0]);
    }
    return ret;
  }

  @Override
  public IGenericReader startElement (final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status)
  {
    // Lookup uses the local name only; an element not in the table yields null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute (final String attrName, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement (final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status)
  {
    // NAME is optional; when absent, the node is created with a null name.
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {
      // A TYPE attribute on the element overrides the default node type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // VALUE is applied only when the factory produced a value node; a node of any other kind
      // ignores it.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    } catch (final InvalidOperationException ex) {
      // A failure while creating the node or setting its value is recorded in the status, and the
      // element yields null.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;

    return ret;
  }
  
  /**
   * Returns a fresh copy, so callers can change the map without altering the shared table used by
   * startElement.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<>(s_children);
  }
}
