/*
 * Converts float parameter definition nodes of the data model to and from the ECUC-FLOAT-PARAM-DEF
 * XML element. For writing, write gathers candidate nodes from a parent through
 * getNodesFromParent, which flattens list nodes and filters with shallWrite; doWrite then builds
 * one tagged Content per node from the child element writers and the UUID attribute. For reading,
 * the parser gets child and attribute readers from two static maps through startElement and
 * startAttribute, and endElement creates the node from the NAME, TYPE and VALUE attributes. One
 * OperationStatus is passed through every call, and after most steps a non-ok status stops the
 * work early.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Shared stateless reader and writer; the only state is the static reader maps and constants, so
 * INSTANCE can serve every parse.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  public static final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();

  // name of the xml tag that references content of this class
  public static final String TAG = "ECUC-FLOAT-PARAM-DEF";
  /**
   * CLASS and TYPE are handed to the shallWrite hook to select nodes and to createNode in
   * endElement; TYPE is also the fallback when the XML element carries no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "FLOAT";


  protected ECUC_FLOAT_PARAM_DEF() {
  }

  /**
   * Returns null both on failure and when no node yields any content, because the result Content
   * is created only for the first non-empty entry. Example: for three nodes where the second
   * writes null, the result holds two entries; if all three write null, the result is null.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status){
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      if (entry == null || entry.isEmpty())
        continue;
      if (content == null)
        content = new Content();
      content.add(entry);
    }
    return content;
  }

  /**
   * Walks the children depth first: a child rejected by shouldBeWritten is skipped entirely, even
   * a list, so its descendants are never visited. List nodes are never returned themselves; only
   * their descendants that pass shallWrite are. On a failed status the partial list is returned,
   * and write checks the status before using it.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<>();
    // The write-all-variants option decides which children Helper.getChildren yields to this loop.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk())
        return children;
      if (!options.shouldBeWritten(child))
        continue;
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;
        continue;
      }
      if (shallWrite(child, options, status))
        children.add(child);
      if (!status.isOk())
        return children;
    }
    return children;
  }
  /**
   * Delegates the decision to the customizing hook, passing this class's CLASS and TYPE so the
   * hook can match the node kind.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }



  /**
   * Builds one element whose child order follows the order of the add calls below; reordering
   * those calls changes the element order in the output.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
    // The desired index of the node is stored in the Content so the element can be placed
    // accordingly among its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(DESC.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk())
      return null;
    // The hook comments are fetched before the value is written and are attached to the lower
    // multiplicity content, so they are dropped together with it when that content is skipped
    // below.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // a lower multiplicity of "0" is the default and may be omitted
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        // Only the first entry is examined. Example: with the skip option on, a value of "0" drops
        // the element, while "1" keeps it; with the option off the element is always added.
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity)
      content.add(content_LOWER_MULTIPLICITY);
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;
    // Unlike the lower multiplicity, the status is checked only after this content is added, not
    // right after writing it.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // an infinite upper multiplicity of "1" is skipped as default
    boolean skipUpperMultiplicity = false;
    // Example: with the skip option on, a first entry of "1" drops the element and "0" keeps it;
    // any other value, or no entries, keeps it.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        String defaultUMValue = contents.get(0).getValue();
        skipUpperMultiplicity = defaultUMValue.equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk())
        return null;
    }
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(DERIVATION.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(WITH_AUTO.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(MAX.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(MIN.write(node, options, status));
    if (!status.isOk())
      return null;

    // Attributes are set after all child elements; the value argument is null because this element
    // carries no text value of its own.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;

    // An element with nothing added reports as empty and becomes null, which write then skips.
    return content.isEmpty() ? null : content;
  }

  /**
   * Produces at most one UUID attribute, in a LinkedHashMap so insertion order is kept. Example:
   * no UUID values gives an empty map, one value gives UUID mapped to it, and two values add a
   * maximum-occurrence violation to the status and return the map without any UUID.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status){
    Map<String, String> attributes = new LinkedHashMap<>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }


  /**
   * Looks up the reader for a child element by its local name; a name missing from s_children
   * yields null.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Looks up the reader for an attribute of this element; names other than S, T and UUID yield
    // null.
    return s_attributes.get(attrName);
  }

  /**
   * Creates the node once the element closes. The name comes from the NAME attribute and stays
   * null without it.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    try {
      String type = xmlNode.getAttribute("TYPE");
      // Without a TYPE attribute the node type falls back to the class constant TYPE before the
      // hook may adjust it.
      if (type == null)
        type = TYPE;
      // The customizing hook can replace the type chosen from the XML; a failure it reports ends
      // the read with null.
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
        return null;
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A VALUE attribute is applied only when the created node accepts values; otherwise the
      // attribute is not read.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }

      // Reached only when every step succeeded, so a failure leaves ret null.
      ret = node;

    } catch (InvalidOperationException ex) {
      // The exception's status is merged into the shared status and null is returned.
      status.addStatus(ex.getStatus());
    }
    return ret;
  }

  /**
   * Maps child element local names to their readers, filled by an instance initializer of an
   * anonymous HashMap subclass. The keys match the elements doWrite emits, so anything written
   * here can be read back.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64) {
    {
      put("SHORT-NAME", SHORT_NAME.INSTANCE);
      put("LONG-NAME", LONG_NAME.INSTANCE);
      put("DESC", DESC.INSTANCE);
      put("CATEGORY", CATEGORY.INSTANCE);
      put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

      put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
      put("ECUC-COND", ECUC_COND.INSTANCE);
      put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      put("SCOPE", SCOPE.INSTANCE);

      put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);

      put("ORIGIN", ORIGIN.INSTANCE);
      put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
      put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
      put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);

      /* PARAMETER START */
      put("DERIVATION", DERIVATION.INSTANCE);
      put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
      /* PARAMETER END */

      put("WITH-AUTO", WITH_AUTO.INSTANCE);
      put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
      put("MAX", MAX.INSTANCE);
      put("MIN", MIN.INSTANCE);

      // These tags are accepted and passed to the ignoring reader, so they produce no data;
      // doWrite never writes them.
      put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }
  };

  /**
   * Returns a copy, so callers may add or remove readers without changing the shared static map
   * that startElement uses.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<>(s_children);
  }

  /**
   * S and T are accepted but ignored; UUID is read by its own reader, matching the only attribute
   * getXSDAttributes writes.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4) {
    {
      put("S", ASParserFactory.IGNORE_ELEMENT);
      put("T", ASParserFactory.IGNORE_ELEMENT);
      put("UUID", UUID.INSTANCE);
    }
  };
}
