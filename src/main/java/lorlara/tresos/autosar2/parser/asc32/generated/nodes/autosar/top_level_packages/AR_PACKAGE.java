/*
 * Reads and writes AR-PACKAGE elements. When reading, startElement and startAttribute look up the
 * reader for each child tag or attribute in two static maps, and endElement builds the container
 * node. When writing, write gathers the AR-PACKAGE container nodes under a parent, descending
 * through list nodes, and runs one doWrite job per node, possibly in parallel. It then joins the
 * non-empty results in node order. Both maps are filled once in the static initializer and are
 * only read afterwards, so all threads can share the singleton.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.autosar.top_level_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.SUB_PACKAGES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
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
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {

    /** A (multithreading) safe singleton instance. */
    public final static AR_PACKAGE INSTANCE = new AR_PACKAGE();

    /** The XML-tag name of this element. */
    public final static String TAG = "AR-PACKAGE";

    /**
     * endElement passes CLASS and TYPE to the node factory, and TYPE is also the default when the
     * XML has no TYPE attribute. shallWrite uses TYPE to pick which nodes to write.
     */
    public final static Class<? extends INode> CLASS = ContainerDataNode.class;
    public final static String TYPE = "AR-PACKAGE";

    /**
     * Maps XML attribute names to their readers. T and S are mapped to the same ignore reader as
     * INTRODUCTION, and any other name makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            4);
    /**
     * Child readers keyed by tag name. A HashMap has no order, so the order of written
     * sub-elements comes from doWrite, not from this map.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        // Attribute: UUID
        s_attributes.put("UUID", UUID.INSTANCE);

        // Attribute: T
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        // Attribute: S
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

        // Children
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
        s_children.put("SUB-PACKAGES", SUB_PACKAGES.INSTANCE);
        // INTRODUCTION is recognised on read, but doWrite never emits it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * This constructor is protected, thus this class cannot be instantiated outside this package.
     * Use AR_PACKAGE.INSTANCE.
     */
    protected AR_PACKAGE() {
    }

    /**
     * Returns null if collecting or any job fails, or if no node produced non-empty content.
     * Otherwise it returns one Content holding each package's element in node order.
     */
    public static Content write(INode parent,
            WriterOptions options,
            OperationStatus status) {
        Content result = null;

        // Stops before any job is created if walking the children already failed.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        List<Runnable> jobs = new ArrayList<Runnable>();
        // results are collected per node in a map that keeps the original order
        final LinkedHashMap<INode, Content> results = new LinkedHashMap<INode, Content>();
        // Each node is put into the map with a null value first, which fixes the iteration order.
        // A later put from a job only replaces the value. For example, with nodes A and B where B
        // finishes first, the join loop still visits A and then B.
        for (INode node2write : nodes) {
            results.put(node2write, null);
            // These are final locals so the anonymous Runnable can capture the current node and
            // options.
            final INode runnableNode = node2write;
            {
                // parallelism extra scope
                final WriterOptions ops2set = options;
                Runnable job = new Runnable() {
                    @Override
                    public void run() {
                        // separate status for each thread
                        final OperationStatus stat = OperationStatus.getOkStatus();
                        Content c2add = doWrite(runnableNode, ops2set, stat);
                        if (!(stat.isAbsolutelyOk())) {
                            synchronized (status) {
                                status.addSubStati(stat);
                            }
                        }
                        // LinkedHashMap is not thread-safe, so every job's put is serialised on
                        // the map itself.
                        synchronized (results) {
                            results.put(runnableNode, c2add);
                        }
                    }
                };
                jobs.add(job);
            }
        }
        // The preferences flag decides both how runJobs schedules the jobs and which Content
        // constructor the join uses.
        boolean parallel = !(EPCFileGenerator.isParallelRunningDisabledViaPreferences());
        ThreadUtils.runJobs(jobs, parallel, ThreadUtils.getCurrentVariant(), status);
        if (!status.isOk()) {
            return null;
        }

        // combine the results to one Content and return it.
        for (INode n : results.keySet()) {
            Content c2add = results.get(n);
            if (c2add != null) {
                if (!(c2add.isEmpty())) {
                    if (result == null) {
                        result = new Content(parallel);
                    }
                    result.add(c2add);
                }
            }
        }
        return result;
    }

    /**
     * Recursively flattens the children that options.shouldBeWritten accepts. List nodes are never
     * added themselves; only their matching descendants are. For example, a parent holding list L
     * with packages P1 and P2, followed by package P3, yields [P1, P2, P3]. On failure it returns
     * the partial list, so callers must check status.
     */
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options,
            OperationStatus status) {
        List<INode> nodes2test;

        nodes2test = new ArrayList<INode>();

        List<INode> childNodes = Helper
                .getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

        for (INode child : childNodes) {
            // If status is already failed on entry, every child is skipped and an empty list is
            // returned.
            if (status.isOk()) {
                if (options.shouldBeWritten(child)) {
                    // if the node is a varying one we need
                    // sub nodes and check them again
                    if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                        nodes2test.addAll(getNodesFromParent(child, options, status));
                        if (!status.isOk()) {
                            return nodes2test;
                        }
                    } else {
                        if (shallWrite(child, options, status)) {
                            nodes2test.add(child);
                        }
                        if (!status.isOk()) {
                            return nodes2test;
                        }
                    }
                }
            }
        }
        return nodes2test;
    }

    /**
     * Ignores options and status. Only container data nodes whose node type is "AR-PACKAGE"
     * qualify.
     */
    public static boolean shallWrite(INode node,
            WriterOptions options,
            OperationStatus status) {
        return (node instanceof ContainerDataNode) && (TYPE.equals(node.getNodeType()));
    }

    /**
     * Appends the sub-element writers in a fixed order: SHORT-NAME, LONG-NAME, DESC, CATEGORY,
     * ADMIN-DATA, ELEMENTS, SUB-PACKAGES. The first failing status discards the partial content
     * and returns null. Attributes are set only after all children have been written.
     */
    public static Content doWrite(INode node,
            WriterOptions options,
            OperationStatus status) {
        // The index comes from the node and is passed into the Content of the AR-PACKAGE tag.
        int desiredIndex = Helper.getDesiredIndex(node);

        // write subnodes
        Content result = new Content(TAG, desiredIndex);
        result.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        result.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        result.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        result.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(ELEMENTS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(SUB_PACKAGES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // write attributes
        result.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // only return the content if there are childs in it
        return result.isEmpty() ? null : result; // return the content only if it was not empty
    }

    /**
     * Only UUID is produced, and the value parameter is not read. No UUID values give an empty
     * map. Exactly one value gives {UUID=value}. Two values such as ["a","b"] record a
     * max-occurrence violation and return an empty map.
     */
    public static Map<String, String> getXSDAttributes(INode self,
            String value,
            WriterOptions write_ops,
            OperationStatus status) {
        Map<String, String> results = new LinkedHashMap<String, String>();
        CommentedValues cv;
        cv = UUID.getValues(self, write_ops, status);
        if (!status.isOk()) {
            return results;
        }
        if ((cv) != null && (cv.size() > 0)) {
            if (cv.size() > 1) {
                status.addStatus(ParserOperationStatus
                        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, self));
                return results;
            }
            // This index is only reached when cv holds exactly one value.
            results.put("UUID", cv.getValues()[0]);
        }
        return results;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // Returns null for any tag name not in s_children.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * NAME is optional and stays null when absent, and TYPE falls back to "AR-PACKAGE". A value is
     * set only when the created node is an IValueNode and the XML carries VALUE.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;
        String name = null;
        INode node = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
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

        } catch (InvalidOperationException ex) {
            // An InvalidOperationException from node creation or setValue is turned into a status
            // entry, and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
