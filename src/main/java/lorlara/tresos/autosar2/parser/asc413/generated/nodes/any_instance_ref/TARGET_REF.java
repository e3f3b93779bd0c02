package lorlara.tresos.autosar2.parser.asc413.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.any_instance_ref.target_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the TARGET-REF element, of which at most one may be written per parent.
 * Node selection, naming and value conversion are delegated to VALUE_REF_INSTANCE.
 */
@Customized
public class TARGET_REF implements IGenericReader, IXSDAttributeContainer {

  public static final TARGET_REF INSTANCE = new TARGET_REF();

  public static final String TAG = "TARGET-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  public static final String TYPE = "REFERENCE";
  /**
   * Same path pattern as the context reference: a '/'-separated list of identifiers, each up to
   * 1025 characters long.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /*
   * avoid instantiation
   */
  protected TARGET_REF() {

  }

  /*
   * set reader
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  /**
   * S, T and BASE are ignored, and INDEX is reported as unsupported. Any other attribute has no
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

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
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
    // Only one target is allowed. With two or more non-empty entries an error is added to the
    // status and nothing is written, not even the first one.
    if (content!=null && content.length()>1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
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
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    // Unlike CONTEXT-ELEMENT-REF, list flattening and filtering here are left entirely to
    // VALUE_REF_INSTANCE.
    return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
  }

  /**
   * write a node and all subnodes to XML-structure
   * @param node      node to write
   * @param options   writer options
   * @param status    operation status
   * @return  XML-structure compatible with AUTOSAR data structure
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    // Null is passed for the previous value, which is not read. A failed attribute lookup stops
    // the write before the value is fetched.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;

    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (value!=null) content.setValue(value.getValue());
    // Empty elements are dropped so they do not count toward the one-target limit.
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
    CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) return null;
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
    // Null values and disabled validation skip the check. A mismatch is added to the status and
    // makes getValue return null.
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
    Map<String,String> attributes = new LinkedHashMap<String,String>();

    CommentedValues values = null;
    values = DEST.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    if (values!=null && values.size()>0) {
      // Several DEST values are an error, and no DEST is written in that case.
      if (values.size()>1) status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
      else                 attributes.put("DEST", values.getValues()[0]);
      return attributes;
    }
    return attributes;

  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }


  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }


  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // The node name comes from VALUE_REF_INSTANCE and not from a NAME attribute, so its failure
    // aborts reading before any node is created.
    String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
    if (!status.isOk()) return null;
    INode node = null;
    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type==null) type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        // VALUE overrides element content. The raw string is then converted by VALUE_REF_INSTANCE,
        // and a null result leaves the node valueless.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }
        value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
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


}
