/*
 * Reads and writes the AR-PACKAGE element of an XML data model. On reading, startAttribute and
 * startElement pass each attribute or child tag to the reader registered for it in the two static
 * maps. endElement then builds the data node for the element from its NAME, TYPE and VALUE
 * attributes. On writing, write collects the matching descendants of a parent through
 * getNodesFromParent and shallWrite, and renders each one with doWrite as a separate job that may
 * run in parallel. It then joins the non-empty results in the order the nodes were found.
 * getXSDAttributes supplies the UUID attribute of each written element.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.autosar.top_level_packages;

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

/**
 * Class is modified by Hand!!!
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {

    /**
     * Shared instance. The constructor is protected, so this is the reader handed out through the
     * child maps of other readers.
     */
    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
    
    public static final String TAG = "AR-PACKAGE";
    
    public static final Class<? extends INode> CLASS
        = ContainerDataNode.class;
    /**
     * Node type used when the element has no TYPE attribute, and the exact type shallWrite looks
     * for when writing.
     */
    public static final String TYPE = "AR-PACKAGE";

    /**
     * Attribute readers keyed by attribute name. S and T map to the ignore reader, and any other
     * name gives null from startAttribute.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes
        = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
     
    /**
     * Child readers keyed by local tag name. These are the same seven children that doWrite emits,
     * in schema order.
     */
    private final static Map<String, IGenericReader> s_children
        = new HashMap<String, IGenericReader>(16);
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
        s_children.put("SUB-PACKAGES", SUB_PACKAGES.INSTANCE);
    }
    
    protected
    AR_PACKAGE()
    {
    }

    @Override
    public
    IGenericReader startElement(XMLNode xmlNode,
                                AbstractReaderOptions options,
                                OperationStatus status)
    {
        // A tag that is not registered yields null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public
    IXSDAttributeReader startAttribute(String attrName,
                                       XMLNode        xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public
    Object endElement(IXMLParser    parser,
                      XMLNode       xmlNode,
                      AbstractReaderOptions options,
                      OperationStatus status)
    { 
        Object ret = null;
        String name = null;
        // NAME is optional. Without it, the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // If there is no TYPE attribute, the node gets the AR-PACKAGE type, which is what
            // shallWrite later matches on.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = AR_PACKAGE.TYPE;
            }
            // Node creation can throw InvalidOperationException. Its status is copied into status,
            // and null is returned instead of a node.
            node = ASDataModelFactory.INSTANCE.createNode(name, AR_PACKAGE.CLASS, type);
            // The requested class is ContainerDataNode, so this branch runs only if the factory
            // returns a value node. In that case VALUE, when present, is set with 1024 passed as
            // given, and a failed set returns null.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                if (value != null) {
                    ((IValueNode)node).setValue(value,
                                                1024, status);
                    if (!status.isOk())
                        return null;
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }        
        ret = node;
        return ret;
    }

    /**
     * Returns set of child readers. See {@link lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()} for details.
     *
     * @return set of child readers.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so callers can change the map without altering the shared registry.
        return new HashMap<String, IGenericReader>(s_children);
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content res = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        /* PARALLEL START */
        List<Runnable> jobs = new ArrayList<Runnable>();
        // Each node is first put with a null placeholder in list order. Later puts from the jobs
        // only replace values, so the merge loop keeps the node order even when the jobs finish
        // out of order.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
        for (final INode node : nodes) {
            result.put(node, null);
            final INode runnableNode = node;
            Runnable runnable = new Runnable(){
                public void run() {
                    // Each job writes into its own status. Only a status that is not absolutely OK
                    // is merged, under a lock on the shared status, because jobs may run on
                    // several threads.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    Content entry = doWrite(runnableNode, options, jobStatus);
                    if (!jobStatus.isAbsolutelyOk()) {
                        synchronized (status) {
                            status.addSubStati(jobStatus);
                        }
                    }
                    // Locked because LinkedHashMap is not thread-safe and several jobs may put at
                    // once.
                    synchronized (result) {
                        result.put(runnableNode, entry);
                    }
                }};
            jobs.add(runnable);
        } // for
        // Parallel running is switched off when the preferences say so. The same flag is passed to
        // the Content that holds the merged output.
        boolean allowParallelApplied = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(jobs, allowParallelApplied , ThreadUtils.getCurrentVariant(), status);
        // Any job error merged into status makes the whole write return null, and partial output
        // is dropped.
        if (!status.isOk()) {
            return null;
        }
        for (INode node: result.keySet()) {
            Content entry = result.get(node);
            // Null entries are skipped, since doWrite returns null for an empty package or on
            // error, and so are empty ones. If every entry is skipped, write returns null rather
            // than an empty Content.
            if (entry != null && !entry.isEmpty()) {
                if (res == null) {
                    res = new Content(allowParallelApplied);
                }
                res.add(entry);
            }
        }
        /* PARALLEL END */
        return res;
    }

    /**
     * Parser-generated
     * @param parent
     * @param options
     * @param status
     * @return
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        // Walks the tree recursively and flattens list nodes. Example: a parent holding a list of
        // two AR-PACKAGE containers plus one container of another type yields just those two
        // containers.
        List<INode> nodes = new ArrayList<INode>();
        for (INode curNode : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // On error, the nodes gathered so far are returned, and callers check status before
            // using them.
            if (!status.isOk()) {
                return nodes;
            }
            // The options filter runs before the list check, so a list that is excluded also hides
            // all of its entries.
            if (!options.shouldBeWritten(curNode)) {
                continue;
            }
            if (curNode instanceof ListDataNode ||
                curNode instanceof ListSchemaNode) {
                nodes.addAll(getNodesFromParent(curNode, options, status));
                if (!status.isOk()) {
                    return nodes;
                }
            } else {
                if (shallWrite(curNode, options, status)) {
                    nodes.add(curNode);
                }
                if (!status.isOk()) {
                    return nodes;
                }
            }
        }
        return nodes;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Matches only containers whose node type is exactly AR-PACKAGE.
        return (node instanceof ContainerDataNode &&
                AR_PACKAGE.TYPE.equals(node.getNodeType()));
    }

    /**
     * Parser-generated
     * @param node
     * @param options
     * @param status
     * @return
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The element is created with the node's desired index from Helper.
        int idx = Helper.getDesiredIndex(node);
        Content res = new Content(TAG, idx);
        
        // Children are written in schema order. The first error stops the method and returns null.
        res.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        res.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        res.add(DESC.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        res.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        res.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        res.add(ELEMENTS.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        res.add(SUB_PACKAGES.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        // The attributes are computed after the children and set on the same element.
        res.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) { return null; }
        
        // Returns null when nothing was written, so that write skips this node.
        if (!res.isEmpty()) {
            return res;
        }
        return null;
    }
    
    /**
     * Parser-generated
     * @return
     */
    public static Map<String, String> getXSDAttributes(INode node, String customValue, WriterOptions options, OperationStatus status)
    {
        Map<String, String> res = new LinkedHashMap<String, String>();
        /*
          single occ. UUID, no dependencies
         */
        CommentedValues v;
        
        v = UUID.getValues(node, options, status);
        if (!status.isOk()) { 
            return res;
        }
        // With no UUID values, the map stays empty and the attribute is omitted.
        if (v != null && v.size() > 0) {
            // UUID may occur at most once. If there is more than one value, a max-occurrence
            // violation is recorded and the map is returned without UUID.
            if (v.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(("UUID"), 1, node));
                return res;
            }
            res.put("UUID", v.getValues()[0]);
        }
        return res;
    }
}
