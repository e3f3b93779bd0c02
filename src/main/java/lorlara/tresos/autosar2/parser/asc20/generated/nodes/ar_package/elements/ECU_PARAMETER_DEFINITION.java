package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_parameter_definition.MODULE_REFS;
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

/*********************************************************************************************************************
 * AR Package elements data folder
 ********************************************************************************************************************/
//Generated code. Do not modify!!
@Customized
public class ECU_PARAMETER_DEFINITION implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared stateless singleton; the maps below are static, so every reader and writer call goes
	 * through this one object.
	 */
	public static final ECU_PARAMETER_DEFINITION 	INSTANCE = new ECU_PARAMETER_DEFINITION();
	
	public static final 	String					TAG = "ECU-PARAMETER-DEFINITION";
	public static final 	Class<? extends INode> 	CLASS = ContainerDataNode.class;
	public static final 	String					TYPE = "AR-ELEMENT";

	/**
	 * Maps an XML attribute name to its reader; S and T are read but dropped, UUID is the only
	 * attribute kept, and any other name gets null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> 	s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static
	{
		//Ignore attributes by default
		s_attributes.put("S", 	 	ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", 	 	ASParserFactory.IGNORE_ELEMENT);
		//Attributes
		s_attributes.put("UUID", 	UUID.INSTANCE);
		
	}
	
	/**
	 * Tag names this element accepts as children; ADMIN-DATA is consumed and discarded, and a tag
	 * not listed here gets null from startElement.
	 */
	private static final Map<String, IGenericReader> 	s_children = new HashMap<String, IGenericReader>(8);
	static
	{
		//Elements
		s_children.put("SHORT-NAME", 		SHORT_NAME.INSTANCE);
		s_children.put("CATEGORY", 		CATEGORY.INSTANCE);
		s_children.put("DESC", 		DESC.INSTANCE);
		s_children.put("LONG-NAME", 		LONG_NAME.INSTANCE);
		s_children.put("MODULE-REFS", 		MODULE_REFS.INSTANCE);
		
		//Ignored elements
		s_children.put("ADMIN-DATA", 		ASParserFactory.IGNORE_ELEMENT);
	}
	
	//prevent instance creation
	protected ECU_PARAMETER_DEFINITION() { }

	/**
	 * Creates the content of this element based on the input nodes
	 * @param	node  the node for which the content is crated
	 * @param	options writer options
	 * @param	status operation status
	 * @return	the content which is then written into the file, or null if there is nothing to write
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		Content ret = null;

		// Flattens list nodes first, so the loop below only sees nodes that passed both
		// shouldBeWritten and shallWrite.
		List<INode> children = getNodesFromParent(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		
		for(INode child : children)
		{
			Content content = doWrite(child, options, status);
			if(!status.isOk())
			{
				return null;
			}

			// Children that produce null or empty content are skipped, so ret stays null when
			// nothing is left to write and the caller writes no tag.
			if(content != null && !content.isEmpty())
			{
				if(ret == null)
				{
					ret = new Content();
				}
				ret.add(content);
			}
		}

		return ret;
	}

	/**
	 * Recurses through ListDataNode and ListSchemaNode wrappers and collects their filtered
	 * children in document order; stops and returns what it has so far on the first status
	 * failure.
	 */
	public static List<INode> getNodesFromParent(INode node, WriterOptions options, OperationStatus status)
	{
		List<INode> ret = new ArrayList<INode>();
		List<INode> children = Helper.getChildren(node, options.getAscWriterOptions().isWriteAllVariants(), status);
		for(INode child : children)
		{
			if(!status.isOk())
			{
				return ret;
			}

			// Options filtering runs before the list check, so a filtered list hides its whole
			// subtree.
			if(!options.shouldBeWritten(child))
			{
				continue;
			}
			
			if((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
			{
				ret.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk())
				{
					return ret;
				}
			}
			else
			{
				if(shallWrite(child, options, status))
				{
					ret.add(child);
				}
				if(!status.isOk())
				{
					return ret;
				}
			}
		}
		
		return ret;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The write decision is delegated to the customizing hook, which gets CLASS and TYPE so it
		// can match the node kind.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Creates the content of this element based on the input nodes
	 * @param	node  the DataNode for which the Content is crated
	 * @param	options writer options
	 * @param	status operation status
	 * @return	the content which is then written into the file, or null if it is empty
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int index = Helper.getDesiredIndex(node);

		// The index from the node keeps this element at its desired position among its siblings
		// when the content is assembled.
		Content ret = new Content(TAG, index);
		Content content = null;

		//Elements
		content = SHORT_NAME.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}    	        
		ret.add(content);    
		content = CATEGORY.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}    	        
		ret.add(content);    
		content = DESC.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}    	        
		ret.add(content);    
		content = LONG_NAME.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}    	        
		ret.add(content);    
		content = MODULE_REFS.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}    	        
		ret.add(content);    

		//Attributes
		Map<String, String> attributeMap = getXSDAttributes(node, null, options, status);
		if(!status.isOk())
		{
			return null;
		}    	        
		ret.setAttributes(attributeMap);

		// A definition with no child content and no attributes is dropped rather than written as
		// an empty tag.
		return ret.isEmpty() ? null : ret;
	}

	public static Map<String, String> getXSDAttributes(INode node, String key, WriterOptions options, OperationStatus status)
	{
		Map<String, String> ret = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk())
		{
			return ret;
		}

		// UUID may occur at most once; more than one value is reported as a status error and no
		// attributes are returned.
		if(values != null && values.size() > 0)
		{
			if(values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}
			ret.put("UUID", values.getValues()[0]);
		}
	    return ret;
    }

	
	/**
	 * Reader part
	 * Is called whenever a child of a specific tag if found
	 * @param	node the XML node of the child
	 * @param	options
	 * @param	status
	 * @return	the IGenericReader to handle the tag further. 
	 * 			null if tag is not to be handled.
	 *  
	 */
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(node.getLocalName());
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(name);
	}

	/**
	 * Is called whenever a tag is closing
	 * @param	parser reference to the parser
	 * @param	tag the tag
	 * @param	options
	 * @param	status
	 * @return	the DataNode to add to the parent 
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode tag, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;

		//every node takes at least this
		//obtain the value from the TAG attributes
		if(tag.hasAttribute("NAME")) 
		{
			name = tag.getAttribute("NAME");
		}

		INode node;
		try
		{
			// A TYPE attribute on the tag overrides the default AR-ELEMENT type.
			String type = tag.getAttribute("TYPE");
			if(type == null)
			{
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			if(node instanceof IValueNode)
			{
				String value = null;
				if(tag.hasAttribute("VALUE")) value = tag.getAttribute("VALUE");
				if (value != null) 
				{
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk())
					{
						return null;
					}
				}
			}
		}
		catch(InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;
	
		// The customizing hook may replace or post-process the created node, and its result is
		// what gets added to the parent.
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, tag, options, status);
		
		return ret;
	}

  	public Map<String, IGenericReader> getChildReaders()
  	{
		// Returns a copy so callers cannot change the static reader table.
		return new HashMap<String, IGenericReader>(s_children);
  	}
}
