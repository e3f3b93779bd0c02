/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element, mapping it to
 * ContainerSchemaNode nodes of the data model. On reading, the parser looks up a reader for each
 * child element and attribute in two static tables through startElement and startAttribute; the
 * first endElement builds the node from the element's NAME, TYPE and VALUE attributes, and the
 * second passes the result to the PARAM_CONF_CONTAINER_DEF hook. On writing, write gathers the
 * matching nodes below a parent through getNodesFromParent, then doWrite renders each one as child
 * elements in a fixed order, plus a UUID attribute. One OperationStatus is threaded through all
 * calls, and a failed status makes the methods stop and return null or the partial result.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Apart from INSTANCE, the class holds no state of its own; the reader, attribute and post-hook
 * roles share the two static lookup tables below.
 */
@SuppressWarnings("PMD.FieldDeclarationsShouldBeAtStartOfClass")
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
  public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

  /**
   * TAG is the element name doWrite emits. CLASS and TYPE are passed to node creation and to the
   * shallWrite filter, and TYPE is also the fallback when the XML element has no TYPE attribute.
   */
  public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  public static final String TYPE = "IDENTIFIABLE";

  /**
   * Maps XML attribute names to readers; "S" and "T" are accepted but ignored, and any other name
   * makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
      4);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Maps child element local names to their readers, used by startElement and copied by
   * getChildReaders.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
      32);

  static
  {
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
    s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
        POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER",
        MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    // These three elements are recognised so they can be consumed without producing data.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    // Runs after all generated entries are in place, so the customizing hook receives the complete
    // table.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  // to avoid instantiation
  protected ECUC_PARAM_CONF_CONTAINER_DEF()
  {
    // empty implementation
  }

  /**
   * Returns null both on failure and when no node yields non-empty content; the wrapper Content is
   * created only on the first non-empty entry. For example, with two nodes where the first renders
   * to null and the second renders to an element, the result holds one entry.
   */
  public static Content write(final INode parent, final WriterOptions options,
      final OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);

    // getNodesFromParent may return a partial list together with a failed status, so nothing is
    // written in that case.
    if (!status.isOk())
    {
      return null;
    }
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * Flattens the tree below parent: ListDataNode and ListSchemaNode children are never added
   * themselves but are descended into recursively, while other children are added only if
   * shallWrite accepts them. A child rejected by options.shouldBeWritten is skipped along with its
   * whole subtree. The result keeps traversal order, and on failure the nodes collected so far are
   * returned.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
      final OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // The write-all-variants option decides which children Helper.getChildren returns.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
      {
        return children;
      }
      if (!options.shouldBeWritten(child))
      {
        continue;
      }
      boolean isListOrActualChoice = child instanceof ListDataNode ||
          child instanceof ListSchemaNode;
      if (isListOrActualChoice)
      {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
        {
          return children;
        }
      }
      else
      {
        if (shallWrite(child, options, status))
        {
          children.add(child);
        }
        if (!status.isOk())
        {
          return children;
        }
      }
    }
    return children;
  }

  @SuppressWarnings("unused")
  public static boolean shallWrite(final INode node, final WriterOptions options,
      final OperationStatus status)
  {
    // The decision is delegated to the customizing hook, given this element's node class and type.
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * The sequence of calls below fixes the order of child elements in the output, so reordering
   * them changes the written XML. The element is tagged with the index Helper.getDesiredIndex
   * reports for the node.
   */
  public static Content doWrite(final INode node, final WriterOptions options,
      final OperationStatus status)
  {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(DESC.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // The comments come from a separate hook and are attached before the skip decision below, so
    // they are dropped together with the element when it is skipped.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (comments_LOWER_MULTIPLICITY != null)
    {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      // Only the first value is inspected: with the option on, a first value of "0" drops
      // LOWER-MULTIPLICITY, while "1" or any other value keeps it.
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty())
      {
        String defaultLMValue = contents.get(0).getValue();
        // With the skip option on, a lower multiplicity of "0" is dropped from the output.
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity)
    {
      content.add(content_LOWER_MULTIPLICITY);
    }
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Same scheme as for the lower multiplicity: with the skip option on, the element is left out
    // when its first value is "1", and kept for any other value or when it has no values.
    Content content_UPPER_MULTIPLICITY_INFINITE;
    content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty())
      {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity)
    {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk())
      {
        return null;
      }
    }
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(DESTINATION_URI_REFS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(PARAMETERS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(REFERENCES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Attributes are set after all child elements; UUID is the only one produced.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Returning null for an empty element lets write leave it out of its result.
    return content.isEmpty() ? null : content;
  }

  /**
   * Builds the attribute map in insertion order. A missing or empty UUID yields an empty map. More
   * than one UUID value records VIOLATED_MAX_OCCURENCE_ATTRIBUTE on status and also returns an
   * empty map; exactly one value is stored under "UUID".
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value,
      final WriterOptions options, final OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = null;
    values = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }
    if (values != null && values.size() > 0)
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            "UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status)
  {
    // Lookup is by local name only, so the namespace prefix is ignored; unknown elements yield
    // null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  /**
   * Creates the data node when the element closes. NAME stays null if absent, and TYPE falls back
   * to "IDENTIFIABLE". A VALUE attribute is applied only if the factory returns an IValueNode. A
   * factory or setter InvalidOperationException is turned into a status entry and a null result.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status)
  {
    Object ret = null;
    INode node;
    String name = null;
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    try
    {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // CLASS asks for a ContainerSchemaNode, but the instanceof check guards the value handling
      // against whatever node type the factory returns.
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
          {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  @Override
  public void endElement(final Object createdObject, final AbstractReaderOptions options,
      final OperationStatus status)
  {
    // Post-processing of the created object is left entirely to the customizing hook.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers can change it without touching the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
