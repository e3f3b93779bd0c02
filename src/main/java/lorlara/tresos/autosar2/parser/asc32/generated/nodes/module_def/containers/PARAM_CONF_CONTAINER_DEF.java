/*
 * Maps the PARAM-CONF-CONTAINER-DEF XML element to a ContainerSchemaNode in both directions.
 * Reading runs through static tables of child-element and attribute readers, and the asc31 hook
 * may add to the element table when the class loads. endElement builds the bare node; a second
 * endElement, the post-parse hook, later hands that object to the asc31 hook. Writing gathers
 * matching nodes under a parent and renders each one with a fixed sequence of child writers plus a
 * UUID attribute. All steps share one OperationStatus, and each aborts as soon as that status is
 * not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
public class PARAM_CONF_CONTAINER_DEF
	implements IGenericReader,
		IXSDAttributeContainer,
		IParsedPostHook
{
	/**
	 * Shared reader and post-hook instance; the protected constructor leaves this as the one
	 * instance used by outside code.
	 */
	public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();
	
	/** Tag for param-conf-container-def container. */
	public static final String TAG = "PARAM-CONF-CONTAINER-DEF";
	
	/** Class for new instances. */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	
	/** Type for new instances. */
	public static final String TYPE =  "IDENTIFIABLE";
	
	/** Map of all supported attributes and their readers. */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	
	/** Map of all supported children and their readers. */
	private static final Map<String, IGenericReader> s_children;
	
	/**
	 * Runs once at class load; lookups of names absent from the tables return null.
	 */
	static
	{
		s_attributes = new HashMap<String, IXSDAttributeReader>( 4 );
	
		// S and T are routed to the ignore reader so startAttribute returns a reader for them
		// rather than null.
		s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "UUID", UUID.INSTANCE );
	
		s_children = new HashMap<String, IGenericReader>( 32 );
	
		s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
		s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
		s_children.put( "DESC", DESC.INSTANCE );
		s_children.put( "CATEGORY", CATEGORY.INSTANCE );
		s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
		s_children.put( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE );
		s_children.put( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE );
		s_children.put( "POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE );
		s_children.put( "MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE );
		s_children.put( "PARAMETERS", PARAMETERS.INSTANCE );
		s_children.put( "REFERENCES", REFERENCES.INSTANCE );
		s_children.put( "SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE );
		
		// INTRODUCTION is readable but never written back by doWrite.
		s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );	
		
		// Runs after the fixed entries, so the hook can add to them or replace any of them.
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE
			.addSupportedChildren( s_children );
	} // static CTOR
	
	/** CTOR */
	protected PARAM_CONF_CONTAINER_DEF()
	{
		super();
	} // CTOR
	
	/// IWriter ---------------------------------------------------------------
	
	public static Content write( final INode parent, final WriterOptions options, final OperationStatus status )
	{
		Content ret = null;
		// A failure while collecting aborts before any element is rendered.
		final List<INode> nodes = getNodesFromParent( parent, options, status );
		if ( ! status.isOk() ) {
			return null;
		}
		
		for ( final INode node : nodes ) {
			final Content entry = doWrite( node, options, status );
			if ( ! status.isOk() ) {
				return null;
			}	
			// ret is created lazily, so a parent with no writable nodes gives null instead of an
			// empty Content.
			if ( entry == null || entry.isEmpty() ) {
				continue;
			}
			if ( ret == null ) {
				ret = new Content();
			}
			ret.add( entry );
		} // each child
		return ret;
	} // write
	
	public static List<INode> getNodesFromParent( final INode parent, final WriterOptions options, 
		final OperationStatus status )
	{
		final List<INode> children = new ArrayList<INode>();
		// Fetched once so every recursive call filters children by the same variant setting.
		final boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();
		for ( final INode child : Helper.getChildren( parent, writeAllVariants, status ) ) {
			if ( ! status.isOk() ) {
				return children;
			}
			if ( ! options.shouldBeWritten( child ) ) {
				continue;
			}
			// A list node is flattened instead of written: its members are gathered recursively,
			// so [list(x, y), z] becomes [x, y, z] if each passes shallWrite.
			if ( child instanceof ListDataNode || child instanceof ListSchemaNode ) {
				children.addAll( getNodesFromParent( child, options, status ) );
				if ( ! status.isOk() ) {
					return children;
				}	
			}
			else if ( shallWrite( child, options, status ) ) {
				children.add( child );
			}
			// shallWrite may fail while returning false, so status is checked again here.
			if ( ! status.isOk() ) {
				return children;
			}
		} // each child
		return children;
	} // getNodesFromParent
	
	public static boolean shallWrite( final INode node, final WriterOptions options, final OperationStatus status )
	{
		// Membership is decided by the asc31 hook from the node, CLASS and TYPE.
		return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE
			.shallWrite( node, CLASS, TYPE, options, status );
	} // shall write
	
	public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status )
	{
		final int desiredIndex = Helper.getDesiredIndex( node );
		final Content ret = new Content( TAG, desiredIndex );
		
		// The writers run in this sequence, which fixes the order of child elements in the output;
		// a failure in any of them drops the whole element.
		ret.add( SHORT_NAME.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( LONG_NAME.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( DESC.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( CATEGORY.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( ADMIN_DATA.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( LOWER_MULTIPLICITY.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( UPPER_MULTIPLICITY.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( POST_BUILD_CHANGEABLE.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( MULTIPLE_CONFIGURATION_CONTAINER.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( PARAMETERS.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( REFERENCES.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		ret.add( SUB_CONTAINERS.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		
		// The second argument is ignored by getXSDAttributes, so null is passed here.
		ret.setAttributes( getXSDAttributes( node, null, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		
		// Empty elements become null so write leaves them out.
		return ret.isEmpty() ? null : ret;
	} // doWrite
	
	public static Map<String,String> getXSDAttributes( final INode node, final String ignored, 
		final WriterOptions options, final OperationStatus status )
	{
		// LinkedHashMap keeps attribute output order stable.
		final Map<String,String> attributes = new LinkedHashMap<String,String>();
		
		final CommentedValues values = UUID.getValues( node, options, status );
		if ( ! status.isOk() ) {
			return attributes;
		}
		// Zero UUID values give an empty map; more than one records a violation of the limit of 1
		// and returns empty; exactly one is stored.
		if ( ( values == null ) || ( values.size() <= 0 ) ) {
			// empty
		}
		else if ( values.size() > 1 ) {
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( 
				"UUID", 1, node ) );
			return attributes;
		}
		else {
			attributes.put( "UUID", values.getValues()[ 0 ] );
		}
		
		return attributes;
	} // getXSDAttributes
	
	/// IReader ---------------------------------------------------------------
	
	@Override
	public IGenericReader startElement( final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status )
	{
		// Names without a reader, including any not added by the hook, return null.
		return s_children.get( xmlNode.getLocalName() );
	} // startElement

	@Override
	public IXSDAttributeReader startAttribute( final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
		final OperationStatus status )
	{
		return s_attributes.get( attrName );
	} // startAttribute

	@Override
	public Object endElement( final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status )
	{
		Object ret = null;
		String name = null;
		// Without NAME the factory is called with a null name.
		if ( xmlNode.hasAttribute( "NAME" ) ) {
			name = xmlNode.getAttribute( "NAME" );
		}
		final INode node;		
		try
		{
			// TYPE from the element wins over the default "IDENTIFIABLE".
			String type = xmlNode.getAttribute( "TYPE" );
			if ( type == null ) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );
		
			// VALUE is used only for value nodes, with 1024 passed unchanged to setValue.
			if ( node instanceof IValueNode ) {
				String value = null;
				if ( xmlNode.hasAttribute( "VALUE" ) ) {
					value = xmlNode.getAttribute( "VALUE" );
				}
				if ( value != null ) {
					((IValueNode) node).setValue( value, 1024, status );
					if ( ! status.isOk() ) {
						return null;
					}
				}
			}
		}
		catch ( final InvalidOperationException ex ) {
			// A creation or setValue failure is moved into status and null is returned.
			status.addStatus( ex.getStatus() );
			return null;
		}
		
		// The node is returned unchanged here; hook work happens later in the post-parse
		// endElement.
		ret = node;
		return ret;
	} // endElement
	
	
	/**
	 * Post-parse callback: passes the object created by the other endElement to the asc31 hook,
	 * which reports through status.
	 */
	@Override
	public void endElement( final Object createdObject, final AbstractReaderOptions options,
		final OperationStatus status )
	{
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE
			.endElement( createdObject, options, status );		
	} // endElement
	
	public Map<String, IGenericReader> getChildReaders()
	{
		// Gives callers a copy, so the static table cannot be changed through the result.
		return new HashMap<String, IGenericReader>( s_children );
	} // getChildReaders
	
} // PARAM_CONF_CONTAINER_DEF
