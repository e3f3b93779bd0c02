/*
 * Maps the ECU-EXTRACT-REF element of the 3.1 schema to and from ReferenceDataNode objects of node
 * type ECU_EXTRACT. Writing collects matching nodes through getNodesFromParent and shallWrite.
 * doWrite emits each as an element carrying the DEST attribute and a reference text; that text
 * comes from a customization hook and is checked against RESTRICTION by verifyValue. write rejects
 * output with more than one entry. Reading has no child elements: endElement builds the node and
 * takes its value from the VALUE attribute or the element text, passed through the same
 * customization hook.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.ecu_configuration.ecu_extract_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Auto generated class that implements the XSD node ECU_EXTRACT_REF for the schema 3.1
@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer {

	
	public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();
	
	
	public static final String				TAG				= "ECU-EXTRACT-REF";
	public static final Class< ? extends INode>		CLASS			= ReferenceDataNode.class;
	public static final String				TYPE				= "ECU_EXTRACT";
	/**
	 * The pattern accepts slash-prefixed segments that each start with a letter followed by
	 * letters, digits or underscores, for example /EcuExtract/Part_1. verifyValue checks written
	 * values against it.
	 */
	public static final Restriction			RESTRICTION		= new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
		
	/**
	 * Only DEST is registered, so any other attribute name gets null from startAttribute.
	 */
	private static final Map<String,IXSDAttributeReader>		s_attributes	= new HashMap<String,IXSDAttributeReader>( 2 );
	
	
	static {
		// register all available attribute readers
		s_attributes.put( "DEST",		DEST.INSTANCE );
		
	}
	
	protected ECU_EXTRACT_REF() {}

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
		
		// Cardinality check after collection: if the gathered content's length exceeds one, for
		// example with two ECU_EXTRACT reference nodes under one parent, a max occurrence
		// violation is added and nothing is written.
		if( ret != null && ret.length() > 1 ) {
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, parent ) );
			return null;			
		}
		
		return ret;
	}
	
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
				if( ECU_EXTRACT_REF.shallWrite( child, options, status ) )
					ret.add( child );
				if( !status.isOk() )
					return ret;
			}				
		}
		return ret;
	}
	
	public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
		// default behavior: just accept nodes of the type specified in the schema and with the specified node type		
		return node instanceof ReferenceDataNode && TYPE.equals( node.getNodeType() );
	}
		
	public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
		// No desired index is looked up here, unlike CONTAINER; -1 is passed as the sort position.
		int sortPosition = -1;
		Content ret = new Content( TAG, sortPosition );
		
		// write attributes
		ret.setAttributes( getXSDAttributes( node, null, options, status ) );
		if( !status.isOk() )
			return null;

		// write value
		CommentedValue value = getValue( node, options, status );
		if( !status.isOk() )
			return null;
		if( value != null )
			ret.setValue( value.getValue() );
		
		// don't write if empty
		return ret.isEmpty() ? null : ret;
	}

	/**
	 * The value comes only from the asc20 customization hook. It is verified against RESTRICTION
	 * before being returned, and a failed check returns null instead of the value.
	 */
	public static CommentedValue getValue( INode node, WriterOptions options, OperationStatus status ) {		
		// check for a customization
		CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue( node, options, status );
		if( !status.isOk() )
			return null;
		
		// verify the data
		verifyValue( node, node.getName(), value != null ? value.getValue() : null, options, status );
		if( !status.isOk() )
			return null;

		return value;
	}
	
	/**
	 * Returns without checking when the value is null or validation is switched off in the
	 * options. A value that fails the pattern adds a restriction violation naming the node,
	 * attribute name and pattern. The method returns nothing, so callers must inspect status.
	 */
	public static void verifyValue( INode node, String attribName, String value, WriterOptions options, OperationStatus status ) {
		if( value == null )
			return;
		
		// check validation
		if( !options.isValidationEnabled() )
			return;
				
		if( !RESTRICTION.isValid( value ) )
			status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString() ) );
	}

	/**
	 * At most one DEST value is allowed. None gives an empty map, and one is stored under DEST.
	 * Two or more add a max occurrence violation and return the map without DEST.
	 */
	public static Map<String,String> getXSDAttributes( INode node, String nodeName, WriterOptions options, OperationStatus status ) {
		Map<String,String> ret = new LinkedHashMap<String, String>();
		// get all attributes
		CommentedValues values;

		values = DEST.getValues( node, options, status );
		if( !status.isOk() )
			return ret;
		if( values != null && values.size() > 0 )
			if( values.size() > 1 ) {
				status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "DEST", 1, node ) );
				return ret;
			} else
				ret.put( "DEST", values.getValues()[0] );
		
		return ret;
	}
		
	/////////////////////////////////
	// implementation of IGenericReader
	/////////////////////////////////
	
	@Override
	public IGenericReader startElement( XMLNode node, AbstractReaderOptions options, OperationStatus status ) {
		// This element has no child elements, so every nested start tag gets null.
		return null;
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
			
			n = ASDataModelFactory.INSTANCE.createNode( nodeName, CLASS, type );
			
			// if it's a value node, parse the VALUE attribute or the element content as the node's value
			if( n instanceof IValueNode ) {
				// A VALUE attribute takes precedence; the element's text content is used as the
				// reference only when that attribute is absent.
				String attrValue = null;
				if( node.hasAttribute( "VALUE" ) )
					attrValue = node.getAttribute( "VALUE" );
				else
					attrValue = node.getContent();
					
				// check for customizations
				attrValue = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue( node, attrValue, options, status );
				if( !status.isOk() )
					return null;

				// A null result from the hook leaves the node's value unset.
				if( attrValue != null ) {
					( ( IValueNode ) n ).setValue( attrValue, 1024, status );
					if( !status.isOk() )
						return null;
				}	
			}

		} catch( InvalidOperationException ex ) {
			// An InvalidOperationException from node creation or setValue is turned into a status
			// entry, and no node is returned.
			status.addStatus( ex.getStatus() );
			return null;
		}
		ret = n;
		
		return ret;		
	}
}
