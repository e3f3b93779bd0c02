/*
 * Reads and writes AR-PACKAGE elements and supplies the package bodies that AR_PACKAGES.doWrite
 * requests. write first collects matching package nodes, flattening any list nodes in between,
 * then builds one Runnable per package that calls doWrite with its own status, runs them through
 * ThreadUtils.runJobs (in parallel unless preferences disable it), and joins the results in the
 * order the packages were found. doWrite emits SHORT-NAME, LONG-NAME, DESC, CATEGORY, ADMIN-DATA,
 * ELEMENTS and a nested AR-PACKAGES in that order, then sets the UUID attribute from
 * getXSDAttributes. On reading, startElement and startAttribute look readers up in the two static
 * maps and endElement builds the node.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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

@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
	/** pseudo instance to make AR_PACKAGE contain a better interface */
	public static final AR_PACKAGE INSTANCE= new AR_PACKAGE();
	
	/** type name of this node */
	public static final String TAG= "AR-PACKAGE";
	/** if no type name is given we produce this */
  public static final Class<? extends INode> CLASS= ContainerDataNode.class;
  /**
   * Equal to TAG, so shallWrite compares node types against "AR-PACKAGE" and endElement uses it
   * when TYPE is absent.
   */
  public static final String TYPE= TAG;
  
  private static final Map<String, IXSDAttributeReader> s_attributes=
  	new HashMap<String, IXSDAttributeReader>(  4);
  static
  {
  	// S and T are mapped to IGNORE_ELEMENT, UUID to its own reader; startAttribute returns null
  	// for any attribute not listed.
  	s_attributes.put( "S",      ASParserFactory.IGNORE_ELEMENT);
  	s_attributes.put( "T",      ASParserFactory.IGNORE_ELEMENT);
  	s_attributes.put( "UUID",   UUID.INSTANCE);		
  }
	
  private static final Map<String, IGenericReader> s_children=
	  new HashMap<String, IGenericReader>( 16);
  
  /* fill map of allowed children with data */
  static
  {
	  s_children.put( "SHORT-NAME",      SHORT_NAME.INSTANCE);
	  s_children.put( "LONG-NAME",       LONG_NAME.INSTANCE);
	  s_children.put( "DESC",            DESC.INSTANCE);
	  s_children.put( "CATEGORY",        CATEGORY.INSTANCE);
	  s_children.put( "ADMIN-DATA",      ADMIN_DATA.INSTANCE);
	  s_children.put( "ELEMENTS",        ELEMENTS.INSTANCE);
	  s_children.put( "AR-PACKAGES",     AR_PACKAGES.INSTANCE);
	  // These three elements are recognised but mapped to IGNORE_ELEMENT instead of a dedicated
	  // reader, and doWrite never emits them.
	  s_children.put( "INTRODUCTION",    ASParserFactory.IGNORE_ELEMENT);
	  s_children.put( "ANNOTATIONS",     ASParserFactory.IGNORE_ELEMENT);
	  s_children.put( "REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);	  
  }
	
	
	protected AR_PACKAGE() { }

	
	
	public static Content write( final INode parent, final WriterOptions options,
			                         final OperationStatus status )
	{
		Content content= null;
		final List<INode> nodes= getNodesFromParent( parent, options, status);
		if( !status.isOk()) return null;
		
		// one job per package; results are kept in the original order
		List<Runnable> runnables= new ArrayList<Runnable>();
		// A LinkedHashMap keeps insertion order; since jobs may finish in any order, this is what
		// keeps the output in package order.
		final LinkedHashMap<INode, Content> result= new LinkedHashMap<INode, Content>();
		
		for(final INode node: nodes)
		{
			// Inserting every key before the jobs run fixes the order up front; the later put from
			// a job replaces the value without moving the key.
			result.put( node, null);
			final INode runnableNode= node;

			Runnable r= new Runnable()
				{
					public void run()
					{
						// Each job gets its own status so concurrent jobs never write to the
						// shared one; it is merged into status, under a lock on status, only if it
						// is not absolutely ok.
						OperationStatus jobStatus= OperationStatus.getOkStatus();
						final Content entry= doWrite( runnableNode, options, jobStatus);
						
						if( !jobStatus.isAbsolutelyOk())
						{
							synchronized (status)
							{
								status.addSubStati( jobStatus);
							} // synchronized
						} // if
						
						// The map is shared by all jobs and is not thread-safe, so every put is
						// synchronized on it.
						synchronized( result)
						{
							result.put( runnableNode, entry);
						} // synchronized
					} // run
				};
				
				runnables.add(r);
		} // for

		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		
		// If status is not ok after the jobs have run, no content is returned at all, not even for
		// the packages that succeeded.
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		if( !status.isOk()) return null;

		for( final INode node: result.keySet())
		{
			final Content entry= result.get( node);
			
			// Null entries come from jobs whose doWrite failed or produced empty content; they are
			// skipped, so one failed package leaves no gap in the output.
			if( entry == null || entry.isEmpty()) continue;
			
			// ok, we produced something important
			if( content == null)
				content= new Content( runParallel);
			content.add( entry);
		} // for
		
		return content;
	} // write
	
	
	
	public static List<INode> getNodesFromParent( final INode parent, final WriterOptions options,
			                                          final OperationStatus status)
	{
		final List<INode> children= new ArrayList<INode>();
		
		for( final INode child : Helper.getChildren( parent,
				                                         options.getAscWriterOptions().isWriteAllVariants(),
				                                         status))
		{
			if( !status.isOk()) return children;
			
			// The shouldBeWritten filter runs before descending, so a list node it excludes hides
			// every package below it.
			if( !options.shouldBeWritten( child))
				continue;
			
			// List nodes are not written themselves; their matching descendants are added in
			// place, e.g. parent → list → [pkgA, pkgB] yields [pkgA, pkgB].
			if( child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll( getNodesFromParent( child, options, status));
				if( !status.isOk()) return children;
			}
			else
			{
				if( shallWrite( child, options, status))
					children.add( child);
				
				if( !status.isOk()) return children;
			} // else
		} // for
		
		return children;
	} // getNodesFromParent
	
	
	
	public static boolean shallWrite( final INode node, final WriterOptions options,
	                                  final OperationStatus status)
	{
		// Only a ContainerDataNode whose node type is AR-PACKAGE counts as a package.
		return node instanceof ContainerDataNode && TAG.equals(node.getNodeType());
	} // shallWrite
	
	
	
	public static Content doWrite( final INode node, final WriterOptions options,
                                 final OperationStatus status)
	{
		int desiredIndex= Helper.getDesiredIndex( node);
		Content content= new Content( TAG, desiredIndex);

		// The order of these adds sets the order of the child elements, and any failure aborts the
		// whole package with null.
		content.add( SHORT_NAME.write( node, options, status));
		if( !status.isOk()) return null;
		
		content.add( LONG_NAME.write( node, options, status));
		if( !status.isOk()) return null;
		
		content.add( DESC.write( node, options, status));
		if( !status.isOk()) return null;
		
		content.add( CATEGORY.write( node, options, status));
		if( !status.isOk()) return null;
		
		content.add( ADMIN_DATA.write( node, options, status));
		if( !status.isOk()) return null;
		
		content.add( ELEMENTS.write( node, options, status));
		if( !status.isOk()) return null;
		
		content.add( AR_PACKAGES.write( node, options, status));
		if( !status.isOk()) return null;
		
		// Attributes are set after all children, and the value argument is unused for this
		// element.
		content.setAttributes( getXSDAttributes( node, null, options, status));
		if( !status.isOk()) return null;
		
		return content.isEmpty()?null:content;
	} // doWrite
	
	
	
	public static Map<String, String> getXSDAttributes( final INode node,
	                                                    final String value,
	                                                    final WriterOptions options,
	                                                    final OperationStatus status)
	{
		// A LinkedHashMap keeps the attributes in the order they are added.
		Map<String, String> attributes= new LinkedHashMap<String, String>();
		
		{
			CommentedValues values= UUID.getValues( node, options, status);
			if( !status.isOk()) return attributes;
			
			// A null or empty value set writes no UUID; two or more values add a
			// maximum-occurrence violation with limit 1 and return the attributes gathered so far.
			if( values != null && values.size() > 0)
			{
				if( values.size() > 1)
				{	
					status.addStatus( 
							ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( 
									"UUID", 1, node));
					return attributes;
				} // if
				// With exactly one value, that single value becomes the UUID attribute.
				attributes.put( "UUID", values.getValues()[0]);
			}
		} // UUID
		
		return attributes;
	} // getXSDAttributes
	
	
	
	// methods implemented from interface IGenericReader
	
	/*
	 * (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
  public IGenericReader startElement( final XMLNode xmlNode, final AbstractReaderOptions options,
                                      final OperationStatus status)
	{
	  // Unknown element names yield null from the map lookup.
	  return s_children.get( xmlNode.getLocalName());
	} // startElement
	
  
  
  // implemented from interface IXSDAttributeContainer
  
  public IXSDAttributeReader startAttribute( final String attrName, final XMLNode xmlNode,
  		                                       final AbstractReaderOptions options,
  		                                       final OperationStatus status)
  {
  	return s_attributes.get( attrName);
  } // startAttribute
  
  
  
  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
	public Object endElement( final IXMLParser parser, final XMLNode xmlNode,
			                      final AbstractReaderOptions options, final OperationStatus status)
	{
	  Object ret= null;
		
	  String name= null;
		if( xmlNode.hasAttribute( "NAME"))
	    name= xmlNode.getAttribute( "NAME");
		
		try
		{
		  String type= xmlNode.getAttribute( "TYPE");
		  if( type == null) type= TYPE;
			// The node is created with CLASS and the type from the XML, or with AR-PACKAGE when
			// TYPE is missing; NAME may be null.
			INode node= ASDataModelFactory.INSTANCE.createNode( name, CLASS, type);
			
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
	    // A failed node creation is recorded in status and null is returned instead of the
	    // exception being rethrown.
	    status.addStatus( ex.getStatus());
	    return null;
		} // catch
		
			
	  return ret;
	} // endElement

	
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so the static child map stays unchanged whatever the caller does with
		// the result.
		return new HashMap<String, IGenericReader>( s_children);
	} // getChildReaders

} // AR_PACKAGE
