/*
 * Reads and writes ECUC-CONTAINER-VALUE elements nested under SUB-CONTAINERS, mapping each to a
 * ContainerDataNode of type IDENTIFIABLE. When reading, the parser asks the singleton INSTANCE for
 * a reader for each child element or attribute through two static lookup tables, then calls
 * endElement to create the data-model node. When writing, write gathers matching nodes from a
 * parent, flattening list nodes on the way, and doWrite emits each one as a tag whose children
 * come from the per-child writers in a fixed order, plus an optional UUID attribute. Every step
 * checks the shared OperationStatus, and write and doWrite return null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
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

@Customized
public class ECUC_CONTAINER_VALUE
    implements IGenericReader, IXSDAttributeContainer {
  /** The only instance of this class. */
  public static final lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE INSTANCE =
      new lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE();

  /** The XML tag. */
  public static final String TAG = "ECUC-CONTAINER-VALUE";

  /** The node class. */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;

  /** The node type. */
  public static final String TYPE = "IDENTIFIABLE";

  /** XSD-Attribute readers. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  /** Child readers. */
  private static final Map<String, IGenericReader> s_children;

  static {
    // The S and T attributes are accepted but mapped to the shared IGNORE_ELEMENT reader rather
    // than to a value reader; UUID is the only attribute with its own reader.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID.INSTANCE);

    // Keys are XML local names; startElement returns null for any tag that is not listed here,
    // because HashMap.get yields null for unknown keys.
    s_children = new HashMap<String, IGenericReader>(32);
    s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
    s_children.put("DESC", lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC.INSTANCE);
    s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);

    s_children.put("INDEX", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_indexable_value.INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value.DEFINITION_REF.INSTANCE);
    s_children.put("PARAMETER-VALUES", lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.PARAMETER_VALUES.INSTANCE);
    s_children.put("REFERENCE-VALUES", lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.REFERENCE_VALUES.INSTANCE);
    s_children.put("SUB-CONTAINERS", lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.SUB_CONTAINERS.INSTANCE);
    s_children.put("VARIATION-POINT", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value.VARIATION_POINT.INSTANCE);

    // These two tags are recognised so they do not count as unknown, but they are routed to
    // IGNORE_ELEMENT instead of a dedicated reader.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Constructor.
   */
  protected ECUC_CONTAINER_VALUE() {
  }

  /**
   * Write content for a list of nodes that will create <code>ECUC-CONTAINER-VALUE</code> tags.
   * @param parent_p The parent node.
   * @param writeOptions_p The writer options.
   * @param status_p The status
   * @return The content.
   */
  public static Content write(
    INode parent_p,
    WriterOptions writeOptions_p,
    OperationStatus status_p) {
    Content ret = null;

    // The returned list is already filtered by shouldWrite and shallWrite, and nested list nodes
    // are flattened, so every entry is a container to emit.
    List<INode> nodes = getNodesFromParent(parent_p,writeOptions_p, status_p);
    if (! status_p.isOk())
      return null;

    // process each node
    for (INode node : nodes) {
      Content nodeContent = doWrite(node, writeOptions_p, status_p);
      if (! status_p.isOk())
        return null;

      // doWrite returns null for a node with no content, and such nodes are skipped; if no node
      // yields content, ret stays null and write returns null rather than an empty Content.
      if (nodeContent != null && ! nodeContent.isEmpty()) {
        // append
        if (ret == null)
          ret = new Content();
        ret.add(nodeContent);
      }
    }
    return ret;
  }

  /**
   * Collects the nodes to write, in child order, descending through list nodes. For example,
   * parent -> list -> containers A and B yields [A, B] directly. The shouldBeWritten filter runs
   * before the list check, so an excluded list node drops its whole subtree. On a bad status the
   * partial list is returned, and callers must check status_p.
   */
  public static List<INode> getNodesFromParent(INode parent_p, WriterOptions writeOptions_p,
      OperationStatus status_p) {
    List<INode> ret = new ArrayList<INode>();

    // iterate all children
    for (INode child : Helper.getChildren(parent_p,
        writeOptions_p.getAscWriterOptions().isWriteAllVariants(),
        status_p)) {
      if (! status_p.isOk())
        return ret;

      if (! writeOptions_p.shouldBeWritten(child))
        continue;

      // List nodes are never emitted themselves; only their qualifying descendants are, so
      // containers held in multi-instance lists appear as siblings.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        // recursively process children
        ret.addAll(getNodesFromParent(child, writeOptions_p, status_p));
        if (! status_p.isOk())
          return ret;
        continue;
      }

      // shallWrite can add an error even when it returns false, which is why the status is checked
      // after the call whatever the result.
      if (shallWrite(child, writeOptions_p, status_p)) {
        // append to list
        ret.add(child);
      }
      if (! status_p.isOk())
        return ret;
    }
    return ret;
  }

  /**
   * Check if a node shall be written.
   * @param node_p The node. Must not be <code>null</code>.
   * @param writerOptions_p The writer options.
   * @param status_p The status
   * @return <code>true</code> if node shall be written, <code>false</code> if not or an error has been added to status_p.
   */
  public static boolean shallWrite(
    INode node_p,
    WriterOptions writerOptions_p,
    OperationStatus status_p) {
    // The matching rule lives in the shared CONTAINER_DATA_CHOICE hook; this class only supplies
    // its own CLASS and TYPE, so both must stay consistent with what endElement creates.
    return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node_p, CLASS, TYPE,
        writerOptions_p, status_p);
  }

  /**
   * Builds one ECUC-CONTAINER-VALUE tag from a single node. Every child writer receives the same
   * node_p and reads its own part from it. The call order fixes the order of child elements in the
   * output XML, so reordering these blocks changes the written file. Any failing writer aborts the
   * whole tag with null.
   */
  public static Content doWrite(
    INode node_p,
    WriterOptions writerOptions_p,
    OperationStatus status_p) {
    Content item = null;

    // create new content
    int index = Helper.getDesiredIndex(node_p);
    // The tag's position index comes from Helper.getDesiredIndex for this node rather than from
    // its place in the list.
    Content ret = new Content(TAG, index);

    item = SHORT_NAME.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = LONG_NAME.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = DESC.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = CATEGORY.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = ADMIN_DATA.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = ANNOTATIONS.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = INDEX.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = DEFINITION_REF.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = PARAMETER_VALUES.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = REFERENCE_VALUES.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = SUB_CONTAINERS.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    item = VARIATION_POINT.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    // tag_p is passed as null; getXSDAttributes does not use it.
    Map<String, String> attributes = getXSDAttributes(node_p, null, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.setAttributes(attributes);

    // Returning null for empty content lets write skip this node instead of emitting an empty tag.
    return ret.isEmpty() ? null : ret;
  }

  /**
   * Produces the XSD attributes for a node, here only UUID. A null or empty value set leaves the
   * map empty. Exactly one value is written as UUID. Two or more values record
   * VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and return the empty map. LinkedHashMap keeps
   * insertion order for the output.
   */
  public static Map<String, String> getXSDAttributes(
    INode node_p,
    String tag_p,
    WriterOptions writerOptions_p,
    OperationStatus status_p) {
    Map<String, String> ret = new LinkedHashMap<String, String>();

    // 1. get values
    CommentedValues values = UUID.getValues(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return ret;

    // 2. check if we have a value
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status_p.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node_p));
        return ret;
      }
      ret.put("UUID", values.getValues()[0]);
    }
    return ret;
  }

  @Override
  public IGenericReader startElement(
      XMLNode node_p,
      AbstractReaderOptions options_p,
      OperationStatus status_p) {
    // Matching on the local name means a namespace prefix on the child tag does not affect which
    // reader is chosen.
    return s_children.get(node_p.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(
      String key_p,
      XMLNode node_p,
      AbstractReaderOptions options_p,
      OperationStatus status_p) {
    return s_attributes.get(key_p);
  }

  @Override
  public Object endElement(
      IXMLParser parser_p,
      XMLNode node_p,
      AbstractReaderOptions options_p,
      OperationStatus status_p) {
    // Builds the data-model node once the element is closed. The name comes from a NAME attribute
    // and stays null when that attribute is absent.
    Object ret = null;
    String name = null;
    if (node_p.hasAttribute("NAME")) {
      name = node_p.getAttribute("NAME");
    }

    try {
      String type = node_p.getAttribute("TYPE");
      if (type == null) {
        // A TYPE attribute on the element overrides the default IDENTIFIABLE type.
        type = TYPE;
      }
      // CLASS is ContainerDataNode, so the value branch below only runs if the factory returns a
      // node that also implements IValueNode.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        // store value
        String value = null;
        if (node_p.hasAttribute("VALUE")) {
          value = node_p.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status_p);
          if (! status_p.isOk())
            return null;
        }
      }
      ret = node;
    }
    catch (InvalidOperationException ex) {
      // The exception's status is copied into status_p so the caller sees why creation failed, and
      // null signals that no node was built.
      status_p.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned, so callers can modify the map without altering the shared static table
    // used by startElement.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
