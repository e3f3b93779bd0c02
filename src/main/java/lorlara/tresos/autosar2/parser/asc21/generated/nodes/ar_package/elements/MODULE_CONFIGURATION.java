/*
 * Reads and writes the MODULE-CONFIGURATION element. When reading, the parser asks startElement
 * and startAttribute for the reader of each child element or attribute, looked up in two static
 * maps. It then calls endElement, which builds a ContainerDataNode and passes it to the asc20
 * hook. When writing, write collects the matching nodes under a parent, runs doWrite for each one
 * as a job (in parallel unless preferences disable it), and joins the results in the original node
 * order. doWrite serializes the node's children in a fixed order and can reuse earlier output from
 * a shared cache that is keyed by node and data-model revision.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_configuration.CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriterCache;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.ParserCacheManager;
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
 * <b><code>NODE</code></b>:
 * This element specified the recommended configuration for modules that are defined in basic software module 
 * description files<br><br>
 * <b>Type</b>: MODULE_CONFIGURATION<br><br>
 * <b>Type</b>: DESCENDANT/CHILD OF AR-PACKAGE<br><br>
 <b>Implemented Interfaces:</b>
 <ul>
 <li><b>IGenericReader</b></li>
 <li><b>IXSDAttributeContainer</b></li>
 </ul>
 * <br />
 */
@Customized
public class MODULE_CONFIGURATION implements IGenericReader, IXSDAttributeContainer,IWriterCache,IParallelWriter
{
  /**
   * Shared instance of this reader.
   */
    public static final MODULE_CONFIGURATION INSTANCE;
    
    /**
     * Tag of the node: "MODULE-CONFIGURATION"
     */
    public static final String TAG = "MODULE-CONFIGURATION";

    /**
     * The node class passed to ASDataModelFactory.createNode in endElement.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    
    /**
     * Type of the node
     */
    public static final String TYPE = "MODULE-CONFIGURATION";

    /**
     * Shared by every doWrite call, including concurrent jobs; it is filled and read only while
     * useCache is true.
     */
    private static ParserCache s_writeCache;
    
    /**
     * Map to store attributes for reading or writing.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    private static final Map<String,IGenericReader> s_children;


    /**
     * The cache is registered with ParserCacheManager here; that manager's isCacheEnabled later
     * decides in doWrite whether this cache is consulted at all.
     */
    static
    {
        INSTANCE = new MODULE_CONFIGURATION();

        s_writeCache=new ParserCache();
        
        // register caches      
        ParserCacheManager.INSTANCE.registerCache(s_writeCache);
        
        // fill Attributes hash
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        {
            // Reading the S and T attributes yields the ignore reader, so their values are
            // dropped; only UUID gets a real attribute reader.
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
            s_attributes.put("UUID", UUID.INSTANCE);
        }

        //fill children
        s_children = new HashMap<String, IGenericReader>(16);
        {
          s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
          s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
          s_children.put("DESC", DESC.INSTANCE);
          s_children.put("CATEGORY", CATEGORY.INSTANCE);
          s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
          s_children.put("MODULE-DESCRIPTION-REF", MODULE_DESCRIPTION_REF.INSTANCE);
          s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
          // ADMIN-DATA is skipped on read, and doWrite has no step for it, so it is not written
          // back either.
          s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
        }
    }

    
    
    /**
     * Templates use the INSTANCE of this class - so, there is no need to create another object.
     */
    protected MODULE_CONFIGURATION()
    {
        super();
    }

    /**
     * Write content from a parent.
     * 
     * @param parent the parent (typically a list or the parent from the list)
     * @param status used to return the status of the writing
     *  
     * @return Content of the node and it's children.
     */
    public static Content write(INode parent, final WriterOptions options, final OperationStatus status)
    {
        // Stays null when no node produces non-empty output, so a parent with no matching nodes
        // writes nothing.
        Content content=null;
        List<INode> nodes=getNodesFromParent(parent, options, status);
        if(!status.isOk())
        {
            return null;
        }
        // The result map is filled with a null entry per node, in node order, before any job runs.
        // The later loop therefore sees nodes in the original order however the jobs finish,
        // because put on an existing key keeps LinkedHashMap order.
        List<Runnable> runnables=new ArrayList<Runnable>();
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
        for(final INode node :nodes)
        {
            result.put(node,null);
            final INode runnableNode=node;
            Runnable runnable=new Runnable()
            {
              public void run()
              { 
                // Each job works with its own status so that parallel doWrite calls do not touch
                // the shared one. Only a status that is not absolutely OK is merged, under a lock
                // on the shared status.
                final OperationStatus jobStatus=OperationStatus.getOkStatus();
                Content entry=MODULE_CONFIGURATION.doWrite(runnableNode, options, jobStatus);
                if(!jobStatus.isAbsolutelyOk())
                {
                  synchronized(status)
                  {
                  status.addSubStati(jobStatus);
                  }
                }
                // Jobs may run at the same time, so writes to the shared map are synchronized.
                synchronized(result)
                {
                result.put(runnableNode, entry);
                }
              };
            };
            runnables.add(runnable);
        }
        // The same flag is handed to the Content constructor below, so the container matches how
        // its entries were produced.
        boolean runParallel=!EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables,runParallel, ThreadUtils.getCurrentVariant(), status);
        // Any failing job has already merged its status into status, so one bad node discards the
        // output of all nodes.
        if(!status.isOk())
        {
            return null;
        }
        // Null or empty entries are skipped. Example: nodes A, B, C where B yields null give
        // content holding A then C.
        for(INode node :result.keySet())
        {
            Content entry=result.get(node);
            if(entry!=null&&!entry.isEmpty())
            {
                if(content==null)
                {
                    content=new Content(runParallel);
                }
                content.add(entry);
            }
        }
        return content;
    }
    
    /**
     * Walks the parent's children depth-first, flattening list nodes into one list. The
     * shouldBeWritten filter runs before the list check, so a rejected list hides all its members.
     * A failing status stops the walk and returns the nodes gathered so far.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,OperationStatus status)
    {
      List<INode> children=new ArrayList<INode>();
      for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
        if(!status.isOk())
        {
          return children;
        }
        if(!options.shouldBeWritten(child))
        {
            continue;
        }
        if((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
        {
          children.addAll(getNodesFromParent(child, options, status));
          if(!status.isOk())
          {
            return children;
          }
          continue;
        }
        if(shallWrite(child, options, status))
        {
          children.add(child);
        }
        if(!status.isOk())
        {
          return children;
        }
      }
      return children;
    }
    
    /**
     * Allows it to write only MODULE-CONFIGURATION nodes to the XML document.
     * @return true, if the node may be written; false otherwise
     */
    public static boolean shallWrite(INode node, WriterOptions options,OperationStatus status)
    {
      // Accepts only a ContainerDataNode whose node type is exactly "MODULE-CONFIGURATION";
      // options and status are not consulted.
      return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());
    }
    
    /**
     * Writes a the MODULE-CONFIGURATION node
     * @param node module_configuration node (written if type matches)
     * @param status used to return the status of the writing
     * 
     * @return Content of the node and it's children.
     */
    public static Content doWrite(INode node, WriterOptions options,OperationStatus status)
    {
        // Locking on the node serializes concurrent writes of the same node, so the cache lookup,
        // the serialization and the cache store happen as one step.
        synchronized(node)
        {
            boolean useCache=ParserCacheManager.INSTANCE.isCacheEnabled();
            // Folds the model's revision and its hash code into one cache key, e.g. revision 5 and
            // hash 3 give 15. A changed revision gives a new key, so older cached output is not
            // returned.
            long revision=node.getDataModel().getRevision()*node.getDataModel().hashCode();
            if(useCache)
            {
                Content cachedContent =s_writeCache.getContent(node,revision);
                if(cachedContent!=null)
                {
                    return cachedContent;
                }
            }
            // The desired index from Helper is stored in the Content alongside the tag.
            int desiredIndex=Helper.getDesiredIndex(node);
            Content content=new Content(TAG,desiredIndex);
            
	        // The children are added in schema order: SHORT-NAME, LONG-NAME, DESC, CATEGORY,
	        // DEFINITION-REF, MODULE-DESCRIPTION-REF, CONTAINERS. Each failure returns null before
	        // the cache store, so partial output is never cached.
	        content.add(SHORT_NAME.write(node, options, status));
	        if(!status.isOk())
	        {
	            return null;
	        }
	        content.add(LONG_NAME.write(node, options, status));
	        if(!status.isOk())
	        {
	            return null;
	        }
	        
	        content.add(DESC.write(node, options, status));
	        if(!status.isOk())
	        {
	            return null;
	        }
	        content.add(CATEGORY.write(node, options, status));   
	        if(!status.isOk())
	        {
	            return null;
	        }
	        content.add(DEFINITION_REF.write(node, options, status));
	        if(!status.isOk())
	        {
	            return null;
	        }
	        content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
	        if(!status.isOk())
	        {
	            return null;
	        }
	        content.add(CONTAINERS.write(node, options, status));
	        if(!status.isOk())
	        {
	            return null;
	        }
	        
	        content.setAttributes(getXSDAttributes(node, null, options, status));
	        if(!status.isOk())
	        {
	            return null;
	        }  
            // Only content that completed without error reaches the cache, stored under the
            // revision key computed at entry.
            if(useCache)
            {
                s_writeCache.putContent(node,revision,content);
            }

            //don't write, if xml element has no children
            return content.isEmpty()?null:content;
        }
    }
    
    /**
     * Builds the element's XML attributes; currently only UUID. No UUID value gives an empty map.
     * Exactly one value gives UUID=value. Two or more values add a max-occurrence violation to
     * status and return the empty map.
     */
    public static Map<String,String> getXSDAttributes(INode node,String value, WriterOptions options,OperationStatus status)
    {
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values=UUID.getValues(node, options, status);
      if(!status.isOk())
      {
        return attributes;
      }
      if(values!=null&&values.size()>0)
      {
        if(values.size()>1)
        {
             // create status message for violate
             // min_occurence=max_occurence=1
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,node));
          return attributes;
        }
        attributes.put("UUID", values.getValues()[0]);
      }
      return attributes;
    }
    
    /**
     * Unknown child tags map to null.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status)
    {
      return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    /**
     * Ends the MODULE-CONFIGURATION Element. It returns a INode object
     * for the current <element>-node and stores it in the parent.
     *
     * @param parser the current parser instance
     * @param xmlNode the current floating xml DOM node
     *
     * @return an INode object that should be added to the parent
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status)
    {
        Object ret = null;
        String value=null;
        String name = null;
        if(xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        try
        {
            // A TYPE attribute on the XML node overrides the default node type; NAME is optional
            // and stays null when absent.
            String type=xmlNode.getAttribute("TYPE");
            if(type==null)
            {
                type=TYPE;
            }
            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // The value branch applies only when the factory returns an IValueNode, and only if a
            // VALUE attribute is present.
            if(ret instanceof IValueNode)
            {
                if(xmlNode.hasAttribute("VALUE"))
                {
                    value=xmlNode.getAttribute("VALUE");
                }
                if(value!=null)
                {
                    ((IValueNode) ret).setValue(value, 1024,status);
                    if(!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            // createNode or setValue may throw; the exception's status is recorded and no node is
            // produced.
            status.addStatus(ex.getStatus());
            return null;
        }
        // The asc20 hook receives the created node, and its return value is what the parent
        // receives.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    /**
     * Return a list with children for reading.
     * @return a list with children for reading.
     */
    public Map<String,IGenericReader>  getChildReaders()
    {
            // A copy is returned, so callers cannot change the shared static reader map.
            return new HashMap<String, IGenericReader>(s_children);
    }

}
