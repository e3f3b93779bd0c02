/*
 * Reads and writes AR-PACKAGE XML elements, mapping each to a container data node whose node type
 * is "AR-PACKAGE". When writing, getNodesFromParent flattens list nodes under the parent and keeps
 * only matching containers. write then wraps doWrite for each node in a job, runs the jobs through
 * ThreadUtils (in parallel unless preferences disable it) and joins the results in the original
 * node order. doWrite emits the child elements in a fixed order and then adds the UUID attribute.
 * When reading, startElement and startAttribute look up readers in two static tables, and
 * endElement builds the data node from the NAME, TYPE and VALUE attributes.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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

    /**
     * Shared reader instance; it holds no per-call state because both lookup tables are static.
     */
    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

    public static final String TAG = "AR-PACKAGE";

    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    public static final String TYPE = "AR-PACKAGE";

    protected AR_PACKAGE() {
        super();
    }

    /**
     * Attribute readers keyed by XML attribute name: S and T are read and dropped, UUID goes to
     * its own reader, and any other name makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child readers keyed by XML local name; INTRODUCTION, ANNOTATIONS and REFERENCE-BASES are
     * consumed but ignored, and unlisted names make startElement return null.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(16);
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
        s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);        
    }

    /**
     * Returns null when status fails or when no node yields non-empty content, so callers can tell
     * "nothing to write" apart from an empty wrapper.
     */
    public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()) {
            return null;
        }
        
        List<Runnable> runnables = new ArrayList<>();
        // Pre-filled with a null entry per node in node order; a later put on an existing key
        // keeps its position, so output order follows the input even when jobs finish out of
        // order.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<>();
        
        for(INode node : nodes) {
            result.put(node, null);
            
            final INode runnableNode = node;
            Runnable runnable = new Runnable() {
                
                @Override
                public void run() {
                    // Each job collects into its own status, and only a status that is not
                    // absolutely OK is merged into the shared one.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();

                    Content entry = doWrite(runnableNode, options, jobStatus);
                    if (!jobStatus.isAbsolutelyOk()) {
                        // Jobs may run on several threads, so the shared status is only touched
                        // under its own lock.
                        synchronized (status) {
                            status.addSubStati(jobStatus);
                        }
                    }
                    // LinkedHashMap is not thread-safe, so each job stores its result under a lock
                    // on the map.
                    synchronized (result) {
                        result.put(runnableNode, entry);
                    }
                }
            };
            
            runnables.add(runnable);
        }
        
        // The same flag also decides how the merged Content is built further down.
        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        if(!status.isOk()) {
            return null;
        }
        
        // Collect the results and add it to the content
        for(INode node : result.keySet()) {
            Content entry = result.get(node);
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    // Created lazily so that a call where every entry is skipped returns null.
                    content = new Content(runParallel);
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Walks depth-first: list data or list schema nodes are not kept themselves but descended
     * into, so containers nested in lists are returned flat and in order; on a failed status the
     * list built so far is returned.
     */
    public static List<INode> getNodesFromParent(INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<>();
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // A rejected child is skipped together with its whole subtree.
            if (!options.shouldBeWritten(child)) {
                // No other containers can be written below this container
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
     * Ignores options and status; a node passes only if it is a ContainerDataNode whose node type
     * equals "AR-PACKAGE" exactly.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return ((node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType()));
    }
    
    /**
     * Child elements are written in a fixed sequence, and any failure returns null and discards
     * the partly built element; desiredIndex is handed to Content along with the tag.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(ELEMENTS.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(AR_PACKAGES.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        // Attributes come last; the value argument is passed as null.
        content.setAttributes(AR_PACKAGE.getXSDAttributes(node, null, options, status));
        if(!status.isOk()) {
            return null;
        }
                
        // Returns null when nothing was added, which lets write skip the node.
        return content.isEmpty() ? null : content;        
    }

    /**
     * Returns all attributes located on the node.
     *
     * @return A map of attribute names to values; empty if no attributes are present.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // Insertion-ordered map, so attributes come out in the order they are put.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk()) {
            return attributes;
        }
        // At most one UUID is allowed: with two values a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status
        // naming "UUID" and limit 1 is added, and the map is returned without a UUID.
        if(values != null && values.size() > 0) {
            if(values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // [start AR_PACKAGE.endElement]
        Object ret = null;
        
        // NAME is optional, and the node is created with a null name when it is absent.
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        try {
            // Falls back to "AR-PACKAGE" when the element carries no TYPE attribute.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
        
            node = ASDataModelFactory.INSTANCE.createNode(name, AR_PACKAGE.CLASS, type);
            // VALUE is applied only when the factory returned a value node; a failed setValue ends
            // the call with null.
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
            // Creation or value errors are recorded in status, and null is returned instead of a
            // node.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;        
    
        return ret;
        // [end AR_PACKAGE.endElement]
    }

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
