/*
 * Converts between a FLOAT-PARAM-DEF XML element and a schema node of the data model, in both
 * directions. For writing, write gathers the matching nodes under a parent through
 * getNodesFromParent and shallWrite. doWrite then turns each node into a tagged Content, with
 * child elements from the attribute and node writers in a fixed order and an optional UUID
 * attribute from getXSDAttributes. For reading, the parser asks startElement and startAttribute
 * for the readers of nested elements and attributes, which come from two static lookup tables, and
 * finally calls endElement to build the node. Every step reports through the shared
 * OperationStatus and stops once it is no longer ok, and several steps hand their decision to the
 * customizing hook class of the same name.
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
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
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
public class FLOAT_PARAM_DEF implements IGenericReader,IXSDAttributeContainer 
{
  /**
   * Shared stateless instance used by the parser; since the constructor is protected, outside code
   * reaches the reader through this field.
   */
  public static final FLOAT_PARAM_DEF INSTANCE = new FLOAT_PARAM_DEF();
  
  public static final String TAG = "FLOAT-PARAM-DEF"; 
    
  /**
   * Passed with TYPE both to the node factory in endElement and to the write hook in shallWrite,
   * so both sides agree on the node kind.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

  /**
   * Default node type; endElement replaces it when the XML element carries a TYPE attribute.
   */
  public static final String TYPE = "FLOAT";

  /**
   * XML attribute readers by attribute name; S and T are read and discarded, and any name not
   * listed makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader> (4);
  static 
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Readers for nested elements by local name; ADMIN-DATA is consumed and discarded, and an
   * unlisted name makes startElement return null.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader> (32);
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
    s_children.put("MAX", MAX.INSTANCE);
    s_children.put("MIN", MIN.INSTANCE);
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
  }

  protected FLOAT_PARAM_DEF() {
  }
  
  //--// Writer methods
  
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null until some node yields non-empty output, so a parent with no matching nodes gives
    // null rather than an empty container.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()) return null;
    for(INode node : nodes) 
    {
      Content entry = doWrite(node, options, status);
      if(!status.isOk()) return null;
      // doWrite already returns null for empty output; this check also drops any empty entry, so
      // only real elements are collected.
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

    // Whether every variant's children are visited comes from the ASC writer options.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) 
    {
      // On failure the partial list is returned; write checks the status and discards it.
      if(!status.isOk()) return children;
      // The options filter runs before the list check, so excluding a list node hides its whole
      // subtree.
      if (!options.shouldBeWritten(child)) continue;
      // List nodes are not emitted themselves; the recursion flattens their members in place, e.g.
      // a parent holding a list with two float nodes plus one direct float node yields all three
      // nodes in that order.
      if(child instanceof ListDataNode || child instanceof ListSchemaNode) 
      {
        children.addAll(getNodesFromParent(child, options, status));
        if(!status.isOk()) return children;
      }
      else 
      {
        if (shallWrite(child, options, status)) children.add(child);
        if(!status.isOk()) return children;
      }
    }
    return children;

  }

  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The hook decides, given the expected node class and type, whether this node is written as
    // this element.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The node's desired index is stored on the Content and sets where the element goes among its
    // siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG,desiredIndex);

    // The order of these calls fixes the order of child elements in the output, so a new child
    // must go in at its schema position; each failed status stops the build with null.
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
    content.add(DEFAULT_VALUE.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(MAX.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(MIN.write(node, options, status));
    if(!status.isOk()) return null;
    
    // The only attribute written is UUID; the value argument is passed as null.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk()) return null;

    // A node that produced nothing becomes null, which write then skips.
    return content.isEmpty() ? null : content;
  }
  
  
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // LinkedHashMap keeps attributes in insertion order for output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if(!status.isOk()) return attributes;
    if(values != null && values.size() > 0) {
      // UUID may occur at most once: with two values a max-occurrence violation is recorded and
      // the map comes back without UUID, with one value it is added, and with none the map stays
      // empty.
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
    // Lookup uses the local name, so the element's namespace prefix does not affect which reader
    // is chosen.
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
    String type = TYPE;

    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }
    try 
    {
      if(xmlNode.getAttribute("TYPE") != null) type = xmlNode.getAttribute("TYPE");
      
      // The hook settles the final type from the element and the type read so far; a failed status
      // aborts before any node is created.
      String type_used = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if(!status.isOk()) return null;
      
      // The factory may throw InvalidOperationException, which the catch below turns into a status
      // entry.
      node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type_used);
      
      // Only value nodes take the VALUE attribute; for other node kinds it is ignored.
      if (node instanceof IValueNode) 
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        // The value is set with 1024 as its second argument; a failure here returns null and no
        // node is passed on.
        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if(!status.isOk()) return null;
        }
      }
    }
    catch (InvalidOperationException ex) {
      // Copying the exception's status into the shared status lets the caller see why reading
      // failed.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    
    // The hook has the last word: whatever it returns, not necessarily the node built here, is
    // what the parser receives.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }
  
  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers may change the map without altering the shared static table.
    return new HashMap<String, IGenericReader> (s_children);
  }
}
