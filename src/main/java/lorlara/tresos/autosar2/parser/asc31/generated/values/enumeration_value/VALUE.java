/*
 * Handles a VALUE text element holding an enumeration literal, which is checked as a plain string.
 * On writing, write asks getNodesFromParent for the node, doWrite builds a VALUE Content from it
 * and write enforces at most one such element. On reading, endElement stores the element's text as
 * a VALUE attribute on the parent XML node. Failures go into the caller's OperationStatus, and
 * each stage stops as soon as that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.values.enumeration_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * VALUE = #PCDATA  
 */
public class VALUE implements IGenericReader {
	public static final VALUE INSTANCE = new VALUE();
	public static final String TAG = "VALUE";
	
	protected VALUE() 
	{
		// do nothing
	}
	
	/**
	 * Entries that come back null or empty are skipped, so content stays null when nothing is
	 * worth writing.
	 */
	public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
		Content content = null;
		List<INode> nodes = getNodesFromParent( parent, options, status );
	  	if ( ! status.isOk() )
	  	  return null;
	  	
		for ( INode node : nodes ) {
			Content entry = doWrite( node, options, status );
			if ( ! status.isOk() )
			  return null;
			if ( entry == null || entry.isEmpty() )
			  continue;
			if ( content == null )
			  content = new Content();
			content.add( entry );
		}
		// The limit of one VALUE element per parent is enforced here; a breach adds a status and
		// discards everything gathered.
		if ( content != null && content.length() > 1 ) {
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent) );
			return null;
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
		List<INode> children = new ArrayList<INode>();
		// A one-element array of the parent is iterated, so the result is never more than the
		// parent node.
		for ( INode child : new INode[] { parent } ) {
			if ( shallWrite(child, options, status) )
			  children.add(child);
			if ( ! status.isOk() )
			  return children;
		}
		return children;
	}
	/**
	 * No filtering happens here: every node passed in is written.
	 */
	public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
		return true;
	}
	/**
	 * The Content is created up front with the tag and index -1; it is dropped again if it ends up
	 * empty.
	 */
	public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
		int desiredIndex = -1;
		Content content = new Content( TAG, desiredIndex );

		//--------------------------------------------------------------------
		//  get data from VALUE
		CommentedValue value = getValue( node, options, status );
		if ( ! status.isOk() )
		  return null;
	  
		// Only spec-conform output turns a missing value into "", so an absent enumeration literal
		// is written as an empty element rather than skipped.
		if ( options.isSpecConform() ) {
			if ( value == null ) {
				value = new CommentedValue("");
			}
			else if ( value.getValue() == null ) {
				value.setValue( "" );
			}
		}
		// Enumeration literals are validated with the string check, not against a list of allowed
		// literals.
		if ( ! Helper.isValidstring(value.getValue()) ) {
			status.addStatus( NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE( node ) );
			return null;
		}
		//--------------------------------------------------------------------
		//  set data to Content
		if ( value != null ) 
		  content.setValue( value.getValue() );
		//--------------------------------------------------------------------
	    if ( content.isEmpty() )
	      return null;
	    return content;
	}

	public static CommentedValue getValue( INode node, WriterOptions options, OperationStatus status ) {
		try {
		  return new CommentedValue( node.getValue() );
		} catch ( InvalidOperationException ex ) {
			status.addStatus( ex.getStatus() );
		}
		return null;
	}
	
	//------------------------------------------------------------------------
	// IGenericReader implementation
	//------------------------------------------------------------------------
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
	  // Returns null for every start tag, so all handling of this element happens in endElement.
	  return null;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
	    String val = xmlNode.getContent();
	    
	    // The parent is checked first so that a repeated VALUE element cannot overwrite the one
	    // already read.
	    if ( xmlNode.getParent().hasAttribute(TAG) ) {
	    	status.addStatus( NodeOperationStatus.DUPLICATE_VALUE( (INode)null, val ) );
	    	return null;
	    }
	    
	    if ( val == null )
	      val = "";
	    
	    xmlNode.getParent().setAttribute( TAG, val ); 
		
		
		return null;
	}

}
