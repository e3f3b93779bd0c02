/*
 * Parses and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element through one shared reader
 * instance. While reading, the parser asks startElement and startAttribute for the reader of each
 * child tag or attribute, using the static lookup maps. The first endElement then builds a
 * ContainerSchemaNode from the element's NAME and TYPE attributes, and the second endElement hands
 * the finished object to the PARAM_CONF_CONTAINER_DEF hook. While writing, write gathers the
 * qualifying nodes under a parent with getNodesFromParent and turns each one into a Content with
 * doWrite. Every step reports failure through the shared OperationStatus, and a caller that sees a
 * failed status gets null or partial results.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Generator generates that code.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
  /**
   * The single reader the parser uses; the protected constructor keeps other callers from creating
   * further instances.
   */
  public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
  /**
   * Element name given to every Content that doWrite produces.
   */
  public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
  /**
   * Node class passed both to the data model factory in endElement and to the hook's shallWrite
   * check.
   */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  /**
   * Fallback node type used by endElement when the XML element carries no TYPE attribute.
   */
  public static final String TYPE = "IDENTIFIABLE";

  /**
   * A helper map with XSD-attributes the element is parsed with.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  /**
   * A helper map with child-nodes the element is parsed with.
   */
  private final static Map<String, IGenericReader> s_children;

  /**
   * Fills both lookup maps once, when the class loads. The attributes S and T, and the child tags
   * mapped to IGNORE_ELEMENT, are accepted but discarded; any name missing from these maps makes
   * startElement or startAttribute return null.
   */
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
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
    s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    // These three tags have readers registered so that they count as known, but their content is
    // ignored.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    // The hook gets the map only after every put above has run, so it sees the complete set of
    // children; any change it makes to the map affects both startElement and getChildReaders.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  protected ECUC_PARAM_CONF_CONTAINER_DEF()
  {
  }

  /**
   * Write method.
   * Will write the nodes below the given parent that shall be written.
   * 
   * @return the {@link Content} representing the written nodes or null if nothing was written.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null unless at least one node yields non-empty content, so a parent with nothing to
    // write gives null instead of an empty Content.
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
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
      // Null or empty results from doWrite are dropped, so skipped nodes leave no empty element in
      // the output.
      if ((entry != null) && !entry.isEmpty())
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
   * Walks the parent's children depth-first and returns the nodes that should be written.
   * ListDataNode and ListSchemaNode children are never returned themselves; their own children are
   * collected recursively and merged into the result in place. For example, for children [list L
   * holding A and B, container C], the result is [A, B, C], provided each one passes shallWrite.
   * On a failed status the partial list is returned, so callers have to check the status.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    final List<INode> children = new ArrayList<INode>();
    // Forwarded to Helper.getChildren and controls whether the children of every variant are
    // returned.
    boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();

    final List<INode> nodes = Helper.getChildren(parent, writeAllVariants, status);

    for (final INode child : nodes)
    {
      // Checked at the top of each iteration because the recursion or shallWrite in the previous
      // iteration may have failed.
      if (!status.isOk())
      {
        return children;
      }

      // This filter runs before the list check, so a list excluded by the options hides all of its
      // children as well.
      if (!options.shouldBeWritten(child))
      {
        continue;
      }

      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
        {
          return children;
        }
        continue;
      }

      if (shallWrite(child, options, status))
      {
        children.add(child);
      }

      if (!status.isOk())
      {
        return children;
      }
    }

    return children;
  }

  /**
   * Delegates the decision to the hook, passing this element's node class and default type.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * @return null if not written, else a Content item representing the written data node
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The desired index from Helper is stored in the new Content together with the element tag.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // All children------------------------------------------
    //
    // SHORT-NAME
    //
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // LONG-NAME
    //
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // DESC
    //
    content.add(DESC.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // CATEGORY
    //
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // ADMIN-DATA
    //
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // ANNOTATIONS
    //
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // ECUC-VALIDATION-CONDS
    //
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // ECUC-COND
    //
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // LOWER-MULTIPLICITY
    //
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

    // When the options ask to skip default multiplicities, a lower multiplicity whose first value
    // is "0" is left out together with its attached comments. For example, "0" is omitted and "1"
    // is written.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if ((contents != null) && !contents.isEmpty())
      {
        // Only the first entry of the content is compared; any further entries are not looked at.
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity)
    {
      content.add(content_LOWER_MULTIPLICITY);
    }

    //
    // UPPER-MULTIPLICITY
    //
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // UPPER-MULTIPLICITY-INFINITE
    //
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    // The same skipping rule is applied here to UPPER-MULTIPLICITY-INFINITE, but the omitted first
    // value is "1". A failure from this write is caught by the check inside the branch, or, when
    // the element is skipped, by the check after SCOPE.
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if ((contents != null) && !contents.isEmpty())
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
    //
    // SCOPE
    //
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // DESTINATION-URI-REFS
    //
    content.add(DESTINATION_URI_REFS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // MULTIPLICITY-CONFIG-CLASSES
    //
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // POST-BUILD-CHANGEABLE
    //
    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // POST-BUILD-VARIANT-MULTIPLICITY
    //
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // REQUIRES-INDEX
    //
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // MULTIPLE-CONFIGURATION-CONTAINER
    //
    content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // PARAMETERS
    //
    content.add(PARAMETERS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // REFERENCES
    //
    content.add(REFERENCES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    //
    // SUB-CONTAINERS
    //
    content.add(SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // All attributes---------------------------------------
    //
    // "UUID"
    //
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // When isEmpty reports that nothing was added, null is returned, which lets write leave this
    // node out.
    return content.isEmpty() ? null : content;
  }

  /**
   * Writes the attributes found in the given node.
   * 
   * @param node The node from which to write the attributes
   * @param value not used
   * @param options The WriterOptions-object with the settings for this writer
   * @param status the OperationStatus that shall be used
   * @return a Map containing the attribute-values, keyed by the attribute-tag
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // LinkedHashMap keeps the attributes in the order they are put.
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    final CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }

    // If no UUID is found, the map stays empty. If more than one UUID is found, a max-occurrence
    // violation is recorded and the empty map is returned. If exactly one is found, it is stored
    // under "UUID".
    if ((values != null) && (values.size() > 0))
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  /*
   * methods from interface IGenericReader and IXSDAttributeContainer
   */

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Lookup uses the local name, so namespace prefixes do not affect it; unknown tags yield null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Attribute readers are looked up by plain name; S and T map to the ignore reader and UUID to
    // its own reader.
    return s_attributes.get(attrName);
  }

  /**
   * Creates the data node for a finished element. NAME is optional and stays null when absent,
   * while a missing TYPE falls back to the default type.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;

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

      // The factory can throw InvalidOperationException; the catch below copies its status into
      // the caller's status and returns null.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // handle value attribute (only for value nodes)
      if (node instanceof IValueNode)
      {
        // The VALUE attribute is applied only when the created node is a value node, passing 1024
        // as the second argument to setValue; a failed setValue makes this method return null.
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

      // set node as return value
      ret = node;
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }

  /**
   * Runs once the created object is complete and leaves all post-processing to the hook.
   */
  @Override
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status)
  {
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a new HashMap, so callers that change the result cannot alter the static lookup map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
