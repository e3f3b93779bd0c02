/*
 * Reads and writes one XML element type as container data nodes of type MODULE-CONFIGURATION.
 * While reading, the static tag maps pick the reader for each child element and attribute, and
 * endElement builds the node and passes it to a customization hook. While writing,
 * getNodesFromParent collects the matching nodes under a parent, list nodes included, and write
 * runs doWrite for each node as a job, in parallel unless preferences disable it. It then joins
 * the results in collection order. doWrite keeps each node's finished content in a static cache
 * that all threads share, keyed by the node and a value derived from the data model's revision.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * Read and Write Support.
 ******************************************************************************/
// Declare as customized element
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES implements IGenericReader, IXSDAttributeContainer, IWriterCache,
        IParallelWriter {

    /**
     * Static instance
     */
    public final static ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();

    /**
     * predefined Tag
     */
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";

    /**
     * predefined node Class
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * predefined node Type
     */
    public static final String TYPE = "MODULE-CONFIGURATION";


    /**
     * Mapping of XSD Tag -> Reader
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /**
     * Mapping of XSD Tag -> Reader
     */
    private static final Map<String, IGenericReader> s_children;

    /**
     * Shared by every doWrite call on every thread; the static block registers it with
     * ParserCacheManager once, at class load, before any write can reach it.
     */
    private static ParserCache s_writeCache = new ParserCache();

    /**
     * Statics
     */
    static {

        ParserCacheManager.INSTANCE.registerCache(s_writeCache);

        // Attributes
        s_attributes = new HashMap <String, IXSDAttributeReader>(4);
        // S and T are accepted and mapped to the ignore reader, so they are consumed without
        // effect; only UUID has a real attribute reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID.INSTANCE);

        // Children
        s_children = new HashMap <String, IGenericReader>(32);
        // Keys are local XML tag names looked up by startElement; a child tag not in this map gets
        // a null reader back.
        s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
        s_children.put("DESC", lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put("DEFINITION-REF", lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF.INSTANCE);
        s_children.put("ECUC-DEF-EDITION", lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION.INSTANCE);
        s_children.put(
                "IMPLEMENTATION-CONFIG-VARIANT",
                lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
        s_children.put(
                "MODULE-DESCRIPTION-REF",
                lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF.INSTANCE);
        s_children.put(
                "POST-BUILD-VARIANT-USED",
                lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.POST_BUILD_VARIANT_USED.INSTANCE);
        s_children.put("CONTAINERS", lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values.CONTAINERS.INSTANCE);
        // These tags are recognized but either ignored or answered with the
        // variation-not-supported reader instead of being read into the node.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * cannot be instantiated
     */
    protected ECUC_MODULE_CONFIGURATION_VALUES() {// prevent construction
    }


    /**
     * Write functionality.
     * 
     * @param parent parent node, whose childs should be written
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return the content or null
     */
    public static lorlara.tresos.lib2.util.xml.Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty entry arrives, so a parent with no writable children yields
        // null rather than an empty Content.
        lorlara.tresos.lib2.util.xml.Content content = null;


        // Flattens list nodes, so the jobs below only ever see non-list nodes that passed
        // shallWrite.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        // One job per node; jobs are only collected here and run later by ThreadUtils.runJobs.
        List<Runnable> runnables = new ArrayList<Runnable>();
        // Insertion-ordered map; pre-filling each key with null below fixes the output order to
        // the collection order, whichever job finishes first.
        final LinkedHashMap<INode, lorlara.tresos.lib2.util.xml.Content> result =
            new LinkedHashMap <INode, lorlara.tresos.lib2.util.xml.Content>();
        for (final INode node : nodes) {

            // Putting the key now means the later put from the job replaces only the value, and a
            // LinkedHashMap keeps the key's original position.
            result.put(node, null);
            final INode runnableNode = node;
            Runnable runnable = new Runnable() {

                public void run() {

                    // Each job writes to its own status, so concurrent jobs never touch the shared
                    // status while writing.
                    final OperationStatus jobStatus = OperationStatus.getOkStatus();

                    lorlara.tresos.lib2.util.xml.Content entry = doWrite(runnableNode, options, jobStatus);

                    // Merges any job status that is not absolutely OK, so warnings are kept as
                    // well as errors; the lock is needed because several jobs may merge at once.
                    if (!jobStatus.isAbsolutelyOk()) {
                        synchronized (status) {
                            status.addSubStati(jobStatus);
                        }
                    }
                    // LinkedHashMap is not thread-safe, so every job stores its entry under the
                    // map's lock.
                    synchronized (result) {
                        result.put(runnableNode, entry);
                    }
                }
            };

            runnables.add(runnable);
        }

        // The same flag decides both whether runJobs runs the jobs in parallel and how the
        // combined Content is constructed below.
        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        // An error merged from any job fails the whole write; every entry, successful ones
        // included, is dropped.
        if (!status.isOk()) {
            return null;
        }

        // Walks in collection order; a null entry from a failed job or an empty element is
        // skipped.
        for (INode node : result.keySet()) {
            lorlara.tresos.lib2.util.xml.Content entry = result.get(node);
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new lorlara.tresos.lib2.util.xml.Content(runParallel);
                }
                content.add(entry);
            }
        }


        return content;
    }


    /**
     * Get all child nodes, which should be written during writing. Children may be grouped into
     * ListNode in AS2. This method collects these child nodes not only from real children but also from
     * eventually existing ListDataNodes of the parent container.
     * 
     * @param parent the parent, whose children should be collected
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return List<INode> all nodes in the parent container which shall be written
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // Output list in traversal order; for children [L, C], where list L holds [A, B], the
        // result is [A, B, C].
        List<INode> children = new ArrayList<INode>();

        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
                .isWriteAllVariants(), status)) {
            // Checked at the start of each pass, so a failure from getChildren or from the
            // previous child stops collection and returns what was gathered so far.
            if (!status.isOk()) {
                return children;
            }
            // The options filter runs before the list check, so a filtered-out list node also
            // hides all of its children.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are never written themselves; recursion pulls their children up to this
            // level, to any depth.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                // Recursively add child nodes from this list to the list of nodes
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // Non-list children are kept only if shallWrite accepts them; the status is
                // checked afterwards because the check may report a problem.
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }

        } // for all children


        return children;
    }

    /**
     * Check whether the specified node shall be written by this writer.
     * 
     * @param node the node to check
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return true if the node shall be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // A ContainerDataNode whose node type is "MODULE-CONFIGURATION" passes; one of type
        // "AR-ELEMENT", or any non-container node, is skipped.
        return (node instanceof ContainerDataNode) && (TYPE.equals(node.getNodeType()));
    }

    /**
     * Write the specified node.
     * 
     * @param node the node to write
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return Content or null
     */
    public static lorlara.tresos.lib2.util.xml.Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // only one writer per node at a time
        synchronized (node) {
            // Runs under the node's lock, so two jobs for the same node never build or cache it at
            // once; the flag is read once so the lookup and the store agree.
            final boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
            // Cache key part: revision times model hash, e.g. revision 3 with hash 10 gives 30 and
            // revision 4 gives 40, so content cached before a model change is not found
            // afterwards.
            long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
            // check cache
            if (useCache) {
                // On a hit, every child writer and the attribute collection are skipped and the
                // stored Content is returned as is.
                lorlara.tresos.lib2.util.xml.Content cachedContent = s_writeCache.getContent(node, revision);
                if (cachedContent != null) {
                    return cachedContent;
                }
            }


            // Explicit or implicit index?
            int desiredIndex = Helper.getDesiredIndex(node);
            // The element starts with the tag and an index from Helper.getDesiredIndex; the
            // writers below add their output in the order SHORT-NAME through CONTAINERS.
            lorlara.tresos.lib2.util.xml.Content content = new lorlara.tresos.lib2.util.xml.Content(TAG, desiredIndex);

            // After each writer, a bad status returns null at once; nothing is cached on any
            // failure path.
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            // Reference and edition children follow the identifiable children and come before the
            // variant and container children.
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF
                    .write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION
                    .write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT
                    .write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF
                    .write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.POST_BUILD_VARIANT_USED
                    .write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            // Written last; with jobs running in parallel it is called with the same shared
            // options as the other writers.
            content.add(lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values.CONTAINERS
                    .write(node, options, status));
            if (!status.isOk()) {
                return null;
            }

            // Write attributes
            content.setAttributes(getXSDAttributes(node, null, options, status));
            // A UUID occurrence error from getXSDAttributes fails the element here.
            if (!status.isOk()) {
                return null;
            }


            // Reached only when every writer and the attribute step succeeded, so only complete
            // content is stored.
            if (useCache) {
                s_writeCache.putContent(node, revision, content);
            }
            // The cache receives the content before this emptiness check.
            return content.isEmpty() ? null : content;
        }
    }

    /**
     * @param node the node whose attributes are collected
     * @param value not used
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return Map<String, String> attribute -> value
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status) {

        // Insertion order keeps the attributes in the order they are collected.
        final Map<String, String> attributes = new LinkedHashMap <String, String>();
        CommentedValues values = null;


        // A failed lookup returns the still-empty map; the caller sees the bad status.
        values = lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // Zero values add no UUID attribute; exactly one is stored; two or more add a
        // max-occurrence status for UUID and return without it.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }


    /**
     * Read functionality. Delegates to s_children mapping to get the registered reader for the tag.
     * {@inheritDoc}
     */
    @Override public IGenericReader startElement(final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        // Matched on the local name, so a namespace prefix on the tag does not change which reader
        // is found.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Read functionality. Delegates to s_attributes mapping to get the registered reader for the tag.
     * {@inheritDoc}
     */
    @Override public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        // Attribute names are looked up exactly; names other than S, T and UUID give null.
        return s_attributes.get(attrName);
    }

    /**
     * Read functionality.
     * {@inheritDoc}
     */
    @Override public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        // Holds the created node until it is passed to the customization hook.
        Object ret = null;


        // Prepare parameters
        String name = null;
        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        // ################################
        // Stage 1: Create current node
        // ################################
        final INode node;

        // Generate an AS Data Node
        try {
            // A TYPE attribute overrides the default node type MODULE-CONFIGURATION.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // The factory throws InvalidOperationException for an invalid creation; it is handled
            // below.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Applies only if the created node implements IValueNode; the VALUE attribute is
            // copied when present, passing the fixed argument 1024.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    // A failed value assignment drops the node entirely.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (final InvalidOperationException ex) {
            // The exception's status is copied into the caller's status and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        // The hook's result, not this node directly, is what endElement returns to the parser.
        ret = node;

        // ################################
        // Stage 2: Transform customized elements
        // ################################

        // Return result
        return MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Return a copy of the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders() {

        // A copy, so callers cannot change the static map that startElement uses.
        return new HashMap <String, IGenericReader>(s_children);
    }
}
