/*
 * Reads and writes the DESTINATION-CONTEXT element as a reference-typed value node. Most decisions
 * are handed to the customizing hook of the same simple name in the asc20 hooks package. When
 * writing, write gathers candidates from the parent's children and flattens list nodes. doWrite
 * turns each candidate into an element holding the hook's value, checked against RESTRICTION, and
 * write fails if more than one element results. When reading, the element has no child elements:
 * endElement builds the node from TYPE and VALUE or the text and passes it to the hook, which also
 * serves the parent-parsed callbacks.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
public class DESTINATION_CONTEXT implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
  public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();

  public static final String TAG = "DESTINATION-CONTEXT";

  /**
   * CLASS is the node class endElement asks the factory for; TYPE matches the type passed to the
   * hook in shallWrite and the fallback used in endElement.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  public static final String TYPE = "REFERENCE";
  /**
   * verifyValue checks every non-null written value against this when validation is enabled.
   */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    s_attributes = new HashMap<>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  protected DESTINATION_CONTEXT() {}

  /**
   * Yields null on any bad status, when no node produces a non-empty element, or when more than
   * one element is produced.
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
      // The error names the parent, and the whole result is discarded rather than cut down to the
      // first element.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-CONTEXT", 1, parent));
      return null;
    }
    return result;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> nodes = new ArrayList<>();
    // Helper returns all variants only when the writer options request it. A bad status from that
    // call stops the loop before any child is used.
    for (INode n : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk())
        break;
      // Excluded nodes are skipped before the list check, so an excluded list node is never
      // descended into.
      if (!options.shouldBeWritten(n)) {
        continue;
      }
      // A list node is only a container. Its children are collected recursively and the list node
      // itself is never added, so nested lists of any depth flatten into one sequence.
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
    // The hook decides, given the expected node class and type.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, "REFERENCE", options, status);
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int index = -1;
    Content result = new Content("DESTINATION-CONTEXT", index);

    CommentedValue commentedValue = getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // With no value the element stays empty, so doWrite returns null and write skips the node.
    if (commentedValue != null) {
      result.setValue(commentedValue.getValue());
    }

    return result.isEmpty() ? null : result;
  }

  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    // A bad status from the hook, or from verifyValue afterwards, makes this return null instead
    // of the hook's value.
    CommentedValue commentedValue = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // The node's own name is used as the attribute name in any restriction error.
    verifyValue(node, node.getName(), (commentedValue != null) ? commentedValue.getValue() : null, options, status);
    if (!status.isOk()) {
      return null;
    }
    return commentedValue;
  }

  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    // A null value or disabled validation skips the check. A failed check only adds a status and
    // returns nothing, so getValue's status test turns it into null.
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
    // Nested elements get no reader.
    return null;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object result = null;
    // The hook derives the node name from the XML before any node exists, and a bad status there
    // aborts before creation.
    String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getNodeName(xmlNode, options, status);
    if (!status.isOk()) {
      return null;
    }

    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      // If the TYPE attribute is missing, the type falls back to REFERENCE.
      if (type == null) {
        type = "REFERENCE";
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        // The VALUE attribute takes precedence; the text content is read only when the attribute
        // is absent.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }
        // A null value skips setValue and leaves the node without a value.
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);

          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // A failure in createNode or setValue is moved into status and yields null.
      status.addStatus(ex.getStatus());
      return null;
    }
    result = node;
    // The hook receives the built node and decides what object is returned to the parser.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.endElement(result, xmlNode, options, status);
  }

  /**
   * Both parent-parsed callbacks are forwarded unchanged to the hook.
   */
  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
}
