/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES XML element, which maps to container data
 * nodes of type "MODULE-CONFIGURATION". write gathers matching nodes and runs one doWrite job per
 * node, in parallel unless preferences disable it. It then reassembles the results in the original
 * node order. doWrite locks the node, builds Content from child writers in a fixed order plus a
 * UUID attribute, and keeps the result in a static write cache keyed by a data-model revision
 * value. That cache is registered with ParserCacheManager at class load. Reading uses static
 * lookup tables, and endElement creates the node and passes it to the MODULE_CONFIGURATION
 * post-processing hook.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values.POST_BUILD_VARIANT_USED;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_MODULE_CONFIGURATION_VALUES 
  implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter  {
  /**
   * Shared reader instance; the protected constructor steers callers to this object.
   */
  public static final  ECUC_MODULE_CONFIGURATION_VALUES
                                                         INSTANCE           = 
                                                  new ECUC_MODULE_CONFIGURATION_VALUES();
  public static final String                             TAG                = "ECUC-MODULE-CONFIGURATION-VALUES";
  public static final Class<? extends INode>             CLASS              = 
                                                                        ContainerDataNode.class;
  public static final String                             TYPE               = "MODULE-CONFIGURATION";
  // cache for write operations
  private static ParserCache               s_writeCache       = new ParserCache();
  // static block to register cache at cache manager
  static {
    // Registering the cache lets ParserCacheManager control it; doWrite consults the manager's
    // enable flag before every cache access.
    ParserCacheManager.INSTANCE.registerCache(s_writeCache);
  }
  /**
   * Attribute readers keyed by XML attribute name, filled in the static block at the end of the
   * class.
   */
  private static final Map<String, IXSDAttributeReader>  s_attributes        = 
                                                                               new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Child element readers keyed by local element name, assigned once in the final static block.
   */
  private static final Map<String, IGenericReader>       s_children;
  
  protected ECUC_MODULE_CONFIGURATION_VALUES() {
    // do nothing
  }
  
  /*
   ************************************************************************************
   *  Writer
   ************************************************************************************
   */
  public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
    // Returns null when the shared status fails, including failures merged in from jobs, or when
    // no node yields non-empty content; otherwise it returns a wrapper with the entries in node
    // order.
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    
    // init structures for parallel execution
    final List<Runnable> runnables = new ArrayList<Runnable>();
    // Every node is put into this LinkedHashMap with a null value before any job runs. Later puts
    // from jobs only replace values, so iteration order follows the node list whatever order the
    // jobs finish in.
    final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
    
    // create write job for each node
    for (final INode node : nodes) {
      // init result table for this node in original order
      result.put(node, null);
      
      // create runnable for parallel write
      final INode runnableNode = node;
      // Each job captures its own node in a final local, so every runnable writes exactly one
      // node.
      final Runnable runnable = new Runnable() {
        public void run() {
          // A fresh per-job status keeps concurrent doWrite calls from writing to the shared
          // status directly.
          final OperationStatus jobStatus = OperationStatus.getOkStatus();
          final Content entry = doWrite(runnableNode, options, jobStatus);
          // Merging uses isAbsolutelyOk, which is stricter than the isOk checks used elsewhere, so
          // the job status is merged into the shared status unless it is absolutely OK.
          if (!jobStatus.isAbsolutelyOk()) {
            synchronized (status) {
              // needs to be in synchronized area to avoid danger of 
              // data corruption in status structure
              status.addSubStati(jobStatus);
            }
          }
          // The job stores its entry even when it is null, such as after a failed doWrite; the
          // loop below skips it.
          synchronized (result) {
            // add result table in synchronized area to avoid data corruption
            result.put(runnableNode, entry);
          }
        }
      };
      
      // register new job
      runnables.add(runnable);
    }
    
    // run jobs in parallel or sequential
    final boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
    // runParallel also selects parallel adding on the result Content below. The current variant
    // and the shared status are passed to runJobs.
    ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(),
                        status);
    // Any failure, whether from runJobs or merged from a job, discards all results.
    if (!status.isOk()) {
      return null;
    }
    
    // set ordered parallel root node contents to return value of this node in same order 
    for (final INode node : result.keySet()) {
      // Null or empty entries are skipped, so nodes whose write failed or produced nothing leave
      // no trace.
      final Content entry = result.get(node);
      if ((entry != null) && !entry.isEmpty()) {
        if (content == null) {
          // allow Content::add(Content subElementsContent) to run parallel!
          content = new Content(runParallel);
        }
        content.add(entry);
      }
    }
    return content;
  }
  
  /**
   * Depth-first flattening: list nodes are replaced by their own selected children. Nodes rejected
   * by shouldBeWritten are skipped before the list check, so their subtrees are skipped too. On
   * failure the partial list is returned.
   */
  public static List<INode> getNodesFromParent(INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().
        isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      if (((child instanceof ListDataNode)) || ((child instanceof ListSchemaNode))) {
        // recursive call for list support
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      } else {
        // no list --> just check nodes
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) {
          return children;
        }
      }
    }
    return children;
  }
  
  public static boolean shallWrite(INode node, final WriterOptions options, final OperationStatus status) {
    // Decided locally rather than by a hook: only ContainerDataNode instances whose node type is
    // exactly "MODULE-CONFIGURATION" are written.
    return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
  }
  
  /**
   * Locking the node keeps two jobs from building or caching the same node at once. The cache key
   * multiplies the model revision by the model's hashCode; for example, revision 3 with hashCode
   * 10 gives key 30, and revision 4 gives 40.
   */
  public static Content doWrite(INode node, final WriterOptions options, final OperationStatus status) {
    synchronized (node) {
      boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
      long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
      if (useCache) {
        //return already generated content from cache, if possible
        Content cachedContent = s_writeCache.getContent(node, revision);
        // A cache hit is returned as stored and skips all child writers and the attribute step, as
        // well as the isEmpty check at the end.
        if (cachedContent != null) {
          return cachedContent;
        }
      }
      
      final int desiredIndex = Helper.getDesiredIndex(node);
      final Content content = new Content(TAG, desiredIndex);
      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(DESC.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      // The order of these writers fixes the order of the child elements in the output; any
      // failure returns null.
      content.add(DEFINITION_REF.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(ECUC_DEF_EDITION.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(POST_BUILD_VARIANT_USED.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(CONTAINERS.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) {
        return null;
      }
      // Content is cached only after every step has succeeded, since each failure returns earlier.
      // It is stored even if it is empty.
      if (useCache) {
        //store generated content in cache
        s_writeCache.putContent(node, revision, content);
      }
      return content.isEmpty() ? null : content;
    }
  }
 
  /**
   * Returns an insertion-ordered map that is empty when there is no UUID or the lookup fails. More
   * than one UUID value adds a max-occurrence status with limit 1 and writes no UUID.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    // get values for UUID attribute
    final CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    
    // take correct values and write attributes
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        // single attribute
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }
  
  /*
   ************************************************************************************
   *  Reader
   ************************************************************************************
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Unknown element names give null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }
 
  /**
   * Builds the node the same way as the definition collection does: the name comes from NAME, the
   * type from TYPE with a default, and VALUE is applied only to value nodes. The
   * post-initialisation hook is MODULE_CONFIGURATION.
   */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    
    try {
      INode node;
      String type = xmlNode.getAttribute("TYPE");
      // A missing TYPE attribute falls back to "MODULE-CONFIGURATION".
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        // don't set if value==null!
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
      ret = node;
    } catch (final InvalidOperationException ex) {
      // Creation failures become status entries and return null, skipping the post-initialisation
      // hook.
      status.addStatus(ex.getStatus());
      return null;
    }
    // do some post init in customized node class
    return MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy so the shared static table cannot be changed by callers.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
  static {
    // global attributes
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // S and T attributes are accepted and skipped.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    
    // Sequence : SubNodes
    s_children = new HashMap<String, IGenericReader>(32);
    // One reader for each child element written by doWrite, plus the names below that are
    // recognised but not turned into data.
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("ECUC-DEF-EDITION", ECUC_DEF_EDITION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-VARIANT", IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
    s_children.put("MODULE-DESCRIPTION-REF", MODULE_DESCRIPTION_REF.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-USED", POST_BUILD_VARIANT_USED.INSTANCE);
    s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
    // These elements are read past and ignored.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    // Variation points go to a reader that handles them as unsupported.
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
}
