package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.sub_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.SUB_PACKAGES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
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
public class AR_PACKAGE
   implements IGenericReader, IXSDAttributeContainer, IParallelWriter {

   /**
    * the single instance
    */
   public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
   
   /**
    * the xml tag
    */
   public static final String TAG = "AR-PACKAGE";
   
   /**
    * the internal data representation
    */
   public static final Class<? extends INode> CLASS = ContainerDataNode.class;
   
   /**
    * the internal data representation type
    */
   public static final String TYPE = "AR-PACKAGE";

   /**
    * the attribute and child readers
    */
   private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
   private static final Map<String,IGenericReader> s_children;

   static{
      // attribute readers
      s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
      // Attributes "S" and "T" are accepted while reading but their values are dropped.
      s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID",UUID.INSTANCE);
      // child readers
      s_children = new HashMap<String,IGenericReader>(16);
      s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
      s_children.put("DESC",DESC.INSTANCE);
      s_children.put("CATEGORY",CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
      s_children.put("ELEMENTS",ELEMENTS.INSTANCE);
      s_children.put("SUB-PACKAGES",SUB_PACKAGES.INSTANCE);
   }

   /**
    * protected constructor
    */
   protected AR_PACKAGE(){}


   /**
    * write instance
    * @param parent the parent node
    * @param options the writer options
    * @param status the operation status
    * @return the xml content
    */
   public static Content write(final INode parent,
                               final WriterOptions options,
                               final OperationStatus status){
      // init the return value
      Content content = null;

      // get the candidates which should be written
      List<INode> nodes = getNodesFromParent(parent,options,status);
      // A failure while collecting candidates stops the write before any job is created, so no
      // partial content is returned.
      if (!status.isOk()){return null;}

      // define the thread target
      List<Runnable> runnables = new ArrayList<Runnable>();
      // A LinkedHashMap pre-filled in candidate order keeps the output order of packages equal to
      // the input order, whatever order the jobs finish in.
      LinkedHashMap<INode,Content> result = new LinkedHashMap<INode,Content>();
      for (final INode node : nodes){
         // init for result map
         result.put(node,null);
         
         // Each job writes into its own status and merges it into the shared one only when it is
         // not absolutely ok, under a lock, since jobs may run on several threads.
         Runnable runnable = new Runnable(){
            public void run(){
               OperationStatus jobStatus = OperationStatus.getOkStatus();
               Content entry = doWrite(node,options,jobStatus);
               if (!jobStatus.isAbsolutelyOk()){
                  synchronized(status){status.addSubStati(jobStatus);}
               }
               // The result map is shared by all jobs; the key already exists, so this put only
               // replaces the placeholder value and never changes the iteration order.
               synchronized(result){
                  result.put(node,entry);
               }
            }
         };
         runnables.add(runnable);
      }
      
      // start the jobs (if enabled parallelized via threads)
      boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
      // Whether jobs run on threads depends on a preference; the same runnables and result
      // handling serve both serial and parallel runs.
      ThreadUtils.runJobs(runnables,runParallel,ThreadUtils.getCurrentVariant(),status);

      // Any job that reported a failure makes the whole write return null, even if other packages
      // produced content.
      if (!status.isOk()){return null;}
      
      // iterate over child contents
      for (INode node : result.keySet()){
         // A job that failed or wrote nothing leaves null here, and such entries are skipped, so
         // the result is null when no package produced content.
         Content entry = result.get(node);
         if (entry==null || entry.isEmpty()){continue;}

         // create the content if needed
         if (content==null) {content = new Content(runParallel);}
         // add entry
         content.add(entry);
      }
      
      return content;
   }

   
   /**
    * get the nodes from the parent which should be written
    * @param parent the parent node
    * @param options the writer options
    * @param status the operation status
    * @return the nodes which should be written
    */
   public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status){
      List<INode> children = new ArrayList<INode>();
      // List nodes are not written themselves; their children are gathered recursively so nested
      // lists are flattened into one candidate list.
      for (INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)){
         // Every return on a failed status hands back the children gathered so far; callers must
         // check the status rather than trust the list.
         if (!status.isOk()){return children;}
         
         // check whether the node should be written
         if (!options.shouldBeWritten(child)){continue;}

         
         if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)){
            children.addAll(getNodesFromParent(child,options,status));
            if (!status.isOk()){return children;}
         }else{
            if (shallWrite(child,options,status)){
               children.add(child);
            }
            if (!status.isOk()){return children;}
         }
      }
      return children;
   }

   /**
    * check whether the instance shall be written
    * @param node the node
    * @param options the writer options
    * @param status the operation status
    * @return true if the instance shall be written, otherwise false
    */
   public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status){
      // check whether snode/type fit
      if ( (node instanceof ContainerDataNode) && (TYPE.equals(node.getNodeType()))){
         // Only container nodes whose node type is exactly "AR-PACKAGE" qualify; other children of
         // the parent are ignored silently.
         return true;
      }
      return false;
   }

   /**
    * write instance
    * @param node the node
    * @param options the writer options
    * @param status the operation status
    */
   public static Content doWrite(final INode node,
                                 final WriterOptions options,
                                 final OperationStatus status){
      // init the return value
      int desiredIndex = Helper.getDesiredIndex(node);
      // The child elements are added in a fixed order that sets their order in the written XML;
      // reordering these calls changes the output.
      Content content = new Content(TAG,desiredIndex);
      // handle the children
      content.add(SHORT_NAME.write(node,options,status));
      if (!status.isOk()){return null;}
      content.add(LONG_NAME.write(node,options,status));
      if (!status.isOk()){return null;}
      content.add(DESC.write(node,options,status));
      if (!status.isOk()){return null;}
      content.add(CATEGORY.write(node,options,status));
      if (!status.isOk()){return null;}
      content.add(ADMIN_DATA.write(node,options,status));
      if (!status.isOk()){return null;}
      content.add(ELEMENTS.write(node,options,status));
      if (!status.isOk()){return null;}
      content.add(SUB_PACKAGES.write(node,options,status));
      if (!status.isOk()){return null;}
      // handle the attributes
      content.setAttributes(getXSDAttributes(node,null,options,status));
      if (!status.isOk()){return null;}
      
      // A package with no children and no attributes yields null, so callers drop it instead of
      // writing an empty element.
      return (content.isEmpty())?null:content;
   }

   /**
    * get the writer xsd attribute map
    * @param node the item
    * @param value the value
    * @param options the writer options
    * @param status the operation status
    * @return the xsd attributes (mapped by name)
    */
   public static Map<String,String> getXSDAttributes(INode node,String value,WriterOptions options,OperationStatus status){
      Map<String,String> attributes = new LinkedHashMap<String,String>();

      CommentedValues values = UUID.getValues(node,options,status);
      if (!status.isOk()){return attributes;}
      if (values!=null && values.size()>0){
         
         // check for max occurence = 1
         if (values.size()>1){
            // UUID may occur at most once; more values record an error in the status and return
            // the map without a UUID.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1,node));
            return attributes;
         }

         // The LinkedHashMap keeps attributes in insertion order for the written element.
         attributes.put("UUID",values.getValues()[0]);
      }
      return attributes;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                      OperationStatus status) {
      // search for and return the child reader
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
                                             OperationStatus status) {
      // search for and return the attribute reader
      return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      
      // create the node
      INode node = null;
      String name = null;
      if (xmlNode.hasAttribute("NAME")){
         name = xmlNode.getAttribute("NAME");
      }
      // create the data node
      try{
         String type = xmlNode.getAttribute("TYPE");
         // A missing TYPE attribute falls back to "AR-PACKAGE", so plain files read as package
         // containers.
         if (type==null){type = TYPE;}
         node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
         // handle IVlaueNode instances
         if (node instanceof IValueNode){
            String value = null;
            if (xmlNode.hasAttribute("VALUE")){
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null){
               ((IValueNode)node).setValue(value,1024,status);
               if (!status.isOk()){return null;}
            }
         }
      }catch(InvalidOperationException ex){
         // Creation failures are reported through the status and end this element with null
         // instead of throwing.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      return ret;
   }

	/**
	 * Callers get a copy, so changing the returned map never alters the shared reader table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// return a copy of the child readers
		return new HashMap<String,IGenericReader>(s_children);
	}
}
