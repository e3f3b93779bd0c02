/*
 * Reads and writes the AUTOSAR "AR-PACKAGES" wrapper element that holds top-level packages. When
 * reading, startElement hands each AR-PACKAGE child tag to the AR_PACKAGE reader, and endElement
 * builds a list data node of type "TOP-LEVEL-PACKAGES", or of the type named by the element's TYPE
 * attribute. When writing, write gathers the parent's matching list children with
 * getNodesFromParent, renders each through doWrite (which delegates to AR_PACKAGE.write) and
 * rejects more than one resulting element. Each step checks the shared OperationStatus and returns
 * null or stops early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.autosar.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AR_PACKAGES implements IGenericReader
{
	/**
	 * Shared singleton that other readers register as their child reader; the constructor is
	 * protected, so code outside the package or subclasses uses this instance.
	 */
	public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();
	
	public static final String TAG									= "AR-PACKAGES";
	public static final Class<? extends INode> CLASS				= ListDataNode.class;
	public static final String TYPE									= "TOP-LEVEL-PACKAGES";
	
	/**
	 * Maps a child element's local name to its reader; it is filled once in the static block and
	 * only read afterwards.
	 */
	private static final Map<String, IGenericReader> s_children		= new HashMap<String, IGenericReader>(2);
	
	
	static
	{
		s_children.put( AR_PACKAGE.TAG, AR_PACKAGE.INSTANCE );
	}
	
	protected AR_PACKAGES()
	{
	}
	
	
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
		Content content = null;
		
		// Nodes are only gathered here; when gathering fails, the status is not ok and the method
		// returns null without rendering anything.
		List<INode> nodes = getNodesFromParent( parent, options, status );
		
		if(		status.isOk() )
		{
			for( INode node : nodes )
			{
				Content entry = doWrite( node, options, status );
				if( status.isOk() )
				{
					if( entry != null && !entry.isEmpty() )
					{
						if( content == null )
						{
							content = new Content();
						}
						content.add( entry );
					}
				}
				else
				{
					return null;
				}
			}
			// A length above 1 means this parent produced several AR-PACKAGES elements, for
			// example two "TOP-LEVEL-PACKAGES" list nodes; the maximum passed here is 1, so a
			// violation is recorded and nothing is written.
			if( content != null && content.length() > 1 )
			{
				status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, parent ) );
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
		List<INode> children = new ArrayList<INode>();
		
		// Whether children of all variants are included depends on the writer option; once the
		// status fails, the children gathered so far are returned.
		for( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) )
		{
			if( status.isOk() )
			{
				if( child != null )
				{
					if( shallWrite( child, options, status ) )
					{
						children.add( child );
					}
					else if(!status.isOk() )
					{
						return children;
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
		// Only list nodes whose node type equals TYPE qualify; any other child is skipped without
		// touching the status.
		return 		( node instanceof ListDataNode )
				&&	( TYPE.equals( node.getNodeType() ) );
    }

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// A fixed -1 is passed as the desired index here, whereas AR_PACKAGE.doWrite asks Helper
		// for the node's own index.
		int desiredIndex 	= -1;
		Content content 	= new Content( TAG, desiredIndex );
		content.add( AR_PACKAGE.write( node, options, status ) ); if( !status.isOk() ) return null;
		
		// If the nested packages produced nothing, null is returned so that write leaves out an
		// empty wrapper element.
		if( content.isEmpty() )
		{
			content = null;
		}
		return content;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// A tag missing from the table yields null from the map lookup.
		return s_children.get(xmlNode.getLocalName());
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
	    	// A TYPE attribute overrides the default node type; without a NAME attribute, the node
	    	// is created with a null name.
	    	String type = xmlNode.getAttribute("TYPE");
	    	if( type == null )
	    		type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// The VALUE attribute is only applied if the factory returned an IValueNode.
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
			// A factory failure is turned into a status entry and a null result instead of an
			// exception.
			status.addStatus( ex.getStatus() );
			return null;
		}
	    
	    
		ret = node;
		return ret;
	}
	
	
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot alter the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
