/*
 * Reads and writes the ECUC-REFERENCE-DEF XML element and maps it to reference schema nodes in the
 * data model. For output, write gathers the nodes to export through getNodesFromParent, which
 * descends recursively into list nodes. doWrite then turns each node into one Content, adding its
 * child elements in a fixed order and its UUID attribute from getXSDAttributes. For input, the
 * static tables s_attributes and s_children map attribute and child element names to readers,
 * which startAttribute and startElement look up; endElement builds the node from the NAME, TYPE
 * and VALUE attributes and hands it to the REFERENCE_DEF hook. Most steps check the shared
 * OperationStatus after each call and stop once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * Holds no instance state; the reader methods only consult the static tables, so the single
 * INSTANCE can serve every parse.
 */
@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{
  
  public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();

  /**
   * Used as the element name of each Content built in doWrite.
   */
  public static final String TAG = "ECUC-REFERENCE-DEF";

  /**
   * Node class passed to the data model factory when endElement creates a node.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  
  /**
   * Default node type when the element has no TYPE attribute; also passed to the REFERENCE_DEF
   * hook to decide which nodes are written.
   */
  public static final String TYPE = "REFERENCE";

  /**
   * Protected so that INSTANCE is the usual entry point while subclasses remain possible.
   */
  protected ECUC_REFERENCE_DEF() {}
  
  /**
   * Returns null, not an empty Content, when no node produces output, and also on failure. For
   * example, three eligible nodes of which two write empty entries give a Content holding one
   * entry.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      
      // Nodes whose doWrite result is null or empty add nothing, so they cannot create an empty
      // wrapper.
      if (entry == null || entry.isEmpty())
        continue;
      
      if (content == null)
        content = new Content();
      
      content.add(entry);
    }

    return content;
  }
  
  /**
   * Walks the children depth-first. List nodes are never returned themselves; their own children
   * are searched in their place. On failure, the list collected so far is returned, so callers
   * must check the status rather than trust the list.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
        return children;
      
      // This filter runs before the list check, so a list node it rejects drops its whole subtree.
      if (!options.shouldBeWritten(child))
          continue;
          
      
      if (!(child instanceof ListDataNode ||
            child instanceof ListSchemaNode))
      {
        if (shallWrite(child, options, status))
          children.add(child);
        // shallWrite may fail even when it returns false, so the status is checked whether or not
        // the child was added.
        if (!status.isOk())
          return children;
      }
      else
      {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;
      }
    }
    return children;
  }
  
  /**
   * Eligibility is decided entirely by the REFERENCE_DEF hook, using the reference schema node
   * class and the default type.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
  }
  
  /**
   * The order of the add calls fixes the order of the child elements in the output. The desired
   * index from Helper is stored on the Content to place the element. Any failing step makes the
   * whole element null.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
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

    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk())
      return null;

    // for multiplicity attributes check whether export of default value should be skipped
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    // The status is checked right after this write, because the content is dereferenced below.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    // Pre and post comments from the customizing hook are attached to the lower multiplicity
    // element itself, so they disappear with it when it is skipped.
    if (comments_LOWER_MULTIPLICITY != null)
    {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // Only the first value is inspected. With the skip option on and a first value of "0", the
    // element is left out; a value of "2" keeps it, and so does any value when the option is off.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty())
      {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity)
    {
      content.add(content_LOWER_MULTIPLICITY); 
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;

    // The result of this write is used before any status check; the status is only checked when
    // the element is kept.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // Follows the same pattern as the lower bound, but the element is omitted when its first value
    // is "1".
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
        return null;
    }

    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(DESTINATION_REF.write(node, options, status));
    if (!status.isOk())
      return null;
    
    // Attributes are set after all children have been added; no value is passed for attribute
    // computation.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;
    
    // An element with no children and no attributes is reported as null, so write skips it.
    return content.isEmpty() ? null : content;
  }

  /**
   * The LinkedHashMap keeps insertion order for the output attributes. Only UUID is produced. If
   * more than one UUID value exists, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status is added and an
   * empty map is returned. No UUID values give an empty map without error.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    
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
  
  /* parsing */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  
  /**
   * The attributes S and T are recognised but ignored. Any other name except UUID gets null from
   * startAttribute.
   */
  static
  {
    s_attributes.put("S",    ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",    ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }
  
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);

  /**
   * INTRODUCTION and ANNOTATIONS are accepted but ignored. The other entries mirror the child
   * elements that doWrite produces.
   */
  static
  {
    s_children.put("SHORT-NAME",                   SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME",                    LONG_NAME.INSTANCE);
    s_children.put("DESC",                         DESC.INSTANCE);
    s_children.put("CATEGORY",                     CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA",                   ADMIN_DATA.INSTANCE);
    s_children.put("ECUC-COND",                    ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY",           LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY",           UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE",  UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION",CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES",IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN",                       ORIGIN.INSTANCE);
    s_children.put("DESTINATION-REF",              DESTINATION_REF.INSTANCE);
    s_children.put("INTRODUCTION",                 ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ANNOTATIONS",                  ASParserFactory.IGNORE_ELEMENT);
  }
  

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Looks up the child reader by local name, so namespace prefixes do not affect the lookup;
    // unknown names give null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The name stays null when the element carries no NAME attribute, and it is passed on as such
    // to node creation.
    Object ret = null;
    String name = null;
    
    if (xmlNode.hasAttribute("NAME"))
      name = xmlNode.getAttribute("NAME");
    
    try
    {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      
      // The hook may replace the TYPE attribute value or the default; a failure here aborts before
      // any node is created.
      type = REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
        return null;
      
      // Node creation may throw InvalidOperationException, which the catch block below turns into
      // a status entry.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        
        // A value is set only on value nodes, and only when a VALUE attribute is present;
        // otherwise the node keeps whatever value the factory gave it.
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
      ret = node;
    }
    catch (InvalidOperationException ex)
    {
      // The exception's status is merged into the caller's status, and null is returned instead of
      // a node.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    // The REFERENCE_DEF hook gets the final say, and its result is what endElement returns.
    return REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }
  
  /**
   * Returns a fresh copy, so callers can change the map without altering the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
