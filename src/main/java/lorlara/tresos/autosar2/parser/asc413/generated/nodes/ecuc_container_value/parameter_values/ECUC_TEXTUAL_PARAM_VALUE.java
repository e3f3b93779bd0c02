/*
 * Maps ECUC-TEXTUAL-PARAM-VALUE XML elements to and from VariableDataNode nodes, with "STRING" as
 * the default node type. On the write side, getNodesFromParent collects the nodes below a parent,
 * flattening list nodes and keeping those that pass the options filter and the hook-based
 * shallWrite, and doWrite emits each one as a tagged element with six child parts in fixed order.
 * On the read side, the shared INSTANCE returns child and attribute readers from static tables,
 * and endElement creates the node, copies the VALUE attribute into it unchanged and lets the
 * asc402 ECUC_TEXTUAL_PARAM_VALUE hook decide the final returned object. Errors flow through the
 * given OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc413.generated.values.ecuc_textual_param_value.VALUE;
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
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared INSTANCE with a protected constructor; all lookup data is static and filled at class
 * load, so parses share nothing mutable through it.
 */
@Customized
public class ECUC_TEXTUAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {

  // ----------------------------------------------------------------------
  // singleton
  // ----------------------------------------------------------------------
  public static final ECUC_TEXTUAL_PARAM_VALUE INSTANCE = new ECUC_TEXTUAL_PARAM_VALUE();

  // ----------------------------------------------------------------------
  // constants
  // ----------------------------------------------------------------------
  public static final String TAG = "ECUC-TEXTUAL-PARAM-VALUE";
  /**
   * Passed with TYPE to the hook's shallWrite, and used by endElement as the node class; TYPE is
   * also the fallback when an element lacks a TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  public static final String TYPE = "STRING";

  // ----------------------------------------------------------------------
  // attributes
  // ----------------------------------------------------------------------
  protected ECUC_TEXTUAL_PARAM_VALUE() {
  }

  /**
   * Only "S" and "T" have a reader, the ignore reader; other attribute names look up as null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =  new HashMap<String, IXSDAttributeReader>(2);

  static {
    // the S and T attributes are ignored
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  // ----------------------------------------------------------------------
  // children
  // ----------------------------------------------------------------------
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);

  static {
    // Keyed by the child element's local name; doWrite, not this map, sets the output order of the
    // parts.
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    s_children.put("VALUE", VALUE.INSTANCE);
  }

  // ----------------------------------------------------------------------
  // writing
  // ----------------------------------------------------------------------
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    // Left null until an element with content is added, so a parent with nothing to write gives
    // null.
    Content content = null;
    Content childContent = null;

    // The full list is gathered first; if gathering fails, null is returned and nothing is
    // written.
    List<INode> children = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode child : children) {
      childContent = doWrite(child, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Null or empty element output is dropped, so matching nodes that render nothing leave no
      // trace.
      if (childContent != null && !childContent.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(childContent);
      }
    }
    return content;
  }

  /**
   * Walks the children of parent depth-first and keeps their order. List nodes are not collected
   * but searched in turn, so parent -> [list -> [p], q, r] gives [p, q, r] when all match. A child
   * rejected by shouldBeWritten, including a list, is skipped with everything under it. On a
   * non-ok status the partial result is returned.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    List<INode> result = new ArrayList<INode>();

    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // This check runs before each child is handled, so an earlier failure, including one from
      // getChildren, ends the loop.
      if (!status.isOk()) {
        return result;
      }

      // if child object can not be written due to filter we must skip it
      if (!options.shouldBeWritten(child)) {
        continue;
      }

      // found list node - so get all entries recursively
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        result.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return result;
        }
        continue;
      }

      // add child node if it is able to be written
      if (shallWrite(child, options, status)) {
        result.add(child);
      }
      // shallWrite passes status on to the hook, so the walk stops at the first error it reports.
      if (!status.isOk()) {
        return result;
      }
    }
    return result;
  }

  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // Delegates the decision to the hook, passing this class's CLASS and TYPE.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.shallWrite(node,
        CLASS, TYPE, options, status);
  }

  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // TAG and the node's index from Helper identify the element being built.
    int idx = Helper.getDesiredIndex(node);

    Content result = new Content(TAG, idx);

    Content childContent;

    // Parts follow the fixed order INDEX, DEFINITION-REF, ANNOTATIONS, IS-AUTO-VALUE,
    // VARIATION-POINT, VALUE, which becomes their output order. Any failure drops the partly built
    // element and returns null.
    childContent = INDEX.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    result.add(childContent);

    childContent = DEFINITION_REF.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    result.add(childContent);

    childContent = ANNOTATIONS.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    result.add(childContent);

    childContent = IS_AUTO_VALUE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    result.add(childContent);

    childContent = VARIATION_POINT.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    result.add(childContent);

    childContent = VALUE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    result.add(childContent);

    // Null for an element with no parts, which write then skips.
    return result.isEmpty() ? null : result;
  }

  // ----------------------------------------------------------------------
  // IGenericReader
  // ----------------------------------------------------------------------
  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    // Reader for a child element by local name, or null for names not registered.
    return s_children.get(node.getLocalName());
  }

  // ----------------------------------------------------------------------
  // IXSDAttributeContainer
  // ----------------------------------------------------------------------
  @Override
  public IXSDAttributeReader startAttribute(final String qName, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(qName);
  }

  /**
   * At element end, a node of CLASS is created with the NAME attribute as its name, or null
   * without one, and TYPE or its fallback as its type. The created node, or null if the status was
   * already not ok, goes to the hook's endElement, whose result is returned.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    Object ret = null;
    INode nd;
    try {
      String name = null;
      if (node.hasAttribute("NAME")) {
        name = node.getAttribute("NAME");
      }

      // A null here picks the default TYPE, with no separate hasAttribute test.
      String typeStr = node.getAttribute("TYPE");
      if (typeStr == null) {
        typeStr = TYPE;
      }

      nd = ASDataModelFactory.INSTANCE.createNode(name, CLASS, typeStr);

      // The VALUE attribute is stored as read, with no hook adjusting it, and only on
      // value-capable nodes.
      if (nd instanceof IValueNode) {
        String value = null;
        if (node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        // A missing VALUE leaves the node's value unset.
        if (value != null) {
          final String valueEncoded = value;
          ((IValueNode) nd).setValue(valueEncoded, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
      ret = nd;
    } catch (InvalidOperationException ex) {
      // An InvalidOperationException from inside the try is merged into status and ends the method
      // with null, so the hook is not called.
      status.addStatus(ex.getStatus());
      return null;
    }
    // The parser receives whatever the hook returns here, which need not be the created node.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.endElement(ret,
        node, options, status);
  }

  /**
   * Returns a new HashMap, so changes to it do not reach the static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
