/*
 * Converts data-model reference nodes of type MODULE_REF to MODULE-REF XML elements and builds
 * such nodes back from parsed elements. On the write side, write asks getNodesFromParent for the
 * nodes to emit. It then runs doWrite on each node, which fills the DEST attribute through
 * getXSDAttributes and the text through getValue and verifyValue. Every step checks the shared
 * OperationStatus, and any failure makes the caller return null. On the read side, startAttribute
 * resolves DEST, startElement accepts no child elements, and endElement creates the node from the
 * NAME, TYPE and VALUE data.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_parameter_definition.module_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.ecu_parameter_definition.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared reader instance; the static write methods need no instance at all.
   */
  public static final MODULE_REF INSTANCE = new MODULE_REF();
  public static final String TAG = "MODULE-REF";
  /**
   * CLASS and TYPE together identify the nodes handled here: shallWrite tests both, and endElement
   * creates nodes with them.
   */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  public static final String TYPE = "MODULE_REF";
  /**
   * Each path segment is a slash, a letter, then up to 1024 letters, digits or underscores, so
   * "/Can/CanGeneral" matches and "Can/General" fails for lacking the leading slash.
   */
  public static final Restriction RESTRICTION =
      new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * DEST is the only attribute known here; any other name looked up in startAttribute yields null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put("DEST", DEST.INSTANCE);
  }

  protected MODULE_REF() {}

  /**
   * Write node to XML.
   * 
   * @param parent
   * @param options
   * @param status
   * @return the written content, or null if there is nothing to write.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until a non-empty entry arrives, so a parent with nothing to write gives null
    // rather than an empty Content.
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }

      // Null or empty entries from doWrite are dropped instead of adding blank elements.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * Get all nodes to be written to XML with the given parent.
   * 
   * @param parent
   * @param options
   * @param status
   * @return List of nodes to write.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // Whether all variants of a child are returned follows the writer options' write-all-variants
    // flag.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Checked at the top of each pass, so a failure from getChildren or from the previous child
      // stops the walk with the nodes gathered so far.
      if (!status.isOk()) {
        return children;
      }
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are never written themselves; recursion flattens them, so children [list[refA,
      // refB], refC] give A, B, C in the order getChildren returns them.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      }
      else {
        // The node is added before the status check, so a shallWrite that fails after returning
        // true still leaves that node in the returned list.
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) {
          return children;
        }
      }
    }
    return children;
  }

  /**
   * Check if node shall be written.
   * @param node
   * @param options
   * @param status
   * @return true if node shall be written, otherwise false.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Write this node if its type is MODULE_REF and its class is ReferenceDataNode.
    return (node instanceof ReferenceDataNode) && (TYPE.equals(node.getNodeType()));
  }

  /**
   * Write node to XML.
   * 
   * @param node
   * @param options
   * @param status
   * @return the written content, or null if it is empty.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // Attributes are computed with a null value, because DEST does not depend on the node's text.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // With no value the element gets attributes only; if those are empty as well, null is returned
    // below.
    if (value != null) {
      content.setValue(value.getValue());
    }

    // Returning null for an empty element lets write skip it.
    return content.isEmpty() ? null : content;
  }

  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    // The reference text comes from the asc20 hook; this class only validates it.
    CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    // The node name takes the attribute-name slot, so a violation report names the node.
    verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
    if (!status.isOk()) {
      return null;
    }

    return value;
  }

  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    // A missing value, or validation turned off in the options, skips the pattern check entirely.
    if (value == null) {
      return;
    }

    if (!options.isValidationEnabled()) {
      return;
    }

    // The violation is added to status, so getValue returns null for this node if status is no
    // longer OK.
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
          .toString()));
    }
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // LinkedHashMap keeps attributes in the order they are added.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values;

    values = DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // DEST may appear at most once; with two values an error is recorded and the map comes back
    // without DEST.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }

    return attributes;
  }

  // ============================================================
  // IGenericReader
  // ============================================================
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // MODULE-REF has no child elements to read, so every child tag gets no reader.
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
    // NAME is optional; a missing one passes a null name to the factory.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try {
      // A TYPE attribute overrides the default MODULE_REF type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      if (node instanceof IValueNode) {
        String value = null;
        // A VALUE attribute takes precedence over the element's text content.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        else {
          value = xmlNode.getContent();
        }
        // The raw text goes through the asc20 hook, which may replace it or return null.
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }

        // A null value leaves the node without a value rather than setting one.
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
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
