package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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

/**
 * AS 4.0.2 Parser
 *
 * Reads the element &quot;ECUC-INSTANCE-REFERENCE-DEF&quot; into the data model,
 * or writes it from the data model.
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  // singleton
  /** The one static instance to be used to get things done ;-) */
  public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();

  /** The element name */
  public static final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";

  /** The data model node class */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

  /** The data model node type */
  public static final String TYPE = "INSTANCE";


  // static content
  /** List of known XSD attributes. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  /** List of known child elements. */
  private static final Map<String, IGenericReader> s_children;

  // static initialization
  static {
    // attribute handling
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // "S" and "T" are accepted but ignored while reading, so they never reach the data model.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    // child element handling
    s_children = new HashMap<String, IGenericReader>(32);
    // Child elements are mapped to their readers by local name. "INTRODUCTION" and "ANNOTATIONS"
    // are consumed and dropped on read, and they are never written back.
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
    s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
    s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
  }


  /**
   * Hidden constructor (Singleton!)
   */
  protected ECUC_INSTANCE_REFERENCE_DEF() {
  }


  /**
   * Writes all nodes of this type found beneath the given parent node.
   * 
   * @param parent
   *            the parent node
   * @param options
   *            parser/writer options
   * @param status
   *            error state container
   * @return the written content, or null on error or if nothing was written
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    // This stays null until some node yields non-empty content, so callers can tell "nothing
    // written" apart from an empty result.
    Content ret = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode node : nodes) {
      // One failing node aborts the whole write, and content gathered for earlier nodes is
      // discarded.
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (entry != null && !entry.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(entry);
      }
    }
    return ret;
  }

  /**
   * Gather nodes to write from parent node.
   * 
   * @param parent
   *            The parent node.
   * @param options
   *            Parser/Writer options.
   * @param status
   *            Error status container.
   * @return a list of nodes to write as this type.
   */
  public static List<INode> getNodesFromParent(final INode parent,
                                               final WriterOptions options,
                                               final OperationStatus status) {
    List<INode> ret = new ArrayList<>();

    // Variants are included according to the writer option to write all variants. The status is
    // checked on every iteration, so an error reported while collecting children stops the walk
    // before any child is looked at.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return ret;
      }
      if (options.shouldBeWritten(child)) {
        // list nodes are descended into, the others are checked directly
        if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
          // The search recurses through list data and list schema nodes, so nodes of this type
          // nested in lists are written at their own level in document order. Any error ends the
          // walk, and the partial list gathered so far is returned.
          ret.addAll(getNodesFromParent(child, options, status));
          if (!status.isOk()) {
            return ret;
          }
        } else if (shallWrite(child, options, status)) {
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
   * Check whether the given node shall be written.
   * 
   * @param node
   *            the node to be checked
   * @param options
   *            parser/writer options
   * @param status
   *            error state container
   * @return true if the given node shall be written
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The decision is delegated to the shared customizing hook, which is given the node class and
    // type that this element maps to.
    return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Writes a single node with its child elements and attributes.
   * 
   * @param node
   *            the node to be written
   * @param options
   *            parser/writer options
   * @param status
   *            error state container
   * @return the content, or null on error or if it is empty
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The desired index fixes the position of this element among its siblings in the output.
    int index = Helper.getDesiredIndex(node);
    Content ret = new Content(TAG, index);
    // Children are added in the order the schema expects. Each writer runs only while the status
    // is ok, and the first error discards the whole element.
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
    ret.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Comments for the lower multiplicity come from the customizing hook and are attached to the
    // written content, so they survive even when the default value is skipped below.
    Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
        .getComments(node, options, status);
    Content content = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (comments != null) {
      content.addPreComment(comments.getPreComment());
      content.addPostComment(comments.getPostComment());
    }

    // check if lower multiplicity is present and equal
    // to default 0
    boolean skip = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> children = content.getContent();
      if (children != null && !children.isEmpty()) {
        String value = children.get(0).getValue();
        // Only the first child's value is compared. A lower multiplicity of "0" is dropped when
        // the options ask to skip default multiplicity attributes. A null value here would throw
        // instead of being skipped.
        skip = value.equals("0");
      }
    }
    if (!skip) {
      ret.add(content);
    }
    ret.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // The same skip rule is applied to the infinite upper multiplicity, but the default it
    // compares against is "1", not "0".
    content = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    // check if content is present and equal to
    // default value of 1
    skip = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> children = content.getContent();
      if (children != null && !children.isEmpty()) {
        String value = children.get(0).getValue();
        skip = value.equals("1");
      }
    }
    if (!skip) {
      ret.add(content);
      // The status is only checked when the content is kept, so an error from the write above goes
      // unnoticed while the value is being skipped.
      if (!status.isOk()) {
        return null;
      }
    }
    ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(DESTINATION_CONTEXT.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(DESTINATION_TYPE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Attributes are written last. The value argument is unused, so null is passed.
    ret.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }
    // An element with neither children nor attributes is not emitted at all.
    return ret.isEmpty() ? null : ret;
  }

  /**
   * Getting the attributes to write as a map for the given node.
   * 
   * @param node
   *            the node to get attributes from
   * @param value
   *            not used
   * @param options
   *            parser/writer options
   * @param status
   *            error state container
   * @return the map of attributes names and values to write
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value,
                                                     final WriterOptions options, final OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;

    values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // UUID may occur at most once. Any more values record a max-occurrence violation and return
    // the attributes gathered so far, without a UUID.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }


  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options,
                                     final OperationStatus status) {
    // An unknown child name yields null, and how that is handled is left to the caller.
    return s_children.get(node.getLocalName());
  }


  // implementation of IXSDAttributeContainer
  @Override
  public IXSDAttributeReader startAttribute(final String name, final XMLNode node, final AbstractReaderOptions options,
                                            final OperationStatus status) {
    return s_attributes.get(name);
  }


  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options,
                           final OperationStatus status) {
    Object rc = null;
    String name = null;

    if (node.hasAttribute("NAME")) {
      name = node.getAttribute("NAME");
    }

    INode newNode;
    try {
      // The TYPE attribute defaults to "INSTANCE" when absent, and the customizing hook may still
      // replace it before the node is created.
      String type = node.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(node, type, options, status);
      if (!status.isOk()) {
        return null;
      }

      // A NAME attribute that is absent leaves the node name null.
      newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (newNode instanceof IValueNode) {
        String value = null;
        if (node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        // The value is applied with a limit of 1024, and an error from setting it aborts the read.
        if (value != null) {
          ((IValueNode) newNode).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException e) {
      status.addStatus(e.getStatus());
      return null;
    }

    rc = newNode;
    // Post-processing of the new node is left to the customizing hook, whose result is returned.
    return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(rc, node, options, status);
  }

  @Override
  public void endElement(final Object object, final AbstractReaderOptions options, final OperationStatus status) {
    INSTANCE_REFERENCE_DEF.INSTANCE.endElement(object, options, status);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned, so changes made by callers cannot alter the shared child table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
