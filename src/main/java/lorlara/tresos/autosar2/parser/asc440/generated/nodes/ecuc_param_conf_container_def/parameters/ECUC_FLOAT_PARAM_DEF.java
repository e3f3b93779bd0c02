/*
 * Serializes data-model nodes to ECUC-FLOAT-PARAM-DEF XML content and builds such nodes back when
 * the element is parsed. For writing, write asks getNodesFromParent for the children of a parent
 * that should be emitted, then calls doWrite on each one. doWrite emits the child elements in a
 * fixed order and adds the UUID attribute from getXSDAttributes. For reading, the parser looks up
 * readers for child elements and attributes in two static maps, which are filled once when the
 * class loads, and endElement creates the resulting node. Every step reports failure through the
 * shared OperationStatus, and each method stops and returns null or a partial result as soon as
 * that status is no longer ok.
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
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_float_param_def.MIN;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One stateless reader/writer for a single XML element kind; all writer entry points are static,
 * and the reader side is reached through INSTANCE.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF
        implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared singleton; the constructor is protected, so other code uses this instance rather than
   * creating its own.
   */
  public static final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();
  
  /**
   * Element name put on every Content produced by doWrite.
   */
  public static final String TAG = "ECUC-FLOAT-PARAM-DEF";
  /**
   * CLASS and TYPE are passed to the write hook in shallWrite and to the node factory in
   * endElement, so changing them affects both which nodes are written and which nodes are created
   * on read.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * Fallback node type used by endElement when the XML element carries no TYPE attribute.
   */
  public static final String TYPE = "FLOAT";
  
  protected ECUC_FLOAT_PARAM_DEF()
  {
  }
  
  /**
   * Returns null when the status fails, and also when no node produces any non-empty content,
   * because the container Content is only created on the first non-empty child.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> nodes = null;
    
    // Any error from collecting nodes aborts the whole write before any element is built.
    nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }
    
    Content content = null;
    
    for (INode node: nodes)
    {
      
      Content child = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      
      // doWrite returns null for a node with nothing to write, so such nodes are dropped instead
      // of adding empty elements.
      if ((child != null) && (!child.isEmpty()))
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(child);
      }
    }
    
    return content;
  }

  /**
   * Collects the direct children of node that pass both shouldBeWritten and shallWrite, recursing
   * into list nodes so that their members appear inline in the result. The variant flag from the
   * ASC writer options decides whether Helper.getChildren includes all variants. On failure, the
   * nodes gathered so far are returned and the status holds the error.
   */
  public static java.util.List<INode> getNodesFromParent(INode node, WriterOptions writeOptions, OperationStatus writerStatus)
  {
    java.util.List<INode> nodes = new java.util.ArrayList<INode>();
    
    java.util.List<INode> children = null;
    children = Helper.getChildren(node, writeOptions.getAscWriterOptions().isWriteAllVariants(), writerStatus);
    if (!writerStatus.isOk())
    {
      return nodes;
    }
    
    for (INode curChild: children)
    {
      // This filter runs before the list check, so a list node that is filtered out hides all of
      // its members.
      if (!writeOptions.shouldBeWritten(curChild))
      {
        continue;
      }
      // list nodes are flattened: collect their matching children instead
      if (curChild instanceof ListDataNode || curChild instanceof ListSchemaNode)
      {
        java.util.List<INode> additionalNodes = getNodesFromParent(curChild, writeOptions, writerStatus);
        // Results from the recursive call are added before the status check, so a failure deep in
        // a list still returns whatever that call had gathered.
        nodes.addAll(additionalNodes);
        if (!writerStatus.isOk())
        {
          return nodes;
        }
        continue;
      }
      
      if (shallWrite(curChild, writeOptions, writerStatus))
      {
        nodes.add(curChild);
      }
      if (!writerStatus.isOk())
      {
        return nodes;
      }
    }
    
    return nodes;
  }

  /**
   * Delegates the decision to a hook object and passes this element's node class and type so that
   * the hook can match against them.
   */
  public static boolean shallWrite(INode node, WriterOptions writeOptions, OperationStatus writerStatus)
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, writeOptions, writerStatus);
  }
  
  /**
   * Builds one ECUC-FLOAT-PARAM-DEF element from node. Child elements appear in the same order as
   * the write calls below, so reordering these calls changes the XML output. Any failed child
   * write discards the partial element and returns null. The desired index from Helper is stored
   * on the Content so that the element's position can be kept.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    
    Content child;
    Comments comments;
    
    child = SHORT_NAME.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = LONG_NAME.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = DESC.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = CATEGORY.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = ADMIN_DATA.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = ANNOTATIONS.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = ECUC_VALIDATION_CONDS.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = ECUC_COND.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    // Comments are fetched from a separate hook before the write and then attached before and
    // after the written LOWER-MULTIPLICITY content.
    comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    child = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (comments != null)
    {
      child.addPreComment(comments.getPreComment());
      child.addPostComment(comments.getPostComment());
    }
    // omit LOWER-MULTIPLICITY if requested and it has the default value 0
    boolean skip = false;
    // Only the first value is inspected. With the option on and a first value of "0", the element
    // is left out. A value of "2", or a child with no content, keeps it.
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> values = child.getContent();
      if (values != null && !values.isEmpty())
      {
        String value = values.get(0).getValue();
        skip = value.equals("0");
      }
    }
    if (!skip)
    {
      content.add(child);
    }
    child = UPPER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // omit UPPER-MULTIPLICITY-INFINITE if requested and its value is 1
    skip = false;
    // The same rule is applied to the infinite flag, but the default dropped here is "1" instead
    // of "0".
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> values = child.getContent();
      if (values != null && !values.isEmpty())
      {
        String value = values.get(0).getValue();
        skip = value.equals("1");
      }
    }
    if (!skip)
    {
      content.add(child);
      if (!status.isOk())
      {
        return null;
      }
    }
    child = SCOPE.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = ORIGIN.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = POST_BUILD_VARIANT_VALUE.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = REQUIRES_INDEX.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = VALUE_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = DERIVATION.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = SYMBOLIC_NAME_VALUE.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = WITH_AUTO.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = DEFAULT_VALUE.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = MAX.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    child = MIN.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.add(child);
    
    // The element's own value is passed as null, because this element carries only nested
    // children, and the UUID is the only attribute produced.
    java.util.Map<String, String> attributes = getXSDAttributes(node, null, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.setAttributes(attributes);
    
    // An element with no children and no attributes becomes null, and write then skips it.
    return content.isEmpty() ? null : content;
  }
  
  /**
   * Returns the XML attributes for the element in insertion order. Only UUID is read. No value
   * leaves the map empty, and exactly one value is stored under "UUID". More than one value
   * records a max-occurrence violation and returns the map without UUID.
   */
  public static Map<String, String> getXSDAttributes(INode node, String nodeValue, WriterOptions options, OperationStatus status) 
  {
    Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
    CommentedValues comVals;
    
    comVals = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }
    if (comVals != null && comVals.size() > 0)
    {
      
      if (comVals.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", comVals.getValues()[0]);
    }
    
    return attributes;
  }
  
  /**
   * Maps attribute names to readers during parsing. The S and T attributes are accepted but mapped
   * to the ignore reader, so their values are not stored.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Maps child element local names to their readers. It is filled once in the static block and is
   * only read afterwards, except through the copy from getChildReaders.
   */
  private static final Map<String, IGenericReader> s_children;
  
  /**
   * The maps are filled in this block, so they are complete before any reader method can run.
   * Names mapped to IGNORE_ELEMENT are recognized children whose content is not kept in the model.
   */
  static
  {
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
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX", MAX.INSTANCE);
    s_children.put("MIN", MIN.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Looks up the reader by the element's local name, so any namespace prefix is ignored. A name
   * that is not in s_children yields null.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    return s_children.get(xmlNode.getLocalName());
  }
  
  /**
   * Same lookup by attribute name; for example "UUID" gives the UUID reader, "S" gives the ignore
   * reader, and any other name gives null.
   */
  @Override
  public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    return s_attributes.get(name);
  }
  
  /**
   * Creates the model node once the element has been fully read. Its name comes from the NAME
   * attribute, or null if there is none, and its type comes from TYPE, falling back to "FLOAT".
   * The hook may then replace the type before the factory builds a node of CLASS. A VALUE
   * attribute is copied into the node only if the node is an IValueNode. A failed status or an
   * InvalidOperationException makes the method return null.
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
    INode node;
    
    try
    {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      
      // The hook sees the XML node and the type chosen so far. A non-ok status after this call
      // stops node creation.
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
      {
        return null;
      }
      
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // Nodes that do not hold a value ignore the VALUE attribute entirely.
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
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
      status.addStatus(ex.getStatus());
      return null;
    }
    
    return ret;
  }
  
  /**
   * Returns a new HashMap holding the same entries, so a caller can add or remove entries without
   * changing the static table. The reader objects themselves are shared.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);  
  }
}
