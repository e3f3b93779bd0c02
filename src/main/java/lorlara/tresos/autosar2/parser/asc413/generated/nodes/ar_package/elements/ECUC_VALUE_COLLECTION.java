/*
 * Reads and writes the ECUC-VALUE-COLLECTION XML element. On write, write() gets candidate nodes
 * from getNodesFromParent, which flattens list nodes and keeps only those that shallWrite accepts.
 * It then turns each one into a tag with doWrite, which emits the child elements in a fixed order
 * and adds a UUID attribute. On read, the parser asks startElement and startAttribute for readers
 * looked up by name in the static maps, and endElement builds the container node and hands it to
 * the ECU_CONFIGURATION hook. Every write step shares one OperationStatus and stops as soon as it
 * is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Generic reader and writer for ECUC-VALUE-COLLECTION
 */
@Customized
@SuppressWarnings("javadoc")
public class ECUC_VALUE_COLLECTION implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared singleton that parent readers register as their child reader; the constructor is
   * protected, so other code uses this instance.
   */
  public final static ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();

  public final static String TAG = "ECUC-VALUE-COLLECTION";
  /**
   * CLASS and TYPE serve two purposes: endElement uses them to create nodes, and shallWrite passes
   * them to the hook to select which nodes to write.
   */
  public final static Class<? extends INode> CLASS = ContainerDataNode.class;
  public final static String TYPE = "AR-ELEMENT";

  /**
   * Attribute readers keyed by XML attribute name. S and T map to the factory's IGNORE_ELEMENT
   * reader, and only UUID is actually read.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
      4);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Child readers keyed by local tag name. The static block lets the ECU_CONFIGURATION hook add
   * more entries after the fixed ones, and any tag still missing makes startElement return null.
   */
  private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
      16);
  static {
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
    s_children.put("ECUC-VALUES", ECUC_VALUES.INSTANCE);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    // Hook
    ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
  }

  protected ECUC_VALUE_COLLECTION() {
  }

  /**
   * Returns null on error or when no node produced content; otherwise it returns one Content
   * holding one entry per written node, in the order getNodesFromParent gave them.
   */
  public static Content write(final INode node_, WriterOptions options_, OperationStatus status_) {
    Content contentList = null;
    final List<INode> nodes = getNodesFromParent(node_, options_, status_);
    if (!status_.isOk()) return null;
    for (INode child : nodes) {
      Content content = doWrite(child, options_, status_);
      if (!status_.isOk()) return null;
      // Nodes whose doWrite gave null or empty content are skipped, so contentList is created only
      // when at least one tag is written.
      if (content != null && !content.isEmpty()) {
        if (contentList == null) contentList = new Content();
        contentList.add(content);
      }
    }
    return contentList;
  }

  /**
   * Walks the children of node_ and replaces every list node with its own children, recursively.
   * For example, a list holding two collections yields those two collections and not the list
   * itself. On error it returns what it has gathered so far, and callers must check status_.
   */
  public static List<INode> getNodesFromParent(final INode node_, WriterOptions options_,
      OperationStatus status_) {
    List<INode> nodes = new ArrayList<INode>();
    for (INode child : Helper.getChildren(node_, options_.getAscWriterOptions()
        .isWriteAllVariants(), status_)) {
      if (!status_.isOk()) return nodes;
      // The writer options filter runs first, so a list node rejected here also hides everything
      // beneath it.
      if (!options_.shouldBeWritten(child)) continue;
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        // in case of a LIST parse tags of this LIST and not the LIST itself
        nodes.addAll(getNodesFromParent(child, options_, status_));
        if (!status_.isOk()) return nodes;
      } else {
        // The status is checked after the add, so a node accepted by a failing call is still
        // appended; write() then discards the whole result.
        boolean shallWrite = shallWrite(child, options_, status_);
        if (shallWrite) nodes.add(child);
        if (!status_.isOk()) return nodes;
      }
    }
    return nodes;
  }

  /**
   * Which nodes qualify is decided entirely by the ECU_CONFIGURATION hook, given this element's
   * node class and type.
   */
  public static boolean shallWrite(final INode node_, WriterOptions options_, OperationStatus status_) {
    return ECU_CONFIGURATION.INSTANCE.shallWrite(node_, CLASS, TYPE, options_, status_);
  }

  public static Content doWrite(final INode node_, WriterOptions options_, OperationStatus status_) {
      // The desired index comes from the node, so the tag can keep its position among its siblings
      // when written.
      final int desiredIndex_ = Helper.getDesiredIndex(node_);
      final Content content_ = new Content(TAG, desiredIndex_);
    // Child writers are called in this fixed order, which becomes the order of the elements inside
    // the tag; reordering these calls reorders the output.
    content_.add(SHORT_NAME.write(node_, options_, status_));
    if (!status_.isOk()) return null;
    content_.add(LONG_NAME.write(node_, options_, status_));
    if (!status_.isOk()) return null;
    content_.add(DESC.write(node_, options_, status_));
    if (!status_.isOk()) return null;
    content_.add(CATEGORY.write(node_, options_, status_));
    if (!status_.isOk()) return null;
    content_.add(ADMIN_DATA.write(node_, options_, status_));
    if (!status_.isOk()) return null;
    content_.add(ANNOTATIONS.write(node_, options_, status_));
    if (!status_.isOk()) return null;
    content_.add(ECU_EXTRACT_REF.write(node_, options_, status_));
    if (!status_.isOk()) return null;
    content_.add(ECUC_VALUES.write(node_, options_, status_));
    if (!status_.isOk()) return null;
    // Attributes are attached after all children; tagName is passed as null because this method
    // does not use it.
    content_.setAttributes(getXSDAttributes(node_, null, options_, status_));
    if (!status_.isOk()) return null;
    // If content_ reports empty, null is returned and write() leaves the node out.
    return content_.isEmpty() ? null : content_;
  }

  /**
   * Returns attributes in insertion order. With no UUID value the map is empty; with one value it
   * holds UUID; with two or more it records a max-occurrence violation (limit 1) and returns the
   * empty map.
   */
  public static Map<String, String> getXSDAttributes(final INode node_, String tagName_,
      WriterOptions options_, OperationStatus status_) {
    Map<String, String> xsdAttributes = new LinkedHashMap<String, String>();
    // UUID
    CommentedValues values = UUID.getValues(node_, options_, status_);
    if (!status_.isOk()) return xsdAttributes;
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status_.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            "UUID", 1, node_));
        return xsdAttributes;
      }
      xsdAttributes.put("UUID", values.getValues()[0]);
    }
    return xsdAttributes;
  }

  public IGenericReader startElement(final XMLNode xmlNode_,
      final AbstractReaderOptions options_, OperationStatus status_) {
    // Unknown tag names give null here.
    return s_children.get(xmlNode_.getLocalName());
  }

  public IXSDAttributeReader startAttribute(String attrName_, final XMLNode xmlNode_,
      final AbstractReaderOptions options_, OperationStatus status_) {
    return s_attributes.get(attrName_);
  }

  /**
   * NAME becomes the node name (null if absent), and TYPE defaults to AR-ELEMENT. VALUE is applied
   * only when the created node is a value node, with 1024 passed through to setValue.
   */
  public Object endElement(IXMLParser parser_, final XMLNode xmlNode_,
      final AbstractReaderOptions options_, OperationStatus status_) {
    Object ret_ = null;
    String name_ = null;
    if (xmlNode_.hasAttribute("NAME")) name_ = xmlNode_.getAttribute("NAME");
    INode node_ = null;
    try {
      String type_ = xmlNode_.getAttribute("TYPE");
      if (type_ == null) type_ = TYPE;
      node_ = ASDataModelFactory.INSTANCE.createNode(name_, CLASS, type_);
      if (node_ instanceof IValueNode) {
        String value_ = null;
        if (xmlNode_.hasAttribute("VALUE")) value_ = xmlNode_.getAttribute("VALUE");
        if (value_ != null) {
          ((IValueNode) node_).setValue(value_, 1024, status_);
          if (!status_.isOk()) return null;
        }
      }
    } catch (InvalidOperationException e) {
      // A failure to create the node is reported through status_, and null is returned instead of
      // a node.
      status_.addStatus(e.getStatus());
      return null;
    }
    ret_ = node_;
    // The hook receives the new node and decides what object is finally returned to the parser.
    return ECU_CONFIGURATION.INSTANCE.endElement(ret_, xmlNode_, options_, status_);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so changes made by callers cannot alter the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
