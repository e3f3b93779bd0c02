/*
 * Reads and writes one AUTOSAR "AR-PACKAGE" element as a container data node. When reading,
 * startElement and startAttribute route child tags and attributes through two static tables:
 * SHORT-NAME, ELEMENTS, nested AR-PACKAGES and the like go to their own readers, while several
 * tags go to an ignore reader, and endElement creates the container node. When writing, write
 * gathers package nodes with getNodesFromParent, flattening list nodes, and runs doWrite for each
 * in its own job, possibly in parallel. It then joins the results in the order the nodes were
 * gathered, and doWrite adds the UUID attribute through getXSDAttributes.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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

/**
 * The nested AR-PACKAGES reader used by this class is the one from the ar_package package, not the
 * top-level wrapper in the autosar package.
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

	public static final String TAG          = "AR-PACKAGE";
	public static final Class<? extends INode> CLASS  = ContainerDataNode.class;
	public static final String TYPE         = "AR-PACKAGE";
	
	/**
	 * Attribute readers keyed by attribute name: S and T are read and dropped, and UUID is handed
	 * to its own reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes	= new HashMap< String, IXSDAttributeReader >( 4 );
	/**
	 * The order of the puts does not matter because this is a HashMap; the output element order is
	 * fixed in doWrite instead.
	 */
	private static final Map<String, IGenericReader> s_children		= new HashMap< String, IGenericReader >( 16 );
	
	static
	{
		s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "UUID", UUID.INSTANCE );
		
		s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
		s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
		s_children.put( "DESC", DESC.INSTANCE );
		s_children.put( "CATEGORY", CATEGORY.INSTANCE );
		s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
		s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE );
		s_children.put( "ELEMENTS", ELEMENTS.INSTANCE );
		s_children.put( "AR-PACKAGES", AR_PACKAGES.INSTANCE );
		s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT );
	}
	
	
	
    protected AR_PACKAGE()
	{
	}
	
	@Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// An attribute name missing from the table yields null.
		return s_attributes.get(attrName);
	}
	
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
	    	if( type == null )
	    		type = TYPE;
			// The container node uses CLASS and either the TYPE attribute or the default
			// "AR-PACKAGE" type.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024, status );
					if( !status.isOk() ) return null;
				}
			}
		}
	    catch (InvalidOperationException ex)
	    {
			status.addStatus(ex.getStatus());
			return null;
		}
	    
	    
		ret = node;
		return ret;
	}
	
    public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}
	
    // each package is written by its own job; the results are collected in the original order
    public static Content write( INode parent, WriterOptions options, OperationStatus status )
    {
    	Content content	= null;
    	List<INode> nodes = getNodesFromParent( parent, options, status );
    	if( status.isOk() )
		{
			List<Runnable> runnables	= new ArrayList<Runnable>();
			// Each node is put with a null value before any job runs, which fixes its slot in the
			// LinkedHashMap; a job's later put on the same key keeps that position, so output
			// order follows gathering order whatever order the jobs finish in.
			final LinkedHashMap<INode, Content> result		= new LinkedHashMap<INode, Content>();
			
			for( INode node : nodes )
			{
				result.put( node, null );
				final INode runnableNode	= node;
				Runnable runnable	= new Runnable()
				{
					@Override
					public void run()
					{
						// Each job writes into its own status, so concurrent doWrite calls never
						// share one; a job status is merged into the shared status, under that
						// status's lock, only when it is not absolutely ok.
						OperationStatus jobStatus	= OperationStatus.getOkStatus();
						final Content entry	= doWrite( runnableNode, options, jobStatus );
						if( !jobStatus.isAbsolutelyOk() )
						{
							synchronized( status )
							{
								status.addSubStati( jobStatus );
							}
						}
						// All jobs write into the same result map, so each put is synchronized on
						// it.
						synchronized( result )
						{
							result.put( runnableNode, entry );
						}
					}
				};
				runnables.add( runnable );
			}
			// The same runnables are used either way; they run in parallel unless that is disabled
			// in the preferences.
			boolean runParallel	= !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
			ThreadUtils.runJobs( runnables, runParallel, ThreadUtils.getCurrentVariant(), status );
			
			// If the shared status is not ok after all jobs, the output of every package is
			// discarded, even the packages that succeeded.
			if( status.isOk() )
			{
				for( INode node : result.keySet() )
				{
					Content entry	= result.get( node );
					// Packages that yielded null or empty content are skipped; content is created
					// lazily, so zero usable packages gives null.
					if(		entry != null
							&& !entry.isEmpty() )
					{
						if( content == null )
						{
							content = new Content( runParallel );
						}
						content.add( entry );
						
					}
				}
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
		
		return content;
    }

public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
{
	List<INode> children	= new ArrayList<INode>(); //always want to make sure we never return null, as this might end in unexpected behaviour!
	
	for( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) )
	{
		if( status.isOk() )
		{
			if( child != null )
			{
                // This filter also applies to list nodes, so a list that is not to be written
                // hides every package inside it.
                if(options.shouldBeWritten(child)) {
				    if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
					    //ListSchemaNodes are only intermediate nodes and don't have an element on their own
					    //in the output-xml. So delegate the handling of these ListSchemaNodes to their children.
					    List<INode> subNodes = getNodesFromParent(child, options, status);
					    // The results of the recursion are added before the status check, so the
					    // partial children are still returned on failure.
					    children.addAll(subNodes);
					    if (!status.isOk()) {
						    return children;
					    }
				    } else {
					    if (shallWrite(child, options, status)) {
						    children.add(child);
					    } else if (!status.isOk()) {
						    return children;
					    }
				    }
                }
			}
		}
		else
		{
			return children;
		}
	}
	return children;
}

public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status )
{
	// Only container nodes whose node type is exactly "AR-PACKAGE" qualify.
	return 		( node instanceof ContainerDataNode )
					&&	( TYPE.equals( node.getNodeType() ) );
}
	
public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
{
    // Each package carries its own desired index from Helper, unlike the wrapper element, which
    // uses -1.
    int desiredIndex 	= Helper.getDesiredIndex( node );
	Content content 	= new Content( TAG, desiredIndex );
	
	// The sub-elements are appended in this fixed order, which is their order in the output; the
	// first failing step returns null and drops everything built so far.
	content.add( SHORT_NAME.write( node, options, status ) ); if( !status.isOk() ) return null;
	content.add( LONG_NAME.write( node, options, status ) ); if( !status.isOk() ) return null;
	content.add( DESC.write( node, options, status ) ); if( !status.isOk() ) return null;
	content.add( CATEGORY.write( node, options, status ) ); if( !status.isOk() ) return null;
	content.add( ADMIN_DATA.write( node, options, status ) ); if( !status.isOk() ) return null;
	content.add( ANNOTATIONS.write( node, options, status ) ); if( !status.isOk() ) return null;
	content.add( ELEMENTS.write( node, options, status ) ); if( !status.isOk() ) return null;
	content.add( AR_PACKAGES.write( node, options, status ) ); if( !status.isOk() ) return null;
	
	// The attributes are attached after all sub-elements; a UUID error recorded there also makes
	// this package return null.
	content.setAttributes( getXSDAttributes( node, null, options, status ) ); if( !status.isOk() ) return null;
	
	// Empty content becomes null, so write skips this package.
	if( content.isEmpty() )
	{
		content = null;
	}
	return content;
}

public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
{
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    // the UUID is written as an XML attribute (and _not_ as subelement)
    
    CommentedValues values = UUID.getValues(node, options, status);
    
    if (status.isOk()) {
        if (values != null && values.size() > 0) {
            // Two or more UUID values record a max-occurrence violation and add no attribute;
            // exactly one is written as the UUID attribute; none leaves the map empty.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            } else {
                attributes.put("UUID", values.getValues()[0]);
            }
        }
    }
    return attributes;
}

}
