/*
 * Reads MODULE-CONFIGURATION elements into data nodes and writes such nodes back out as XML
 * content. On writing, write gathers the matching nodes through getNodesFromParent and shallWrite,
 * then runs one doWrite job per node, in parallel unless preferences turn that off, and joins the
 * results in the original node order. doWrite emits the child elements in a fixed order plus a
 * UUID attribute, and keeps each result in a shared cache keyed by node and model revision. On
 * reading, startElement and startAttribute look up handlers by name, and endElement builds the
 * node and passes it to a customizing hook.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.module_configuration.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.module_configuration.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_configuration.CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriterCache;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.ParserCacheManager;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.job.ThreadUtils;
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
public class MODULE_CONFIGURATION implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter
{
	/**
	 * Single shared instance; the constructor is protected, so readers use INSTANCE.
	 */
	public static final MODULE_CONFIGURATION 	INSTANCE = new MODULE_CONFIGURATION();
	
	public static final 	String					TAG = "MODULE-CONFIGURATION";
	public static final 	Class<? extends INode> 	CLASS = ContainerDataNode.class;
	public static final 	String					TYPE = "MODULE-CONFIGURATION";

	/**
	 * Shared by every doWrite call on every thread; the static block below registers it with
	 * ParserCacheManager.
	 */
	private static ParserCache s_writeCache = new ParserCache();

	static
	{
		ParserCacheManager.INSTANCE.registerCache(s_writeCache);
	}
	
	/**
	 * The S and T attributes map to the ignore reader and UUID maps to its reader; startAttribute
	 * returns null for any name not in this map.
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
	 * Keyed by local element name; ADMIN-DATA is read and dropped, and any name not listed makes
	 * startElement return null.
	 */
	private static final Map<String, IGenericReader> 	s_children = new HashMap<String, IGenericReader>(16);
	static
	{
		//Elements
		s_children.put("SHORT-NAME", 		SHORT_NAME.INSTANCE);
		s_children.put("CATEGORY", 		CATEGORY.INSTANCE);
		s_children.put("DESC", 		DESC.INSTANCE);
		s_children.put("LONG-NAME", 		LONG_NAME.INSTANCE);
		s_children.put("DEFINITION-REF", 		DEFINITION_REF.INSTANCE);
		s_children.put("CONTAINERS", 		CONTAINERS.INSTANCE);
		s_children.put("MODULE-DESCRIPTION-REF", 		MODULE_DESCRIPTION_REF.INSTANCE);
		
		//Ignored elements
		s_children.put("ADMIN-DATA", 		ASParserFactory.IGNORE_ELEMENT);
	}
	
	//prevent instance creation
	protected MODULE_CONFIGURATION() { }

	/**
	 * Creates the content of this element based on the input nodes
	 * @param	node  the node for which the content is crated
	 * @param	options writer options
	 * @param	status operation status
	 * @return	the content which is then written into the file, or null if there is nothing to write
	 */
	public static Content write(INode node, final WriterOptions options, final OperationStatus status)
	{
		// Stays null until some job yields non-empty content, so callers get null when there is
		// nothing to write.
		Content ret = null;

		List<INode> children = getNodesFromParent(node, options, status);
		if(!status.isOk())
		{
			return null;
		}

		
		List<Runnable> runnables = new ArrayList<Runnable>();
		// Seeded with null for each child in child order, so iteration follows that order
		// whichever job finishes first; a later put replaces the value without moving the key.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for(INode child : children)
		{
			result.put(child, null);
			final INode runnableNode = child;
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					// Each job gets its own status so concurrent jobs never write to the shared
					// one; only statuses that are not absolutely OK are merged in, under a lock.
					final OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content content = doWrite(runnableNode, options, jobStatus);
					if(!jobStatus.isAbsolutelyOk())
					{
						synchronized(status)
						{
							status.addSubStati(jobStatus);
						}
					}
					// The map is a plain LinkedHashMap shared by all jobs, so writes need this
					// lock.
					synchronized(result)
					{
						result.put(runnableNode, content);
					}
				}
			};
			
			runnables.add(runnable);
		}
		
		// The same flag is passed to the Content constructor below.
		boolean parallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, parallel, ThreadUtils.getCurrentVariant(), status);
		// If any merged job status left the overall status not OK, all partial results are
		// dropped.
		if(!status.isOk())
		{
			return null;
		}

		// For example, with children A, B and C where B gives null, ret holds A's content then
		// C's.
		for(INode child : result.keySet())
		{
			Content content = result.get(child);
			if(content != null && !content.isEmpty())
			{
				if(ret == null)
				{
					ret = new Content(parallel);
				}
				ret.add(content);
			}
		}

		return ret;
	}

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

			// A skipped child is not descended into, so nothing below it is written.
			if(!options.shouldBeWritten(child))
			{
				continue;
			}
			
			// List nodes are not written themselves; their items are flattened into the same
			// result list, at any depth.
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
		// Picks only container nodes whose node type equals "MODULE-CONFIGURATION"; options and
		// status are ignored.
		return ((node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType()));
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
		// Locking on the node serializes writes of the same node, so the cache lookup, the build
		// and the store happen as one step.
		synchronized(node)
		{
			boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();

			// The cache key mixes model revision and model identity; for example, revision 5 and
			// hash 7 give 35, so any model change gives a new key.
			long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
			if(useCache)
			{
				// On a hit the stored Content is returned as it is and no element writer runs.
				Content c = s_writeCache.getContent(node, revision);
				if( c != null)
				{
					return c;
				}
			}

			int index = Helper.getDesiredIndex(node);

			Content ret = new Content(TAG, index);
			Content content = null;

			//Elements
			content = SHORT_NAME.write(node, options, status);
			// Each writer's status is checked at once; on failure null is returned and nothing is
			// cached for this node.
			if(!status.isOk())
			{
				return null;
			}    	        
			// The order of the add calls sets the element order in the output: SHORT-NAME,
			// CATEGORY, DESC, LONG-NAME, DEFINITION-REF, CONTAINERS, MODULE-DESCRIPTION-REF.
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
			content = DEFINITION_REF.write(node, options, status);
			if(!status.isOk())
			{
				return null;
			}    	        
			ret.add(content);    
			content = CONTAINERS.write(node, options, status);
			if(!status.isOk())
			{
				return null;
			}    	        
			ret.add(content);    
			content = MODULE_DESCRIPTION_REF.write(node, options, status);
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

			if(useCache)
			{
				// The content is stored before the emptiness check below, so the cache holds empty
				// results too.
				s_writeCache.putContent(node, revision, ret);
			}

			// Empty content turns into null, which write then skips.
			return ret.isEmpty() ? null : ret;
		}
	}

	public static Map<String, String> getXSDAttributes(INode node, String key, WriterOptions options, OperationStatus status)
	{
		// Only UUID is ever put here; with no values the map stays empty and no attribute is
		// written.
		Map<String, String> ret = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk())
		{
			return ret;
		}

		if(values != null && values.size() > 0)
		{
			// More than one UUID value records a max-occurrence violation with limit 1 and leaves
			// the map empty; doWrite returns null if the status is then not OK.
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
		// Unknown local names give null, so the parser does not handle that child.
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
			// Without a NAME attribute the node is created with a null name.
			name = tag.getAttribute("NAME");
		}

		INode node;
		try
		{
			// A TYPE attribute on the tag overrides the default type.
			String type = tag.getAttribute("TYPE");
			if(type == null)
			{
				type = TYPE;
			}

			// createNode may throw InvalidOperationException, which the catch block below handles.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// The VALUE attribute is applied only when the created node is a value node, with 1024
			// passed through to setValue.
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
			// The exception's status is copied into status and null is returned, so no node
			// reaches the parent.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;
	
		// The customizing hook gets the new node and the tag, and its return value is what goes to
		// the parent.
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION.INSTANCE.endElement(ret, tag, options, status);
		
		return ret;
	}

  	public Map<String, IGenericReader> getChildReaders()
  	{
		// Returns a copy, so callers cannot change the shared child map.
		return new HashMap<String, IGenericReader>(s_children);
  	}
}
