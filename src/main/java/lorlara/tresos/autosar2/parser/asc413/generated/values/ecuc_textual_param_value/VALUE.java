/*
 * Reads and writes the VALUE child of an ECUC textual parameter value as a leaf element whose text
 * is kept as an attribute of its parent. On writing, write gets the parent node through
 * getNodesFromParent and doWrite builds one VALUE element per node. doWrite takes the text from
 * getValue, which fetches it from the asc403 VALUE hook and then has verifyValue check it against
 * RESTRICTION. On reading, endElement copies the element text into the parent XML node's VALUE
 * attribute, and startAttribute maps the S, T and space attributes to the ignore reader. On the
 * write side each step returns null once the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

/** <em>ECUC-TEXTUAL-PARAM-VALUE.VALUE</em> Customized Element.
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared instance; the write side is all static, so no state is kept between calls.
   */
  public static final VALUE INSTANCE = new VALUE();
  /** Name of XML element to which VALUE reader is attached. */
  public static final String TAG = "VALUE";
  /**
   * verifyValue checks every non-null value against this restriction when validation is enabled,
   * and its text form goes into the VIOLATED_RESTRICTION status.
   */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  protected VALUE() {/* no instantiation */}

  public static Content write(INode parent,
                              final WriterOptions options,
                              final OperationStatus status)
                                                           {
    // Stays null until a non-empty element is produced, so a parent without a value writes nothing
    // rather than an empty container.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent may return a partial list on failure, so the status must be checked
    // before the list is used.
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content contentVALUE = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // A node whose doWrite gives no element or an empty one is skipped and does not count toward
      // the limit below.
      if ((contentVALUE == null) || contentVALUE.isEmpty()) {
        continue;
      }
      if (content == null) {
        content = new Content();
      }
      content.add(contentVALUE);
    }
    // At most one VALUE is allowed per parent; with more than one entry the maximum-occurrence
    // error is reported against the parent and nothing is written.
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE",1,parent));
      return null;
    }
    return content;
  }

  public static List<INode>
    getNodesFromParent(INode parent, final WriterOptions options,
                       final OperationStatus status)
                                                    {
      List<INode> nodes = new ArrayList<INode>();
      // The array holds only the parent, so the list has at most one node and the VALUE is written
      // from the parent node itself.
      for (final INode node : new INode[] { parent }) {
        if (shallWrite(node, options, status)) {
          nodes.add(node);
        }
        if (!status.isOk()) {
          return nodes;
        }
      }
    return nodes;
  }

  /**
   * Always true, so the parent is never filtered out; the options and status are not consulted.
   */
  public static boolean shallWrite(INode node, final WriterOptions options, final OperationStatus status) {
    return true;
  }

  public static Content doWrite(final INode node,
                                final WriterOptions options,
                                final OperationStatus status)
                                                             {
    Content content;
    int desiredPos = -1;
    content = new Content(TAG, desiredPos);
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    // In spec-conform mode a missing value becomes an empty string, so a VALUE element is still
    // produced for the parent.
    if (options.isSpecConform()) {
      // write empty value, even if value attribute was not set
      if (null == value) {
        // Both cases are covered: a null object is replaced by a new one, while an object with
        // null text has its text set to empty in place.
        value = new CommentedValue("");
      }
      else if (null == value.getValue()) {
        value.setValue("");
      }
    }

    if (value != null) {
      content.setValue(value.getValue());
    }

    // An empty element is returned as null, which write treats the same as no element.
    return content.isEmpty() ? null : content;
  }

  public static CommentedValue getValue(final INode node, final WriterOptions options,
                                        final OperationStatus status)
                                                                     {
    // The value itself comes from the asc403 VALUE hook; this method adds only the restriction
    // check on top.
    final CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node
                                                                   , options, status);
    if (!status.isOk()) {
      return null;
    }
    // The node's name is passed as the attribute name, so a restriction error names the node; a
    // null value is passed on and skipped by verifyValue.
    verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options,
                status);
    if (!status.isOk()) {
      return null;
    }
    return value;
  }

  public static void verifyValue(final INode node, final String attribName, final String value,
                                 final WriterOptions options, final OperationStatus status) {
    if (value == null) {
      return;
    }
    // With validation off, any value is accepted without touching the status.
    if (!options.isValidationEnabled()) {
      return;
    }
    // A failing value adds a VIOLATED_RESTRICTION entry to the status, which getValue checks right
    // after this call.
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }
  /** Static attributes in the scope of ECUC-TEXTUAL-PARAM-VALUE.VALUE. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  static {
    // Attributes:
    s_attributes.put("S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("space", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
  }
/* (non-Javadoc)
 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
 */
public IGenericReader startElement(final XMLNode xmlNode , final AbstractReaderOptions options,
    
    final OperationStatus status) {
  // VALUE has no child elements, so no nested reader is returned.
  return null; // leaf
}

/* (non-Javadoc)
 * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
 */
public IXSDAttributeReader startAttribute(final String attrName,
                                          final XMLNode xmlNode, final AbstractReaderOptions options,
                                          final OperationStatus status)
                                                                       {
  // Only S, T and space are registered, each mapped to the ignore reader; any other attribute name
  // gives null.
  return s_attributes.get(attrName);
}

/* (non-Javadoc)
 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
 */
public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
                         final AbstractReaderOptions options, final OperationStatus status)
                                                                                           {
  String val = xmlNode.getContent();
  // The text is kept on the parent XML node; a second VALUE under the same parent is reported as a
  // duplicate, and the first one is kept.
  if (xmlNode.getParent().hasAttribute(TAG)) {
    status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
    return null;
  }
  // An element without text is stored as an empty string, so the parent still records that a VALUE
  // was present.
  if (val == null) {
    val = "";
  }
  xmlNode.getParent().setAttribute(TAG,val);
  return null;
}

}
