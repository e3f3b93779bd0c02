/*
 * Reads and writes the ECUC-STRING-PARAM-DEF element, mapping it to and from a data model node of
 * class AbstractVariableSchemaNode and type STRING. On the reading side, the parser asks the
 * shared INSTANCE for a reader per child element and attribute, looked up in two static maps, and
 * endElement builds the node from the NAME, TYPE and VALUE attributes. On the writing side, write
 * gathers matching nodes through getNodesFromParent, which flattens list nodes and filters with
 * shallWrite, and then has doWrite emit each node's children in a fixed sequence plus its UUID
 * attribute. Every writing step shares one OperationStatus and stops with null as soon as the
 * status is no longer ok.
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
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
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

/**
 * <p>Java class for the AUTOSAR meta element 'ecuc_string_param_def' </p>
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
  /** Singleton instance */
  public static final ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();

  /** XML element tag */
  public static final String TAG = "ECUC-STRING-PARAM-DEF";

  /** Polymorphic data model node class */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

  /** Polymorphic data model node type */
  public static final String TYPE = "STRING";

  /**
   * Maps an attribute name to its reader. S and T go to the factory's IGNORE_ELEMENT reader and
   * UUID to the UUID reader; any other name finds no entry, so startAttribute returns null for it.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = 
    new HashMap<String, IXSDAttributeReader>(4);

  /**
   * Maps a child element's local name to the singleton reader that handles it. It is filled once
   * in the static block and shared through INSTANCE; getChildReaders hands out copies, never this
   * map itself.
   */
  private static final Map<String, IGenericReader> s_children;
  static
  {
    // S and T get a real entry, the IGNORE_ELEMENT reader, instead of none, so startAttribute
    // returns a non-null reader for them.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    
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
    s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);
    // INTRODUCTION is mapped to IGNORE_ELEMENT like S and T. The map is a HashMap, so the order of
    // these puts has no effect on lookups.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Protected, so INSTANCE is the usual way in, but subclasses can still construct their own
   * instance.
   */
  protected ECUC_STRING_PARAM_DEF()
  {
  }

  /**
   * Utility method to write this element.
   * @param parent the live data model parent of this element
   * @param options the writer options
   * @param status for recording messages
   * @return the <code>Content</code> written, or <code>null</code> if none
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null until the first non-empty entry arrives, so a parent with no matching nodes
    // yields null rather than an empty Content.
    Content content = null;
    // Any failure while collecting throws away the partly built list and returns null.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      // doWrite returns null for a node that produced nothing, and such entries are dropped here;
      // for example, three nodes of which one is empty give a Content holding two entries.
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
   * Utility method to identify child nodes of this element.
   * @param parent the live data model parent of this element
   * @param options the writer options
   * @param status for recording messages
   * @return the <code>List<INode></code> for all child nodes
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // The writer option isWriteAllVariants is passed on so that Helper.getChildren decides which
    // variant children are visited.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      // Checked at the top of the loop so that a failure raised while Helper.getChildren produced
      // the children stops the walk before any child is looked at. The partial list is returned,
      // and write checks the status itself.
      if (!status.isOk())
        return children;
      if (!options.shouldBeWritten(child))
        continue;
      // List nodes only hold elements, so the method recurses into them and merges their matches
      // into this flat list. shouldBeWritten has already run on the list node, so a list it
      // rejects hides all of that list's elements, and shallWrite is never asked about the list
      // node itself.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;
      }
      else 
      {
        if (shallWrite(child, options, status))
          children.add(child);
        if (!status.isOk())
          return children;
      }
    }
    return children;
  }

  /**
   * @param node a schema or data model node
   * @param options the writer options
   * @param status for recording messages
   * @return <code>true</code> if this node should be written, 
   *   <code>false</code> otherwise
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Delegates to the asc402 hooks class, passing CLASS and TYPE so the hook can test the node
    // against AbstractVariableSchemaNode of type STRING.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE
      .shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * @param node to write
   * @param options the writer options
   * @param status for recording messages
   * @return the <code>Content</code> for this node, or <code>null</code>
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The node's desired index goes into the new Content so it can keep its place among its
    // siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    // The order of these add calls is the order in which the child elements appear in the output,
    // so any new child must be inserted at its proper place in the sequence.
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
    /** LOWER-MULTIPLICITY with {@link lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY} */
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    // The hook's comments are fetched before the content is written, and they are attached only if
    // the hook returned some.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    if (comments_LOWER_MULTIPLICITY != null)
    {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // With isSkipDefaultMultiplicityAttributes set, a lower multiplicity whose first value is "0"
    // is left out; for example "0" gives skipLowerMultiplicity true and nothing is added, while
    // "1" is written as usual. Without the option it is always written.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty())
      {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0") ? true : false;
      }
    }
    if (!skipLowerMultiplicity)
      content.add(content_LOWER_MULTIPLICITY);
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;
    // UPPER-MULTIPLICITY-INFINITE is held back like the lower multiplicity. With the skip option
    // on, a first value of "1" drops it, and any other value, or no value, keeps it.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty())
      {
        String umiValue = contents.get(0).getValue();
        skipUpperMultiplicity = umiValue.equals("1") ? true : false;
      }
    }
    if (!skipUpperMultiplicity)
    {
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
    content.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
    if (!status.isOk())
      return null;

    // Attributes are set after all children; the value argument is passed as null because
    // getXSDAttributes does not read it.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;

    // An element with neither children nor attributes becomes null, and write then leaves it out.
    return content.isEmpty() ? null : content;
  }

  /**
   * Returns the attributes that apply to this element.
   * @param node the value-node
   * @param value the value, unused here
   * @param options the writer options
   * @param status for recording messages
   * @return a map of attributes or an empty map if no attributes where found
   */
  public static Map<String,String> getXSDAttributes(INode node, String value,
    WriterOptions options, OperationStatus status)
  {
    // A LinkedHashMap keeps attributes in the order they are put. Only UUID is put here, so the
    // map holds at most one entry.
    Map<String,String> attributes = new LinkedHashMap<String,String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    if (values != null && values.size() > 0)
    {
      // More than one UUID value records a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with a limit of
      // 1 and returns the empty map, so no UUID is written; doWrite checks the status right after
      // this call. Zero values also give an empty map, but without any status.
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      else
      {
        attributes.put("UUID", values.getValues()[0]);
      }
    }
    return attributes;
  }


  /******************
   * IGenericReader *
   ******************/

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Looks up the child by its local name. An element with no entry in s_children gets null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Same lookup for attributes: only S, T and UUID have readers.
    return s_attributes.get(attrName);
  }

  /**
   * Builds the data model node for the closing element from its own XML attributes.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    
    String name = null;
    // NAME is optional, and without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME"))
      name = xmlNode.getAttribute("NAME");
    
    INode node;
    try
    {
      // An explicit TYPE attribute replaces the default STRING, and the hook may then change the
      // type again before the node is created.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE
        .getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
        return null;
      // The factory picks the concrete node for CLASS and the resolved type, which is why the
      // result is tested for IValueNode before a value is set.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        // Without a VALUE attribute, setValue is never called and the node keeps whatever value
        // the factory gave it.
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      // An InvalidOperationException from type resolution, node creation or setValue is turned
      // into a status entry, and the method returns null, so no node is produced.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    
    return ret;
  }



  /**
   * Returns a copy made with the HashMap copy constructor, so a caller that changes the result
   * leaves the shared s_children lookup untouched.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
