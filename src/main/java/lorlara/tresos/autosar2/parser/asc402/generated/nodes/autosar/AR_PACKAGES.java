/*
 * Reads and writes the AR-PACKAGES element that wraps the top-level packages. On writing, write
 * takes the parent's children that pass shallWrite (a ListDataNode whose node type is
 * TOP-LEVEL-PACKAGES), turns each into Content through doWrite, which hands the package bodies to
 * AR_PACKAGE.write, and rejects a result whose length is above 1. On reading, the parser asks
 * startElement for the reader of each nested element and calls endElement to build a node of CLASS
 * from the NAME, TYPE and VALUE attributes. Each step reports errors into the shared
 * OperationStatus and stops once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.autosar.ar_packages.AR_PACKAGE;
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
	/** pseudo instance to make AR_PACKAGES contain a better interface */
	public static final AR_PACKAGES INSTANCE= new AR_PACKAGES();
	
	/** type name of this node */
	public static final String TAG= "AR-PACKAGES";
	/** if a node type is not given with the XML attribute TYPE this one is taken */
  public static final Class<? extends INode> CLASS= ListDataNode.class;
  /**
   * Serves both as the node type given to endElement when TYPE is absent and as the only node type
   * shallWrite accepts.
   */
  public static final String TYPE= "TOP-LEVEL-PACKAGES";
  
  /** static map containing all allowed children */
  private static final Map<String, IGenericReader> s_children=
	  new HashMap<String, IGenericReader>(2);
  
  
  /* fill map of allowed children with data */
  static
  {
	  // This is the only entry, so startElement returns null for every other element name.
	  s_children.put( "AR-PACKAGE", AR_PACKAGE.INSTANCE);
  }
	
	
	protected AR_PACKAGES() { }
	

	
	public static Content write( final INode parent, final WriterOptions options,
			                         final OperationStatus status )
	{
		// Stays null until some entry is non-empty, so a parent without matching nodes yields null
		// rather than an empty Content.
		Content content= null;
		
		List<INode> nodes= getNodesFromParent( parent, options, status);
		if( !status.isOk()) return null;
		
		for(final INode node : nodes)
		{
			final Content entry= doWrite( node, options, status);
			if( !status.isOk()) return null;
			if( entry == null || entry.isEmpty()) continue;

			// ok, we produced something important
			if( content == null)
				content= new Content();
			
			content.add( entry);
		} // for
		
		// The element may occur once: if the collected content has a length of 2 or more, a
		// maximum-occurrence violation with limit 1 is added to status and nothing is returned.
		if( content != null && content.length() > 1)
		{
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							TAG, 1, parent));
			return null;
		} // if
		
		return content;
	} // write
	
	
	public static List<INode> getNodesFromParent( final INode parent,
			                                          final WriterOptions options,
			                                          final OperationStatus status)
	{
		List<INode> children= new ArrayList<INode>();
	
		for( final INode child : Helper.getChildren( parent,
				                                         options.getAscWriterOptions().isWriteAllVariants(),
				                                         status))
		{
			// Returns the children gathered so far as soon as status is not ok; the caller checks
			// status before using them.
			if( !status.isOk()) return children;
			
			if( shallWrite( child, options, status))
				children.add( child);
			
			if( !status.isOk()) return children;
		} // for
		
		return children;
	} // getNodesFromParent

	
	
	public static boolean shallWrite( final INode node, final WriterOptions options,
	                                  final OperationStatus status)
	{
		// Both checks must hold, so a ListDataNode with any other node type is skipped.
		return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
	} // shallWrite
	
	
	
	public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status)
	{
		// The index is fixed at -1 here, while AR_PACKAGE takes it from Helper.getDesiredIndex.
		int desiredIndex= -1;
		Content content= new Content( TAG, desiredIndex);

		content.add( AR_PACKAGE.write( node, options, status));
		if( !status.isOk()) return null;
		
		
		// Returning null for empty content lets write skip it with its null-or-empty check.
		return content.isEmpty()?null:content;
	} // doWrite
	
	
	
	// methods implemented from interface IGenericReader
	
	/*
	 * (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
  public IGenericReader startElement( final XMLNode xmlNode, final AbstractReaderOptions options,
                                      OperationStatus status)
	{
	  return s_children.get( xmlNode.getLocalName());
	} // startElement
	
	
  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
	public Object endElement( final IXMLParser parser, final XMLNode xmlNode,
			                      final AbstractReaderOptions options, final OperationStatus status)
	{
	  Object ret= null;
		
	  String name= null;
		// Without a NAME attribute the node is created with a null name.
		if( xmlNode.hasAttribute( "NAME"))
	    name= xmlNode.getAttribute( "NAME");
		
		try
		{
		  String type= xmlNode.getAttribute( "TYPE");
			// Falls back to TOP-LEVEL-PACKAGES when the XML gives no TYPE.
			if( type == null) type= TYPE;
			INode node= ASDataModelFactory.INSTANCE.createNode( name, CLASS, type);
			
			// A value is only applied when the created node is an IValueNode and the VALUE
			// attribute is present.
			if( node instanceof IValueNode)
			{
			  String value= null;
			  if( xmlNode.hasAttribute( "VALUE"))
			    value= xmlNode.getAttribute( "VALUE");
				
				if( value != null)
				{
				  ((IValueNode) node).setValue( value, 1024, status);
					if( !status.isOk()) return null;
				} // if
			} // if
			
			ret= node;
		}
		catch( final InvalidOperationException ex)
		{
	    // Creation failures are turned into status entries instead of propagating, and null
	    // signals that no node was built.
	    status.addStatus( ex.getStatus());
	    return null;
		} // catch
		
		
	  return ret;
	} // endElement

	
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>( s_children);
	} // getChildReaders

} // AR_PACKAGES
