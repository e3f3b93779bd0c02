package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The generated class that represents BOOLEAN-PARAM-DEF. CONTAINS ALL THE READER AND WRITER CODE FOR
 * THE NODE HERE
 *
 */
@Customized
public class BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * value INSTANCE
   */
  public static final BOOLEAN_PARAM_DEF INSTANCE           = new BOOLEAN_PARAM_DEF();

  /**
   * value TAG
   */
  public static final String            TAG                = "BOOLEAN-PARAM-DEF";
  /**
   * value CLASS
   */
  public static final Class< ? extends INode>   CLASS              = AbstractVariableSchemaNode.class;
  /**
   * value TYPE
   */
  public static final String            TYPE               = "BOOLEAN";

  /**
   * Reader for the XML attributes on this element. S and T are consumed without effect, and UUID
   * is handed to its own reader; an attribute not listed here makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader > s_attributes    = new HashMap<String, IXSDAttributeReader >(4);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Reader for each child element, keyed by XML local name. startElement returns null for any name
   * not listed here, so a new child element has to be registered here and also written in doWrite.
   */
  private static final Map<String, IGenericReader> s_children             = new HashMap<String, IGenericReader>(16);
  static {
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    // ADMIN-DATA is accepted on read but discarded, and doWrite never writes it, so it does not
    // survive a read and write round trip.
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Creates a new BOOLEAN_PARAM_DEF
   */
  protected BOOLEAN_PARAM_DEF() {
    super();
  }

  /**
   * The default write method. Writes all nodes of this kind found below the given parent.
   * 
   * @param parent
   *          the parent of the nodes to write
   * @param options
   * @param status
   * @return a content, or null if nothing was written
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    // Stays null until some child produces non-empty content, so a parent with no matching nodes
    // gets null rather than an empty Content.
    Content ret = null;
    final List<INode> children = getNodesFromParent(parent, options, status);
    // The status is shared with every callee. Once it is not ok, all partial output is dropped and
    // null is returned.
    if (!status.isOk()) {
      return null;
    }
    for (final INode child : children) {
      final Content content = doWrite(child, options, status);
      if (!status.isOk()) {
        return null;
      }
      if ((content != null) && !content.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }
    return ret;
  }

  /**
   * Grabs the nodes which are to be written for node. Descends into list nodes.
   * 
   * @param parent
   *          the parent containing the nodes of the requested type
   * @param options
   * @param status
   * @return list of nodes to write
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> retList = new ArrayList<INode>();
    // Whether other variants are included depends on the writer option isWriteAllVariants, passed
    // straight to Helper.getChildren.
    final List<INode> helperChildren = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    if (!status.isOk()) {
      return retList;
    }
    for (final INode child : helperChildren) {
      // Checked again on each pass because the recursive call and shallWrite below record errors
      // in the same status.
      if (!status.isOk()) {
        return retList;
      }
      // Options filtering comes first, so an excluded list node hides every node beneath it and
      // the loop does not descend into it.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are never written as this element. They are flattened, and their filtered
      // children are collected recursively in document order.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        retList.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return retList;
        }
      } else {
        // The result is added before the status check, so the list returned on error can still
        // include this node. Callers should use the status, not the list, to detect failure.
        final boolean write = shallWrite(child, options, status);
        if (write) {
          retList.add(child);
        }
        if (!status.isOk()) {
          return retList;
        }
      }
    }
    return retList;
  }

  /**
   * Decides whether the node shall be written. Delegates to
   * {@link lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF#shallWrite(INode, Class, String
   * , WriterOptions, OperationStatus)}
   * 
   * @param node
   *          the node that may be written
   * @param options
   * @param status
   * @return true the node shall be written
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The customizing hook makes the decision. CLASS and TYPE are passed so that it can match
    // nodes of this schema class and BOOLEAN type.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE,
        options, status);
  }

  /**
   * Writes the given node and its children. The status contains a potential
   * error if the necessary objects cannot be written
   * 
   * @param node
   *          the node to be written
   * @param options
   * @param status
   *          operation status to track errors
   * @return the content that represents the node and all of its children
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The index stored on the node positions this element among its siblings in the output.
    final int index = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG, index);
    // Children are written in the element order that the schema requires. Reordering these blocks
    // changes the XML sequence that is produced.
    Content child = SHORT_NAME.write(node, options, status);
    // The child is added before the status is checked. This is harmless because the whole content
    // is discarded as soon as an error appears.
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = LONG_NAME.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = DESC.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = CATEGORY.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = LOWER_MULTIPLICITY.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = UPPER_MULTIPLICITY.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = IMPLEMENTATION_CONFIG_CLASS.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = ORIGIN.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = SYMBOLIC_NAME_VALUE.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = DEFAULT_VALUE.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }

    // Attributes are set after all children, and value is passed as null because this element
    // carries no text value of its own.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }
    // A node with no child content yields null, so write skips it completely.
    if (content.isEmpty()) {
      return null;
    }
    return content;
  }

  /**
   * Collects the XSD attributes (UUID) of the node.
   * 
   * @param node
   *          the node possibly containing the attributes
   * @param value
   * @param options
   * @param status
   *          the status containing any errors
   * @return the map of all attributes
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options,
      final OperationStatus status) {
    // LinkedHashMap keeps attributes in insertion order, which makes the attribute order in the
    // output stable.
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // Having no UUID is valid and produces an empty map.
    if ((values != null) && (values.size() > 0)) {
      // UUID may occur at most once. More than one value records VIOLATED_MAX_OCCURENCE_ATTRIBUTE
      // in the status and returns the map without a UUID.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  /**
   * 
   *
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
   */
  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    // A null return means this reader has no handler for the child element.
    return s_children.get(node.getLocalName());
  }

  /**
   * 
   *
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(String, XMLNode,AbstractReaderOptions,
   *      OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode node, final AbstractReaderOptions options,
      final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * 
   *
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options,
      final OperationStatus status) {
    Object ret = null;
    String shortName = null;

    // The name comes from the NAME attribute when present and otherwise stays null for createNode.
    if (node.hasAttribute("NAME")) {
      shortName = node.getAttribute("NAME");
    }
    try {
      // An explicit TYPE attribute overrides the default BOOLEAN. The hook may still change the
      // type after that.
      String type = node.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }

      type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(node, type,
          options, status);
      if (!status.isOk()) {
        return null;
      }
      // createNode can throw InvalidOperationException. The catch below turns that into a status
      // entry and a null result.
      INode newNode = ASDataModelFactory.INSTANCE.createNode(shortName, CLASS, type);
      // A VALUE attribute is applied only when the created node accepts values and the attribute
      // is present. Otherwise the node keeps its own default.
      if (newNode instanceof IValueNode) {
        String value = null;
        if (node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) newNode).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }

      ret = newNode;
    } catch (final InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    // The hook receives the created node for final handling, and its result is what this element
    // returns to the parser.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.endElement(ret, node, options,
        status);
  }

  /**
   * Returns a copy of the child readers
   * 
   * @return map with the child node readers
   */
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers can change the map without affecting the shared static readers.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
