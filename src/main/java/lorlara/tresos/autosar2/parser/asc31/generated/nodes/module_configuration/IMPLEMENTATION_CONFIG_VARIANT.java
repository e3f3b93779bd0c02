/*
 * Writes and reads the IMPLEMENTATION-CONFIG-VARIANT element, an enumeration value held in a
 * VariableDataNode. Writing collects matching value nodes below the parent, flattening list nodes
 * on the way. It takes each value from the asc30 customizing hook, checks it against RESTRICTION
 * when validation is enabled, and allows at most one resulting element. Reading asks the same hook
 * for the node name and value, then creates the node through ASDataModelFactory. All steps share
 * one OperationStatus and stop as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader {

  public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();
  public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";

  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  public static final String TYPE = "ENUMERATION";

  /**
   * The allowed enumeration literals; verifyValue applies this restriction only when validation is
   * enabled.
   */
  public static final Restriction RESTRICTION = new Restriction("[VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-PRE-COMPILE   ]", "", -1);

  protected IMPLEMENTATION_CONFIG_VARIANT() {

  }

  
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // Several matching value nodes under one parent yield several entries. The element may appear
    // only once, so this is reported as a violation and nothing is written.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // Helper.getChildren is told whether to include all variants, taken from the ASC writer
    // options. Nodes that options.shouldBeWritten rejects are skipped before any type check.
    for (INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) return children;
      if (!options.shouldBeWritten(child)) continue;
      // List nodes are not written themselves. Recursing into them flattens their entries into the
      // same result list.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      } else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) return children;
      }
    }
    return children;
  }
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    boolean shallWrite = true;
    // A node qualifies only if it is a VariableDataNode and its node type equals TYPE. For
    // example, a VariableDataNode of another type is skipped.
    shallWrite &= (node instanceof VariableDataNode);

    // check type
    if (shallWrite && !TYPE.equals(node.getNodeType())) {
      shallWrite = false;
    }
    return shallWrite;
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;
    
    Content content = new Content(TAG, desiredIndex);
    // The value is set only when the hook returns one. A null value leaves the element empty, so
    // null is returned.
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (value != null) {
      
      content.setValue(value.getValue());
    }
    return content.isEmpty() ? null : content;
  }
  
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    // get the value from the customized part
    CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) return null;
    
    // validate the value against the restriction
    verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
    if (!status.isOk()) return null;
    
    return value;
  }

  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    // A missing value is never checked, so an absent value never counts as a violation.
    if (value == null) return;
    if (!options.isValidationEnabled()) {
      
      return;
    }
    // A value outside the restriction is reported through the status; getValue then checks
    // status.isOk before returning.
    if (!RESTRICTION.isValid(value)) {
      
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This element has no child elements to route, so null is returned for any nested element.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    // The node name comes from the hook, not from a NAME attribute as in CONTAINER.
    String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode, options, status);
    if (!status.isOk()) return null;
    
    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      // Without a TYPE attribute, the default ENUMERATION type is used.
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        // A VALUE attribute takes precedence over the element's text content. The hook's result
        // replaces the value, and a null result leaves the node without one.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }
        value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
    } catch (InvalidOperationException ex) {
      // InvalidOperationException from the factory or from setValue is turned into a status entry,
      // and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }
}
