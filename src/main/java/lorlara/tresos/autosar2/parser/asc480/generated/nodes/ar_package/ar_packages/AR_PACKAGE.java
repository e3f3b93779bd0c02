/*
 * Converts between AR-PACKAGE XML elements and container nodes of type AR-PACKAGE, in both
 * directions. write flattens a parent's children through getNodesFromParent, which descends into
 * list nodes. It then renders each package as a job that ThreadUtils may run in parallel, and puts
 * the results back together in the original node order. doWrite emits the child elements in a
 * fixed sequence, recurses into sub-packages through AR_PACKAGES, and attaches the UUID attribute
 * from getXSDAttributes. On reading, startElement and startAttribute look readers up in static
 * maps, and endElement creates the container node.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
        implements IGenericReader,
                IXSDAttributeContainer,
                IParallelWriter
{
    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
    public static final String TAG = "AR-PACKAGE";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AR-PACKAGE";

    /**
     * Attribute readers by name: S and T map to the ignore reader, and UUID is read by its own
     * reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            4);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child element readers by local tag name; unlisted tags get null from startElement.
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
        s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
        // Registering AR-PACKAGES lets a package hold sub-packages, which mirrors the
        // AR_PACKAGES.write call in doWrite.
        s_children.put(AR_PACKAGES.TAG, AR_PACKAGES.INSTANCE);
        /*
         * elements that are ignored.
         */
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
    }

    protected AR_PACKAGE()
    {}

    public static Content write(
            INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        List<Runnable> runnables = new ArrayList<>();
        // Each node is put in with a null value before any job runs, and jobs only replace values,
        // so output follows node order whatever order the jobs finish in.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<>();
        for (INode node : nodes) {
            result.put(node, null);
            final INode runnableNode = node;
            Runnable runnable = new Runnable() {
                @Override
                public void run()
                {
                    // Each job writes to its own status so concurrent jobs do not share one; its
                    // entries are merged into the shared status, under that object's lock, only
                    // when it is not absolutely ok.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    Content entry = doWrite(runnableNode, options, jobStatus);
                    if (!jobStatus.isAbsolutelyOk()) {
                        synchronized (status) {
                            status.addSubStati(jobStatus);
                        }
                    }
                    // Jobs may run at the same time, and the LinkedHashMap has no locking of its
                    // own, so every put goes through this lock.
                    synchronized (result) {
                        result.put(runnableNode, entry);
                    }
                }
            };
            runnables.add(runnable);
        }
        // A preference can turn parallel running off; the same flag is later passed to the Content
        // constructor.
        boolean runParallel = !EPCFileGenerator
                .isParallelRunningDisabledViaPreferences();
        ThreadUtils
                .runJobs(runnables, runParallel,
                        ThreadUtils.getCurrentVariant(), status);
        // If any job's failure left the shared status not ok, all output is dropped.
        if (!status.isOk())
            return null;
        for (INode node : result.keySet()) {
            // An entry is null when doWrite failed or produced nothing, and such nodes are
            // skipped.
            Content entry = result.get(node);
            if (entry == null || entry.isEmpty())
                continue;
            if (content == null) {
                content = new Content(runParallel);
            }
            content.add(entry);
        }
        return content;
    }

    public static List<INode> getNodesFromParent(
            INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent,
                options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk())
                return children;
            // A child rejected by the options is skipped together with everything below it.
            if (!options.shouldBeWritten(child))
                continue;
            // List nodes are not written themselves; their packages are collected in place. For
            // example, a list holding P1 and P2 followed by package P3 gives [P1, P2, P3].
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            }
            else if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk())
                return children;
        }
        return children;
    }

    public static boolean shallWrite(
            INode node,
            WriterOptions options,
            OperationStatus status)
    {
        // Only a ContainerDataNode whose node type is exactly AR-PACKAGE qualifies.
        return node instanceof ContainerDataNode
                && TYPE.equals(node.getNodeType());
    }

    public static Content doWrite(
            INode node,
            WriterOptions options,
            OperationStatus status)
    {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Children are emitted in this fixed order, and each step stops on failure;
        // AR_PACKAGES.write calls back into this class's write for nested packages, so reordering
        // these calls changes the XML order.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ELEMENTS.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(AR_PACKAGES.write(node, options, status));
        if (!status.isOk())
            return null;
        // Attributes are set after all children, with a null value passed to getXSDAttributes.
        content.setAttributes(
                getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;
        // Returns null when the content reports itself empty, so the caller skips this node.
        return content.isEmpty() ? null : content;
    }

    public static Map<String, String> getXSDAttributes(
            INode node,
            String value,
            WriterOptions options,
            OperationStatus status)
    {
        // LinkedHashMap keeps attributes in insertion order.
        Map<String, String> attributes = new LinkedHashMap<>();
        String key = "";
        CommentedValues cvs = null;
        {
            cvs = UUID.getValues(node, options, status);
            if (!status.isOk())
                return attributes;
            // One UUID value gives UUID mapped to that value; two values record a violation and
            // return the map without UUID; no values leave the map empty.
            if (cvs != null && cvs.size() > 0) {
                key = "UUID";
                if (cvs.size() > 1) {
                    status.addStatus(
                            ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                    key, 1, node));
                    return attributes;
                }
                attributes.put(key, cvs.getValues()[0]);
            }
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(
            String attrName,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status)
    {
        // Returns null for attribute names not in s_attributes.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(
            IXMLParser parser,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");
        INode node;
        try {
            // Same creation logic as AR_PACKAGES.endElement, but the default type is AR-PACKAGE
            // and the class is ContainerDataNode.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");
                if (value != null) {
                    ((IValueNode) node).setValue(value,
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

    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned, so the static registry cannot be changed through it.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
