/*
 * Maps the CONTAINER element of the 3.1 schema to and from ContainerDataNode objects in the data
 * model. On writing, write gathers candidate nodes through getNodesFromParent, which descends into
 * list nodes and keeps those accepted by shallWrite. doWrite then turns each candidate into a
 * CONTAINER element: its child elements come from the registered child writers in schema order,
 * followed by the UUID attribute. On reading, the parser asks startElement and startAttribute for
 * readers from the two static maps and calls endElement to build the node. Every step reports
 * errors through the shared OperationStatus and stops as soon as the status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.container.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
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

// Auto generated class that implements the XSD node CONTAINER for the schema 3.1
@Customized
public class CONTAINER implements IGenericReader, IXSDAttributeContainer {

	
	/**
	 * Shared reader instance handed to parsers; the protected constructor limits other instances
	 * to this package and subclasses.
	 */
	public static final CONTAINER INSTANCE = new CONTAINER();
	
	
	public static final String				TAG				= "CONTAINER";
	public static final Class< ? extends INode>		CLASS			= ContainerDataNode.class;
	/**
	 * Default node type, used by endElement when the element carries no TYPE attribute, and passed
	 * to the data choice hook in shallWrite.
	 */
	public static final String				TYPE				= "IDENTIFIABLE";
		
	/**
	 * Lookup from attribute name to reader for startAttribute; a name missing from the map yields
	 * null.
	 */
	private static final Map<String,IXSDAttributeReader>		s_attributes	= new HashMap<String,IXSDAttributeReader>( 4 );
	/**
	 * Lookup from child element tag to reader, used by startElement and copied by getChildReaders;
	 * it is filled only in the static block below.
	 */
	private static final Map<String,IGenericReader>	s_children;

	
	static {
		// register all available attribute readers
		s_attributes.put( "S",		ASParserFactory.IGNORE_ELEMENT );
		// These two names are mapped to the shared ignore reader rather than left out, so
		// startAttribute returns a reader for them instead of null.
		s_attributes.put( "T",		ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "UUID",		UUID.INSTANCE );
		
		// register all available child readers 
		s_children = new HashMap<String,IGenericReader>( 16 );
		s_children.put( "SHORT-NAME",		SHORT_NAME.INSTANCE );
		s_children.put( "LONG-NAME",		LONG_NAME.INSTANCE );
		s_children.put( "DESC",		DESC.INSTANCE );
		s_children.put( "CATEGORY",		CATEGORY.INSTANCE );
		s_children.put( "ADMIN-DATA",		ADMIN_DATA.INSTANCE );
		s_children.put( "DEFINITION-REF",		DEFINITION_REF.INSTANCE );
		s_children.put( "PARAMETER-VALUES",		PARAMETER_VALUES.INSTANCE );
		s_children.put( "REFERENCE-VALUES",		REFERENCE_VALUES.INSTANCE );
		s_children.put( "SUB-CONTAINERS",		SUB_CONTAINERS.INSTANCE );		
	}
	
	protected CONTAINER() {}

	/**
	 * Returns null when no child produces output or when any step fails. Otherwise it returns one
	 * Content holding an entry per written child, in the order getNodesFromParent returned them;
	 * empty entries are skipped rather than added.
	 */
	public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
		Content ret = null;
		List<INode>		children = getNodesFromParent( parent, options, status );
		if( !status.isOk() )
			return null;
		
		for( INode child : children ) {
			Content entry = doWrite( child, options, status );
			if( !status.isOk() )
				return null;
			
			if( entry != null && !entry.isEmpty() ) {
				if( ret == null )
					ret = new Content();
				ret.add( entry );
			}				
		}
		
		return ret;
	}
	
	/**
	 * Flattens list nodes: for a parent holding a list of two containers and one plain container,
	 * the recursion yields all three in encounter order. shouldBeWritten is checked before the
	 * list test, so a rejected list hides all of its entries. On error the partial list is
	 * returned, so callers must check status.
	 */
	public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
		List<INode> ret = new ArrayList<INode>();
		
		for( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) ) {
			if( !status.isOk() )
				return ret;
			
			if( !options.shouldBeWritten( child ) )
				continue;
			
			if( (child instanceof ListDataNode) || (child instanceof ListSchemaNode) ) {
				ret.addAll( getNodesFromParent( child, options, status ) );
				if( !status.isOk() )
					return ret;
				
			} else {
				if( CONTAINER.shallWrite( child, options, status ) )
					ret.add( child );
				if( !status.isOk() )
					return ret;
			}				
		}
		return ret;
	}
	
	public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
		// delegate the decision to the container data choice customization
		return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite( node, ContainerDataNode.class, "IDENTIFIABLE", options, status );
	}
		
	/**
	 * Child elements are added in the fixed sequence below, which sets their order in the output,
	 * and attributes are set only after all children. The sort position comes from the node's
	 * desired index. Any failing child writer aborts the whole element with null.
	 */
	public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
		int sortPosition = Helper.getDesiredIndex( node );
		Content ret = new Content( TAG, sortPosition );
		
		// write elements
		ret.add( SHORT_NAME.write( node, options, status ) );
		if( !status.isOk() )
			return null;
		ret.add( LONG_NAME.write( node, options, status ) );
		if( !status.isOk() )
			return null;
		ret.add( DESC.write( node, options, status ) );
		if( !status.isOk() )
			return null;
		ret.add( CATEGORY.write( node, options, status ) );
		if( !status.isOk() )
			return null;
		ret.add( ADMIN_DATA.write( node, options, status ) );
		if( !status.isOk() )
			return null;
		ret.add( DEFINITION_REF.write( node, options, status ) );
		if( !status.isOk() )
			return null;
		ret.add( PARAMETER_VALUES.write( node, options, status ) );
		if( !status.isOk() )
			return null;
		ret.add( REFERENCE_VALUES.write( node, options, status ) );
		if( !status.isOk() )
			return null;
		ret.add( SUB_CONTAINERS.write( node, options, status ) );
		if( !status.isOk() )
			return null;
		
		// write attributes
		ret.setAttributes( getXSDAttributes( node, null, options, status ) );
		if( !status.isOk() )
			return null;

		// don't write if empty
		return ret.isEmpty() ? null : ret;
	}

	/**
	 * Builds an ordered attribute map; only UUID is gathered here. No UUID values give an empty
	 * map, and one value is stored under UUID. Two or more values add a max occurrence violation
	 * and return the map without UUID.
	 */
	public static Map<String,String> getXSDAttributes( INode node, String nodeName, WriterOptions options, OperationStatus status ) {
		Map<String,String> ret = new LinkedHashMap<String, String>();
		// get all attributes
		CommentedValues values;

		values = UUID.getValues( node, options, status );
		if( !status.isOk() )
			return ret;
		if( values != null && values.size() > 0 )
			if( values.size() > 1 ) {
				status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node ) );
				return ret;
			} else
				ret.put( "UUID", values.getValues()[0] );
		
		return ret;
	}
		
	/////////////////////////////////
	// implementation of IGenericReader
	/////////////////////////////////
	
	@Override
	public IGenericReader startElement( XMLNode node, AbstractReaderOptions options, OperationStatus status ) {
		// Any tag not in s_children returns null, so unknown child elements get no reader.
		return s_children.get( node.getLocalName() );
	}	
	@Override
	public IXSDAttributeReader startAttribute( String name, XMLNode node, AbstractReaderOptions options, OperationStatus status ) {
		return s_attributes.get( name );
	}
	
	@Override
	public Object endElement( IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status ) {
		Object ret = null;
		
		String				nodeName = null;
		
		if( node.hasAttribute( "NAME" ) )
			nodeName = node.getAttribute( "NAME" );
		
		INode n;
		try {
			String type = node.getAttribute( "TYPE" );
			if( type == null )
				type = TYPE;
			
			// The node takes the NAME attribute as its name, or null when that attribute is
			// absent.
			n = ASDataModelFactory.INSTANCE.createNode( nodeName, CLASS, type );
			
			// if it's a value node, parse the VALUE attribute as the node's value
			if( n instanceof IValueNode ) {
				String attrValue = null;
				if( node.hasAttribute( "VALUE" ) )
					attrValue = node.getAttribute( "VALUE" );
				// A missing VALUE attribute leaves the node's value unset; element text content is
				// not read here.
				if( attrValue != null ) {
					( ( IValueNode ) n ).setValue( attrValue, 1024, status );
					if( !status.isOk() )
						return null;
				}
			}

		} catch( InvalidOperationException ex ) {
			// An InvalidOperationException from the factory or from setValue becomes a status
			// entry, and the method returns null instead of a node.
			status.addStatus( ex.getStatus() );
			return null;
		}
		ret = n;
		
		return ret;		
	}
	/**
	 * Returns a fresh copy, so callers can change the returned map without affecting the shared
	 * readers.
	 */
	public Map<String,IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>( s_children );
	}
}
