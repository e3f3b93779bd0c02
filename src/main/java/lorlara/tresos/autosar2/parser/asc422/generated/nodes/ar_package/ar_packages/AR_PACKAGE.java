/*
 * Converts between the AR-PACKAGE XML element and a ContainerDataNode of node type AR-PACKAGE,
 * including nested packages. On writing, getNodesFromParent flattens list nodes recursively to
 * collect package containers. write then runs one doWrite job per package, possibly on several
 * threads, and reassembles the results in collection order. doWrite emits the child elements in a
 * fixed sequence and adds the UUID attribute. Sub-packages recurse through AR_PACKAGES.write back
 * into this class. On reading, startElement and startAttribute look up readers in two static
 * tables, and endElement creates the container node.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/** AR-PACKAGE - ContainerDataNode of type "AR-PACKAGE" */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {

    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

    protected AR_PACKAGE() {
    } /* singleton */

    public static final String TAG = "AR-PACKAGE";

    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    public static final String TYPE = "AR-PACKAGE";

    /**
     * Maps attribute names to readers. Only UUID is actually read.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

    static {
        // attributes S and T are ignored
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    } // Initializer

    /**
     * Maps child tag names to readers. AR-PACKAGES is included, so nested packages are read
     * recursively. The tags listed last map to IGNORE_ELEMENT, and any unlisted tag gets null from
     * startElement.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(32);

    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
        s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
        // IGNOREd elements:
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);

    } // Initializer

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        List<Runnable> jobs = new ArrayList<>();
        // Each node is inserted with a null value before any job runs. This fixes the iteration
        // order to the collection order, and a later put by a job replaces the value without
        // moving the key.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<>();
        for (INode node : nodes) {
            result.put(node, null);

            final INode runnableNode = node;
            Runnable r = new Runnable() {
                @Override
                public void run() {

                    // Each job gets a private status so that concurrent jobs never write to the
                    // shared one directly. Anything that is not absolutely ok, warnings included,
                    // is merged into the shared status under its lock.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    Content entry = doWrite(runnableNode, options, jobStatus);
                    if (!jobStatus.isAbsolutelyOk()) {
                        synchronized (status) {
                            status.addSubStati(jobStatus);
                        }
                    }

                    // The lock is needed because LinkedHashMap is not thread-safe while jobs
                    // finish concurrently.
                    synchronized (result) {
                        result.put(runnableNode, entry);
                    }
                }
            };
            jobs.add(r);
        }
        // Jobs run in parallel unless parallel running is disabled in the preferences.
        boolean finalRunParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();

        // aktuelle Variantennummer aus Current Thread lesen!
        int variantId = ThreadUtils.getCurrentVariant();
        ThreadUtils.runJobs(jobs, finalRunParallel, variantId, status);
        // If any job merged an error into status, the whole write returns null.
        if (!status.isOk()) {
            return null;
        }

        for (INode node : result.keySet()) { // use keySet to ensure ordered iteration
            Content entry = result.get(node);
            // Packages whose doWrite failed or produced nothing still hold null or empty entries
            // here, and they are skipped.
            if ((entry == null) || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content(finalRunParallel);
            }
            content.add(entry);
        }

        return content;
    }

    /**
     * Recurses through nested list nodes. The shouldBeWritten filter is applied before descending,
     * so an excluded list skips its whole subtree. For example, parent → [list → [pkgA, pkgB],
     * pkgC] yields [pkgA, pkgB, pkgC].
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<>();

        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // descend into list nodes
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
     * Only the class and the node type decide a match.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
                return ((node instanceof ContainerDataNode) &&
                                TYPE.equals(node.getNodeType()));
    }

    /**
     * The calls below run in the order the child elements are written. Any failing step returns
     * null and drops the whole package.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        Content c = SHORT_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(c);

        c = LONG_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(c);

        c = DESC.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(c);

        c = CATEGORY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(c);

        c = ADMIN_DATA.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(c);

        c = ANNOTATIONS.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(c);

        c = ELEMENTS.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(c);

        // Sub-packages recurse through AR_PACKAGES back into write above, which may start its own
        // set of jobs.
        c = AR_PACKAGES.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(c);

        // Attributes are set after all child elements have been added.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // A package that yields no content returns null, so write leaves it out.
        return content.isEmpty() ? null : content;
    }

    /**
     * Produces at most one attribute, UUID. No values gives an empty map, and two or more values
     * add a max-occurrence violation and return the empty map.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value,
            WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
        public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        // Looks up the reader by local name, so namespace prefixes do not affect the lookup.
        return s_children.get(node.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attributeName, XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attributeName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {

        Object ret = null;

        // This mirrors AR_PACKAGES.endElement, except that a missing TYPE attribute falls back to
        // AR-PACKAGE and the node is created as a ContainerDataNode.
        String name = null;
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }
        INode newNode;
        try {
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (newNode instanceof IValueNode) {
                String value = null;
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) newNode).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }

        ret = newNode;
        return ret;
    }

    /**
     * Returns a copy, so callers cannot alter the shared reader table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }
}
