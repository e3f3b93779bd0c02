/*
 * Converts between DERIVED-FLOAT-PARAM-DEF XML elements and data-model nodes in both directions.
 * On reading, the parser asks startAttribute and startElement for the reader of each attribute and
 * child element, which come from two static lookup maps, then calls endElement to build the node
 * from the NAME, TYPE and VALUE attributes. On writing, write gathers eligible nodes through
 * getNodesFromParent, and doWrite turns each one into a Content element with its children in a
 * fixed order and a UUID attribute. Every step shares one OperationStatus and stops with null, or
 * a partial result, as soon as the status is no longer OK.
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
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the DERIVED-FLOAT-PARAM-DEF element.
 */
@Customized
public class DERIVED_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
  /** The singleton instance */
  public static final DERIVED_FLOAT_PARAM_DEF INSTANCE = new DERIVED_FLOAT_PARAM_DEF();

   /**
    * Element name given to each Content built by doWrite.
    */
   public final static String TAG = "DERIVED-FLOAT-PARAM-DEF";

   /** Class */
   public final static Class <? extends INode> CLASS = AbstractVariableSchemaNode.class;

   /** Type */
   public final static String TYPE = "FLOAT";
   
   /** The attributes */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /** The children */
  private final static Map<String, IGenericReader> s_children;
  /**
   * Fills both lookup maps once at class load. Keys are attribute names and child local names, and
   * any name missing from a map makes the matching lookup return null.
   */
  static
  {
    // The S and T attributes are mapped to ASParserFactory.IGNORE_ELEMENT rather than to a
    // dedicated reader.
    s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID",UUID.INSTANCE);
    s_children = new HashMap<String, IGenericReader>(32);
    s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
    s_children.put("DESC",DESC.INSTANCE);
    s_children.put("CATEGORY",CATEGORY.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION",CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASS",IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
    s_children.put("ORIGIN",ORIGIN.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE",SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("DEFAULT-VALUE",DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX",MAX.INSTANCE);
    s_children.put("MIN",MIN.INSTANCE);
    s_children.put("CALCULATION-FORMULA",CALCULATION_FORMULA.INSTANCE);
    s_children.put("CALCULATION-LANGUAGE",CALCULATION_LANGUAGE.INSTANCE);
    // ADMIN-DATA is accepted when reading, but doWrite never emits it, so it does not survive a
    // read-then-write round trip.
    s_children.put("ADMIN-DATA",ASParserFactory.IGNORE_ELEMENT);
  }
   
   /**
    * Protected so that only INSTANCE and subclasses create objects. The static write methods need
    * no instance.
    */
   protected DERIVED_FLOAT_PARAM_DEF()
   {
   }
 
   /**
    * Returns null if no selected node produced output or if any step failed. Otherwise it returns
    * one Content holding each node's element in the order getNodesFromParent found them.
    */
   public static Content write(INode parent, WriterOptions options, 
                               OperationStatus status)
   {
       Content result = null;
       List<INode> nodesList = getNodesFromParent(parent, options, status);
       // A failed collection may still return a partial list, so the status is checked before any
       // node is written.
       if(!status.isOk())
        return null;
       
       Iterator<INode> it = nodesList.iterator();
       while(it.hasNext())
       {
        Content next = doWrite(it.next(), options, status);
        if(!status.isOk())
            return null;
        // Nodes whose doWrite result is null or empty are skipped. The wrapper Content is created
        // only for the first non-empty one.
        if(next != null && !next.isEmpty())
        {
            if(result == null)
                result = new Content();
            result.add(next);
        }
       }
    return result;   
   }
     
   /**
    * Walks the children depth first and flattens list nodes into their contents. For example, a
    * parent holding node A and a list of B and C yields [A, B, C] if all three pass shallWrite. On
    * failure it returns what it has collected so far, and the caller must check the status.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
                                                OperationStatus status)
   {
       List<INode> nodes = new ArrayList<INode>();
       // The writer option isWriteAllVariants is passed on to decide which children Helper
       // returns.
       List<INode> children = Helper.getChildren(parent, 
                                            options.getAscWriterOptions().isWriteAllVariants(), status);
       
       Iterator<INode> it = children.iterator();
       while(it.hasNext())
       {
        INode child = it.next();
        
        if(!status.isOk())
            return nodes;
        
        // The filter runs before the list check, so a list node rejected here hides all of its
        // descendants.
        if(!options.shouldBeWritten(child))
            continue;
        
        // List nodes are never written themselves. Only their non-list descendants can be
        // collected.
        if(child instanceof ListDataNode || child instanceof ListSchemaNode)
        {
            nodes.addAll(getNodesFromParent(child, options, status));
            if(!status.isOk())
                return nodes;
        }
        else
        {
            if(DERIVED_FLOAT_PARAM_DEF.shallWrite(child, options, status))
                nodes.add(child);
            if(!status.isOk())
                return nodes;
        }
       }
       return nodes;
   }
   
  /**
   * Delegates to the customizing hook of the same simple name, supplying this element's CLASS and
   * TYPE so the hook can match nodes against them.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
	  return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }
	 
  /**
   * The sequence of write calls below fixes the order of child elements in the output. Reordering
   * them changes the XML produced.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The index from Helper is stored on the Content, together with the tag.
    int desiredIndex = Helper.getDesiredIndex(node);
    
    Content content = new Content(TAG, desiredIndex);
    Content value;

    value = SHORT_NAME.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    value = LONG_NAME.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    value = DESC.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    value = CATEGORY.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);

    value = LOWER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    value = UPPER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    value = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);

    value = IMPLEMENTATION_CONFIG_CLASS.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);

    value = ORIGIN.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    value = SYMBOLIC_NAME_VALUE.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    value = DEFAULT_VALUE.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    value = MAX.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    value = MIN.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    value = CALCULATION_FORMULA.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    value = CALCULATION_LANGUAGE.write(node, options, status);
    if(!status.isOk())
       return null;
    content.add(value);
    
    // Attributes are set only after all children succeed. A UUID error still discards the whole
    // element through the status check below.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk())
       return null;
    
    // Returning null for an empty element lets write drop it instead of emitting a bare tag.
    return content.isEmpty() ? null : content;
  }
  
  /**
   * Builds the attribute map for one node, with UUID as the only entry. The map is a
   * LinkedHashMap, so entries keep their insertion order. With no UUID values the map is empty,
   * one value v gives {UUID=v}, and two or more add a max-occurrence violation to the status and
   * return an empty map.
   */
  public static Map<String,String> getXSDAttributes(INode node, String key,WriterOptions options, OperationStatus status)
  {
    CommentedValues values;
    Map<String,String> attributes = new LinkedHashMap<String,String>();
    
    values = UUID.getValues(node, options, status);
    if(!status.isOk())
        return attributes;
    if(values != null && values.size() > 0)
    {
        // The UUID attribute may occur at most once per element, hence the limit of 1 in the
        // reported violation.
        if(values.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                "UUID", 1, node));
            return attributes;
        }
        attributes.put("UUID", values.getValues()[0]);
    }  
    return attributes;
  }
  
  /**
   * Returns the reader registered for the child's local name, or null for any name not in
   * s_children.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Same lookup as startElement, but against the attribute map.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }
  
  /**
   * Creates the node for this element from its attributes, then hands it to the customizing hook,
   * whose result is what the parser receives.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    INode node;
    String name = null;
    // NAME is optional. Without it, the factory is called with a null name.
    if(xmlNode.hasAttribute("NAME"))
    {
        name = xmlNode.getAttribute("NAME");
    }
    
    try
    {
        String type = xmlNode.getAttribute("TYPE");
        // An explicit TYPE attribute overrides the FLOAT default. Either way the hook has the
        // final say on the type.
        if(type == null)
            type = TYPE;
        type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
        if(!status.isOk())
              return null;
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
        // VALUE is applied only when the factory produced a value node. For other node kinds the
        // attribute is not read.
        if(node instanceof IValueNode)
        {
          String value = null;
          if(xmlNode.hasAttribute("VALUE"))
          {
            value = xmlNode.getAttribute("VALUE");
          }
          if(value != null)
          {
            ((IValueNode)node).setValue(value, 1024, status);
            if(!status.isOk())
              return null;
          }
        }
    }
    catch (InvalidOperationException ex)
    {
        // Failures thrown by the factory or by setValue carry their own status, which is copied
        // into the shared status before returning null.
        status.addStatus(ex.getStatus());
        return null;
    }
    
    ret = node;
    // Because the hook receives the created node and returns the final object, the parser may get
    // something other than the raw node.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

    /**
     * Returns a new HashMap holding the same entries, so callers can change the returned map
     * without altering s_children.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
