/*
 * Converts the ECUC-VALUE-COLLECTION XML element to and from data-model nodes. For writing, write
 * gathers candidate nodes through getNodesFromParent, which walks list nodes recursively and keeps
 * the containers that shallWrite accepts (a rule held by ECU_CONFIGURATION). doWrite then renders
 * each kept node as tagged Content with its child elements in a fixed order and an optional UUID
 * attribute. For reading, the singleton answers startElement and startAttribute from static lookup
 * tables, and endElement builds a ContainerDataNode and hands it to the ECU_CONFIGURATION hook.
 * Every step shares one OperationStatus and stops at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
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
 * Support of ECUC-VALUE-COLLECTION. 
 * Top-level element of the user configuration.
 */
@Customized
public class ECUC_VALUE_COLLECTION implements IGenericReader,IXSDAttributeContainer
{

	/**
	 * Node class that endElement asks the factory to create for each parsed element.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TAG = "ECUC-VALUE-COLLECTION";
	/**
	 * Node type checked by shallWrite and used by endElement when the element has no TYPE
	 * attribute.
	 */
	public static final String TYPE = "AR-ELEMENT";
	
	/**
	 * Shared reader instance; the constructor is protected, so the reader tables use this object.
	 */
	public static final ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();
	
	/**
	 * Constructor: Do not instantiate.
	 */
	protected ECUC_VALUE_COLLECTION()
	{
		
	}
	
	/**
	 * Returns null on any failure or when no candidate produces non-empty output. Otherwise it
	 * returns an untagged Content holding one entry per written collection, in the order
	 * getNodesFromParent found them. For example, if there are three candidates and the second
	 * renders empty, the result holds two entries.
	 */
	public static Content write(INode ecucCollection, WriterOptions options, OperationStatus status)
	{
		// Created lazily so that having nothing to write yields null rather than an empty Content.
		Content content = null;
		List<INode> nodesToWrite = getNodesFromParent(ecucCollection, options, status);
		if(!status.isOk())
		{
			return null;
		}
		
		Content tmp = null;
		for(INode node : nodesToWrite)
		{
			tmp = doWrite(node, options, status);
			if(status.isOk() == false) return null;
			
			if(tmp != null && !tmp.isEmpty())
			{
				if(content == null)
				{
					content = new Content();
				}
				content.add(tmp);
			}
		}
		
		return content;		
	}
	
	/**
	 * Walks depth-first, and each child must first pass options.shouldBeWritten. List nodes are
	 * never added themselves but are descended into, so collections nested inside lists are still
	 * found. On failure it returns the nodes gathered so far, so callers must check status before
	 * using the list.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> nodes = new ArrayList<INode>();
		
		// The variant flag from the writer options is passed to Helper.getChildren, which decides
		// which children are returned.
		List<INode> children = Helper.getChildren(parent,  options.getAscWriterOptions().isWriteAllVariants(), status);
		
		if(!status.isOk())
		{
			return nodes;
		}
				
		for(INode child : children)
		{
			if(!status.isOk()) return nodes;
			
			if(!options.shouldBeWritten(child))
			{
				continue;
			}

			// Both data and schema list nodes act only as grouping levels here.
			if((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
			{
				nodes.addAll(getNodesFromParent(child, options,status));
				if(!status.isOk()) return nodes;					
				
			}
			else if(shallWrite(child, options, status))
			{
				nodes.add(child);
			}
				
			if(!status.isOk()) return nodes;									
		}
		
		return nodes;
	}
	
	
	/**
	 * Checks whether this node shall be written or not.
	 * @param node given node.
	 * @param options Current {@link WriterOptions}.
	 * @param status The OperationStatus erroneous operation reporting.
	 * @return true if this node shall be written, false otherwise. 
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Only passes on the container class and TYPE; the actual decision is made by
		// ECU_CONFIGURATION.
		return ECU_CONFIGURATION.INSTANCE.shallWrite(node,ContainerDataNode.class, TYPE,options,status);			
	}

	/**
	 * Actually writes a node.
	 * @param node node to write. 
	 * @param options {@link WriterOptions} how to write the file (encoding, variant restrictions, validation, ...).
	 * @param status The OperationStatus used for erroneous operation reporting.
	 * @return content representation of the written node.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{

		// The index from Helper is stored with the tag in the new Content.
		int desiredPosition = Helper.getDesiredIndex(node);

		Content content = new Content(TAG,desiredPosition);
		
		
		// The order of these adds fixes the order of the child elements in the output, from
		// SHORT-NAME down to ECUC-VALUES. Checking status after each one stops before any later
		// child is written.
		content.add(SHORT_NAME.write(node,options,status));
		if(!status.isOk()) return null;
		content.add(LONG_NAME.write(node,options,status)); 
		if(!status.isOk()) return null;
		content.add(DESC.write(node,options,status)); 
		if(!status.isOk()) return null;
		content.add(CATEGORY.write(node,options,status)); 
		if(!status.isOk()) return null;
		content.add(ADMIN_DATA.write(node,options,status)); 
		if(!status.isOk()) return null;
		content.add(ANNOTATIONS.write(node,options,status)); 
		if(!status.isOk()) return null;
		content.add(ECU_EXTRACT_REF.write(node,options,status)); 
		if(!status.isOk()) return null;
		content.add(ECUC_VALUES.write(node,options,status)); 
		if(!status.isOk()) return null;
		
		// The value argument is null because getXSDAttributes does not read it.
		content.setAttributes(getXSDAttributes(node,null, options, status));
		if(!status.isOk()) return null;
		
		// Content reporting itself empty becomes null, and write skips it.
		return content.isEmpty() ? null : content;		
	}

	/**
	 * Collects the XSD attributes (UUID) of the given node.
	 */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus opStatus)
  {
    // Only the UUID key is ever put, so the map holds zero or one entry.
    final Map<String,String> attributes = new LinkedHashMap<String,String>();
		CommentedValues values = UUID.getValues(node,options, opStatus);
		if(!opStatus.isOk()) return attributes;
		if(values != null && values.size() > 0)
		{
			// With two or more UUID values, a max-occurrence error with limit 1 is recorded and an
			// empty map is returned. doWrite then sees the failed status and returns null.
			if(values.size() > 1)
			{
				opStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1,node));
				return attributes;
			}
      // Exactly one value is present here; it becomes the UUID attribute.
      attributes.put("UUID", values.getValues()[0]);
		}
  	
  	return attributes;
  }
  
  /**
   * Container for supported child readers.
   */
  private static final Map<String,IGenericReader> s_children;
  
  /** 
   * Container for supported attributes
   **/
  private static final Map<String,IXSDAttributeReader> s_attributes;
  
  /**
   * Static initialization of {@link #s_children}.
   */
  static
  {
	// Attributes S and T are accepted and ignored, and UUID is handled by its reader. Any other
	// name makes startAttribute return null.
	s_attributes = new HashMap<String,IXSDAttributeReader>(4);
	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID.INSTANCE);
		
	// Maps XML local names to the readers for child elements.
	s_children = new HashMap<String,IGenericReader>(16);
	s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);	
	s_children.put("LONG-NAME", LONG_NAME.INSTANCE);	
	s_children.put("DESC", DESC.INSTANCE);	
	s_children.put("CATEGORY", CATEGORY.INSTANCE);	
	s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);	
	s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);	
	s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);	
	s_children.put("ECUC-VALUES", ECUC_VALUES.INSTANCE);	
	
	// These two elements are accepted and skipped, while VARIATION-POINT goes to the reader for
	// unsupported variation.
	s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
	s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);		
	s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);

	// Runs once at class load, after the generated entries, so ECU_CONFIGURATION can extend the
	// table.
	ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
  }
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // Unknown local names give null.
    return s_children.get(node.getLocalName());
  }

	public IXSDAttributeReader startAttribute(String localName, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(localName);
	}

  /**
   * The NAME attribute is optional, so the node may be created with a null name. A value is set
   * only when the created node is an IValueNode and VALUE is present.
   */
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
  	Object ret = null;
    String name = null;
    if (node.hasAttribute("NAME"))
    {
      name = node.getAttribute("NAME");
    }
    INode newNode;
    
    try
    {
      String type = node.getAttribute("TYPE");
      if (type == null) type = TYPE;
      newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (newNode instanceof IValueNode)
      {
        String value = null;
        if (node.hasAttribute("VALUE"))
        {
          value = node.getAttribute("VALUE");
        }
        if (value != null)
        {
          ((IValueNode)newNode).setValue(value, 1024, status);
          if (status.isOk() == false) return null;
        }
      }      
    }
    catch (InvalidOperationException ex)
    {
      // A factory or setValue failure is merged into the caller's status, and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = newNode;
    // The parser receives whatever the ECU_CONFIGURATION hook returns for the new node.
    return ECU_CONFIGURATION.INSTANCE.endElement(ret, node, options,status);
  }
  
  /**
   * Overrides the method of IGenericReader - see this.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers cannot change the shared static table.
    return new HashMap<String,IGenericReader>(s_children);
  }
}
