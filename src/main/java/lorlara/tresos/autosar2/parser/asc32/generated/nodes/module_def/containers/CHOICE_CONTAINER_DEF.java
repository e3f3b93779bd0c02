/*
 * Maps the CHOICE-CONTAINER-DEF XML element to a ChoiceSchemaNode in both directions. When
 * reading, the parser asks startElement and startAttribute for the reader of each child element or
 * attribute, looked up in two static tables. At the close tag, endElement builds the node and
 * passes it through the asc30 hook, which may replace it. When writing, write gathers the nodes
 * under a parent with getNodesFromParent and renders each one with doWrite. Every step reports
 * failure through the shared OperationStatus, and the caller stops at the first status that is not
 * ok.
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
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
public class CHOICE_CONTAINER_DEF
	implements IGenericReader,
		IXSDAttributeContainer
{
	/**
	 * Shared reader instance; the constructor is protected, so outside code and subclasses use
	 * this one object rather than making their own.
	 */
	public static final CHOICE_CONTAINER_DEF INSTANCE = new CHOICE_CONTAINER_DEF();
	
	/** Tag for choice-container-def container. */
	public static final String TAG = "CHOICE-CONTAINER-DEF";
	
	/** Class for new instances. */
	public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
	
	/** Type for new instances. */
	public static final String TYPE =  "IDENTIFIABLE";
	
	/** Map of all supported attributes and their readers. */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	
	/** Map of all supported children and their readers. */
	private static final Map<String, IGenericReader> s_children;
	
	/**
	 * Builds both lookup tables once, at class load; names missing from them make startElement or
	 * startAttribute return null.
	 */
	static
	{
		s_attributes = new HashMap<String, IXSDAttributeReader>( 4 );
	
		// S and T go to the shared ignore reader instead of being left out, so startAttribute
		// returns a non-null reader for them.
		s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "UUID", UUID.INSTANCE );
	
		s_children = new HashMap<String, IGenericReader>( 16 );
	
		s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
		s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
		s_children.put( "DESC", DESC.INSTANCE );
		s_children.put( "CATEGORY", CATEGORY.INSTANCE );
		s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
		s_children.put( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE );
		s_children.put( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE );
		s_children.put( "POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE );
		s_children.put( "CHOICES", CHOICES.INSTANCE );
		
		// INTRODUCTION is accepted when reading, but doWrite never emits it, so it is lost on a
		// read-then-write round trip.
		s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );	
	} // static CTOR
	
	/** CTOR */
	protected CHOICE_CONTAINER_DEF()
	{
		super();
	} // CTOR
	
	/// IWriter ---------------------------------------------------------------
	
	public static Content write( final INode parent, final WriterOptions options, final OperationStatus status )
	{
		Content ret = null;
		// Collecting every node first lets a failed status abort before any element is rendered.
		final List<INode> nodes = getNodesFromParent( parent, options, status );
		if ( ! status.isOk() ) {
			return null;
		}
		
		for ( final INode node : nodes ) {
			final Content entry = doWrite( node, options, status );
			if ( ! status.isOk() ) {
				return null;
			}	
			// ret stays null until the first non-empty entry, so a parent with nothing to write
			// yields null, not an empty Content.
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
		// Read once and passed down, so the recursive calls for nested list nodes all use the same
		// variant setting.
		final boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();
		for ( final INode child : Helper.getChildren( parent, writeAllVariants, status ) ) {
			if ( ! status.isOk() ) {
				return children;
			}
			if ( ! options.shouldBeWritten( child ) ) {
				continue;
			}
			// List nodes are never written themselves; recursion lifts their members into the flat
			// result, so children [list(a, b), c] give [a, b, c] when all three pass shallWrite.
			if ( child instanceof ListDataNode || child instanceof ListSchemaNode ) {
				children.addAll( getNodesFromParent( child, options, status ) );
				if ( ! status.isOk() ) {
					return children;
				}	
			}
			else if ( shallWrite( child, options, status ) ) {
				children.add( child );
			}
			// Checked again after shallWrite, because it can record a failure even when it returns
			// false.
			if ( ! status.isOk() ) {
				return children;
			}
		} // each child
		return children;
	} // getNodesFromParent
	
	public static boolean shallWrite( final INode node, final WriterOptions options, final OperationStatus status )
	{
		// Whether a node belongs to this element is decided by the asc30 hook from the node
		// together with CLASS and TYPE.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE
			.shallWrite( node, CLASS, TYPE, options, status );
	} // shall write
	
	public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status )
	{
		final int desiredIndex = Helper.getDesiredIndex( node );
		final Content ret = new Content( TAG, desiredIndex );
		
		// The child writers run in this fixed sequence, which sets the order of child elements in
		// the output; any failure discards the whole element.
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
		ret.add( CHOICES.write( node, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		
		// The second argument is unused by getXSDAttributes, so null is passed.
		ret.setAttributes( getXSDAttributes( node, null, options, status ) );
		if ( ! status.isOk() ) {
			return null;
		}
		
		// An element that collected no content is dropped as null, so write skips it.
		return ret.isEmpty() ? null : ret;
	} // doWrite
	
	public static Map<String,String> getXSDAttributes( final INode node, final String ignored, 
		final WriterOptions options, final OperationStatus status )
	{
		// LinkedHashMap keeps attributes in insertion order for output.
		final Map<String,String> attributes = new LinkedHashMap<String,String>();
		
		final CommentedValues values = UUID.getValues( node, options, status );
		if ( ! status.isOk() ) {
			return attributes;
		}
		// No UUID leaves the map empty; two or more record a max-occurrence violation (limit 1)
		// and return it empty; exactly one is copied in.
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
		// Unknown child elements yield null, so no reader is supplied for them.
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
		// NAME is optional; without it the factory receives a null name.
		if ( xmlNode.hasAttribute( "NAME" ) ) {
			name = xmlNode.getAttribute( "NAME" );
		}
		final INode node;		
		try
		{
			// A TYPE attribute overrides the default "IDENTIFIABLE".
			String type = xmlNode.getAttribute( "TYPE" );
			if ( type == null ) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );
		
			// VALUE is applied only when the factory returns a value node; 1024 is passed through
			// to setValue as given.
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
			// A factory or setValue failure is moved into status and no node is returned.
			status.addStatus( ex.getStatus() );
			return null;
		}
		
		ret = node;

		// The hook's result replaces the node, so the parser receives whatever the hook returns,
		// which may be null.
		ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE
		.endElement( ret, xmlNode, options, status );		
			
		return ret;
	} // endElement
	
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so changes to the result do not alter the static table.
		return new HashMap<String, IGenericReader>( s_children );
	} // getChildReaders
	
} // CHOICE_CONTAINER_DEF
