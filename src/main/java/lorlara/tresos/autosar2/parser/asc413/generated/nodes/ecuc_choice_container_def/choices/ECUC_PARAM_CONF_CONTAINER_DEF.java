/*
 * Reads and writes the XML element for a parameter configuration container definition. While
 * parsing, the shared INSTANCE maps each child element and attribute name to a reader from two
 * static tables, builds a ContainerSchemaNode when the element ends, and then hands the created
 * object to the PARAM_CONF_CONTAINER_DEF hook. For writing, write gathers the eligible nodes under
 * a parent, flattening list nodes recursively, and doWrite turns each node into a Content element
 * with its children in a fixed order, followed by the UUID attribute. Every step reports through
 * the shared OperationStatus and stops with null, or a partial list, once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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

/*!
 * \exclude
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /*
   ******************************************************************************************
   **
   **  Constructors
   **
   ******************************************************************************************
   */

  public final static ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

  /**
   * Protected, so callers use INSTANCE while subclasses can still be made.
   */
  protected ECUC_PARAM_CONF_CONTAINER_DEF() {

  }
  /**
   * Element name given to every Content that doWrite creates.
   */
  public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

  /**
   * Node class passed to createNode in endElement.
   */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  /**
   * Default node type, used when the XML node carries no TYPE attribute.
   */
  public static final String TYPE = "IDENTIFIABLE";

  /**
   * Maps attribute names to readers: S and T are accepted and ignored, UUID is read, and any other
   * name gets null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static {
     s_attributes = new HashMap<String, IXSDAttributeReader>(4);
     s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
     s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
     s_attributes.put("UUID", UUID.INSTANCE);
  }
  /**
   * Maps child element local names to their readers; it is filled once in the static block below
   * and shared by every lookup.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_children = new HashMap<String, IGenericReader>(32);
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
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    // INTRODUCTION is accepted but its content is ignored.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    // Runs after the fixed entries, so whatever the hook adds lands in the same table that
    // startElement and getChildReaders use.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  /*
   ******************************************************************************************
   **
   **  Implementation or overwritten IXSD-Methods of interface IGenericReader
   **
   ******************************************************************************************
   */

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Looks up by local name only and returns null for an element not in the table.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Returns null for attribute names not listed in s_attributes.
    return s_attributes.get(attrName);
  }

  /**
   * Creates the node for a finished element from its NAME, TYPE and, for value nodes, VALUE
   * attributes, returning null on any failure recorded in status.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    Object ret = null;

    String name = null;

    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try {
      // An explicit TYPE attribute overrides the default; for example, a missing TYPE gives a node
      // of type IDENTIFIABLE.
      String type = xmlNode.getAttribute("TYPE");
      if(type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // Only value nodes take the VALUE attribute; other node kinds ignore it.
      if (node instanceof IValueNode) {
        String value = null;

        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }

        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);

          // setValue reports failure through status rather than by throwing, so the result is
          // checked here.
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ioe) {
      // A creation error is moved into status and no node is returned.
      status.addStatus(ioe.getStatus());
      return null;
    }

    ret = node;

    return ret;
  }

  /**
   * Called with the object returned by the other endElement; all post-processing is done by the
   * hook.
   */
  @Override
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }

    /*
   ******************************************************************************************
   **
   **  Methods for writing the content of nodes
   **
   ******************************************************************************************
   */

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null unless some node gives a non-empty entry, so callers get null rather than an
    // empty Content when nothing is written.
    Content content = null;
    // Any failure while collecting aborts the whole write before a single node is turned into XML.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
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
   * Collects the nodes to write in child order, replacing each list node by its own eligible
   * descendants; for example, children A and list L holding B and C give [A, B, C] when all three
   * pass both filters.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

    List<INode> ret = new ArrayList<INode>();

    // The writer options decide whether children of every variant are included.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Catches a failure reported while fetching the children before the first one is used.
      if (!status.isOk()) {
        return ret;
      }

      // This filter runs before the list check, so a rejected list node drops its whole subtree.
      if(!options.shouldBeWritten(child)) {
        continue;
      }

      // List nodes are never written themselves; only their members are examined.
      if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode)) {
        if (shallWrite(child, options, status)) {
          ret.add(child);
        }

        if(!status.isOk()) {
          return ret;
        }

      } else {
        // Recursion goes as deep as list nodes are nested, and a failure inside it returns the
        // items gathered so far.
        ret.addAll(ECUC_PARAM_CONF_CONTAINER_DEF.getNodesFromParent(child, options, status));

        if(!status.isOk()) {
          return ret;
        }
      }
    }

    return ret;
  }

  /**
   * Delegates to the hook with the same node class and type that parsing uses.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, "IDENTIFIABLE", options, status);
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index is stored on the Content so the element can be placed at that position
    // among its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);

    Content content = new Content(TAG, desiredIndex);

    // The order of these add calls fixes the order of child elements in the written XML; moving
    // one changes the output.
    content.add(SHORT_NAME.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(LONG_NAME.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(DESC.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(CATEGORY.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(ADMIN_DATA.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(ANNOTATIONS.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(ECUC_COND.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    // Comments for LOWER-MULTIPLICITY come from a separate hook and are fetched before the element
    // is written.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    // One status check covers both the comment lookup and the write.
    if (!status.isOk()) {
      return null;
    }

    if(comments_LOWER_MULTIPLICITY != null) {
      // Comments are attached to the LOWER-MULTIPLICITY element itself, so they are dropped with
      // it when it is skipped below.
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }

    boolean skipLowerMultiplicity = false;

    // With the option set, a lower multiplicity of "0" is left out; for example, "0" is omitted
    // while "1" is still written.
    if(options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if(contents != null && !contents.isEmpty()) {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }

    if(!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }
    // UPPER-MULTIPLICITY is always added, whatever the skip option says.
    content.add(UPPER_MULTIPLICITY.write(node, options, status));

    if(!status.isOk()) {
      return null;
    }

    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    boolean skipUpperMultiplicity = false;

    // With the option set, an infinite upper multiplicity value of "1" is left out and any other
    // value is written.
    if(options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if(contents != null && !contents.isEmpty()) {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }

    if(!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);

      if(!status.isOk()) {
        return null;
      }
    }

    content.add(SCOPE.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(REQUIRES_INDEX.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(PARAMETERS.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(REFERENCES.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    content.add(SUB_CONTAINERS.write(node, options, status));

    if (!status.isOk()) {
      return null;
    }

    // Attributes are set only after all children are added; the value argument is null.
    content.setAttributes(getXSDAttributes(node, null, options, status));

    if (!status.isOk()) {
      return null;
    }

    // An element with nothing in it is reported as null so callers leave it out.
    return content.isEmpty() ? null : content;
  }

  /**
   * Builds the attribute map for the element, which at most holds UUID; the LinkedHashMap keeps
   * the attributes in insertion order.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values =  null;
    values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    if (values != null && values.size() > 0) {
      // More than one UUID value is recorded as a maximum-occurrence violation, and the map is
      // returned without UUID.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      // Exactly one value here, so the first is the only one.
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  /**
   * Returns a copy, so changes made by the caller do not touch the shared table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
