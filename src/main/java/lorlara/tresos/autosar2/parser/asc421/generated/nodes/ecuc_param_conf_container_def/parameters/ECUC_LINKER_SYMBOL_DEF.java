/*
 * Reads and writes the XML element ECUC-LINKER-SYMBOL-DEF for a data model of schema nodes. When
 * parsing, the parser asks startElement and startAttribute for a reader for each child element or
 * attribute, looked up by local name in two static maps, and endElement turns the finished element
 * into a new node. When writing, write gathers the matching nodes under a parent with
 * getNodesFromParent and shallWrite, and doWrite turns each into a Content tree. doWrite writes
 * the children in a fixed order and sets the UUID attribute through getXSDAttributes. Every step
 * shares one OperationStatus, and once it is not ok the calls stop and return null or a partial
 * list.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer {
  /**
   * One shared instance holds no state of its own, because the reader maps are static and the
   * constructor is protected.
   */
  public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();
  public static final String TAG = "ECUC-LINKER-SYMBOL-DEF";
  /**
   * CLASS and TYPE are passed to the hook's shallWrite and to createNode; TYPE is also the node
   * type used when the XML element has no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "LINKER-SYMBOL";
  /**
   * The keys are XML attribute local names; S and T map to the ignore reader, so they are accepted
   * but produce nothing, while any other unknown name makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  private static final Map<String, IGenericReader> s_children;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    // The keys are child element local names; INTRODUCTION is accepted and ignored, and a name
    // missing from this map makes startElement return null.
    s_children = new HashMap<String, IGenericReader>(64);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
    s_children.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS", ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
  }

  protected ECUC_LINKER_SYMBOL_DEF() {
  }

  /**
   * Concatenates the Content of every node that getNodesFromParent selects. It returns null on any
   * failed status or when no node yields non-empty content. For example, if three nodes are
   * selected and one writes as empty, the result holds two elements.
   */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    Content ret = null;
    final List<INode> nodes = getNodesFromParent(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (final INode current : nodes) {
      final Content c = doWrite(current, options, status);
      if (!status.isOk()) {
        return null;
      }
      // The result is created only for the first real content, so a caller gets null rather than
      // an empty Content when there is nothing to write.
      if ((c != null) && !c.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(c);
      }
    }
    return ret;
  }

  /**
   * Flattens the children of node recursively, so list nodes are searched but never returned
   * themselves. Whether variant children are included depends on isWriteAllVariants. For example,
   * a parent with one list holding two accepted symbol nodes, plus one rejected node, returns
   * those two nodes in their order.
   */
  public static List<INode> getNodesFromParent(final INode node, final WriterOptions options, final OperationStatus status) {
    final List<INode> ret = new ArrayList<INode>();
    for (final INode child : Helper.getChildren(node, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Checked at the top of each pass, so a failure from getChildren or from the previous child
      // returns the nodes collected so far.
      if (!status.isOk()) {
        return ret;
      }
      // This filter runs before the recursion, so a list node that is filtered out drops its whole
      // subtree.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        final List<INode> children = getNodesFromParent(child, options, status);
        ret.addAll(children);
        if (!status.isOk()) {
          return ret;
        }
      } else {
        if (shallWrite(child, options, status)) {
          ret.add(child);
        }
        if (!status.isOk()) {
          return ret;
        }
      }
    }
    return ret;
  }

  /**
   * The decision is left to the customizing hook, which gets this writer's CLASS and TYPE to
   * compare against the node.
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Builds one ECUC-LINKER-SYMBOL-DEF element with the children in the order written below. Each
   * child write is followed by a status check, and the partly built element is thrown away on
   * failure. Changing the order of the ret.add calls changes the order of the output XML.
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The desired index from the node is stored on the element, so that its position among
    // siblings can be kept.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content ret = new Content(TAG, desiredIndex);
    ret.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(DESC.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // The comments for LOWER-MULTIPLICITY are fetched from the hook before the element is written.
    // The one status check after both calls covers them both.
    final Comments c_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    final Content c0_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (c_LOWER_MULTIPLICITY != null) {
      c0_LOWER_MULTIPLICITY.addPreComment(c_LOWER_MULTIPLICITY.getPreComment());
      c0_LOWER_MULTIPLICITY.addPostComment(c_LOWER_MULTIPLICITY.getPostComment());
    }
    // Optionally omit LOWER-MULTIPLICITY when it holds the default value "0"
    boolean skipTag_LOWER_MULTIPLICITY = false;
    // Only the first content entry is inspected. With the option on and a value of "0", the whole
    // element is left out, and the comments attached above go with it; a value such as "1" keeps
    // the element.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> l = c0_LOWER_MULTIPLICITY.getContent();
      if ((l != null) && !l.isEmpty()) {
        final Content c = l.get(0);
        final String value = c.getValue();
        skipTag_LOWER_MULTIPLICITY = value.equals("0");
      }
    }
    if (!skipTag_LOWER_MULTIPLICITY) {
      ret.add(c0_LOWER_MULTIPLICITY);
    }
    ret.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    final Content c0_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // Optionally omit UPPER-MULTIPLICITY-INFINITE when its value is "1"
    boolean skipTag_UPPER_MULTIPLICITY = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      // With the option on, a first entry of "1" drops the element and "0" keeps it. No hook
      // comments are attached to this element.
      final List<Content> l = c0_UPPER_MULTIPLICITY_INFINITE.getContent();
      if ((l != null) && !l.isEmpty()) {
        final Content c = l.get(0);
        final String value = c.getValue();
        skipTag_UPPER_MULTIPLICITY = value.equals("1");
      }
    }
    if (!skipTag_UPPER_MULTIPLICITY) {
      ret.add(c0_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) {
        return null;
      }
    }
    ret.add(SCOPE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(DERIVATION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(WITH_AUTO.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Attributes are set after all children, and the xsdAttribute argument is passed as null.
    ret.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }
    // An element for which ret.isEmpty reports nothing to write becomes null, so write skips it
    // instead of emitting an empty tag.
    if (ret.isEmpty()) {
      return null;
    }
    return ret;
  }

  /**
   * Returns the XML attributes for node in insertion order, which here holds at most UUID. At most
   * one UUID value is allowed. With two values, a VIOLATED_MAX_OCCURENCE status is added and an
   * empty map is returned, and doWrite then sees the failed status and returns null.
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String xsdAttribute, final WriterOptions options, final OperationStatus status) {
    final Map<String, String> ret = new LinkedHashMap<String, String>();
    final CommentedValues cv_UUID = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return ret;
    }
    if ((cv_UUID != null) && (cv_UUID.size() > 0)) {
      if (cv_UUID.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return ret;
      }
      // Exactly one value is left at this point, so index 0 is its only entry.
      ret.put("UUID", cv_UUID.getValues()[0]);
    }
    return ret;
  }

  /**
   * The returned reader handles the child element, and null means this element has no reader for
   * that name.
   */
  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return s_children.get(node.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(final String localName, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(localName);
  }

  /**
   * Creates the data model node for a finished element. NAME becomes the node name, or null when
   * absent. TYPE defaults to this writer's TYPE and may then be changed by the hook. A VALUE
   * attribute is applied only when the created node is an IValueNode. An InvalidOperationException
   * raised in the block is moved into status and the method returns null.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    Object ret = null;
    INode nodeWritten = null;
    String name = null;
    if (node.hasAttribute("NAME")) {
      name = node.getAttribute("NAME");
    }
    try {
      String type = node.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      // The hook may replace the type before the node is created, so the created node's type can
      // differ from the XML attribute.
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.getNodeType(node, type, options, status);
      if (!status.isOk()) {
        return null;
      }
      nodeWritten = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (nodeWritten instanceof IValueNode) {
        String value = null;
        if (node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        // Nodes without a VALUE attribute keep whatever value createNode gave them.
        if (value != null) {
          ((IValueNode) nodeWritten).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (final InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = nodeWritten;
    return ret;
  }

  /**
   * Returns a copy of the child reader map, so a caller that changes the returned map does not
   * change the static map shared by every parse.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
