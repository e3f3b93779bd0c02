/*
 * Reads and writes the ECUC-CHOICE-REFERENCE-DEF XML element and maps it to a ReferenceSchemaNode
 * of type CHOICE-REFERENCE. While reading, the parser asks startAttribute and startElement for the
 * reader of each attribute and child. These readers are looked up in two static maps that the
 * static block builds once. endElement then builds the node from the NAME, TYPE and VALUE
 * attributes and passes it to the CHOICE_REFERENCE_PARAM_DEF hook. Writing starts in write, which
 * gathers nodes through getNodesFromParent and shallWrite and turns each one into a Content tree
 * with doWrite; every step shares one OperationStatus and stops with null, or a partial list, once
 * it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the ECUC-CHOICE-REFERENCE-DEF element.
 */
@Customized
public class ECUC_CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {
  /**
   * The public *singleton instance* that must be used.
   */
  public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE = new ECUC_CHOICE_REFERENCE_DEF();
  /**
   * This node's element tag.
   */
  public static final String TAG = "ECUC-CHOICE-REFERENCE-DEF";
  /**
   * This node's class name.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  /**
   * This node's type.
   */
  public static final String TYPE = "CHOICE-REFERENCE";
  /**
   * Maps attribute names to readers: S and T are accepted but ignored, and UUID has its own
   * reader.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Maps child element local names to readers and is filled in the static block; several names map
   * to IGNORE_ELEMENT, so they are accepted but produce nothing.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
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
    s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    // The hook adds its own entries after the built-in ones, so it sees the complete map when it
    // runs.
    CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  /**
   * Protected CTOR.
   */
  protected ECUC_CHOICE_REFERENCE_DEF() {
  }

  /**
   * Write from customizing
   *
   * @param parent INode
   * @param options WriterOptions
   * @param status OperationStatus
   * @return Content
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until some node yields a non-empty entry, so a parent with nothing to write gives
    // null rather than an empty Content.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent can return a partial list on failure, so the status must be checked
    // before any node is written.
    if( !status.isOk() ) { return null; }
    for( INode node : nodes ) {
      Content entry = doWrite(node, options, status);
      if( !status.isOk() ) { return null; }
      // doWrite returns null for an element with no content, and such entries are dropped here.
      if( entry != null && !entry.isEmpty() ) {
        if( content == null ) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * Collects the nodes below the parent that shall be written, descending into lists.
   *
   * @param parent INode
   * @param options WriterOptions
   * @param status OperationStatus
   * @return List
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The ASC writer options decide whether all variants are included, and that flag is passed on
    // to Helper.getChildren.
    for( INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status) ) {
      // Checked at the top of each pass, so a failure from getChildren or from the previous child
      // ends the walk and returns what was collected so far.
      if( !status.isOk() ) { return children; }
      // Filtering comes before the list check, so a list node that should not be written is not
      // descended into either.
      if(!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are containers rather than elements of their own, and their members are
      // collected recursively in place. For example, a parent holding list L with A and B,
      // followed by C, gives A, B, C in that order, and each member still has to pass shallWrite.
      if( child instanceof ListDataNode || (child instanceof ListSchemaNode) ) {
        children.addAll(getNodesFromParent(child, options, status));
        if( !status.isOk() ) { return children; }
        continue;
      }
      if( shallWrite(child, options, status) ) {
        children.add(child);
      }
      if( !status.isOk() ) { return children; }
    }
    return children;
  }

  /**
   * Checks whether the node shall be written as this element.
   *
   * @param node INode
   * @param options WriterOptions
   * @param status OperationStatus
   * @return boolean
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Delegates to the hook and passes this element's node class and type so the hook can match
    // the node against them.
    return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Write from customizing
   * @param node
   * @param options
   * @param status
   * @return
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The element Content carries the tag and the index that Helper reports for the node.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content( TAG, desiredIndex );
    // Children are added in a fixed order, and a failed status ends the whole element with null.
    content.add(SHORT_NAME.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(LONG_NAME.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(DESC.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(CATEGORY.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(ADMIN_DATA.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(ANNOTATIONS.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(ECUC_COND.write(node, options, status));
    if( !status.isOk() ) { return null; }
    // The comments for lower multiplicity come from the asc402 hook and are attached to lMC before
    // the skip decision, so when lMC is skipped its comments are dropped with it.
    Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content lMC = LOWER_MULTIPLICITY.write(node, options, status);
    if( !status.isOk() ) { return null; }
    if(comments!=null) {
      lMC.addPreComment(comments.getPreComment());
      lMC.addPostComment(comments.getPostComment());
    }
    boolean skip = false;
    // With the skip option on, a lower multiplicity whose first child value is "0" is left out;
    // any other value, or no child content at all, keeps it.
    if(options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> lowerMultiplicityContent = lMC.getContent();
      if(lowerMultiplicityContent != null && ! lowerMultiplicityContent.isEmpty()){
        String value = lowerMultiplicityContent.get(0).getValue();
        skip = value.equals("0");
      }
    }
    if(!skip) {
      content.add(lMC);
    }
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if( !status.isOk() ) { return null; }
    Content upperMultiplicityInfiniteContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // The flag is reset so that the lower multiplicity decision does not carry over.
    skip = false;
    // The same rule applies to the infinite upper multiplicity, except that here the element is
    // left out when its first value is "1".
    if(options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> upperMultiplicityInfiniteChildren = upperMultiplicityInfiniteContent.getContent();
      if(upperMultiplicityInfiniteChildren != null && ! upperMultiplicityInfiniteChildren.isEmpty()){
        String value = upperMultiplicityInfiniteChildren.get(0).getValue();
        skip = value.equals("1");
      }
    }
    if(!skip) {
      content.add(upperMultiplicityInfiniteContent);
      if( !status.isOk() ) { return null; }
    }
    content.add(SCOPE.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(ORIGIN.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(REQUIRES_INDEX.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
    if( !status.isOk() ) { return null; }
    content.add(DESTINATION_REFS.write(node, options, status));
    if( !status.isOk() ) { return null; }
    // Attributes are set after all children have been added, and UUID is the only entry the map
    // can hold.
    content.setAttributes(ECUC_CHOICE_REFERENCE_DEF.getXSDAttributes(node, null, options, status));
    if( !status.isOk() ) { return null; }
    // An element with nothing in it yields null, which write then leaves out of its result.
    return content.isEmpty() ? null : content;
  }

  /**
   * Generated Code from xsd file
   *
   *
   * @param node INode
   * @param value String
   * @param options WriterOptions
   * @param status OperationStatus
   * @return Map
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // LinkedHashMap keeps attributes in the order they are put, and that is the order in which
    // they are written.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    {
      CommentedValues values = UUID.getValues(node, options, status);
      if( !status.isOk() ) { return attributes; }
      // With no UUID values the attribute is omitted, and with exactly one value it is written.
      if( values != null && values.size() > 0 ) {
        // Two or more values break the single-occurrence rule, so the violation is recorded in the
        // status and the map is returned without UUID.
        if( values.size() > 1 ) {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
          return attributes;
        }
        attributes.put("UUID", values.getValues()[0]);
      }
    }
    return attributes;
  }

  /**
   *
   *
   * @param xmlNode {@link XMLNode}
   * @param options {@link AbstractReaderOptions}
   * @param status {@link OperationStatus}
   * @return {@link IGenericReader}
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
   * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Looks up the reader by local name only, so a name that is not in s_children yields null.
    return s_children.get( xmlNode.getLocalName() );

  }

  /**
   *
   *
   * @param attrName String
   * @param xmlNode {@link XMLNode}
   * @param options {@link AbstractReaderOptions}
   * @param status {@link OperationStatus}
   * @return {@link IXSDAttributeReader}
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
   * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Any name other than S, T or UUID yields null.
    return s_attributes.get(attrName);
  }

  /**
   *
   *
   * @param parser {@link IXMLParser}
   * @param xmlNode {@link XMLNode}
   * @param options {@link AbstractReaderOptions}
   * @param status {@link OperationStatus}
   * @return {@link Object}
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
   * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    INode node = null;

    // The name stays null when the element has no NAME attribute, and the node is then created
    // with that null name.
    String name = null;
    if( xmlNode.hasAttribute("NAME")){
      name = xmlNode.getAttribute("NAME");
    }

    try {
      // A TYPE attribute overrides the default CHOICE-REFERENCE type, and the hook may then change
      // the type again based on the XML node.
      String type = xmlNode.getAttribute("TYPE");
      if( type == null ) {
        type = TYPE;
      }
      type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if( !status.isOk() ) { return null; }

      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // Only value nodes take a value, and only when a VALUE attribute is present.
      if(node instanceof IValueNode) {
        String value = null;

        if( xmlNode.hasAttribute("VALUE")){
          value = xmlNode.getAttribute("VALUE");
        }

        if( value != null ) {
          // 1024: set-value flags
          ((IValueNode)node).setValue(value, 1024, status);
          if(!status.isOk()) { return null; }
        }
      }

    } catch (InvalidOperationException ex) {
      // Failures from the factory or from setValue arrive as InvalidOperationException; their
      // status is copied into the shared status and null is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    // The hook's endElement receives the created node, and its result is what the parser gets
    // back.
    return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy so that callers can change it without altering the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
