/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF element. When reading, the parser asks
 * startElement and startAttribute for the reader of each child tag or attribute, using two static
 * tables filled when the class loads. The first endElement then builds a ContainerSchemaNode
 * through the data-model factory, and the second hands the finished object to the
 * PARAM_CONF_CONTAINER_DEF hook. When writing, write flattens list nodes with getNodesFromParent,
 * and doWrite turns each remaining node into Content with its children in fixed order and its UUID
 * attribute. Every step checks the shared OperationStatus and returns null on the first failure.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Stateless singleton that serves as reader, attribute container and post-parse hook. All lookup
 * data lives in static maps, so the one INSTANCE can be shared by every parse.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader,
    IXSDAttributeContainer, IParsedPostHook {

  /**
   * Shared instance handed out wherever this element's reader is needed; the protected constructor
   * keeps other code from making more outside subclasses.
   */
  public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE =
      new ECUC_PARAM_CONF_CONTAINER_DEF();

  /**
   * Element name used as the tag of every Content built in doWrite.
   */
  public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  /**
   * Node type used by endElement when the XML node carries no TYPE attribute, and passed to the
   * hook's shallWrite check.
   */
  public static final String TYPE = "IDENTIFIABLE";

  /**
   * Maps attribute names to their readers; startAttribute returns null for any name not listed
   * here.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(4);
  static {
    // "S" and "T" are accepted but routed to the ignore reader, so they are consumed without
    // storing anything.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // attributes
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Maps child tag names to their readers; startElement looks tags up here by local name.
   */
  private static final Map<String, IGenericReader> s_children =
      new HashMap<String, IGenericReader>(32);
  static {
    // children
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
    s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
        POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

    // tolerated elements that are read but ignored
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    // Runs after every put above, so the hook receives the table with all the children listed in
    // this block already in it.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  /**
   * Protected so that only this class and subclasses can create instances; callers use INSTANCE.
   */
  protected ECUC_PARAM_CONF_CONTAINER_DEF() {}

  // WRITER - code

  /**
   * Writes nodes with given parent into a content. Complex markup (listdatanodes, listschemanodes) is flattened.
   *
   * @return <code>Content</code> that is filled according to the children of the parent and the capabilities of the implementing classes.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until some node yields non-empty content, so a parent with nothing to write gives
    // null, not an empty Content.
    Content ret = null;
    // The list is already flattened and filtered, so the loop below sees only nodes that should be
    // written.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;

    // Order of the flattened list is kept. For example, with three nodes where the second yields
    // null, the result holds the first and third in that order.
    for (INode node : nodes) {
      Content current = doWrite(node, options, status);
      if (!status.isOk()) return null;

      if ((current != null) && (!current.isEmpty())) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(current);
      }

    }
    return ret;
  }

  /**
   * Returns children from given parent node. For each listdatanode or listschemanode encountered children are flattened out.
   *
   * @param parent - a <code>DataNode</code> to get the children for
   * @param options - options to be used while writing
   * @param status - <code>OperationStatus</code> with error information or warnings
   * @return list of nodes to be written
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status) {
    // Collects nodes depth-first; on a failed status the list gathered so far is returned and the
    // caller's isOk check discards it.
    List<INode> allChildren = new ArrayList<INode>();
    Iterable<INode> tmpIter = null;

    // Whether all variants or only the active one are visited is taken from the writer options.
    tmpIter = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

    for (INode node : tmpIter) {
      if (!status.isOk()) return allChildren;

      // The filter is applied before the list check, so a list node that should not be written
      // drops its whole subtree.
      if (!options.shouldBeWritten(node)) {
        continue;
      }

      // List nodes are never written themselves; their children are pulled up into this level by
      // recursion, so nested lists flatten to one level.
      if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
        allChildren.addAll(getNodesFromParent(node, options, status));
        if (!status.isOk()) return allChildren;
        continue;
      }

      // Only non-list nodes reach this check, which delegates to the hook with ContainerSchemaNode
      // and TYPE.
      if (shallWrite(node, options, status)) {
        allChildren.add(node);
      }
      if (!status.isOk()) return allChildren;
    }
    return allChildren;
  }

  /**
   * Decides per node whether it is written as this element, passing this element's node class and
   * type to the hook.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class,
        TYPE, options, status);
  }

  /**
   * Builds one element for the node. The order of the add calls sets the order of the child
   * elements in the output, and the method returns null if all of them came out empty or the
   * status failed.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    // get index
    int idx = Helper.getDesiredIndex(node);
    // create Content corresponding to this node
    Content ret = new Content(TAG, idx);

    // write / add possible children nodes from top to bottom
    ret.add(SHORT_NAME.write(node, options, status));
    // Each child writer shares the status, so a failure in any of them stops the element at once.
    if (!status.isOk()) return null;
    ret.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(DESC.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) return null;

    // comments for LOWER_MULTIPLICITY come from the customizing hook
    Comments com_LOWER_MULTIPLICITY =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
            .getComments(node, options, status);
    // The hook's comments are taken before the value is written, then attached around it only when
    // the hook returned some.
    Content con_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) return null;
    if (com_LOWER_MULTIPLICITY != null) {
      con_LOWER_MULTIPLICITY.addPreComment(com_LOWER_MULTIPLICITY.getPreComment());
      con_LOWER_MULTIPLICITY.addPostComment(com_LOWER_MULTIPLICITY.getPostComment());
    }

    // skip if value == default and only if the
    // skip-default-attribute-flag is set in the options
    // ---- LOWER-MULTIPLICITY=0 ---
    boolean lmEqualsDefault = false;
    // Dropped only when the skip-default option is set and the first value is exactly "0". If the
    // writer produced no value, the element is kept.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> lmContentList = con_LOWER_MULTIPLICITY.getContent();
      if ((lmContentList != null) && (!lmContentList.isEmpty())) {
        // Only the first value is compared; further values do not affect the decision.
        String lmValue = lmContentList.get(0).getValue();
        lmEqualsDefault = lmValue.equals("0");
      }
    }
    // When the element is dropped, the comments attached above are dropped with it.
    if (!lmEqualsDefault) ret.add(con_LOWER_MULTIPLICITY);
    // UPPER-MULTIPLICITY is added without a default check; only the infinite flag below is tested
    // against a default.
    ret.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;

    // The status is first checked at the end of this block, after the content has been read or
    // added.
    Content conUpperMultiplicity = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // -- UPPER-MULTIPLICITY=1 ---
    boolean umEqualsDefault = false;
    // Same rule as for the lower bound: with the skip option set, a first value of exactly "1"
    // drops the element, and an empty value keeps it.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> umContentList = conUpperMultiplicity.getContent();
      if ((umContentList != null) && (!umContentList.isEmpty())) {
        String umValue = umContentList.get(0).getValue();
        umEqualsDefault = umValue.equals("1");
      }
    }
    // With the option off, or any value other than "1", the element is kept.
    if (!umEqualsDefault) {
      ret.add(conUpperMultiplicity);
      if (!status.isOk()) return null;
    }
    ret.add(SCOPE.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(DESTINATION_URI_REFS.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(PARAMETERS.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(REFERENCES.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk()) return null;

    // attributes are set after all other content was added
    ret.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;

    // A node whose children and attributes all came out empty yields null, which write then skips.
    return ret.isEmpty() ? null : ret;
  }

  /**
   * Only UUID is written as an attribute, and the value parameter is not read.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value,
      WriterOptions options, OperationStatus status) {
    // LinkedHashMap keeps attributes in insertion order in the output.
    Map<String, String> ret = new LinkedHashMap<String, String>();
    CommentedValues cmdValues = null;
    cmdValues = UUID.getValues(node, options, status);
    if (!status.isOk()) return ret;
    if ((cmdValues != null) && (cmdValues.size() > 0)) {
      // More than one UUID value records a max-occurrence violation and returns the map without
      // UUID; zero values simply leave it out.
      if (cmdValues.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return ret;
      }
      // Exactly one value at this point, so index 0 is that UUID.
      ret.put("UUID", cmdValues.getValues()[0]);
    }
    return ret;
  }

  // READER - code

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown tags give null here, since HashMap.get returns null for missing keys.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // Same lookup rule for attributes: a name not in s_attributes gives null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    // The node name stays null when the XML node has no NAME attribute, and it is passed to the
    // factory as is.
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    // create the node directly through the factory
    INode node;
    try {
      // A missing TYPE falls back to TYPE, so a plain element becomes an IDENTIFIABLE
      // ContainerSchemaNode.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }

      // The node is always requested as ContainerSchemaNode; only name and type vary with the
      // input.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // The value is set only when the created node is an IValueNode and a VALUE attribute is
      // present; otherwise the node keeps no value.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        // A failed setValue returns null, so no half-built node reaches the parser.
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
    }
    catch (InvalidOperationException ex) {
      // Factory errors are turned into status entries instead of propagating, and null tells the
      // parser that no node was created.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  /**
   * Post-parse step: the object built by the first endElement is passed unchanged to the
   * PARAM_CONF_CONTAINER_DEF hook for further handling.
   */
  @Override
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
    // delegate to PARAM_CONF_CONTAINER_DEF
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }

  /**
   * Returns a new HashMap copied from s_children, so callers can change the result without
   * changing the table the reader uses.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
