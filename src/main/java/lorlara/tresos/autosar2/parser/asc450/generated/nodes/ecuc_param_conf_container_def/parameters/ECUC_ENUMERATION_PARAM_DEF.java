/*
 * Reads and writes the ECUC-ENUMERATION-PARAM-DEF XML element of the parser's data model. On the
 * writer side, write asks getNodesFromParent for the matching nodes, which flattens list nodes and
 * filters each node through the options and the shallWrite hook; doWrite then turns each node into
 * one tagged Content with its child elements in a fixed order and its UUID attribute from
 * getXSDAttributes. On the reader side, the parser looks up child and attribute readers in two
 * static maps and calls endElement to build the node from the NAME, TYPE and VALUE attributes.
 * Every step reports failure through the shared OperationStatus, and callers stop and return null,
 * or a partial result, as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no instance state; all lookup tables are static and are filled once by the static
 * initializer, so the single INSTANCE can serve every parse.
 */
@Customized
public class ECUC_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared reader instance; the protected constructor keeps other code from making new ones
   * outside subclasses and the package.
   */
  public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new ECUC_ENUMERATION_PARAM_DEF();

  /**
   * Element name that doWrite gives to each Content it builds.
   */
  public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";

  /**
   * Node class handed to the data model factory when endElement creates a node.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

  /**
   * Default node type, used by endElement when the XML node has no TYPE attribute and passed to
   * the shallWrite hook.
   */
  public static final String TYPE = "ENUMERATION";

  /**
   * Attribute readers keyed by attribute name; startAttribute returns null for any name not in
   * this map.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
  /**
   * Child element readers keyed by local element name, built once in the static block and only
   * read afterwards.
   */
  private static final Map<String, IGenericReader> s_children;

  static
  {
    // S and T are mapped to the ignore reader, so these attributes are accepted but add nothing to
    // the node.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    s_children = new HashMap<>(64);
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
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("LITERALS", LITERALS.INSTANCE);
    // These three elements are recognised but routed to the ignore reader, so their contents are
    // not stored.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Hidden constructor
   */
  protected ECUC_ENUMERATION_PARAM_DEF()
  {

  }

  /********************************************************************* 
   * Writer part 
   *********************************************************************/

  /**
   * Writes list of the current node 
   * 
   * @param parent the guarding parent node.
   * @return list
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null until the first non-empty entry, so a parent with nothing to write yields null
    // rather than an empty Content.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent may return a partial list on failure, so the status is checked before any
    // node is written.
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

      // Nodes whose doWrite result is null or empty are dropped; with three nodes where the second
      // yields null, the result holds two entries in the original order.
      if (entry == null || entry.isEmpty())
      {
        continue;
      }
      else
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
   * Collects the list of the single nodes
   * 
   * @param parent the node which might be a list or container or a single node
   * @param options WriterOptions
   * @param status OperationStatus
   * @return list
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    // Depth-first flattening: list nodes are replaced by their own members in place. A parent
    // holding a list of two nodes and then one plain node gives three nodes, the list's two first.
    List<INode> children = new ArrayList<>();

    // The write-all-variants option decides which children Helper returns for each level.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
      {
        return children;
      }

      // The shouldBeWritten filter runs before the list check, so a rejected list drops its whole
      // subtree without recursing.
      if (!options.shouldBeWritten(child))
      {
        continue;
      }
      else if (((child instanceof ListDataNode) || (child instanceof ListSchemaNode)))
      {
        // Recursion uses the same options and status, so a failure deep in the tree stops every
        // level above it.
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
        {
          return children;
        }
      }
      else
      {
        // Only non-list nodes pass through the shallWrite hook; lists themselves are never checked
        // by it.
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

  /**
   * Hook for validating @param node if it has to be written to the Xml-file
   * 
   * @param node the node to check
   * @return true if the node should be written to file, false otherwise
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Delegates to a customizing hook, passing the schema node class and TYPE so the hook can
    // judge whether the node is an enumeration parameter definition.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node, AbstractVariableSchemaNode.class, TYPE, options, status);
  }

  /**
   * Writes the given node 
   * 
   * @param node the node to write 
   * @return the written node as content
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The desired index from Helper is stored with the new Content alongside the element tag.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // The order of these add calls fixes the order of child elements in the written element;
    // reordering them changes the XML output.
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

    // Comments from the hook are attached to the LOWER-MULTIPLICITY content before the skip
    // decision, so when the element is skipped its comments are dropped too.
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

    // Defaults to keeping the element; it is dropped only when the skip option is set and its
    // first value is exactly "0".
    boolean skipLowerMultiplicity = false;

    if (options.isSkipDefaultMultiplicityAttributes())
    {
      final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty())
      {
        // Only the first value is checked; a lower multiplicity of "1" keeps the element even with
        // the skip option on.
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }

    if (!skipLowerMultiplicity)
    {
      content.add(content_LOWER_MULTIPLICITY);
    }

    // UPPER-MULTIPLICITY itself is always added; only the infinite flag below is subject to the
    // skip option.
    content.add(UPPER_MULTIPLICITY.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    boolean skipUpperMultiplicity = false;

    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty())
      {
        // With the skip option on, an UPPER-MULTIPLICITY-INFINITE whose first value is "1" is left
        // out of the output.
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

    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(DERIVATION.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(WITH_AUTO.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(LITERALS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // Attributes are set last, after all child elements; null is passed as the value because this
    // element carries no text value.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // A node that produced no children and no attributes yields null, which write treats as
    // nothing to emit.
    return content.isEmpty() ? null : content;
  }

  public static Map<String, java.lang.String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // LinkedHashMap keeps attributes in the order they are put, so the written attribute order is
    // stable.
    Map<String, String> attributes = new LinkedHashMap<>();

    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }

    // No UUID values leaves the map empty, and the element is written without a UUID attribute.
    if (values != null && values.size() > 0)
    {
      // UUID may occur at most once; two or more values add a max-occurrence error to the status
      // and return an empty map.
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }

      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  /********************************************************************* 
   * Reader part 
   *********************************************************************/

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Unknown element names yield null from the map, which is the value returned to the parser for
    // them.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Same lookup rule as for elements: an attribute name not in s_attributes gives null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;

    String name = null;
    // Without a NAME attribute the node is created with a null name.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    try
    {
      String type = null;

      // An XML TYPE attribute overrides the default; only a missing one falls back to TYPE.
      type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }

      // The customizing hook gets the last word on the node type and may replace the value chosen
      // above.
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
      {
        return null;
      }

      // Node creation can throw InvalidOperationException, which is caught below and turned into a
      // status entry.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // A VALUE attribute is applied only when the factory returned a value node; other node kinds
      // ignore it.
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }

        // An absent VALUE leaves the node value unset instead of setting it to null.
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);

          if (!status.isOk())
          {
            return null;
          }
        }
      }
      ret = node;
    }
    catch (InvalidOperationException ex)
    {
      // The exception's status is merged into the caller's status and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers can change the map without altering the shared static readers.
    return new HashMap<>(s_children);
  }
}
