/*
 * Reads and writes CONTEXT-REF elements for reference data nodes; each element holds a
 * slash-separated path as its value plus an optional DEST attribute. Writing starts at write. It
 * collects qualifying descendants through getNodesFromParent, which expands list nodes and asks
 * the asc21 CONTEXT_REF hook through shallWrite, and then emits one element per node through
 * doWrite. doWrite fills DEST from getXSDAttributes and the text from getValue, which checks the
 * text against RESTRICTION when validation is on. On reading, startAttribute supplies the DEST
 * reader and endElement builds a ReferenceDataNode from NAME, TYPE and the value. Each step
 * reports problems through the shared OperationStatus and stops once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.instance_reference_value__value_iref;

import lorlara.tresos.autosar2.parser.hooks.Customized;

import java.util.HashMap;
import java.util.Map;

@Customized
public class CONTEXT_REF
  implements lorlara.tresos.autosar2.parser.IGenericReader,
  lorlara.tresos.autosar2.parser.IXSDAttributeContainer,
  lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook {
  // Singleton instance
  public static final CONTEXT_REF INSTANCE = new CONTEXT_REF();
  //   fields
  public static final String TAG = "CONTEXT-REF";
  /**
   * Node class that endElement creates, and that shallWrite passes to the asc21 hook together with
   * TYPE.
   */
  public static final Class<? extends lorlara.tresos.datamodel2.data.node.INode> CLASS =
    lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode.class;
  /**
   * Node type used by endElement when the element has no TYPE attribute.
   */
  public static final String TYPE = "REFERENCE";
  /**
   * The pattern argument matches zero or more segments, each a '/' followed by a letter and then
   * up to 1024 letters, digits or underscores. For example, "/Pkg/Ctx_1" fits the pattern, while
   * "Pkg" (no leading slash) and "/1Pkg" (digit after the slash) do not.
   */
  public static final lorlara.tresos.lib2.util.Restriction RESTRICTION =
    new lorlara.tresos.lib2.util.Restriction(
      "",
      "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
      -1
    );
  /**
   * Only DEST has a reader, so startAttribute returns null for any other attribute name.
   */
  private static final Map<String, lorlara.tresos.autosar2.parser.IXSDAttributeReader> s_attributes;


  static {
    s_attributes = new HashMap<String, lorlara.tresos.autosar2.parser.IXSDAttributeReader>(2);
    s_attributes.put("DEST", lorlara.tresos.autosar2.parser.asc32.generated.attribs.instance_reference_value__value_iref.context_ref.DEST.INSTANCE);
  }

  protected CONTEXT_REF() {
    super();
  }

  // Operations
  public static lorlara.tresos.lib2.util.xml.Content write(
    lorlara.tresos.datamodel2.data.node.INode parent,
    lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
    lorlara.tresos.lib2.util.OperationStatus status) {
    // No minimum or maximum count is enforced here. Zero qualifying nodes yield null, and several
    // nodes yield one CONTEXT-REF entry each, in the order getNodesFromParent returned them.
    lorlara.tresos.lib2.util.xml.Content content = null;
    java.util.List<lorlara.tresos.datamodel2.data.node.INode> nodes =
      getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (lorlara.tresos.datamodel2.data.node.INode node : nodes) {
      lorlara.tresos.lib2.util.xml.Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Nodes that produce nothing are skipped, so they neither create the container nor add an
      // empty element.
      if (entry == null || entry.isEmpty()) {
        continue;
      }
      if (content == null) {
        content = new lorlara.tresos.lib2.util.xml.Content();
      }

      content.add(entry);
    }
    return content;
  }

  public static java.util.List<lorlara.tresos.datamodel2.data.node.INode> getNodesFromParent(lorlara.tresos.datamodel2.data.node.INode parent,
    lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
    lorlara.tresos.lib2.util.OperationStatus status) {
    java.util.List<lorlara.tresos.datamodel2.data.node.INode> children = new java.util.ArrayList<lorlara.tresos.datamodel2.data.node.INode>();
    for (lorlara.tresos.datamodel2.data.node.INode child : lorlara.tresos.autosar2.parser.Helper
      .getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      // Nodes that the options exclude are dropped before the type check, so an excluded list is
      // not expanded either.
      if (!options.shouldBeWritten(child)) {
        continue;
      }

      // A list node is never written itself. Its children are collected recursively, so nested
      // lists flatten into one ordered list; for example, a list holding references A and B
      // contributes [A, B].
      if ((child instanceof lorlara.tresos.datamodel2.data.node.types.ListDataNode)
        || (child instanceof lorlara.tresos.datamodel2.data.node.types.ListSchemaNode)) {
        children.addAll(getNodesFromParent(child, options, status));
      } else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
      }
      // Checked after each child so that a failure inside a recursive call stops the scan. The
      // partial list is returned and write discards it.
      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }

  public static boolean shallWrite(lorlara.tresos.datamodel2.data.node.INode node,
    lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
    lorlara.tresos.lib2.util.OperationStatus status) {
    // The decision is left entirely to the asc21 CONTEXT_REF hook, which receives CLASS and TYPE
    // along with the node.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE
      .shallWrite(node, CLASS, TYPE, options, status);
  }

  public static lorlara.tresos.lib2.util.xml.Content doWrite(
    lorlara.tresos.datamodel2.data.node.INode node,
    lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
    lorlara.tresos.lib2.util.OperationStatus status) {
    String name = null;
    int desiredIndex = -1;
    lorlara.tresos.lib2.util.xml.Content content =
      new lorlara.tresos.lib2.util.xml.Content(TAG, desiredIndex);
    // Attributes are computed before the value, so an error while reading DEST returns null before
    // the value hook runs.
    content.setAttributes(getXSDAttributes(node, name, options, status));
    if (!status.isOk()) {
      return null;
    }
    lorlara.tresos.autosar2.parser.CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // A null value leaves the text unset. The element is returned only if Content then reports it
    // non-empty.
    if (value != null) {
      content.setValue(value.getValue());
    }
    return (content.isEmpty()) ? null : content;
  }


  public static lorlara.tresos.autosar2.parser.CommentedValue getValue(final lorlara.tresos.datamodel2.data.node.INode node, 
                                                                        final lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options, 
                                                                        final lorlara.tresos.lib2.util.OperationStatus status) {
    final lorlara.tresos.autosar2.parser.CommentedValue value =
      lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE
        .getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    final String attribName = node.getName();
    // The node's own name is what a restriction violation reports as the attribute name.
    verifyValue(node, attribName, (value != null) ? value.getValue() : null, options, status);
    if (!status.isOk()) {
      return null;
    }
    return value;
  }

  public static void verifyValue(lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
    // A missing value or disabled validation skips the check. A failing value adds
    // VIOLATED_RESTRICTION to the status, and getValue returns null if the status is then no
    // longer OK.
    if (value == null) {
      return;
    }
    if (!options.isValidationEnabled()) {
      return;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus
      .VIOLATED_RESTRICTION(
      node,
      attribName,
      value,
      RESTRICTION.toString()));
    }
  }

  public static java.util.Map<String, String> getXSDAttributes(lorlara.tresos.datamodel2.data.node.INode node,
    String value,
    lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
    lorlara.tresos.lib2.util.OperationStatus status) {
    java.util.Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();

    lorlara.tresos.autosar2.parser.CommentedValues values = lorlara.tresos.autosar2.parser.asc32.generated.attribs.instance_reference_value__value_iref.context_ref.DEST
      .getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // DEST may appear at most once. No values leave the map empty, one value becomes DEST, and two
    // or more add a maximum-occurrence status and return the map without DEST.
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus
          .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",
            1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }

    return attributes;
  }

  public lorlara.tresos.autosar2.parser.IGenericReader startElement(
    lorlara.tresos.datamodel2.parser.impl.xml.XMLNode node,
    lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options,
    lorlara.tresos.lib2.util.OperationStatus status) {
    return null; // no child-readers --> null for each child
  }

  public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(
                  String localName
                , lorlara.tresos.datamodel2.parser.impl.xml.XMLNode node
                , lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options
                , lorlara.tresos.lib2.util.OperationStatus status
  ){
    return s_attributes.get(localName);
  }

  public Object endElement(
                  lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser,
                  lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode,
                  lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options,
                  lorlara.tresos.lib2.util.OperationStatus status
    ) {
    Object ret = null;
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
	lorlara.tresos.datamodel2.data.node.INode node;

    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }

	  node  = lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE
              .createNode(name, CLASS, type);

      if (node instanceof lorlara.tresos.datamodel2.data.node.IValueNode) {
        String value = null;
        // A VALUE attribute takes precedence over the element's text content.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }

        // The raw value passes through the asc21 hook before it is stored. If the hook returns
        // null, the node is kept but gets no value.
        value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE
          .getValue(xmlNode, value, options, status);

        if (!status.isOk()) {
          return null;
        }

        if (value != null) {
          ((lorlara.tresos.datamodel2.data.node.IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
      // An InvalidOperationException from node creation or value assignment becomes a status
      // entry, and no node is returned for this element.
      status.addStatus(ex.getStatus());
      return null;
    }
	// The new node, with or without a value, is the parse result of this element.
	ret = node;
    return ret;
  }

  public Object parentParsedPre(final Object result
    , final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode node
    , final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options
    , final lorlara.tresos.lib2.util.OperationStatus status
  ){
    // Forward to the asc21 CONTEXT_REF hook
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE
       .parentParsedPre(result, node, options, status);
  }

  public Object parentParsedPost(Object object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode,
								 lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options,
								 lorlara.tresos.lib2.util.OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.parentParsedPost
      (object, xmlNode, options, status);
  }
}
