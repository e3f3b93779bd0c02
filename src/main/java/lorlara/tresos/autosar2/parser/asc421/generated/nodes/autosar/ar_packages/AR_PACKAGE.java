/*
 * Maps the AR-PACKAGE element between XML and the data model, in both directions. When reading,
 * the parser asks startElement and startAttribute for a reader per child tag or attribute from the
 * two static tables, and at the closing tag endElement builds a container node. When writing,
 * write collects the matching nodes under a parent through getNodesFromParent and shallWrite. It
 * then runs one doWrite job per node, possibly in parallel, and joins the results in the original
 * node order. doWrite emits the children in a fixed sequence and adds the UUID attribute from
 * getXSDAttributes.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * One shared instance, INSTANCE, serves every reader lookup; the protected constructor keeps
 * callers on it.
 */
@Customized
public class AR_PACKAGE
    implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
    
    public static final String TAG = "AR-PACKAGE";
    
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    
    public static final String TYPE = "AR-PACKAGE";

    protected AR_PACKAGE() {}
    
    /**
     * Attribute readers keyed by attribute name; S and T are mapped to the ignore reader, so they
     * are accepted without being stored.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes
        = new HashMap<String, IXSDAttributeReader>( 4 );
    /**
     * Child readers keyed by XML local name. Tags mapped to IGNORE_ELEMENT are skipped, and any
     * tag absent from the map makes startElement return null.
     */
    private static final Map<String, IGenericReader> s_children
        = new HashMap<String, IGenericReader>( 32 );
    
    static
    {
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
        
        s_attributes.put( "UUID", UUID.INSTANCE );
        
        s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
        s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
        s_children.put( "DESC", DESC.INSTANCE );
        s_children.put( "CATEGORY", CATEGORY.INSTANCE );
        s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
        s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE );
        s_children.put( "ELEMENTS", ELEMENTS.INSTANCE );
        s_children.put( "AR-PACKAGES", AR_PACKAGES.INSTANCE );
        s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT );
    }
    
    /**
     * Returns null if node collection fails, if any job fails, or if no node produced non-empty
     * content; otherwise one Content holding each package's output.
     */
    public static Content write(INode parent, WriterOptions options,
				                OperationStatus status)
		{
			Content content = null;
			
			List<INode> nodes = getNodesFromParent(parent, options, status);
			if(!status.isOk())
			{
				return null;
			}
			
			List<Runnable> runnables = new ArrayList<Runnable>();
			// Each key is put with a null value before its job runs, so the map's insertion order
			// matches the node order. A job's later put on an existing key keeps that position, so
			// the output order never depends on which thread finishes first.
			final LinkedHashMap<INode, Content> result = new LinkedHashMap<>();
			for (INode node : nodes) {
				result.put(node, null);
				final INode runnableNode = node;
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						OperationStatus jobStatus = OperationStatus.getOkStatus();
		                Content entry = doWrite(runnableNode, options, jobStatus);
		                // Sub-statuses are merged only when a job reports something other than
		                // absolute OK. The status is locked because several jobs may add to it at
		                // once.
		                if(!(jobStatus.isAbsolutelyOk())) 
		                {
		                	synchronized(status)
		                	{
		                		status.addSubStati(jobStatus);
		                	}
		                }
		                
		            	// The result map is shared by all jobs, so each write to it is made under
		            	// its lock.
		            	synchronized(result)
		                {
		            		result.put(runnableNode, entry);
		                }
		        }};
		        runnables.add(runnable);
			}
	        // Preferences can switch parallel running off; the same flag is passed to the Content
	        // created below.
	        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
	        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
	        if(!status.isOk())
			{
				return null;
			}
	        // Entries that are null or empty are dropped, and the container is created only for
	        // the first real entry. If no node produced output, null is returned.
	        for (INode node : result.keySet()) {
				final Content entry = result.get(node);
	            if (entry != null && !entry.isEmpty()) {
	                if (content == null)
	                    content = new Content( runParallel );
	                content.add( entry );
	            }
	        }
	        return content;
		}
    
    /**
     * Flattens the tree below parent. List nodes are not kept themselves; their children are
     * searched recursively. Other children are kept when shallWrite accepts them, and anything
     * options.shouldBeWritten rejects is skipped along with its subtree. On a failed status, the
     * partial list gathered so far is returned.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
	    	                                 OperationStatus status)
	{
	    List<INode> children = new ArrayList<INode>();

	    for (INode child : Helper.getChildren(parent, 
	      options.getAscWriterOptions().isWriteAllVariants(), status )) {
	        if(!status.isOk())
	        {
	            return children;
	        }
	      if(!options.shouldBeWritten(child)) {
	          continue;
	      }
	      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
	          children.addAll(getNodesFromParent(child, options, status));
	          if(!status.isOk())
	          {
	              return children;
	          }
	      } else {
	          if (shallWrite(child, options, status)) {
	              children.add(child);
	          }

	          if(!status.isOk())
	          {
	              return children;
	          }
	        }
	    }        
	    return children;
	}
    
    /**
     * A node matches only if it is a ContainerDataNode whose node type is exactly "AR-PACKAGE";
     * options and status are not consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, 
    							     OperationStatus status)
    {
        return node instanceof ContainerDataNode && TYPE.equals( node.getNodeType() );
    }
    
    /**
     * The package is written under TAG at the node's desired index. Its children follow in a fixed
     * order: short name, long name, description, category, admin data, annotations, elements, and
     * nested packages. The first failing step aborts with null, and a package with no content also
     * yields null.
     */
    public static Content doWrite(INode node, WriterOptions options,
                                  OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex( node );
        Content content = new Content( TAG, desiredIndex );
        content.add( SHORT_NAME.write( node, options, status ) );
        if (!status.isOk()) {
            return null;
        }
        content.add( LONG_NAME.write( node, options, status ) );
        if (!status.isOk()) {
            return null;
        }
        content.add( DESC.write( node, options, status ) );
        if (!status.isOk()) {
            return null;
        }
        content.add( CATEGORY.write( node, options, status ) );
        if (!status.isOk()) {
            return null;
        }
        content.add( ADMIN_DATA.write( node, options, status ) );
        if (!status.isOk()) {
            return null;
        }
        content.add( ANNOTATIONS.write( node, options, status ) );
        if (!status.isOk()) {
            return null;
        }
        content.add( ELEMENTS.write( node, options, status ) );
        if (!status.isOk()) {
            return null;
        }
        content.add( AR_PACKAGES.write( node, options, status ) );
        if (!status.isOk()) {
            return null;
        }
        content.setAttributes( getXSDAttributes( node, null, options, status ) );
        if (!status.isOk()) {
            return null;
        }
        return content.isEmpty() ? null : content;
    }
    
    public static Map<String, String> getXSDAttributes(INode node, String value,
                                                       WriterOptions options,
                                                       OperationStatus status)
    {
        // A LinkedHashMap keeps the attributes in the order they are added.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // UUID (0 - 1)
        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk())
        {
            return attributes;
        }
        // With two UUID values, a max-occurrence violation is added to the status and an empty map
        // is returned, so no UUID is written. With one value, that value is used; with none, the
        // map stays empty.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus
                        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        
        return attributes;
    }
    
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Looks up the reader by local name, so any namespace prefix on the tag does not affect
		// the lookup.
		return s_children.get(xmlNode.getLocalName());
	}
    
	@Override
	    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
	            AbstractReaderOptions options, OperationStatus status) {
	        return s_attributes.get( attrName );
	    }
	
	/**
	 * Builds the node once the element closes. Its name comes from the NAME attribute, or is null
	 * when that attribute is absent, and its type defaults to "AR-PACKAGE" when TYPE is missing.
	 */
	@Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
    		AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute( "NAME" )) {
            name = xmlNode.getAttribute( "NAME" );
        }
        INode node;
        try {
            String type = xmlNode.getAttribute( "TYPE" );
            if (type == null) {
                type = AR_PACKAGE.TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );

            // A VALUE attribute is applied only if the created node accepts values; a failure
            // while setting it aborts with null.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute( "VALUE" )) {
                    value = xmlNode.getAttribute( "VALUE" );
                }
                if (value != null) {
                    ((IValueNode) node).setValue( value, 1024, status );
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex) {
            status.addStatus( ex.getStatus() );
            return null;
        }
        ret = node;
        return ret;
    }
	
	/**
	 * Returns a copy, so callers cannot change the static table shared by every parse.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<>( s_children );
	}

}
