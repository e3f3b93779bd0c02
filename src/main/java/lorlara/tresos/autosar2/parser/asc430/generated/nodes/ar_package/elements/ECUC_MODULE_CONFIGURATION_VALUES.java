/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES element, mapping it to ContainerDataNode
 * objects of type MODULE-CONFIGURATION. For reading, startElement and startAttribute look up child
 * and attribute readers in static tables, and endElement builds the node and passes it to the
 * MODULE_CONFIGURATION hook. For writing, write collects matching nodes through getNodesFromParent
 * and shallWrite and runs one doWrite job per node, in parallel unless a preference disables it.
 * It then reassembles the results in node order. doWrite locks its node and, when caching is
 * enabled, consults a shared write cache keyed by node and model revision, so unchanged modules
 * can reuse earlier output.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
IXSDAttributeContainer, IWriterCache, IParallelWriter {

    /**
     * Shared singleton; the protected constructor keeps code outside the package and its
     * subclasses from creating others.
     */
    public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();

    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;;
    public static final String TYPE = "MODULE-CONFIGURATION";;

    /**
     * One write cache shared by all threads; it is registered with ParserCacheManager when the
     * class loads, so the manager knows of it, and only doWrite fills it.
     */
    private static ParserCache s_writeCache = new ParserCache();
    
    static {
        ParserCacheManager.INSTANCE.registerCache(s_writeCache);
    }    

    /**
     * Maps attribute names to readers; S and T are accepted but ignored, and unknown names yield
     * null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    /**
     * Child tag readers for startElement; IGNORE_ELEMENT tags are skipped and VARIATION-POINT is
     * bound to VARIATION_NOT_SUPPORTED.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("ECUC-DEF-EDITION", ECUC_DEF_EDITION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-VARIANT",
                IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
        s_children.put("MODULE-DESCRIPTION-REF", MODULE_DESCRIPTION_REF.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    protected ECUC_MODULE_CONFIGURATION_VALUES() {
        // Empty
    }

    /**
     * Each node gets its own job that writes into a job-local status. Job statuses are merged into
     * the shared status while holding its lock, because jobs may run at the same time.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        List<Runnable> runnables = new ArrayList<Runnable>();
        // Keys are inserted in node order before any job runs, and a later put on an existing key
        // keeps its place in a LinkedHashMap. Output order therefore matches getNodesFromParent no
        // matter which job finishes first.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();        
        for (INode node : nodes) {
            result.put(node, null);            
            final INode runnableNode = node;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    Content entry = doWrite(runnableNode, options, jobStatus);
                    // Only a job status that is not absolutely ok is merged, so fully successful
                    // jobs leave the shared status untouched.
                    if (!jobStatus.isAbsolutelyOk()) {
                        synchronized (status) {
                            status.addSubStati(jobStatus);                            
                        }
                    }
                    // Parallel jobs put into the same unsynchronized map, so each put holds the
                    // map's lock.
                    synchronized (result) {
                        result.put(runnableNode, entry);
                    }
                }
            };
            runnables.add(runnable);
        } 
        // The preference decides both whether the jobs run concurrently and the flag passed to the
        // joined Content.
        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        // Any failure merged from a job drops the whole result.
        if (!status.isOk()) {
            return null;
        }
        // Entries whose job failed or produced nothing are null or empty and are skipped; if every
        // entry is, null is returned.
        for (INode node : result.keySet()) {
            Content sub = result.get(node);
            if (sub == null || sub.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content(runParallel);
            }
            content.add(sub);
        }        
        return content;
    }

    /**
     * Flattens list nodes recursively, depth-first, and keeps other children only if shallWrite
     * accepts them. On a failed status it returns the partial list, which write discards.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Checked at the top of each pass, so a failure from getChildren or from the previous
            // child ends the scan.
            if (!status.isOk()) {
                return children;
            }

            // Exclusion is tested before the list check, so an excluded list hides all its
            // entries.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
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

    /**
     * Only MODULE_CONFIGURATION shall be written
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Accepts only a ContainerDataNode whose node type is exactly MODULE-CONFIGURATION; for
        // example, a ContainerDataNode of type AR-ELEMENT is rejected.
        return node instanceof ContainerDataNode &&  TYPE.equals(node.getNodeType()); 
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Locking the node keeps two jobs from writing the same node at once, while jobs for
        // different nodes proceed concurrently.
        synchronized (node) {
            boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
            // Value passed with the node to both the cache lookup and the cache store, computed
            // fresh on each call from the data model's revision and hashCode.
            long revision = (node.getDataModel().getRevision() * node.getDataModel().hashCode());
            if (useCache) {
                Content cachedContent = s_writeCache.getContent(node, revision);
                // A cache hit is returned as stored, skipping every child writer and status check
                // below.
                if (cachedContent != null) {
                    return cachedContent;
                }
            }
            // The element carries the tag and the node's desired index, and the child writers
            // below run in a fixed sequence that sets the child order.
            int idx = Helper.getDesiredIndex(node);
            Content content = new Content(TAG, idx);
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
            content.add(CONTAINERS.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            // Attributes come last; a duplicate UUID adds a status and leaves the attribute map
            // empty.
            content.setAttributes(getXSDAttributes(node, null, options, status));
            if (!status.isOk()) {
                return null;
            }
            // Reached only when every writer succeeded, so failed output is never cached. Empty
            // content is stored as well, even though null is returned for it.
            if (useCache) {
                s_writeCache.putContent(node, revision, content);
            }
            return content.isEmpty() ? null : content;
        }
    }

    /**
     * Only UUID is emitted and the value parameter is not read. Example: one UUID value "x" yields
     * {UUID=x}, and two values add the max-occurrence status and return an empty map.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues cm = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if (cm != null && cm.size() > 0) {
            if (cm.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", cm.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Unknown child tag names yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;
        String name = null;
        // Without a NAME attribute, createNode receives a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // A TYPE attribute overrides the default type MODULE-CONFIGURATION.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // For nodes that are not IValueNode, any VALUE attribute is ignored.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException e) {
            // Creation failures arrive as InvalidOperationException; its status is recorded and
            // null is returned instead of a node.
            status.addStatus(e.getStatus());
            return null;
        }
        ret = node; // Customized
        // Whatever the hook returns, not the freshly created node, is what endElement returns.
        ret = MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
        return ret;
    }

    /**
     * Returns a copy, so callers can change the map without touching the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
