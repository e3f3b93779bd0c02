/*
 * Converts between ECUC-VALUE-COLLECTION XML elements and data model container nodes of type
 * AR-ELEMENT, in both directions. For writing, write gathers candidate nodes with
 * getNodesFromParent, which flattens lists and list schemas and asks shallWrite, and therefore the
 * ECU_CONFIGURATION hook, about each remaining node. doWrite then builds one tagged Content per
 * node from the child writers and the UUID attribute. For reading, the parser looks up a reader
 * for each child element or attribute in the static tables through startElement and
 * startAttribute, and endElement creates the node and passes it to the same hook. Every step
 * shares one OperationStatus, and the first failure ends the operation with null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apart from its static lookup tables the reader holds no state, so one shared INSTANCE can serve
 * every ECUC-VALUE-COLLECTION element.
 */
@Customized
public class ECUC_VALUE_COLLECTION implements IGenericReader, IXSDAttributeContainer {

	public final static ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();

	public final static String	TAG = "ECUC-VALUE-COLLECTION";
	/**
	 * CLASS and TYPE go to the factory when reading and to the hook's shallWrite when writing, so
	 * both directions use the same node kind.
	 */
	public final static Class<? extends INode> CLASS = ContainerDataNode.class;
	public final static String TYPE = "AR-ELEMENT";

	/**
	 * Maps XML attribute names to their readers. S and T are accepted but ignored, and
	 * startAttribute returns null for any name not listed here.
	 */
	private static final Map<String, IXSDAttributeReader>	s_attributes = new HashMap<String, IXSDAttributeReader>( 4 );
	static {
		s_attributes.put( "S", lorlara.tresos.autosar2.parser.                            ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "T", lorlara.tresos.autosar2.parser.                            ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "UUID", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID.INSTANCE );
	}

	/**
	 * Maps child element local names to their readers, and startElement returns null for any name
	 * not listed here.
	 */
	private static final Map<String, IGenericReader>			s_children   = new HashMap<String, IGenericReader>( 16 );
	static {
		s_children.put( "SHORT-NAME",             lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME.INSTANCE );
		s_children.put( "LONG-NAME",              lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE );
		s_children.put( "DESC",                   lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC.INSTANCE );
		s_children.put( "CATEGORY",               lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY.INSTANCE );
		s_children.put( "ADMIN-DATA",             lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA.INSTANCE );
		s_children.put( "ANNOTATIONS",            lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS.INSTANCE );
		s_children.put( "ECU-EXTRACT-REF",        lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF.INSTANCE );
		s_children.put( "ECUC-VALUES",            lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_value_collection.ECUC_VALUES.INSTANCE );
		s_children.put( "SHORT-NAME-FRAGMENTS",   lorlara.tresos.autosar2.parser.                            ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "INTRODUCTION",           lorlara.tresos.autosar2.parser.                            ASParserFactory.IGNORE_ELEMENT );
		// VARIATION-POINT gets the factory's VARIATION_NOT_SUPPORTED reader instead of the plain
		// ignore reader that the two entries above use.
		s_children.put( "VARIATION-POINT",        lorlara.tresos.autosar2.parser.                            ASParserFactory.VARIATION_NOT_SUPPORTED );

		// This call comes last in the static block, so the hook's extension entries are in the map
		// before any startElement or getChildReaders call.
		ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children); // add extensions
	}

	protected ECUC_VALUE_COLLECTION() {

	}

	@SuppressWarnings( "unchecked" )
    public static Content write( INode parent, WriterOptions options, OperationStatus status ){

		// result stays null until a node produces non-empty Content, so a parent with nothing to
		// write returns null rather than an empty Content.
		Content result = null;
		List<INode> nodes = getNodesFromParent( parent, options, status );
		if ( !status.isOk() ) return null;

		for( INode node : nodes ){
			Content cntNode = doWrite( node, options, status );
			if ( !status.isOk() ) return null;
			if ( cntNode != null && !cntNode.isEmpty() ){
				if ( result == null ){
					result = new Content();
				}
				result.add( cntNode );
			}
		}

		return result;
	}
	
	/**
	* Collects the nodes to be written below the given parent.
	* - lists and list schemas are descended into recursively
	* - any other child is added if it shall be written
	*/
	public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ){
		// Example: a parent holding a list of two collection nodes and one node that shallWrite
		// rejects returns just those two collection nodes, in child order.
		List<INode> result = new java.util.ArrayList<INode>(); 
		for( INode child: Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) ){
			if ( !status.isOk() ) return result;
			// This filter runs before the list check, so a list that options excludes also drops
			// all of its descendants.
			if ( !options.shouldBeWritten( child ) ) continue;
			if( child instanceof ListDataNode || child instanceof ListSchemaNode ) {
				// list's and listschemas cannot be written themselves,
				// so we need to add all their children
				result.addAll( getNodesFromParent(child, options, status) );
			} else {
				if ( shallWrite( child, options, status ) ){
					result.add( child );
				}
			}
			// The recursive call may have set a failure; the partial list is returned, and callers
			// must check status before using it.
			if ( !status.isOk() ) return result;
		}
		return result;
	}

	public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ){

		// the decision is delegated to the ECU configuration hook
		return ECU_CONFIGURATION.INSTANCE.shallWrite( node, CLASS, TYPE, options, status );
    }
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ){

		// The index from Helper goes to the Content constructor along with the tag.
		int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex( node );
		Content result = new Content( TAG, desiredIndex );

		// Each writer receives the same node and adds its part in the order of these calls. The
		// first failure discards the whole element.
		result.add( SHORT_NAME.write(node, options, status) );
		if ( !status.isOk() ) return null;
		result.add( LONG_NAME.write(node, options, status) );
		if ( !status.isOk() ) return null;
		result.add( DESC.write(node, options, status) );
		if ( !status.isOk() ) return null;
		result.add( CATEGORY.write(node, options, status) );
		if ( !status.isOk() ) return null;
		result.add( ADMIN_DATA.write(node, options, status) );
		if ( !status.isOk() ) return null;
		result.add( ANNOTATIONS.write(node, options, status) );
		if ( !status.isOk() ) return null;
		result.add( ECU_EXTRACT_REF.write(node, options, status) );
		if ( !status.isOk() ) return null;
		result.add( ECUC_VALUES.write(node, options, status) );
		if ( !status.isOk() ) return null;


		// Attributes are set only after every child element was written successfully.
		result.setAttributes( getXSDAttributes(node, null, options, status) );
		if ( !status.isOk() ) return null;


		// An element with nothing added yields null, which write then skips.
		if ( result.isEmpty() ){
			return null;
		}
		return result;
    }
    public static Map<String, String> getXSDAttributes(INode parent, String tagName, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps attributes in the order they are put.
		java.util.Map<String,String> result = new java.util.LinkedHashMap<String, String>();
		CommentedValues vals;

		vals = lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID.getValues(parent, options, status);
		if ( !status.isOk() ) return result;
		// UUID may occur at most once. One value "x" gives {UUID=x}, while two values record
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE and return the map without UUID.
		if ( vals != null && vals.size() > 0 ) {
			if ( vals.size() > 1 ){
				status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, parent) );
				return result;
			}
			result.put( "UUID", vals.getValues()[0] );
		}
		
		return result;
	}
	

	// ---- Read-specific ----


	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		return s_children.get( xmlNode.getLocalName() );
    }
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		return s_attributes.get( attrName );
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		Object ret = null;

		String name = null;
		// name stays null when the element carries no NAME attribute.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node = null;
		try {
			//any information on what type our value is of ?
			String type = xmlNode.getAttribute( "TYPE" );
			// Without a TYPE attribute the node gets the default type AR-ELEMENT.
			if ( type == null ){
				type = TYPE;
			}
			
			node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );
			
			//any valid value
			if ( node instanceof IValueNode ){
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if ( value != null ){
					( (IValueNode) node ).setValue(value, 1024, status);
					if ( !status.isOk() ) return null;
				}
			}
		} catch (InvalidOperationException e) {
			// A failure from createNode or setValue is moved into status and nothing is returned.
			status.addStatus( e.getStatus() );
			return null;
		}


		ret=node;
		
		// let the ECU configuration hook post-process the created node
		return ECU_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }

	public Map<String, IGenericReader> getChildReaders(){
		// Callers get a copy, so changes to it cannot alter the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

	


}
