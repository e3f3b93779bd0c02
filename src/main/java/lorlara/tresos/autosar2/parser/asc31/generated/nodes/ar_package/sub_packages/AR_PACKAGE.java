package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.sub_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.SUB_PACKAGES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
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
 * ARXMLParser
 *
 * wraps helper class methods for AR_PACKAGE
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {

    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

    public static final String TAG = "AR-PACKAGE";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AR-PACKAGE";

    private static final Map<String, IXSDAttributeReader> s_attributes
            = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    private static final Map<String, IGenericReader> s_children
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

    /**
     * protected singleton constructor
     */
    protected AR_PACKAGE() {
    }

    /**
     * write elements belonging to given parent into an Content object
     *
     * @param parent -
     * @param options -
     * @param status -
     *
     * @return Content
     */
    public static Content write(final INode parent, final WriterOptions options,
            final OperationStatus status) {

        // initialize result
        Content content = null;

        // check current type and compute all nodes to be written
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        List<Runnable> runnables = new ArrayList<Runnable>();

        // Keyed by node in the order getNodesFromParent returned them, so the merge below keeps
        // document order no matter which job finishes first.
        final LinkedHashMap<INode, Content> result =
                new LinkedHashMap<INode, Content>();
        for (INode node : nodes) {
            // The placeholder fixes each node's slot in the insertion order before any job runs; a
            // job only replaces the value later.
            result.put(node, null);

            final INode runnableNode = node;
            Runnable runnable = new Runnable() {

                public void run() {

                    // Each job reports into its own status, so a failure in one package does not
                    // stop the others mid-write.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();

                    Content entry =
                            AR_PACKAGE.doWrite(runnableNode, options, jobStatus);

                    // Only statuses that are not absolutely ok are copied into the shared one, and
                    // under its lock, since jobs may run concurrently.
                    if (!jobStatus.isAbsolutelyOk()) {
                        synchronized (status) {
                            status.addSubStati(jobStatus);
                        }
                    }

                    // The map is shared by all jobs, so each put is done under its lock.
                    synchronized (result) {
                        result.put(runnableNode, entry);
                    }
                }
            };
            runnables.add(runnable);
        }

        // Parallel writing is the default and is turned off only through preferences.
        boolean runParallel =
                !EPCFileGenerator.isParallelRunningDisabledViaPreferences();

        // start all threads
        ThreadUtils.runJobs(runnables, runParallel,
            ThreadUtils.getCurrentVariant(), status);
        // One failed package discards the whole result rather than writing a partial package list.
        if (!status.isOk()) {
            return null;
        }

        // put all results together
        for (INode node : result.keySet()) {

            Content entry = result.get(node);
            // A package whose doWrite returned null or empty content is left out, and its slot
            // stays null.
            if (entry != null && !entry.isEmpty()) {

                if (content == null)
                    content = new Content(runParallel);
                content.add(entry);
            }
        }

        return content;
    }

    /**
     * this method filters all elements that should be written from some
     * given parent
     *
     * @param parent -
     * @param options -
     * @param status -
     *
     * @return List
     */
    public static List<INode> getNodesFromParent(final INode parent,
            final WriterOptions options, final OperationStatus status) {

        List<INode> children = new ArrayList<INode>();

        // iterate over the schema node children
        for (INode child :
                Helper.getChildren(parent, options.getAscWriterOptions().
                        isWriteAllVariants(), status)) {

            // Stops at the first error and hands back the nodes gathered so far; callers check the
            // status before using them.
            if (!status.isOk())
                return children;

            // Skipped children are not descended into, so a filtered-out list hides all of its
            // items.
            if (!options.shouldBeWritten(child))
                continue;

            // if child node is list, check each list item
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // List nodes are never written themselves; their items are collected recursively
                // and flattened into one list.
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            }
            // if child node is not a list but matches the filter
            else {
                if (shallWrite(child, options, status))
                    children.add(child);
                if (!status.isOk())
                    return children;
            }
        }

        return children;
    }

    /**
     * check if given node shall be written, i.e. matches element type title
     *
     * @param node -
     * @param options -
     * @param status -
     *
     * @return boolean
     */
    public static boolean shallWrite(final INode node,
            final WriterOptions options, final OperationStatus status) {

        // Both the Java class and the node type must match; options and status are not used here.
        return (node instanceof ContainerDataNode
            && TYPE.equals(node.getNodeType()));
    }

    /**
     * write given node into an Content object if it corresponds to self
     *
     * @param node -
     * @param options -
     * @param status -
     *
     * @return Content
     */
    public static Content doWrite(final INode node, final WriterOptions options,
                                final OperationStatus status) {

        // initialize result
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // add child element if exists
        content.add(SHORT_NAME.write(node, options, status));
        // Children are added in the fixed schema order SHORT-NAME, LONG-NAME, DESC, CATEGORY,
        // ADMIN-DATA, ELEMENTS, SUB-PACKAGES, and the first error abandons the element.
        if (!status.isOk())
            return null;

        // add child element if exists
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;

        // add child element if exists
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;

        // add child element if exists
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;

        // add child element if exists
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;

        // add child element if exists
        content.add(ELEMENTS.write(node, options, status));
        if (!status.isOk())
            return null;

        // add child element if exists
        content.add(SUB_PACKAGES.write(node, options, status));
        if (!status.isOk())
            return null;

        // add attributes
        content.setAttributes(getXSDAttributes(node, null,
            options, status));
        if (!status.isOk())
            return null;

        // return the content, or null if nothing was written
        return content.isEmpty() ? null : content;
    }

    /**
     * collect the XSD attributes of the element
     *
     * @param node -
     * @param value -
     * @param options -
     * @param status -
     *
     * @return Map
     */
    public static Map<String, String> getXSDAttributes(final INode node,
            final String value, final WriterOptions options,
            final OperationStatus status) {

        Map<String, String> attributes = new LinkedHashMap<String, String>();

        // get values
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;

        // A node without a UUID yields an empty map, so no attribute is written.
        if (values != null && values.size() > 0) {

            // check, if value for any attribute has more than the maximum
            // number of occurrences
            if (values.size() > 1) {

                status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            // otherwise, append written value to the attribute list
            attributes.put("UUID", (values.getValues())[0]);
        }

        return attributes;
    }

    /**
     * start child localName
     *
     * @param xmlNode -
     * @param options -
     * @param status -
     *
     * @return IGenericReader
     */
    public IGenericReader startElement(final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        // Unknown child tags give null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * startAttribute
     *
     * @param attrName -
     * @param xmlNode -
     * @param options -
     * @param status -
     *
     * @return IXSDAttributeReader
     */
    public IXSDAttributeReader startAttribute(final String attrName,
            final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        // S and T are read and then ignored; only UUID is kept.
        return s_attributes.get(attrName);
    }

    /**
     * end parsing this element
     *
     * @param parser -
     * @param xmlNode -
     * @param options -
     * @param status -
     *
     * @return Object
     */
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        // initialize result
        Object ret = null;

        // create node
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");

        INode node;
        try {

            // try to create new node and give it a meaningful name
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to AR-PACKAGE.
            type = (type == null) ? TYPE : type;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // handle node values
            if (node instanceof IValueNode) {

                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");

                // set the value string
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }

        } catch (InvalidOperationException ex) {

            // add error
            status.addStatus(ex.getStatus());

            return null;
        }

        ret = node;
        return ret;
    }

    /**
     * getChildReaders
     *
     * @return Map
     */
    public Map<String, IGenericReader> getChildReaders() {

        // Returns a copy, so callers cannot change the shared reader table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
