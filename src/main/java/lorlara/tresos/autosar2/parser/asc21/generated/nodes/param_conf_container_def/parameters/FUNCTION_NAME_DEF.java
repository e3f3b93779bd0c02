/*
 * Converts between a FUNCTION-NAME-DEF XML element and a schema node with the FUNCTION-NAME type.
 * It follows the same flow as the float definition: for writing, write collects the qualifying
 * nodes and doWrite renders each one, and for reading, the parser uses the static tables to find
 * child readers before endElement builds the node. It has no MIN or MAX children, and its default
 * value is handled by the string parameter definition's DEFAULT_VALUE reader and writer. Errors
 * travel through the shared OperationStatus, and node type, write filtering and the final result
 * are handed to this type's own customizing hook.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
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
public class FUNCTION_NAME_DEF implements IGenericReader,IXSDAttributeContainer 
{
  /**
   * Stateless shared reader instance; the protected constructor keeps the usual access through
   * this field.
   */
  public static final FUNCTION_NAME_DEF INSTANCE = new FUNCTION_NAME_DEF();
  
  public static final String TAG = "FUNCTION-NAME-DEF"; 
    
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

  /**
   * Default type when the element has no TYPE attribute; it is also given to the write hook to
   * match nodes.
   */
  public static final String TYPE = "FUNCTION-NAME";

  /**
   * Attribute readers by name; S and T are discarded, UUID is read, and anything else makes
   * startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader> (4);
  static 
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Child element readers by local name; ADMIN-DATA is consumed and discarded, and unlisted
   * elements make startElement return null.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader> (16);
  static  
  {
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
  }

  protected FUNCTION_NAME_DEF() {
  }
  
  //--// Writer methods
  
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Remains null when no node produces output, so an empty parent writes nothing at all.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()) return null;
    for(INode node : nodes) 
    {
      Content entry = doWrite(node, options, status);
      if(!status.isOk()) return null;
      if (entry != null && !entry.isEmpty())
      {
        if(content == null) content = new Content();
        content.add(entry);
      }
    }
    return content;
  }
  
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    // Children are fetched with or without all variants depending on the ASC writer options.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) 
    {
      if(!status.isOk()) return children;
      // Nodes rejected by the options are skipped before the list check, so an excluded list also
      // drops its members.
      if (!options.shouldBeWritten(child)) continue;
      // List nodes are flattened by recursion, so the members of nested lists appear in the result
      // where the list stood, and the lists themselves never appear.
      if(child instanceof ListDataNode || child instanceof ListSchemaNode) 
      {
        children.addAll(getNodesFromParent(child, options, status));
        if(!status.isOk()) return children;
      }
      else 
      {
        // Non-list children are kept only when the hook accepts them; a hook failure ends the walk
        // with the nodes found so far.
        if (shallWrite(child, options, status)) children.add(child);
        if(!status.isOk()) return children;
      }
    }
    return children;

  }

  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The decision goes to this type's hook with the expected class and type.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = Helper.getDesiredIndex(node);
    // The element is tagged FUNCTION-NAME-DEF and placed among its siblings by the node's desired
    // index.
    Content content = new Content(TAG,desiredIndex);

    // Child elements are written in this order and appear in the output in the same order; any
    // failure discards the whole element.
    content.add(SHORT_NAME.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(LONG_NAME.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(DESC.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(CATEGORY.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(LOWER_MULTIPLICITY.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(ORIGIN.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if(!status.isOk()) return null;
    // DEFAULT_VALUE here is the string parameter definition's writer, imported from
    // string_param_def.
    content.add(DEFAULT_VALUE.write(node, options, status));
    if(!status.isOk()) return null;
    
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk()) return null;

    // An element with no content becomes null and is left out by write.
    return content.isEmpty() ? null : content;
  }
  
  
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if(!status.isOk()) return attributes;
    // One UUID value becomes the UUID attribute; more than one records a max-occurrence violation
    // and leaves it out, e.g. two values give an empty map plus an error.
    if(values != null && values.size() > 0) {
      if(values.size()>1) 
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID",values.getValues()[0]);
    }
    return attributes;
  }
  
  //--// Reader methods

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    INode node;
    Object ret = null;
    
    String name = null;
    // Starts from FUNCTION-NAME and is replaced by the element's TYPE attribute when that
    // attribute is not null.
    String type = TYPE;

    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }
    try 
    {
      if(xmlNode.getAttribute("TYPE") != null) type = xmlNode.getAttribute("TYPE");
      
      // The hook may change the type before the node is created; a failed status returns null.
      String type_used = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if(!status.isOk()) return null;
      
      node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type_used);
      
      // The VALUE attribute is applied only when the factory produced a value node.
      if (node instanceof IValueNode) 
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        // The value is set with 1024 as its second argument; a failure returns null.
        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if(!status.isOk()) return null;
        }
      }
    }
    catch (InvalidOperationException ex) {
      // Factory or setValue failures arrive as InvalidOperationException, and their status is
      // added to the shared status before returning null.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    
    // The hook's return value, not the raw node, is what the parser receives.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }
  
  public Map<String, IGenericReader> getChildReaders()
  {
    // The copy protects the shared static table from changes made by callers.
    return new HashMap<String, IGenericReader> (s_children);
  }
}
