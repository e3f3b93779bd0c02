/*
 * Converts a reference parameter value between a data-model node and a VALUE-REF XML element that
 * may carry a DEST attribute. On writing, write gets the node from getNodesFromParent and passes
 * it to doWrite. doWrite fills DEST from getXSDAttributes, then takes the reference text from
 * getValue, which delegates to the asc20 VALUE_REF hook and checks the result in verifyValue. On
 * reading, startAttribute hands DEST to its registered reader, and endElement passes the text
 * through the same asc20 hook before storing it as the parent's VALUE attribute. Errors collect in
 * the shared OperationStatus, and each step returns early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.values.reference_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer {
  public static final VALUE_REF INSTANCE = new VALUE_REF();

  public static final String TAG = "VALUE-REF";

  /**
   * The pattern describes a path of slash-led segments, each a letter followed by at most 1024
   * letters, digits or underscores, such as /Can/CanConfig.
   */
  public static final Restriction RESTRICTION = new Restriction("",
      "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * Readers for the attributes this element accepts, keyed by attribute name; only DEST is
   * registered, so startAttribute returns null for any other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
      2);
  static {
    s_attributes.put("DEST", DEST.INSTANCE);
  }

  protected VALUE_REF() {
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (null != entry && !entry.isEmpty()) {
        if (null == content) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // At most one VALUE-REF is allowed; more than one entry is reported and nothing is written.
    if (null != content && content.length() > 1) {
      status
          .addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
      return null;
    }
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    INode[] candidates = new INode[] { parent };
    for (INode child : candidates) {
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) break;
    }
    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    Content content = new Content("VALUE-REF", -1);
    // Attributes are filled before the value, so a DEST error stops the write before the reference
    // text is read.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (options.isSpecConform()) {
      if (null == value) {
        value = new CommentedValue("");
      } else if (null == value.getValue()) {
        value.setValue("");
      }
    }
    if (null != value) {
      content.setValue(value.getValue());
    }
    return (!content.isEmpty()) ? content : null;
  }

  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE
        .getValue(node, options, status);
    if (!status.isOk()) return null;
    // The node's own name is passed as the attribute name that appears in any restriction message.
    verifyValue(node, node.getName(), (null != value) ? value.getValue() : null, options, status);
    if (!status.isOk()) return null;
    return value;
  }

  public static void verifyValue(INode node, String attribName, String value, WriterOptions options,
      OperationStatus status) {
    // A null value or disabled validation skips the pattern check; a mismatch only adds
    // VIOLATED_RESTRICTION, and getValue then stops because status is no longer ok.
    if (null == value) return;
    if (!options.isValidationEnabled()) return;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
          RESTRICTION.toString()));
    }
  }

  public static Map<String, String> getXSDAttributes(INode node, String value,
      WriterOptions options, OperationStatus status) {
    // LinkedHashMap keeps attributes in insertion order for output; on an error the map is
    // returned as filled so far, which is still empty at that point.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    if (null != values && values.size() > 0) {
      // Two or more DEST values break the single-occurrence rule and are reported, and none is
      // written.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return null;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    String val = xmlNode.getContent();
    // The check looks for VALUE, the same attribute this method sets, so a second value under one
    // parent is reported as a duplicate and ignored.
    if (xmlNode.getParent().hasAttribute("VALUE")) {
      status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
      return null;
    }
    // Unlike the plain value readers, this reader does not default the text to an empty string;
    // whatever the asc20 hook returns is stored.
    val = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE
        .getValue(xmlNode, val, options, status);

    xmlNode.getParent().setAttribute("VALUE", val);
    return null;
  }
}
