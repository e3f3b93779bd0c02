package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * <p>Reader and writer for the ECUC-LINKER-SYMBOL-DEF element.</p>
 */
@Customized
public class ECUC_LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer
{

  /** The instance of this reader. */
  public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();
  
  /** The tag name of the xml element. */
  public static final String TAG = "ECUC-LINKER-SYMBOL-DEF";
  
  // represents the node class (or superclass, if not abstract)
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  
  // the node subtype
  public static final String TYPE = "LINKER-SYMBOL";
  
  /** The map of all XSD attribute readers. */
  private static final Map<String, IXSDAttributeReader> s_attributes = 
    new HashMap<String, IXSDAttributeReader>(4); 
  
  /** The map of all child element readers. */
  private static final Map<String, IGenericReader> s_children =
    new HashMap<String, IGenericReader>(64); 
  
  /**
   * Attribute names S and T are accepted and ignored, so reading them raises no unknown attribute
   * error.
   */
  static
  {
    // initialize attribute readers
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    
    // initialize child element readers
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
    s_children.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS", ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);
    // elements that are accepted but ignored
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Default constructor.
   */
  protected ECUC_LINKER_SYMBOL_DEF()
  {
    // prevent instantiation
    // use INSTANCE field instead
  }

  /**
   * Writes all children of <code>parent</code> that shall be written.
   * @param parent the parent node
   * @param options the writer options
   * @param status the operation status
   * @return the written content, or <code>null</code> if nothing was written
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
	// Content is created on first use only, so a parent with no writable children gives null
	// rather than an empty Content.
	Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes)
    {
      // write content for node
      Content entry = doWrite(node, options, status);
      // Any failure discards everything collected so far and returns null, even for nodes already
      // written.
      if (!status.isOk()) return null;
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
        	content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }
  

  /**
   * Returns all children of <code>parent</code> that shall be written.
   * <br>Only nodes that return <code>true</code> for {@link #shallWrite} are
   * returned. Additionally all list nodes are searched recursively for children.
   * @param parent the parent node
   * @param options the writer options
   * @param status the operation status
   * @return all nodes that shall be written
   */
  public static List<INode> getNodesFromParent(
    INode parent, WriterOptions options, 
    OperationStatus status)
  {

	// With isWriteAllVariants set, Helper.getChildren also returns the variant children, so every
	// variant is collected.
	boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();
    List<INode> children = new ArrayList<INode>();
    for( INode child : Helper.getChildren(parent,  writeAllVariants, status) )
    {

      // On a failed status the nodes gathered so far are returned; callers must check the status
      // rather than trust the list.
      if (!status.isOk()) return children;
      
      // prefilter node - do not add it to result if it is not to be written by options
      if(!options.shouldBeWritten(child)) continue;
      
      // List nodes are containers and are never written themselves; their children are flattened
      // into the result in the order they are visited.
      if(child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        // traverse list node recursively
        children.addAll(
          getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      }
      else
      {
        // check node and add to result
        if(shallWrite(child, options, status)) children.add(child);
        if (!status.isOk()) return children;
      }
    }
    return children;
  }
  


  /**
   * Returns if <code>node</code> shall be written.
   * <br>The decision is delegated to the customizing hook for
   * ECUC-LINKER-SYMBOL-DEF.
   * @param node the node to be checked
   * @param options the writer options
   * @param status the operation status
   * @return <code>true</code> if the node shall be written
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
	  // The decision is made by the asc402 customizing hook, which gets the expected node class
	  // and subtype along with the node.
	  return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  
  
  /**
   * Writes the content of a single node.
   * @param node the node to be written
   * @param options the writer options
   * @param status the operation status
   * @return the written content, or <code>null</code> if it is empty
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
	  // The desired index from the node is passed to the element content and sets where the
	  // element is placed among its siblings.
	  int desiredIndex = Helper.getDesiredIndex(node);
	  
	Content content = new Content(TAG, desiredIndex);

	// Children are written in a fixed sequence, SHORT-NAME first and the variants last, and that
	// sequence is the element order in the output; reordering these calls changes the written XML.
	content.add(SHORT_NAME.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(LONG_NAME.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(DESC.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(CATEGORY.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(ADMIN_DATA.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(ANNOTATIONS.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(ECUC_COND.write(node, options, status));
	if (!status.isOk()) return null;
	
	
   	
   	
   	// LOWER-MULTIPLICITY is the only child that gets pre and post comments from the customizing
   	// hook, and they are attached before the skip check, so a skipped lower multiplicity also
   	// drops its comments.
   	Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
   	Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
   	if (!status.isOk()) return null;
   	if (comments_LOWER_MULTIPLICITY != null) {
   		content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
   		content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
   	}
   	
   	// With isSkipDefaultMultiplicityAttributes set, a lower multiplicity whose first content value
   	// is exactly "0" is left out of the output; any other value, or no content at all, is still
   	// written.
   	boolean skipLowerMultiplicity = false;
   	if (options.isSkipDefaultMultiplicityAttributes())  {
   	    List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        if (contents != null && !contents.isEmpty()) {
            String defaultLMValue = contents.get(0).getValue();
            // The comparison is an exact string match, so a value such as "00" or " 0" is not
            // treated as the default and is written.
            skipLowerMultiplicity = defaultLMValue.equals("0");
        } 
   	}
   	
   	if (skipLowerMultiplicity == false) {
   		content.add(content_LOWER_MULTIPLICITY);
   	}
	content.add(UPPER_MULTIPLICITY.write(node, options, status));
	if (!status.isOk()) return null;	
	
	
   	// UPPER-MULTIPLICITY-INFINITE is written before the skip decision, so it must be written even
   	// when it ends up being dropped.
   	Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);	
    
	// With isSkipDefaultMultiplicityAttributes set, the element is left out when its first content
	// value is exactly "1"; the check reads UPPER-MULTIPLICITY-INFINITE, not UPPER-MULTIPLICITY.
	boolean skipUpperMultiplicity = false;
   	if (options.isSkipDefaultMultiplicityAttributes())  {
   	    List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
        if (contents != null && !contents.isEmpty()) {
            skipUpperMultiplicity = contents.get(0).getValue().equals(("1"));
        }
   	}   

	if (skipUpperMultiplicity == false) {
		content.add(content_UPPER_MULTIPLICITY_INFINITE);	
		if (!status.isOk()) return null;	
    }
	
	
	content.add(SCOPE.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(ORIGIN.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(REQUIRES_INDEX.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(DERIVATION.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(WITH_AUTO.write(node, options, status));
	if (!status.isOk()) return null;
	content.add(ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(node, options, status));
	if (!status.isOk()) return null;
	
	// Attributes are set only after all children are written; on any failure null is returned and
	// no partial element is kept.
	content.setAttributes(getXSDAttributes(node, null, options, status));
	if (!status.isOk()) return null;
	
	// An element with no children and no attributes is reported as null, so write() does not add
	// it to the result.
	return content.isEmpty() ? null : content;
  	
  }
  
  
  
  /**
   * Returns the values of this node's attributes.
   * @param node the node for which the values are returned
   * @param v not used
   * @param options the writer options
   * @param status the operation status
   * @return this node's attribute values
   */
  
  public static Map<String, String> getXSDAttributes(INode node, String v, WriterOptions options, OperationStatus status)
  {
    // A LinkedHashMap keeps the attributes in insertion order, so they are written in the same
    // order every time.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    CommentedValues values = UUID.getValues(node, options, status);
    if (status.isOk() == false) {
    	return attributes;
    }    
    
    // UUID may occur at most once; more than one value records a max occurrence violation and
    // returns the map without a UUID.
    if (values != null && values.size() > 0) {
      if( values.size() > 1 ) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    
    return attributes;
  }

  
  /*------- IReader implementations ------*/
  
  /**
   * {@inheritDoc}
   */
  public IGenericReader startElement(
    XMLNode xmlNode, AbstractReaderOptions options,
    OperationStatus status)
  {
    // An unregistered child tag gives null; what the parser does with a null reader is up to the
    // caller.
    return s_children.get(xmlNode.getLocalName());
  }
  
  /**
   * {@inheritDoc}
   */
  public IXSDAttributeReader startAttribute(
    String s_TagName, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(s_TagName);
  }
  
  /**
   * {@inheritDoc}
   */
  public Object endElement(
    IXMLParser parser, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    INode node = null;
    
    Object ret = null;
    
    String name = null;
    // The node name comes from the NAME attribute and stays null when that attribute is missing.
    if(xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
    
    try
    {
      //check with customizing hook if type is valid.
      String type = xmlNode.getAttribute("TYPE");
      // Without a TYPE attribute the default LINKER-SYMBOL subtype is used, and the asc402 hook
      // may then replace it.
      if (type == null) {
    	  type = TYPE; //"LINKER-SYMBOL";
      }
      //update if customizing hook can do better
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE
        .getNodeType(xmlNode, type, options, status);
      // A hook failure ends reading before any node is created.
      if (status.isOk() == false) {
        return null;
      }      
      
      // create the node if necessary
      node = ASDataModelFactory.INSTANCE.<INode>createNode(
        name, CLASS, type);

      // Only value nodes take the VALUE attribute; for other node kinds it is silently ignored.
      if(node instanceof IValueNode)
      {
        String value = null;
        if(xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
        if(value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
      
    }
    catch(InvalidOperationException ex)
    {
      // An InvalidOperationException from node creation or setValue is turned into a status entry
      // and yields null instead of a node.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    ret = node;
    
    return ret;
  }
  
  
  /**
   * Returns a copy of the map of all child element readers.
   * @return the child element readers
   */
  public Map<String, IGenericReader> getChildReaders() 
  {
    // A copy is returned, so callers can change it without touching the shared static reader
    // table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
