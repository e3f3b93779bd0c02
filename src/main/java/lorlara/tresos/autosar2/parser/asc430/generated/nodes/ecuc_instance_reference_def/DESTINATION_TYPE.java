/*
 * Reads and writes the DESTINATION-TYPE element as a reference-typed value node. The write filter,
 * the written value, the node name and the final read result are all left to
 * DESTINATION_TYPE_INSTANCE. Writing walks the parent's children, flattens list nodes, and builds
 * one element per accepted node from the hook's value after checking it against RESTRICTION. An
 * error is reported if more than one element is produced. Reading takes no nested elements:
 * endElement creates the node from the TYPE attribute and the VALUE attribute or body text, and
 * the parent-parsed callbacks go to the same hook.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
  public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

  public static final String TAG = "DESTINATION-TYPE";

  /**
   * endElement passes CLASS to the node factory; TYPE is the same type string passed to the hook
   * when deciding whether to write.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  public static final String TYPE = "REFERENCE";
  /**
   * Used only by verifyValue, and only for non-null values while validation is on.
   */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    s_attributes = new HashMap<>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  protected DESTINATION_TYPE() {}

  /**
   * Null comes back on a bad status, when nothing non-empty was written, or when the
   * single-occurrence limit is exceeded.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content result = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode node : nodes) {
      Content child = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (child != null && !child.isEmpty()) {
        if (result == null) {
          result = new Content();
        }
        result.add(child);
      }
    }
    // at most one occurrence is allowed
    if (result != null && result.length() > 1) {
      // The parent is named in the error, and no partial result is kept.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-TYPE", 1, parent));
      return null;
    }
    return result;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> nodes = new ArrayList<>();
    // The options decide whether Helper includes every variant. The status is tested at the top of
    // each pass, so a bad status from Helper ends the walk at once.
    for (INode n : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk())
        break;
      // The options filter runs first, so a list node the options reject is not opened.
      if (!options.shouldBeWritten(n)) {
        continue;
      }
      // List nodes are never added themselves. Their contents are gathered recursively, so a list
      // holding a list holding a reference yields just that reference.
      if ((n instanceof ListDataNode) || (n instanceof ListSchemaNode)) {
        nodes.addAll(getNodesFromParent(n, options, status));
        if (!status.isOk()) {
          break;
        }
        continue;
      }
      if (shallWrite(n, options, status)) {
        nodes.add(n);
      }
      if (!status.isOk()) {
        break;
      }
    }

    return nodes;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // The hook makes the choice, given ReferenceSchemaNode and REFERENCE as the expected class and
    // type.
    return DESTINATION_TYPE_INSTANCE.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, "REFERENCE", options, status);
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int index = -1;
    Content result = new Content("DESTINATION-TYPE", index);

    CommentedValue commentedValue = getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // Without a value nothing is set, the element stays empty, and doWrite gives null so write
    // leaves the node out.
    if (commentedValue != null) {
      result.setValue(commentedValue.getValue());
    }

    return result.isEmpty() ? null : result;
  }

  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    // The hook supplies the value. A bad status after it, or after verifyValue, replaces the
    // result with null.
    CommentedValue commentedValue = DESTINATION_TYPE_INSTANCE.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // The node name stands in as the attribute name reported in a restriction error.
    verifyValue(node, node.getName(), (commentedValue != null) ? commentedValue.getValue() : null, options, status);
    if (!status.isOk()) {
      return null;
    }
    return commentedValue;
  }

  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    // The check is skipped for a null value and when validation is off. A failed check adds a
    // status but does not stop anything here; getValue reacts to it.
    if (value == null) {
      return;
    }
    if (!options.isValidationEnabled()) {
      return;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No nested element is read.
    return null;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object result = null;
    // The hook names the node from the XML before creation; a bad status there ends the method
    // with null.
    String name = DESTINATION_TYPE_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
    if (!status.isOk()) {
      return null;
    }

    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      // An absent TYPE attribute defaults to REFERENCE.
      if (type == null) {
        type = "REFERENCE";
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        // The VALUE attribute is preferred over the element's text content.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }
        // setValue is called only for a non-null value.
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);

          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // An InvalidOperationException from creating the node or setting its value is reported
      // through status, and null is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    result = node;
    // The built node is passed to the hook, whose return value becomes the read result.
    return DESTINATION_TYPE_INSTANCE.INSTANCE.endElement(result, xmlNode, options, status);
  }

  /**
   * Both parent-parsed callbacks are forwarded to the hook untouched.
   */
  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
}
