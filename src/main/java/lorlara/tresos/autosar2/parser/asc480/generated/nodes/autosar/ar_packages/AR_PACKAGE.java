package lorlara.tresos.autosar2.parser.asc480.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the AUTOSAR element AR-PACKAGE.
 */
@Customized
public class AR_PACKAGE
	implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
	/**
	 * single instance :
	 */
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
	/**
	 * tag :
	 */
	public static final String TAG = "AR-PACKAGE";
	/**
	 * class :
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	/**
	 * type :
	 */
	public static final String TYPE = "AR-PACKAGE";

	/**
	 * cosntructor :
	 */
	protected AR_PACKAGE()
	{
		super();
	}

	/**
	 * @return <code>Map&lt;String,IGenericReader&gt;</code> a copy of the child readers
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>( s_children );
	}

	/**
	 * write this node recursively :
	 * @param parent - the parent
	 * @param options
	 * @param status
	 * @return <code>Content</code> the content ( may be null if no nodes shall be written )
	 */
	public static Content write( final INode parent, final WriterOptions options, final OperationStatus status )
	{
		Content content = null;
		final List<INode> nodes = getNodesFromParent( parent, options, status );
		if( !status.isOk() )
		{
			return null;
		}
		final List<Runnable> runnables = new ArrayList<Runnable>();
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for( final INode node : nodes )
		{
			result.put( node, null );
			final INode runnableNode = node;
			final Runnable runnable = new Runnable()
			{
				public void run()
				{
					final OperationStatus jobStatus = OperationStatus.getOkStatus();
					final Content entry = AR_PACKAGE.doWrite( runnableNode, options, jobStatus );
					if( !jobStatus.isAbsolutelyOk() )
					{
						synchronized( status )
						{
							status.addSubStati( jobStatus );
						}
					}
					synchronized( result )
					{
						result.put( runnableNode, entry );
					}
				}
			};
			runnables.add( runnable );
		}
		final boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences(); // preference
		ThreadUtils.runJobs( runnables, runParallel, ThreadUtils.getCurrentVariant(), status );
		if( !status.isOk() )
		{
			return null;
		}
		// check results :
		for( final INode node : result.keySet() )
		{
			final Content entry = result.get( node );
			if( entry != null )
			{
				if( !entry.isEmpty() )
				{
					if( content == null )
					{
						content = new Content( runParallel );
					}
					content.add( entry );
				}
			}
		}
		// do not check, if we get multiple values !
		return content;
	}

	/**
	 * compute all nodes to be written from this parent node
	 * @param parent - the parent
	 * @param options
	 * @param status
	 * @return <code>List&lt;INode&gt;</code> the list o child nodes
	 */
	public static List<INode> getNodesFromParent( final INode parent, final WriterOptions options, final OperationStatus status )
	{
		final List<INode> children = new ArrayList<INode>();
		for( final INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) )
		{
			if( !status.isOk() )
			{
				return children;
			}
			if( !options.shouldBeWritten( child ) ) // check if we shall write that node ( according to variant handling ! )
			{
				continue;
			}
			if( child instanceof ListDataNode || child instanceof ListSchemaNode ) // sublist ?
			{
				children.addAll( getNodesFromParent( child, options, status ) ); // get nodes from sublist
				if( !status.isOk() )
				{
					return children;
				}
			}
			else
			{
				if( shallWrite( child, options, status ) )
				{
					children.add( child );
				}
				if( !status.isOk() )
				{
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * @param node - the node
	 * @param options
	 * @param status
	 * @return <code>boolean</code> true, if the node should be written as an AUTOSAR xml element :
	 */
	public static boolean shallWrite( final INode node, final WriterOptions options, final OperationStatus status )
	{
		return node instanceof ContainerDataNode && TYPE.equals( node.getNodeType() );
	}

	/**
	 * write this node actually ( here we have the node to be written including variant handling stuff ) :
	 * @param node - the node
	 * @param options
	 * @param status
	 * @return <code>Content</code> the content ( may be null if no nodes shall be written )
	 */
	public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status )
	{
		int desiredIndex = Helper.getDesiredIndex( node );
		final Content content = new Content( TAG, desiredIndex );
		// write children and add content :
		content.add( SHORT_NAME.write( node, options, status ) ); // @generated
		if( !status.isOk() )
		{
			return null;
		}
		content.add( LONG_NAME.write( node, options, status ) ); // @generated
		if( !status.isOk() )
		{
			return null;
		}
		content.add( DESC.write( node, options, status ) ); // @generated
		if( !status.isOk() )
		{
			return null;
		}
		content.add( CATEGORY.write( node, options, status ) ); // @generated
		if( !status.isOk() )
		{
			return null;
		}
		content.add( ADMIN_DATA.write( node, options, status ) ); // @generated
		if( !status.isOk() )
		{
			return null;
		}
		content.add( ANNOTATIONS.write( node, options, status ) ); // @generated
		if( !status.isOk() )
		{
			return null;
		}
		content.add( ELEMENTS.write( node, options, status ) ); // @generated
		if( !status.isOk() )
		{
			return null;
		}
		content.add( AR_PACKAGES.write( node, options, status ) ); // @generated
		if( !status.isOk() )
		{
			return null;
		}

		// add attributes to the content/Element
		content.setAttributes( getXSDAttributes( node, null, options, status ) );
		if( !status.isOk() )
		{
			return null;
		}

		// return the content :

		// check for <Content> :
		return content.isEmpty() ? null : content; // return null, if we have no content to return
	}

	/**
	 * @param node - the node
	 * @param value - the value
	 * @param options
	 * @param status
	 * @return <code>Map&lt;String,String&gt;</code> the XSD attributes for the node
	 */
	public static Map<String, String> getXSDAttributes( final INode node, final String value, final WriterOptions options, final OperationStatus status )
	{
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final CommentedValues values = UUID.getValues( node, options, status );
		if( !status.isOk() )
		{
			return attrs;
		}
		if( values != null )
		{
			if( values.size() > 0 )
			{
				if( values.size() > 1 ) // more than 1 values :
				{
					status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node ) );
					return attrs;
				}
				attrs.put( "UUID", values.getValues()[0] );
			}
		}
		return attrs;
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement( final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status )
	{
		return INSTANCE.s_children.get( xmlNode.getLocalName() );
	}

	/**
	 * parse XSD attributes
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IXSDAttributeReader startAttribute( final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status )
	{
		return s_attributes.get( attrName );
	}

	/**
	 * Creates a new node of type {@link #TYPE} and sets the (optional) VALUE ( may be null )
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object endElement( final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status )
	{
		Object ret = null;
		final String name = xmlNode.hasAttribute( "NAME" ) ? xmlNode.getAttribute( "NAME" ) : null;
		INode node;
		try
		{
			final String t = xmlNode.getAttribute( "TYPE" );
			final String type = t != null ? t : TYPE;
			node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );
			if( node instanceof IValueNode )
			{
				final String value = xmlNode.hasAttribute( "VALUE" ) ? xmlNode.getAttribute( "VALUE" ) : null;
				if( value != null )
				{
					( ( IValueNode ) node ).setValue( value, 1024, status );
					if( !status.isOk() )
					{
						return null;
					}
				}
			}
		}
		catch( final InvalidOperationException ex )
		{
			status.addStatus( ex.getStatus() );
			return null;
		}
		ret = node;
		return ret;
	}

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 4 );
	private static final Map<String, IGenericReader> s_children;

	/**
	 * final static init :
	 */
	static
	{
		s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "UUID", UUID.INSTANCE );
		s_children = new HashMap<String, IGenericReader>( 32 );
		s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
		s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
		s_children.put( "DESC", DESC.INSTANCE );
		s_children.put( "CATEGORY", CATEGORY.INSTANCE );
		s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
		s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE );
		s_children.put( "ELEMENTS", ELEMENTS.INSTANCE );
		s_children.put( "AR-PACKAGES", AR_PACKAGES.INSTANCE );
		s_children.put( "SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT );
	}
}
