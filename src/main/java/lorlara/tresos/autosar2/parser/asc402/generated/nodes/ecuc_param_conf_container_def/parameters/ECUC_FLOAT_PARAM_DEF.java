/*
 * Reads and writes the XML element ECUC-FLOAT-PARAM-DEF, mapping it to a data model node built
 * with class AbstractVariableSchemaNode and type FLOAT. When reading, the parser asks startElement
 * and startAttribute for the reader of each child element or attribute, taken from two static
 * tables, and then calls endElement to build the node. When writing, write gathers matching nodes
 * under a parent, descending through list nodes, and doWrite turns each one into a Content tree
 * with its child elements in a fixed order and the UUID attribute last. All steps share one
 * OperationStatus, and once it is not ok they stop and return null or what they have gathered so
 * far.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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
 * Stateless reader used through the shared INSTANCE; the protected constructor keeps callers on
 * that instance.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF
  implements IGenericReader, IXSDAttributeContainer {

  public static final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();

  public static final String TAG = "ECUC-FLOAT-PARAM-DEF";
  /**
   * CLASS and TYPE serve both as the filter passed to the writing hook in shallWrite and as the
   * class and default type in endElement.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "FLOAT";

  protected ECUC_FLOAT_PARAM_DEF() {
  }

  /**
   * Both tables are filled once in the static block and only read afterwards; a name missing from
   * a table yields null from the lookup methods.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  private static final Map<String, IGenericReader> s_children;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    // S and T map to the ignoring reader, so these attributes are accepted but produce nothing.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("UUID", UUID.INSTANCE);

    s_children = new HashMap<String, IGenericReader>(32);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);

    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);

    s_children.put("DESC", DESC.INSTANCE);

    s_children.put("CATEGORY", CATEGORY.INSTANCE);

    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);

    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);

    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);

    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);

    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);

    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);

    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);

    s_children.put("ORIGIN", ORIGIN.INSTANCE);

    s_children.put("DERIVATION", DERIVATION.INSTANCE);

    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);

    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);

    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);

    s_children.put("MAX", MAX.INSTANCE);

    s_children.put("MIN", MIN.INSTANCE);

    // INTRODUCTION and ANNOTATIONS are accepted when reading, but doWrite never writes them, so
    // they are lost on a round trip.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

    s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);

  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until an entry with content appears, so a parent with no matching nodes yields
    // null rather than an empty Content.
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if ( !status.isOk()) {
      return null;
    }

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if ( !status.isOk()) {
        return null;
      }
      // Entries that are null or empty are dropped, keeping the result free of empty elements.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    return content;
  }

  /**
  * Returns a list of nodes of class '{@value #CLASS}' and type '{@value #TYPE}'
  *<br/> from the children of parent node defined by its xml element '{@value #TAG}'
  */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

    List<INode> children = new ArrayList<INode>();
    // The write-all-variants option decides which children Helper returns; each child is filtered
    // before it is classified.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if ( !status.isOk()) {
        return children;
      }
      // This check runs before the list test, so a list node rejected by the options also hides
      // every element inside it.
      if ( !options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are flattened by recursion, so for example a list holding two float definitions
      // adds both of them here in order.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        children.addAll(getNodesFromParent(child, options, status));
        if ( !status.isOk()) {
          return children;
        }
      } else if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if ( !status.isOk()) {
        return children;
      }
    }

    return children;
  }

  /**
  * Utility function to check if the looked elements fits the required class and type.
  */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Delegates the match test to the customizing hook, passing this element's CLASS and TYPE.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index goes into the Content so the element can be placed at its position among
    // its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // Each child is written and then the status is checked, and the order of these calls sets the
    // order of the child elements in the output.
    content.add(SHORT_NAME.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(LONG_NAME.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(DESC.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(CATEGORY.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(ADMIN_DATA.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(ECUC_COND.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    // Comments from the hook are fetched before the element is written and then attached as pre-
    // and post-comments to its Content.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    // The status is checked right after this write, since the result is dereferenced below.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if ( !status.isOk()) {
      return null;
    }
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    boolean skipLowerMultiplicity = false;
    // With default multiplicities skipped, only the first value is checked: "0" drops the element,
    // while "1" keeps it.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        {
          String defaultLMValue = contents.get(0).getValue();
          skipLowerMultiplicity = defaultLMValue.equals("0");
        }
      }
    }
    if ( !skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }

    // Upper multiplicity is always added, without the default-value check that applies to lower
    // multiplicity.
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    // The status for this write is checked only on the path where the element is kept.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    // With default multiplicities skipped, a first value of "1" drops this element; any other
    // value keeps it.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        {
          skipUpperMultiplicity = contents.get(0).getValue().equals("1");
        }
      }
    }
    if ( !skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if ( !status.isOk()) {
        return null;
      }
    }

    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(ORIGIN.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(DERIVATION.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(WITH_AUTO.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(DEFAULT_VALUE.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(MAX.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    content.add(MIN.write(node, options, status));
    if ( !status.isOk()) {
      return null;
    }

    // Attributes are set after all the children, and the status is checked once more before the
    // result is returned.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if ( !status.isOk()) {
      return null;
    }

    // Returning null for empty content lets write drop this node entirely.
    return (content.isEmpty()) ? null : content;
  }

  /**
   * Collects the XSD attributes in insertion order; UUID is the only one written.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;
    values = UUID.getValues(node, options, status);
    if ( !status.isOk()) {
      return attributes;
    }
    // No UUID values leaves the map empty, and exactly one value is stored under "UUID".
    if ((values != null) && (values.size() > 0)) {
      // More than one UUID value records a maximum-occurrence violation in the status and returns
      // the map without UUID.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }

    return attributes;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Child readers are found by local name, so namespace prefixes do not affect the lookup; an
    // unknown element gives null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Matched by the exact attribute name; names missing from the table give null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // NAME is optional, so createNode may get a null name.
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {
      // A missing TYPE attribute falls back to "FLOAT", and the hook may then replace that type;
      // for example, no TYPE gives "FLOAT" and then whatever type the hook returns.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if ( !status.isOk()) {
        return null;
      }
      // The factory may return a node that is not an IValueNode, and in that case any VALUE
      // attribute is ignored.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        // The value is set only when the VALUE attribute is present; a failed set ends the method
        // with null.
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if ( !status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  /**
   * Returns a new HashMap with the same entries, so changing the result does not touch the shared
   * static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
