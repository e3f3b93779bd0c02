/*
 * Converts between the AR-PACKAGES XML element and list data nodes of type TOP-LEVEL-PACKAGES.
 * write picks the parent's direct children that shallWrite accepts and wraps everything AR_PACKAGE
 * writes for each one in an AR-PACKAGES element. It rejects output that contains more than one
 * such element. When reading, AR-PACKAGE children go to the AR_PACKAGE reader, and endElement
 * builds the list node from the NAME and TYPE attributes.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.autosar.ar_packages.AR_PACKAGE;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AR_PACKAGES implements IGenericReader {

	public final static AR_PACKAGES INSTANCE = new AR_PACKAGES();

	public final static String	TAG = "AR-PACKAGES";
	public final static Class<? extends INode> CLASS = ListDataNode.class;
	public final static String TYPE = "TOP-LEVEL-PACKAGES";

	/**
	 * AR-PACKAGE is the only child element recognised, so startElement returns null for every
	 * other name.
	 */
	private static final Map<String, IGenericReader>			s_children   = new HashMap<String, IGenericReader>( 2 );
	static {
		s_children.put( "AR-PACKAGE", AR_PACKAGE.INSTANCE );
	}

	protected AR_PACKAGES() {

	}

	@SuppressWarnings( "unchecked" )
    public static Content write( INode parent, WriterOptions options, OperationStatus status ){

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

		// Only one AR-PACKAGES element is allowed. If two top-level package lists each produce
		// output, status gets VIOLATED_MAX_OCCURENCE_ATTRIBUTE and null is returned.
		if ( result != null && result.length() > 1 ){
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("AR-PACKAGES", 1, parent) );
			return null;
		}
		
		return result;
	}
	
	public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ){
		List<INode> result = new java.util.ArrayList<INode>(); 
		// Only direct children are tested. Unlike the element writers, this loop does not descend
		// into lists and does not apply options.shouldBeWritten.
		for( INode child: Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) ){
			if ( !status.isOk() ) return result;
			if ( shallWrite( child, options, status ) ){
				result.add( child );
			}
			if ( !status.isOk() ) return result;
		}
		return result;
	}

    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ){
       // The class and the node type must both match, so a ListDataNode of any other type is
       // skipped.
       return ( node instanceof ListDataNode && TYPE.equals( node.getNodeType()) );
    }
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ){
		// The index is fixed at -1 here instead of being taken from Helper.getDesiredIndex.
		int desiredIndex = -1;
		Content result = new Content( TAG, desiredIndex );

		// All packages under the node are written into this single element. If there are none, the
		// element is empty and null is returned.
		result.add( AR_PACKAGE.write(node, options, status) );
		if ( !status.isOk() ) return null;

		if ( result.isEmpty() ){
			return null;
		}
		return result;
    }
	

	// ---- Read-specific ----


	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		return s_children.get( xmlNode.getLocalName() );
    }
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		Object ret = null;

		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node = null;
		try {
			//any information on what type our value is of ?
			String type = xmlNode.getAttribute( "TYPE" );
			// Without a TYPE attribute the node gets the default type TOP-LEVEL-PACKAGES.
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


		// The created node is returned directly, with no hook post-processing.
		ret=node;
		return ret;
	}


	public Map<String, IGenericReader> getChildReaders(){
		// Callers get a copy, so changes to it cannot alter the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}	

}
