/*
 * Maps ECUC-NUMERICAL-PARAM-VALUE XML elements to and from VariableDataNode nodes whose default
 * node type is "STRING". write collects nodes through getNodesFromParent, which flattens list
 * nodes recursively and filters with shallWrite, and then renders each one with doWrite as a
 * tagged element of six parts in fixed order. Three decisions go to the asc402
 * ECUC_NUMERICAL_PARAM_VALUE hook: which nodes are written, the value taken from the element when
 * it is read, and the object endElement finally returns. The shared INSTANCE looks up child and
 * attribute readers in static tables, and every step reports errors through the given
 * OperationStatus.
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
import lorlara.tresos.autosar2.parser.asc413.generated.values.ecuc_numerical_param_value.VALUE;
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
 * Only static, load-time tables and a protected constructor, so the one INSTANCE carries no
 * per-element state between parses.
 */
@Customized
public class ECUC_NUMERICAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {

  // ----------------------------------------------------------------------
  // singleton
  // ----------------------------------------------------------------------
  public static final ECUC_NUMERICAL_PARAM_VALUE INSTANCE = new ECUC_NUMERICAL_PARAM_VALUE();

  // ----------------------------------------------------------------------
  // constants
  // ----------------------------------------------------------------------
  public static final String TAG = "ECUC-NUMERICAL-PARAM-VALUE";
  /**
   * CLASS and TYPE are not tested in this class; shallWrite hands them to the hook, and endElement
   * uses them to build a node when the element has no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  public static final String TYPE = "STRING";

  // ----------------------------------------------------------------------
  // attributes
  // ----------------------------------------------------------------------
  protected ECUC_NUMERICAL_PARAM_VALUE() {
  }

  /**
   * "S" and "T" are routed to the ignore reader; any other attribute name gets null from the
   * lookup.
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
    // Readers for child elements, keyed by local name; output order is fixed separately in
    // doWrite.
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
    // Stays null until a non-empty element is added, so a parent with no matching nodes returns
    // null rather than an empty Content.
    Content content = null;
    Content childContent = null;

    // Selection finishes before any rendering; a failed walk aborts the whole write with null.
    List<INode> children = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode child : children) {
      childContent = doWrite(child, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Elements that render null or empty are left out, so the returned Content may hold fewer
      // entries than there are matching nodes.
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
   * Depth-first over the children of parent, in order. A list node is replaced by the matching
   * nodes found inside it, e.g. parent -> [x, list -> [y, z]] gives [x, y, z] if all match. Nodes
   * rejected by shouldBeWritten are skipped before the list test, so a filtered list hides its
   * whole subtree. On error the partial result is returned and status carries the failure.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    List<INode> result = new ArrayList<INode>();

    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Checked at the start of each pass, so an error from getChildren or from the previous child
      // stops the walk.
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
      // The hook behind shallWrite receives status, so an error it reports ends the walk here.
      if (!status.isOk()) {
        return result;
      }
    }

    return result;
  }

  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The choice rests entirely with the hook; this class passes its own CLASS and TYPE.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.shallWrite(node,
        CLASS, TYPE, options, status);
  }

  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The element takes TAG and the index Helper gives for the node.
    int idx = Helper.getDesiredIndex(node);

    Content result = new Content(TAG, idx);

    Content childContent;

    // Six parts in the order INDEX, DEFINITION-REF, ANNOTATIONS, IS-AUTO-VALUE, VARIATION-POINT,
    // VALUE; swapping blocks swaps their order in the output. If any part fails, the element is
    // abandoned and null returned.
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

    // An element with no parts is returned as null so that write leaves it out.
    return result.isEmpty() ? null : result;
  }

  // ----------------------------------------------------------------------
  // IGenericReader
  // ----------------------------------------------------------------------
  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    // Looks up a child element's reader by local name; null when the name is not in s_children.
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
   * Builds the node when the element closes: NAME gives the name, or null when absent, and TYPE
   * the node type, with the class TYPE as the fallback. The result is passed to the hook's
   * endElement before it reaches the parser.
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

      // No hasAttribute check here; a null result is what selects the default "STRING".
      String typeStr = node.getAttribute("TYPE");
      if (typeStr == null) {
        typeStr = TYPE;
      }

      nd = ASDataModelFactory.INSTANCE.createNode(name, CLASS, typeStr);

      // Nodes that are not IValueNode get no value but still go through the hook's endElement.
      if (nd instanceof IValueNode) {
        String value = null;
        if (node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        // The hook receives the raw VALUE attribute, which may be null, and its return value
        // replaces it, so the hook can supply, alter or drop the value.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.getValue(node,
            value, options, status);

        if (!status.isOk()) {
          return null;
        }
        // A null value from the hook leaves the node without a value instead of storing null.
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
      // A thrown InvalidOperationException is merged into status and ends the method with null,
      // skipping the hook's endElement.
      status.addStatus(ex.getStatus());
      return null;
    }
    // The hook's result, not necessarily the created node, is what this method returns.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.endElement(ret,
        node, options, status);
  }

  /**
   * A copy, so callers cannot change the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
