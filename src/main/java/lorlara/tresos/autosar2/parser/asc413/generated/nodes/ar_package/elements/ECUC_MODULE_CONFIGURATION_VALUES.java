/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES XML element. When reading, startElement
 * and startAttribute look up child and attribute readers in static maps. endElement then builds a
 * ContainerDataNode and hands it to the MODULE_CONFIGURATION hook. When writing, write gathers
 * matching nodes through getNodesFromParent, runs doWrite once per node as a job that may run in
 * parallel, and joins the non-empty results in the order the nodes were found. doWrite emits the
 * child elements in a fixed sequence and keeps results in a static cache keyed by node and
 * revision, and every step stops as soon as the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Class ECUC_MODULE_CONFIGURATION_VALUES reads and writes the XML element
 * ECUC-MODULE-CONFIGURATION-VALUES as a MODULE-CONFIGURATION node.
 * 
 * The following Objects are created:
 *   [ContainerDataNode]
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES
  implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter
{
  /**
   * The singleton instance.
   */
  public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();
  
  /** XML tag name of the node. */
  public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";

  /** AUTOSAR-PARSER-FACTORY: Class of the data node. */
  public static final Class< ? extends INode> CLASS = ContainerDataNode.class;

  /** AUTOSAR-PARSER-FACTORY: Type of this node. */
  public static final String TYPE = "MODULE-CONFIGURATION";
 
  /**
   * Local ParserCache instance.
   */
  private static ParserCache s_writeCache = new ParserCache();  
 
  // register this classes' caches to the manager... 
  static {
    // One cache is shared by every node written through this class, and it is registered with the
    // manager once, when the class is loaded.
    ParserCacheManager.INSTANCE.registerCache(s_writeCache);
  }
  
   /**
   * Map containing the recognized attribute IGenericReader instances used for this node, mapped by their XML names.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes;

  /**
   * Map containing the recognized child IGenericReader instances of this node, mapped by their XML names.
   */
  private final static Map<String, IGenericReader> s_children;

  static {
    // An attribute name missing from this map makes startAttribute return null.
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    // An element name missing from this map makes startElement return null.
    s_children = new HashMap<String, IGenericReader>(32);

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
    s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  /**
   * Protected Constructor called only by the singleton instance.
   */
  protected ECUC_MODULE_CONFIGURATION_VALUES() {
  
  }

  /**
   * Writes all matching child nodes of the given parent, one job per node,
   * and collects the results in node order.
   */
  public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
    Content content = null;
    
    // If collecting the nodes fails, nothing is written and null is returned.
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()){
      return null;
    }
    
    List<Runnable> runnables = new ArrayList<Runnable>();
    // Each node is put in with a null value before any job runs, so the key order is the order the
    // nodes were found. Jobs may finish in any order, but a later put on an existing key only
    // replaces its value.
    final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
    for (final INode node: nodes) {
      result.put(node, null);
      final INode runnableNode = node;
      Runnable runnable = new Runnable() {
        public void run() {
          OperationStatus jobStatus = OperationStatus.getOkStatus();
          Content entry = doWrite(runnableNode, options, jobStatus);
          // Only job statuses that carry something other than a plain ok are merged. The shared
          // status is locked because jobs may run concurrently.
          if (!jobStatus.isAbsolutelyOk()){
            synchronized (status) {
              status.addSubStati(jobStatus);
            }
          }
          // LinkedHashMap is not thread-safe, so concurrent jobs must update it under a lock.
          synchronized (result) {
            result.put(runnableNode, entry);
          }
        }
      };
      runnables.add(runnable);
    }
    // The same flag controls both job scheduling and the Content created below.
    boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
    ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
    // A failure in any single job discards the output of every node.
    if (!status.isOk()){
      return null;
    }
    // Null or empty entries are skipped, and the container is created only on the first real
    // entry. For example, with three nodes where the second yields null, the result holds the
    // first and third in that order. With no output at all, the method returns null.
    for (INode node: result.keySet()){
      Content entry = result.get(node);
      if (entry != null && !entry.isEmpty()){
        if (content == null){
          content = new Content(runParallel);
        }
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * Collects the child nodes to be written, descending into list nodes.
   */
  @SuppressWarnings("unchecked")  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
    List<INode> children = new ArrayList<INode>();
    // Recursion shares the one status object, so a failure deep in a nested list also ends the
    // outer loop, which returns the nodes collected so far.
    for (INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()){
        return children;
      }
      // The option filter runs before the list check, so a list node that is filtered out hides
      // all of its children.
      if (!options.shouldBeWritten(child)){
        continue;
      }
      // List nodes are flattened in place. A list holding two module configurations contributes
      // both, in their list order, at the list's position.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode){
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()){
          return children;
        }
      }
      else{
        if (shallWrite(child, options,status)){
          children.add(child);
        }
        if (!status.isOk()){
          return children;
        }
      }
    }
    return children;
  }
  
  /**
   * Returns whether the node is a container of this node's type.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Options and status are ignored. A node qualifies only if it is a ContainerDataNode whose
    // node type equals MODULE-CONFIGURATION.
    return (node instanceof ContainerDataNode && TYPE.equals(node.getNodeType()));
  }

  /**
   * Writes a single node, using the write cache if enabled.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // Locking on the node makes the cache lookup, the build and the cache store one step, so two
    // jobs handed the same node do not build it twice.
    synchronized (node){

      boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
      
      // The cache key combines the model revision with the model's identity hash. For example,
      // revision 5 and hash 3 give 15, and after a change to revision 6 the lookup uses 18, so the
      // earlier entry is not found.
      long revision = node.getDataModel().getRevision() * ((Object) node.getDataModel()).hashCode();
      if (useCache){
        Content cachedContent = s_writeCache.getContent(node, revision);
        //check for cached content
        if (cachedContent != null){
          // A cache hit is returned as it is, without the emptiness check applied further down.
          return cachedContent;
        }
      }  
      
      /*
       * The child elements are written in a fixed order.
       */
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);
      // Each child writer is followed by a status check. The first failure returns null, and the
      // partial content is neither cached nor returned.
      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(DESC.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(DEFINITION_REF.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(ECUC_DEF_EDITION.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      content.add(CONTAINERS.write(node, options, status));
      if (!status.isOk()){
        return null;
      }

      // Attributes are set only after all children are written. The value argument is not used by
      // getXSDAttributes.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()){
        return null;
      }

      // The content is stored before the emptiness check, so empty results are cached as well.
      if (useCache){
        s_writeCache.putContent(node, revision, content);  
      }
      return content.isEmpty() ? null : content;
    }
  } 

  /**
   * Returns the XML attributes of the node; at most one UUID is allowed.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status){
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    // No UUID values, or an empty set of them, leaves the map empty.
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()){
      return attributes;
    }
    if (null != values){
      if (values.size() > 0) {
        // Two or more UUIDs record a max-occurrence violation with a limit of 1, and no UUID
        // attribute is written.
        if (values.size() > 1) {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
          return attributes;
        }
        attributes.put("UUID", values.getValues()[0]);
      }
    }

    return attributes;
  }

  /**
   * {@inheritDoc}
   *
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The lookup uses the local name, so a namespace prefix on the element does not affect which
    // reader is chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc}
   *
   */
  public IXSDAttributeReader startAttribute(final String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * {@inheritDoc}
   * 
   * Creates the data node and passes it on to the MODULE_CONFIGURATION hook.
   * 
   */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    Object ret = null;
    String name = null;
    // NAME is optional. Without it, the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try{
      // A missing TYPE attribute falls back to MODULE-CONFIGURATION.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;

      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS,type);
      // VALUE is applied only when the created node is a value node and the attribute is present.
      // A failed setValue returns null.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()){
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex){
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;

    // The caller receives whatever the hook returns for the new node, not the node itself.
    return MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Returns a copy of the child reader map.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A fresh copy is returned, so callers can change it without altering the static reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
