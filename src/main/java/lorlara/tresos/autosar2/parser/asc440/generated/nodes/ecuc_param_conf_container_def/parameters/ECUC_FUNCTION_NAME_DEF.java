/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF XML element, mapping it to and from data model
 * nodes. When reading, the parser asks startAttribute and startElement for a reader for each XML
 * attribute or child element, looked up by name in two static tables, and then calls endElement to
 * build the node from the element's NAME, TYPE and VALUE attributes. When writing, write gathers
 * the matching nodes under a parent through getNodesFromParent and shallWrite, and doWrite turns
 * each node into an element whose children come out in a fixed order, with attributes from
 * getXSDAttributes. Every method reports failure through the shared OperationStatus, and callers
 * stop at the first status that is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared instance that the parser uses as this element's reader; the constructor is protected,
   * so other code reaches it through this field or a subclass.
   */
  public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();

  public static final String TAG = "ECUC-FUNCTION-NAME-DEF";

  /**
   * Node class and default node type; endElement uses them to create nodes and shallWrite passes
   * them to the hook, so reading and writing agree on what counts as this element.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "FUNCTION-NAME";

  /**
   * Maps XML attribute names to attribute readers. Only UUID gets a real reader; the two other
   * names are mapped to the ignore reader, so they are accepted but not stored.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Maps child element local names to their readers. The last three names are accepted but
   * ignored, and a name that is not in the table makes startElement return null.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);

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
    s_children.put("ECUC-FUNCTION-NAME-DEF-VARIANTS", ECUC_FUNCTION_NAME_DEF_VARIANTS.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  protected ECUC_FUNCTION_NAME_DEF()
  {
    super();
  }

  /**
   * Returns null both when a step fails and when no node yields a non-empty entry, so callers must
   * check status to tell the two apart. Example: for three nodes where doWrite returns null for
   * one and non-empty content for two, the result is one Content holding those two entries.
   */
  public static Content write( INode parent, WriterOptions options, OperationStatus status )
  {
    Content content = null;

    // getNodesFromParent may return a partial list on failure, so this status check must come
    // before the list is used.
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
      if (entry != null)
      {
        if (!entry.isEmpty())
        {
          if (content == null)
          {
            // Created lazily, so an empty result stays null instead of becoming an empty wrapper.
            content = new Content();
          }
          content.add(entry);
        }
      }
    }
    return content;
  }

  /**
   * Collects the matching nodes under a parent and flattens nested list nodes by recursion.
   * Example: a parent holding a list node with two matching children and one other child that
   * passes shallWrite gives a flat list of three nodes. On failure it returns whatever it has
   * gathered so far.
   */
  public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status )
  {
    List<INode> children = new ArrayList<INode>();

    // Whether children of every variant are visited depends on the writer option passed through
    // here.
    Iterable<INode> iter = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    for (INode child : iter)
    {
      if (!status.isOk())
      {
        return children;
      }

      // This filter runs before the list check, so a list node that is not to be written hides all
      // of its children.
      if (!options.shouldBeWritten(child))
      {
        continue;
      }
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        List<INode> temp = getNodesFromParent(child, options, status);
        children.addAll(temp);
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

  /**
   * Delegates the decision to the customizing hook, passing this element's node class and default
   * type.
   */
  public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status )
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Builds one ECUC-FUNCTION-NAME-DEF element for the node. Child writers run in a fixed order
   * that sets the child order in the output, and status is checked after each one, so the first
   * failure discards the whole element.
   */
  public static Content doWrite( INode node, WriterOptions options, OperationStatus status )
  {
    // The node's desired index goes into the Content, keeping its position among its siblings.
    final int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content("ECUC-FUNCTION-NAME-DEF", desiredIndex);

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

    // The hook's pre- and post-comments are fetched before the value is written and attached only
    // when the hook returns some.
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
    // With the skip-default-multiplicity option on, a lower multiplicity whose first value is "0"
    // is left out. Example: "0" is dropped and "1" is kept; only the first value is compared.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty())
      {
        final String defaultLMValue = contents.get(0).getValue();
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
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // With the same option, UPPER-MULTIPLICITY-INFINITE is left out when its first value equals
    // "1"; any other value, or no value, keeps it.
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty())
      {
        final String defaultUMValue = contents.get(0).getValue();
        skipUpperMultiplicity = defaultUMValue.equals("1");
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
    content.add(ECUC_FUNCTION_NAME_DEF_VARIANTS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Attributes are set after all children are added; no value is passed, since getXSDAttributes
    // only reads the UUID.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // An empty element becomes null, and write then drops it.
    return (content.isEmpty() ? null : content);
  }

  /**
   * Builds the XML attributes of the element; UUID is the only one produced. The LinkedHashMap
   * keeps insertion order for output. Example: one UUID value gives a map with that single entry,
   * no value gives an empty map, and two values add a max-occurrence violation to status and
   * return an empty map.
   */
  public static Map<String, String> getXSDAttributes( INode node, String value, WriterOptions options, OperationStatus status )
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }
    if (values != null && values.size() > 0)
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

  @Override
  public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
  {
    // Returning null for a name that is not in the table leaves that child to the caller's
    // handling of unknown elements.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
  {
    return s_attributes.get(attrName);
  }

  /**
   * Creates the data model node once the element has been read. NAME is optional, so the node may
   * get a null name. The type comes from the TYPE attribute, or the default type when that is
   * missing, and the hook may then replace it.
   */
  @Override
  public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
  {
    Object ret = null;

    String name = null;
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try
    {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      // The hook may report an error through status, and node creation is skipped in that case.
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
      {
        return null;
      }

      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // A value is applied only when the created node holds values and the element has a VALUE
      // attribute.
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
      // An InvalidOperationException from node creation or setValue is turned into a status entry,
      // and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  /**
   * Returns a new map copied from the child table, so callers can change it without altering the
   * shared static table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
