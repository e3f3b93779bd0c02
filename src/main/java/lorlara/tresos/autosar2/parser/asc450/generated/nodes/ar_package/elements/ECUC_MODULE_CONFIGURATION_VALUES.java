/*
 * Converts between ECUC-MODULE-CONFIGURATION-VALUES XML elements and module-configuration
 * container nodes. Writing collects the nodes and wraps each doWrite call in a Runnable.
 * ThreadUtils.runJobs runs these jobs in parallel unless preferences disable it. The results are
 * then read back in the original node order. doWrite locks the node and consults a static write
 * cache keyed by node and model revision, so unchanged nodes reuse earlier output. Reading matches
 * tags and attributes through the static maps, and endElement hands the new node to the
 * MODULE_CONFIGURATION hook.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values.POST_BUILD_VARIANT_USED;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_MODULE_CONFIGURATION_VALUES implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter
{
    //Instance
    public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();

    //Constants Reader/Writer
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";

    //Constants Writer
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "MODULE-CONFIGURATION";

    //Variables Writer
    private static ParserCache s_writeCache = new ParserCache();

    static
    {
        ParserCacheManager.INSTANCE.registerCache(s_writeCache);
    }

    //Variables Reader
    private static final Map<String, IXSDAttributeReader> s_attributes;
    private static final Map<String, IGenericReader> s_children;

    //Methods Writer
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        List<Runnable> runnables = new ArrayList<Runnable>();
        // Shared by all jobs, and every access inside a job locks on it.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();

        for (final INode node : nodes)
        {
            // Seeding each key with null in node order fixes the LinkedHashMap's iteration order
            // before any job runs. A later put from a job only replaces the value, so the output
            // keeps the getNodesFromParent order whichever job finishes first.
            result.put(node, null);
            final INode runnableNode = node;

            Runnable runnable = new Runnable()
            {
                public void run()
                {
                    // Each job gets its own status, so concurrent jobs never write to the caller's
                    // status without a lock. A job's status is merged under a lock whenever it is
                    // not absolutely ok, so warnings are carried over as well as errors.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();

                    Content entry = doWrite(runnableNode, options, jobStatus);
                    if (!jobStatus.isAbsolutelyOk())
                    {
                        synchronized (status)
                        {
                            status.addSubStati(jobStatus);
                        }
                    }
                    synchronized (result)
                    {
                        // The entry is stored even when it is null, for example after a failed
                        // doWrite; the collection loop below skips it.
                        result.put(runnableNode, entry);
                    }
                }
            };
            runnables.add(runnable);
        }

        // The same flag decides whether jobs run concurrently and is passed to the Content created
        // below.
        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        // Checked only after all jobs have finished. If the combined status is no longer ok, every
        // result is discarded.
        if (!status.isOk())
        {
            return null;
        }
        for (INode node : result.keySet())
        {
            Content entry = result.get(node);

            // Null entries come from failed jobs or empty elements and are left out; the order of
            // the remaining entries still follows the seeded key order.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                    content = new Content(runParallel);
                content.add(entry);
            }
        }
        return content;
    }

    //Condition Reader/Writer
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
                return children;

            if (options.shouldBeWritten(child))
            {
                if (child instanceof ListDataNode || child instanceof ListSchemaNode)
                {
                    children.addAll(getNodesFromParent(child, options, status));
                    if (!status.isOk())
                        return children;
                }
                else 
                {
                    if (shallWrite(child, options, status))
                        children.add(child);
                    if (!status.isOk())
                        return children;
                }
            }
        }
        return children;
    }
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Decided locally instead of by a hook: the node must be a ContainerDataNode whose node
        // type equals "MODULE-CONFIGURATION". The status is not touched.
        return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());
    }
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Locking on the node means that two jobs reaching the same node write it one at a time.
        // It also makes the cache lookup and the later store for that node atomic.
        synchronized (node)
        {
            boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
            // The cache key is the model revision multiplied by the model's hash code. For
            // example, revision 3 and hash 10 give 30, and revision 4 gives 40, so editing the
            // model changes the key. The long product wraps without any error on overflow.
            long revision = node.getDataModel().getRevision() *
                node.getDataModel().hashCode();

            if (useCache)
            {
                // A cache hit returns the stored Content right away and skips all child writers.
                Content cachedContent = s_writeCache.getContent(node, revision);
                if (cachedContent != null)
                {
                    return cachedContent;
                }
            }

            int desiredIndex = Helper.getDesiredIndex(node);
            Content content = new Content(TAG, desiredIndex);

            // Any failure below returns null before the store at the end, so a failed result is
            // never cached.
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

            content.add(DEFINITION_REF.write(node, options, status));
            if (!status.isOk())
                return null;

            content.add(ECUC_DEF_EDITION.write(node, options, status));
            if (!status.isOk())
                return null;

            content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
            if (!status.isOk())
                return null;

            content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
            if (!status.isOk())
                return null;

            content.add(POST_BUILD_VARIANT_USED.write(node, options, status));
            if (!status.isOk())
                return null;

            content.add(CONTAINERS.write(node, options, status));
            if (!status.isOk())
                return null;

            content.setAttributes(getXSDAttributes(node, null, options, status));
            if (!status.isOk())
                return null;

            // Stored only after every step has succeeded, under the same revision key used for the
            // lookup above.
            if (useCache)
            {
                s_writeCache.putContent(node, revision, content);
            }
            return (!content.isEmpty() ? content : null);
        }
    }
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<>();
        CommentedValues values;

        values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    //Constructors Reader/Writer
    protected ECUC_MODULE_CONFIGURATION_VALUES()
    {
    }

    //Methods Reader
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        String name = null;
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");

        INode node;
        try
        {
            String type = xmlNode.getAttribute("TYPE");

            if (type == null)
                type = TYPE;

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");

                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The created node is passed to the MODULE_CONFIGURATION hook, and the hook's return value
        // becomes the reader's result.
        return MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<>(s_children);
    }

    //XSD ChildTags
    static
    {
        s_attributes = new HashMap<>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // Compared with the definition collection, this reader adds the module-specific child
        // tags. BLUEPRINT-POLICYS and SHORT-NAME-PATTERN are not listed, so startElement returns
        // null for them.
        s_children = new HashMap<>(32);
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
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }
}
