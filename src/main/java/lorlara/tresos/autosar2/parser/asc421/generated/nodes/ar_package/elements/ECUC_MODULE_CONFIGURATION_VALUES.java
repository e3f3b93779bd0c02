/*
 * Reads and writes ECUC-MODULE-CONFIGURATION-VALUES XML elements for container nodes of type
 * MODULE-CONFIGURATION. write gathers eligible nodes through getNodesFromParent and wraps a
 * doWrite call for each one in a job. ThreadUtils runs the jobs, in parallel unless a preference
 * disables it, and the results are put together in node order. doWrite locks the node and reuses a
 * cached Content when the data model's revision key still matches, otherwise it builds the element
 * from its child writers and a UUID attribute and caches it. Reading looks up readers by name in
 * static maps, and endElement creates the node and passes it to the MODULE_CONFIGURATION hook.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES implements IGenericReader,
      IXSDAttributeContainer,IWriterCache,IParallelWriter {

   public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();

   public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";

   public static final Class<? extends INode> CLASS = ContainerDataNode.class;

   public static final String TYPE = "MODULE-CONFIGURATION";

   /**
    * Per-node write cache; registering it with ParserCacheManager links it to the manager, whose
    * isCacheEnabled decides at write time whether the cache is used at all.
    */
   private static ParserCache s_writeCache = new ParserCache();
   
   /**
    * Attribute readers keyed by name: S and T are ignored and UUID is read by the UUID reader.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;

   static {
      ParserCacheManager.INSTANCE.registerCache(s_writeCache);
      
      s_attributes = new HashMap<String, IXSDAttributeReader>(4);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }

   private static final Map<String, IGenericReader> s_children;

   static {
      // Child element readers keyed by local name; INTRODUCTION is ignored and VARIATION-POINT
      // goes to the factory's not-supported reader.
      s_children = new HashMap<String, IGenericReader>(32);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
      s_children.put("ECUC-DEF-EDITION", ECUC_DEF_EDITION.INSTANCE);
      s_children.put("IMPLEMENTATION-CONFIG-VARIANT",IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
      s_children.put("MODULE-DESCRIPTION-REF", MODULE_DESCRIPTION_REF.INSTANCE);
      s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
      s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT );
      s_children.put("VARIATION-POINT",ASParserFactory.VARIATION_NOT_SUPPORTED );
   }

   protected ECUC_MODULE_CONFIGURATION_VALUES() {
   }
   // write
   public static Content write(INode parent, WriterOptions options,OperationStatus status){
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent,options,status);
      if(!status.isOk())return null;
          
      // One job per node is built first, and they all run together below.
      final List<Runnable> runnables = new ArrayList<Runnable>();
      final LinkedHashMap<INode,Content> result = new LinkedHashMap<INode,Content>();
      Runnable runnable;
      for(INode node : nodes) {
         // Putting every key in first with a null value fixes the iteration order to the order of
         // getNodesFromParent. Re-putting an existing key in a LinkedHashMap keeps its position,
         // so if B finishes before A the output is still A then B.
         result.put(node, null);
         final INode runnableNode = node;
         runnable = new Runnable() {
            public void run() {
               // Each job writes into its own status, so concurrent jobs never touch the shared
               // one directly.
               OperationStatus jobStatus = OperationStatus.getOkStatus();
               Content entry = doWrite(runnableNode, options, jobStatus);
               // Anything short of absolutely ok, including non-fatal stati, is merged into the
               // shared status under its lock.
               if(!jobStatus.isAbsolutelyOk()) {
                  synchronized(status) {status.addSubStati(jobStatus);}
               }
               // LinkedHashMap is not thread-safe, so concurrent jobs must hold this lock to store
               // their entries.
               synchronized(result) {
                  result.put(runnableNode,entry);
               }
            }
         }; 
         runnables.add(runnable);
      }  
            
      boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();

      // The current variant is handed to the job runner; an error merged from any job makes the
      // write return null here.
      ThreadUtils.runJobs(runnables, runParallel,ThreadUtils.getCurrentVariant(), status);   
      if(!status.isOk())return null;
      
      // Nodes whose job produced null or empty content are skipped, and content stays null if none
      // remain.
      for(INode node : result.keySet()) {
         Content entry = result.get(node);
         if(entry!=null && !entry.isEmpty()) {
            if(content == null)
               content = new Content(runParallel);
            content.add(entry);
         }
      }            
      return content;
   }
   /**
    * Same depth-first flattening as in the definition collection: list nodes are expanded, nodes
    * rejected by shouldBeWritten are skipped with their subtree, and a partial list is returned on
    * failure.
    */
   public static List<INode> getNodesFromParent(INode parent , WriterOptions options,OperationStatus status){
      List<INode> children = new ArrayList<INode>();
      for (INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)) {
         if(!status.isOk())return children;
         if (!options.shouldBeWritten(child)) {continue;}
         if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
            children.addAll(getNodesFromParent(child,options,status));
            if(!status.isOk()) return children;
            continue;
         }
         if (shallWrite(child, options, status)) {
            children.add(child);
         }
         if(!status.isOk())return children;
      }        
      return children;
   }

   public static boolean shallWrite(INode node, WriterOptions options,
         OperationStatus status) {
      // Eligible only if the node is a ContainerDataNode whose node type is exactly
      // MODULE-CONFIGURATION; the status is never touched.
      return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());
   }

   public static Content doWrite(INode node, WriterOptions options,
         OperationStatus status) {
      // Locking the node keeps two jobs from building or caching the same node at once.
      synchronized(node){
         boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
         // The cache key combines the model's revision with its hash code; for example, revision 5
         // and hash code 7 give 35. A change in either one leads to a new key, so a stale entry is
         // not found.
         long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
         if(useCache) {
            Content cachedContent = s_writeCache.getContent(node,revision);
            if(cachedContent != null) {
               return cachedContent;
            }
         }
         	// From here the element is built exactly as in the uncached case, with child writers
         	// in a fixed order that becomes the sub-element order.
         	int desiredIndex = Helper.getDesiredIndex(node);
         	Content content = new Content(TAG, desiredIndex);
         	content.add(SHORT_NAME.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(LONG_NAME.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(DESC.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(CATEGORY.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(ADMIN_DATA.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(ANNOTATIONS.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(DEFINITION_REF.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(ECUC_DEF_EDITION.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
            if(!status.isOk()) return null;
         	content.add(CONTAINERS.write(node, options, status));
            if(!status.isOk()) return null;
         	content.setAttributes(getXSDAttributes(node, null, options, status));
         	if(!status.isOk()) return null;
            // The content is cached only after every writer has succeeded, because any failure
            // returns earlier.
            if(useCache) {
               s_writeCache.putContent(node,revision,content);
            }
            return content.isEmpty() ? null : content;
        }
   }
   /**
    * Emits at most one UUID: none gives an empty map, and more than one adds a max-occurrence
    * status and returns the map empty.
    */
   public static Map<String, String> getXSDAttributes(INode node,
			String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		if(values!=null && values.size()>0){
			if(values.size()>1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}
   // ------------
   // READ
   // ------------

   @Override
   public IGenericReader startElement(final XMLNode xmlNode,
         final AbstractReaderOptions options, final OperationStatus status) {
      // Returns null for names that have no reader.
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(final String attrName,
         final XMLNode xmlNode, final AbstractReaderOptions options,
         final OperationStatus status) {
      return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
         final AbstractReaderOptions options, final OperationStatus status) {
      Object ret = null;
      String name = null;
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try {
      	// TYPE overrides the default MODULE-CONFIGURATION type, and NAME may be null.
      	String type = xmlNode.getAttribute("TYPE");
      	if (type == null)
      		type = TYPE;
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // VALUE is set only on value nodes, with 1024 passed as given; if the set fails, no node
         // is returned.
         if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null) {
               ((IValueNode) node).setValue(value, 1024, status);
               if (!status.isOk())
                  return null;
            }
         }
      } catch (InvalidOperationException ex) {
         // A factory failure is recorded in the status and null is returned.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      // The MODULE_CONFIGURATION hook receives the new node and produces the object returned to
      // the parser.
      return MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
   }
   
   public Map<String, IGenericReader> getChildReaders() {
      // A copy is returned so the static map cannot be changed from outside.
      return new HashMap<String, IGenericReader>(s_children);
   }

}
