/*
 * Maps ECUC-ADD-INFO-PARAM-VALUE XML elements to and from VariableDataNode nodes of node type
 * "ADDINFO". For writing, write asks getNodesFromParent for the matching nodes below a parent,
 * which flattens list nodes and keeps only nodes that pass the options filter and shallWrite;
 * doWrite then renders each node as one tagged element with six child parts. For reading, the
 * shared INSTANCE passes child elements and attributes to readers found in two static tables, and
 * endElement creates the node from the element's NAME, TYPE and VALUE attributes. Errors travel
 * through the OperationStatus each method receives, and the writing methods stop at the first
 * non-ok status.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc413.generated.values.ecuc_add_info_param_value.VALUE;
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
 * The constructor is protected and the lookup tables are static, filled once when the class loads,
 * so the single INSTANCE holds no per-parse state.
 */
@Customized
public class ECUC_ADD_INFO_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {

  // ----------------------------------------------------------------------
  // singleton
  // ----------------------------------------------------------------------
  public static final ECUC_ADD_INFO_PARAM_VALUE INSTANCE = new ECUC_ADD_INFO_PARAM_VALUE();

  // ----------------------------------------------------------------------
  // constants
  // ----------------------------------------------------------------------
  public static final String TAG = "ECUC-ADD-INFO-PARAM-VALUE";
  /**
   * CLASS and TYPE are used twice: shallWrite accepts only a VariableDataNode whose node type
   * equals TYPE, and endElement creates a node of CLASS with TYPE when the element has no TYPE
   * attribute.
   */
  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  public static final String TYPE = "ADDINFO";

  // ----------------------------------------------------------------------
  // attributes
  // ----------------------------------------------------------------------
  protected ECUC_ADD_INFO_PARAM_VALUE() {
  }

  /**
   * Attribute readers keyed by the exact name startAttribute receives; "S" and "T" map to the
   * ignore reader, and any other name gets null from the lookup.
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
    // Child element readers keyed by local name. The HashMap's order does not matter here, because
    // doWrite fixes the order of the parts in the output.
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
    // content stays null until the first non-empty element is produced, so a parent with no
    // matching nodes yields null rather than an empty Content.
    Content content = null;
    Content childContent = null;

    // All matching nodes are collected before any is written; if that walk fails, nothing is
    // written and null is returned.
    List<INode> children = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode child : children) {
      childContent = doWrite(child, options, status);
      if (!status.isOk()) {
        return null;
      }
      // A node whose doWrite result is null or empty adds nothing: three matching nodes, one of
      // which renders empty, give a Content with two entries.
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
   * Depth-first walk that keeps child order. A list node is never returned itself but is replaced
   * by its own matching descendants, so parent -> [list -> [a, b], c] yields [a, b, c] when all
   * three match. Whether all variants are visited comes from the writer options. On a non-ok
   * status the partial list gathered so far is returned, so callers must check status.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    List<INode> result = new ArrayList<INode>();

    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Status is checked at the top of each pass, so an error left by getChildren or by an
      // earlier step ends the walk before the next child is looked at.
      if (!status.isOk()) {
        return result;
      }

      // if child object can not be written due to filter we must skip it
      if (!options.shouldBeWritten(child)) {
        continue;
      }

      // found list node - so get all entries recursively
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        // The filter runs before this test, so a list node rejected by shouldBeWritten drops its
        // whole subtree without being entered.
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
      if (!status.isOk()) {
        return result;
      }
    }
    return result;
  }

  /**
   * Both conditions must hold, and options and status are not consulted: a VariableDataNode of
   * type "STRING" gives false, and so does a node of another class with type "ADDINFO".
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    if (node instanceof VariableDataNode && TYPE.equals(node.getNodeType())) {
      return true;
    }
    return false;
  }

  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // Each element is created with TAG and the index that Helper reports for the node.
    int idx = Helper.getDesiredIndex(node);

    Content result = new Content(TAG, idx);

    Content childContent;

    // Parts are added in the fixed order INDEX, DEFINITION-REF, ANNOTATIONS, IS-AUTO-VALUE,
    // VARIATION-POINT, VALUE, and moving these blocks reorders the output. A failure in any part
    // discards the parts already added and returns null.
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


    // An element left empty is returned as null, which write then skips.
    return result.isEmpty() ? null : result;
  }

  // ----------------------------------------------------------------------
  // IGenericReader
  // ----------------------------------------------------------------------
  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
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
   * Runs when the element closes. The node name comes from NAME, or is null when that attribute is
   * absent, and the factory builds a node of CLASS. Returns the new node, or null when status
   * turns non-ok or an operation throws.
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

      // Unlike NAME there is no hasAttribute test here; a null result is what selects the default
      // TYPE.
      String typeStr = node.getAttribute("TYPE");
      if (typeStr == null) {
        typeStr = TYPE;
      }

      nd = ASDataModelFactory.INSTANCE.createNode(name, CLASS, typeStr);

      // Only value-capable nodes receive a value; any other node is returned without one.
      if (nd instanceof IValueNode) {
        String value = null;
        if (node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        // The raw VALUE attribute, or null when it is missing, goes through the
        // ECUC_ADDINFO_PARAM_VALUE hook, and the hook's result replaces it.
        value = ECUC_ADDINFO_PARAM_VALUE.INSTANCE.getValue(node, value, options, status);
        if (!status.isOk()) {
          return null;
        }
        // A null value leaves the node's value unset rather than storing null.
        if (value != null) {
          final String valueEncoded = value;
          ((IValueNode) nd).setValue(valueEncoded, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
      ret = nd; // return created node
    } catch (InvalidOperationException ex) {
      // An InvalidOperationException raised inside the try has its status merged into the caller's
      // status, and null is returned instead of a node.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  /**
   * Returns a fresh copy, so callers can change it without altering the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
