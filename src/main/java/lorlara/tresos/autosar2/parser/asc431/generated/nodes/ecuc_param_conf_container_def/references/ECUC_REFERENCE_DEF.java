/*
 * Reads and writes the ECUC-REFERENCE-DEF XML element for reference schema nodes. On the writing
 * side, write gathers candidate nodes through getNodesFromParent, which flattens list nodes and
 * filters them with shallWrite. doWrite then turns each node into one element, emitting its
 * children in a fixed order, and getXSDAttributes adds its UUID attribute. On the reading side,
 * the parser asks startElement and startAttribute for delegate readers held in two static tables,
 * and endElement builds the node through the data model factory and hands it to the REFERENCE_DEF
 * hook. Every method reports failure through the shared OperationStatus and returns null or a
 * partial result once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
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
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

/**
 * XML reader/writer for a REFERENCE. 
 */
@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared singleton; only the static block below fills the two lookup tables, and getChildReaders
   * hands out a copy of the child table rather than the table itself.
   */
  public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();
  public static final String TAG = "ECUC-REFERENCE-DEF";
  /**
   * CLASS and TYPE are passed both to the shallWrite hook and to node creation in endElement; TYPE
   * is also the fallback when the XML element carries no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  public static final String TYPE = "REFERENCE";

  /**
   * Maps XML attribute names to their readers; startAttribute returns null for any name not listed
   * here.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Maps child element local names to their readers; startElement returns null for any name not
   * listed here.
   */
  private static final Map<String, IGenericReader> s_children;

  static
  {
    // S and T are accepted on read but go to the ignore reader, so only UUID survives into the
    // node and is written back by getXSDAttributes.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); 
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    s_children = new HashMap<String, IGenericReader>(64);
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
    s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
    // These three children are recognized on read only so that they are consumed without effect;
    // doWrite never emits them.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

  }

  protected ECUC_REFERENCE_DEF()
  {
    // INSTANCE created (see above)
  }

  /**
   * writes the list of <ECUC_REFERENCE_DEF/> subtrees that are contained in this parent node.
   * 
   * @param parent the parent
   * @param options writer options
   * @param status status will be set if something fails.
   * @return a Content instance
   * @customized
   */
  public static Content write( final INode parent, final WriterOptions options, final OperationStatus status )
  {
    // Stays null until the first non-empty entry arrives, so a parent with no matching nodes
    // yields null rather than an empty Content.
    Content content = null;
    final List<INode> nodes = ECUC_REFERENCE_DEF.getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (final INode node : nodes) {
      final Content entry = ECUC_REFERENCE_DEF.doWrite(node, options, status);
      if (!status.isOk()) return null;
      // doWrite returns null for an element that ends up empty, and such entries are dropped here
      // instead of producing empty tags.
      if (entry != null && !entry.isEmpty() ) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * Collects the children of the parent that shall be written, descending into
   * <code>ListDataNode</code> and <code>ListSchemaNode</code> children.
   * 
   * @param parent the parent
   * @param options writer options
   * @param status status will be set if something fails.
   * @return the nodes to write
   * @customized
   */
  public static List<INode> getNodesFromParent( final INode parent, final WriterOptions options, final OperationStatus status )
  {
    final List<INode> children = new ArrayList<INode>();
    // Whether all variants or only the active one are visited depends on the writer options passed
    // to Helper.getChildren.
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // The status is checked at the top of each iteration because getChildren or a previous
      // iteration may have failed; whatever was collected so far is returned.
      if (!status.isOk()) return children;
      if (!options.shouldBeWritten(child)) continue;
      // List nodes are never written themselves; their qualifying children are spliced in at the
      // list's position. For example, children [A, List[B, C], D] give [A, B, C, D] when every
      // node passes. shouldBeWritten has already been applied to the list node itself.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(ECUC_REFERENCE_DEF.getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
        continue;
      }
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) return children;
    }
    return children;
  }

  /**
   * Test if this node shall be written.
   * 
   * @return true if this node shall be written by this class, else false.
   * @customized
   */
  public static boolean shallWrite( final INode node, final WriterOptions options, final OperationStatus status )
  {
    // The decision is delegated to the REFERENCE_DEF hook, together with this reader's node class
    // and type name.
    return REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Writes a XSD <CODE>ECUC-REFERENCE-DEF</CODE> element.
   * 
   * @param node the node to write
   * @param options writer options
   * @param status status will be set if something fails.
   * @return Returns a Content instance that contains the XML text for this subtree.
   * @customized
   */
  public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status )
  {
    // The desired index is stored with the tag in the new Content and determines where this
    // element is placed among its siblings.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(ECUC_REFERENCE_DEF.TAG, desiredIndex);
    // Child elements are added in this fixed sequence, which is their order in the output, so
    // reordering these calls changes the XML. The status is checked after each write, and doWrite
    // returns null at the first failure.
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) return null;

    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) return null;

    content.add(DESC.write(node, options, status));
    if (!status.isOk()) return null;
    
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) return null;

    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) return null;

    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) return null;

    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) return null;

    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) return null;

    // Pre and post comments for lower multiplicity come from a separate hook and are attached to
    // the written element before the decision on whether to skip it.
    final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) return null;
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // When the writer option is set, a lower multiplicity whose first value is "0" is left out
    // entirely. For example, "0" is skipped and "2" is still written; only the first child content
    // is inspected.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) { // only the first content is looked at
        final String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0"); // default lower multiplicity
      }
    }
    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;

    final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // The same rule applies to the infinite upper multiplicity element, whose first value is
    // compared against "1": a match means the element is omitted.
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) { // only the first content is looked at
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) return null;
    }

    content.add(SCOPE.write(node, options, status));
    if (!status.isOk()) return null;
    
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) return null;

    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) return null;
    
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) return null;
    
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) return null;

    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;
    
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk()) return null;
    
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) return null;
    
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) return null;

    content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) return null;
    
    content.add(DESTINATION_REF.write(node, options, status));
    if (!status.isOk()) return null;
    
    /* Support UUID attribute */
    content.setAttributes(ECUC_REFERENCE_DEF.getXSDAttributes(node, null, options, status));
    // Attributes are set only after every child element has been added; if collecting them fails,
    // the whole element is discarded.
    if (!status.isOk()) return null;

    // Returns null when the assembled Content reports itself empty, which write then skips.
    return content.isEmpty() ? null : content;
  }

  /**
   * @param node
   * @param value not used
   * @param options
   * @param status
   * @return never returns <code>null</code>
   * @customized: Added UUID attribute writing
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
  {
  
    // A LinkedHashMap keeps attributes in insertion order. The map is returned even when the
    // status fails, so callers always receive a map.
    final Map<String, String> attributes = new LinkedHashMap<String, String>(); 
    
    final CommentedValues values  = UUID.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    // UUID may occur at most once. With no values the map stays empty; with one value it holds
    // UUID mapped to that value; with two or more, a max-occurrence status is added and the empty
    // map is returned.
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
  public IGenericReader startElement( final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status )
  {
    // The lookup uses the local name only, so namespace prefixes do not affect which reader is
    // chosen; unknown children yield null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement( final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status )
  {
    // NAME is optional, and the node is created with a null name when the attribute is absent.
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {

      // The type starts as the XML TYPE attribute or "REFERENCE", then the hook may replace it
      // before the node is created.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      // Let the hook determine the node type
      type = REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk()) return null;

      // Node creation can throw InvalidOperationException, which is turned into a status entry
      // below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A VALUE attribute is applied only when the created node is a value node and the attribute
      // is present; otherwise the node keeps no value.
      if (node instanceof IValueNode) { // Handle VALUE attribute ...
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }

    }
    catch (final InvalidOperationException ex) {
      // The exception's own status is copied into the shared status, so the caller sees the reason
      // for the failure.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    // The object handed back to the parser is whatever the REFERENCE_DEF hook returns for the
    // newly created node, not necessarily that node itself.
    return REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a fresh copy so callers cannot change the shared static table used by startElement.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
