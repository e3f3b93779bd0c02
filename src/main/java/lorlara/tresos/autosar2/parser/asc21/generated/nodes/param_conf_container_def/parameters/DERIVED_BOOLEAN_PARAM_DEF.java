/*
 * Reads and writes DERIVED-BOOLEAN-PARAM-DEF elements, using the same element and attribute set as
 * BOOLEAN_PARAM_DEF plus CALCULATION-FORMULA and CALCULATION-LANGUAGE. While reading, the parser
 * asks startElement and startAttribute for child readers from two static tables, then calls
 * endElement to build a schema node and pass it through the customizing hook. While writing, write
 * collects matching nodes below a parent through getNodesFromParent and shallWrite, and doWrite
 * turns each one into a Content. One OperationStatus is passed through every call, and each step
 * stops as soon as status.isOk() turns false.
 */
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
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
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
 * The generated class that represents DERIVED-BOOLEAN-PARAM-DEF. CONTAINS ALL THE READER AND WRITER CODE FOR
 * THE NODE HERE
 *
 */
@Customized
public class DERIVED_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * value INSTANCE
   */
  public static final DERIVED_BOOLEAN_PARAM_DEF INSTANCE           = new DERIVED_BOOLEAN_PARAM_DEF();

  /**
   * value TAG
   */
  public static final String            TAG                = "DERIVED-BOOLEAN-PARAM-DEF";
  /**
   * value CLASS
   */
  public static final Class< ? extends INode>   CLASS              = AbstractVariableSchemaNode.class;
  /**
   * value TYPE
   */
  public static final String            TYPE               = "BOOLEAN";

  /**
   * Maps XML attribute names to their readers. S and T are given the ignore reader, so they are
   * accepted but dropped, and any other name makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader > s_attributes    = new HashMap<String, IXSDAttributeReader >(4);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Maps child element local names to their readers. ADMIN-DATA is accepted and ignored, and any
   * name not listed makes startElement return null. The initial capacity of 32 holds these
   * fourteen entries without a resize at the default load factor.
   */
  private static final Map<String, IGenericReader> s_children             = new HashMap<String, IGenericReader>(32);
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
    // These two entries are the ones this reader adds over BOOLEAN_PARAM_DEF.
    s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
    s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Creates a new DERIVED_BOOLEAN_PARAM_DEF
   */
  protected DERIVED_BOOLEAN_PARAM_DEF() {
    // The constructor is protected, so code normally uses the shared INSTANCE, which holds no
    // per-parse state.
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
    // ret stays null until the first non-empty child Content arrives, so a parent with nothing to
    // write yields null rather than an empty Content.
    Content ret = null;
    final List<INode> children = getNodesFromParent(parent, options, status);
    // If collecting the nodes fails, the partial list is discarded and nothing is written.
    if (!status.isOk()) {
      return null;
    }
    for (final INode child : children) {
      final Content content = doWrite(child, options, status);
      // A failure on any one node discards the whole result, including Content already built for
      // earlier nodes.
      if (!status.isOk()) {
        return null;
      }
      // doWrite returns null for a node that produced nothing, and such nodes are skipped here.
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
    // Whether all variants or only the current one are listed depends on the isWriteAllVariants
    // option.
    final List<INode> helperChildren = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    if (!status.isOk()) {
      return retList;
    }
    for (final INode child : helperChildren) {
      if (!status.isOk()) {
        return retList;
      }
      // This filter runs before the list check, so a list node rejected here hides all of its
      // descendants.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are never returned themselves; recursion flattens them in order. For example, a
      // parent holding list L with A and B, then a node C, gives [A, B, C] if shallWrite accepts
      // all three.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        retList.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return retList;
        }
      } else {
        // The node is added before the status is checked, so a node accepted during a failing
        // check can appear in the returned list, which the caller then drops.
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
   * {@link lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF#shallWrite(INode, Class, String
   * , WriterOptions, OperationStatus)}
   * 
   * @param node
   *          the node that may be written
   * @param options
   * @param status
   * @return true the node shall be written
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // Passing CLASS and TYPE lets the hook accept only nodes of the schema class and BOOLEAN type
    // that this element describes.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node, CLASS,
        TYPE, options, status);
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
    // The desired index from Helper fixes where this Content sits among its siblings.
    final int index = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG, index);
    // The child writers run in a fixed order, and that order becomes the element order in the
    // written XML.
    Content child = SHORT_NAME.write(node, options, status);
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
    // The formula and its language come after DEFAULT-VALUE, as the last child elements.
    child = CALCULATION_FORMULA.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }
    child = CALCULATION_LANGUAGE.write(node, options, status);
    content.add(child);
    if (!status.isOk()) {
      return null;
    }

    // Attributes are added after all children. The value argument is null because getXSDAttributes
    // does not read it.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }
    // A node that yields no content is reported as null, which write treats as nothing to add.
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
    // LinkedHashMap keeps attributes in the order they were inserted.
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // If no UUID is found, the map stays empty and the element is written without that attribute.
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        // More than one UUID breaks the maximum of 1. The error goes into status, the map is
        // returned empty, and doWrite then returns null for this node.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      // Exactly one value is present at this point, so index 0 is that value.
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
    // Lookup is by local name only, so namespace prefixes do not matter. Unknown elements give
    // null.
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

    // The NAME attribute becomes the short name. Without it, createNode receives null.
    if (node.hasAttribute("NAME")) {
      shortName = node.getAttribute("NAME");
    }
    try {
      // An explicit TYPE attribute overrides the default. Otherwise BOOLEAN is used.
      String type = node.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }

      // The hook may replace the type. If it reports a failure, no node is created.
      type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(node, type,
          options, status);
      if (!status.isOk()) {
        return null;
      }
      // The node is created with the AbstractVariableSchemaNode class and the resolved type.
      INode newNode = ASDataModelFactory.INSTANCE.createNode(shortName, CLASS, type);
      // A value is set only if the created node accepts values and the element carries a VALUE
      // attribute. A failure in setValue abandons the node.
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
      // An InvalidOperationException from any step in the try block is turned into a status entry,
      // and null is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    // The customizing hook gets the finished node and has the final say on what endElement
    // returns.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE.endElement(ret, node,
        options, status);
  }

  /**
   * Returns a copy of the child readers
   * 
   * @return map with the child node readers
   */
  public Map<String, IGenericReader> getChildReaders() {
    // The map itself is a fresh copy, so callers can change it without touching s_children, but
    // the reader objects in it are still shared.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
