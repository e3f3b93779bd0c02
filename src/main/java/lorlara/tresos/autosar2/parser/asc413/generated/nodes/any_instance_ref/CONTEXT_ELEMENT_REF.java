package lorlara.tresos.autosar2.parser.asc413.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the CONTEXT-ELEMENT-REF element. Writing may emit any number of entries,
 * unlike TARGET-REF; node selection and value conversion are delegated to CONTEXT_REF.
 */
@Customized
public class CONTEXT_ELEMENT_REF implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {

  public static final CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();

  public static final String TAG = "CONTEXT-ELEMENT-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  public static final String TYPE = "REFERENCE";
  /**
   * A value passes if it is one or more segments split by '/', each a letter followed by up to
   * 1024 letters, digits or underscores, with an optional leading '/'. Example: "/Pkg/Comp_1"
   * passes, "/1Pkg" and "Pkg//Comp" fail.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /*
   * avoid instantiation
   */
  protected CONTEXT_ELEMENT_REF() {

  }
  /*
   * set reader
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  /**
   * Attribute readers by XML attribute name. S, T and BASE are accepted but ignored; INDEX maps to
   * a reader that reports indexed references as unsupported. Names not in this map get a null
   * reader.
   */
  static
  {
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED );
  }

  /**
   * Writes one CONTEXT-ELEMENT-REF entry per selected child. Returns null when nothing non-empty
   * was produced or when any step leaves the status not ok, so partial output is never returned.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    // Check the status before using the list, since on failure it may be only partly filled.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (entry!=null && !entry.isEmpty()) {
        if (content==null) content = new Content();
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * get all nodes from parent which shall be written to ARXML
   * @param parent    parent node
   * @param options   writer options
   * @param status    operation status
   * @return list of nodes to write to ARXML
   */
  @SuppressWarnings("deprecation")
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    // Walks the children and flattens list nodes recursively so that refs nested inside lists come
    // out in document order. Every return after a failed status hands back the partial list, and
    // callers must check the status.
    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) return children;
      // Children the options exclude are skipped before the list check, so an excluded list also
      // hides all its entries.
      if (!options.shouldBeWritten(child)) continue;
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      } else if (shallWrite(child, options, status)) children.add(child);
      if (!status.isOk()) return children;
    }
    return children;
  }

  /**
   * check if this node shall be written within this context
   * @param node      node which is to be written
   * @param options   writer options
   * @param status    operation status
   * @return true if this is good to write
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // The node's kind and type are matched by CONTEXT_REF against ReferenceDataNode and
    // "REFERENCE".
    return CONTEXT_REF.INSTANCE.shallWrite(node, ReferenceDataNode.class, TYPE, options, status);
  }

  /**
   * write a node and all subnodes to XML-structure
   * @param node      node to write
   * @param options   writer options
   * @param status    operation status
   * @return  XML-structure compatible with AUTOSAR data structure
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // -1 is passed as the desired index of the new element.
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    // Attributes are set before the value so that a failed DEST lookup stops the write before the
    // value is fetched. Null is passed for the previous value, which getXSDAttributes does not
    // read.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;

    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (value!=null) content.setValue(value.getValue());
    // An element with neither attributes nor value is dropped rather than written empty.
    return content.isEmpty() ? null : content;
  }

  /**
   * get reference value
   * @param node      reference node
   * @param options   writer options
   * @param status    operation status
   * @return reference value
   */
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    CommentedValue value = CONTEXT_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) return null;
    // The node name is used as the attribute name in any restriction message.
    verifyValue(node, node.getName(), value!=null?value.getValue():null, options, status);
    if (!status.isOk()) return null;
    return value;
  }

  /**
   * Check if value, this's value restrictions.
   * @param node      node from which this value has been fetched
   * @param attribName    name of addibute to verify
   * @param value     value to verify
   * @param options   writer options
   * @param status    operation status
   */
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    // A missing value is not an error here, and checks are skipped entirely when validation is
    // off. A violation is added to the status, so callers see the status as not ok and abort.
    if (value==null) return;
    if (!options.isValidationEnabled()) return;
    if (!RESTRICTION.isValid(value)) status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
  }

  /**
   * Get attributes for reference
   * 
   * @param node      reference node
   * @param value     previous value of node -> this is the short name
   * @param options   writer options
   * @param status    operation status
   * @return  map of attributes and their value which the node has
   */
  public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // Insertion order is kept so attributes are written in the order they are added.
    Map<String,String> attributes = new LinkedHashMap<String,String>();

    CommentedValues values = null;
    values = DEST.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    if (values!=null && values.size()>0) {
      // More than one DEST is reported and no DEST is written. A missing DEST returns an empty map
      // without error.
      if (values.size()>1) status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
      else                 attributes.put("DEST", values.getValues()[0]);
      return attributes;
    }
    return attributes;

  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This element has no child elements to read.
    return null;
  }


  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }


  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    String name = null;
    // NAME is optional. Without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node = null;
    try {
      String type = xmlNode.getAttribute("TYPE");
      // An absent TYPE attribute falls back to "REFERENCE".
      if (type==null) type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        // An explicit VALUE attribute takes precedence over the element text.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }
        // CONTEXT_REF turns the raw text into the stored reference. A null result leaves the node
        // without a value and is not an error.
        value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        if (value!=null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }
  
  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }

}
