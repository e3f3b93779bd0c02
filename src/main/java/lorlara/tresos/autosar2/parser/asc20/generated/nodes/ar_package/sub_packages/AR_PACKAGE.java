package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.sub_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.SUB_PACKAGES;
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
 * CUSTOMIZED CLASS
 * 
 * Reader and static writer for the AR-PACKAGE element.
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {
    /**
     * Singleton instance to the Single AR-PACKAGE of this reader.
     */
    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

    /**
     * Tag name of the AR-PACKAGE
     */
    public static final String TAG = "AR-PACKAGE";

    /**
     * Data node Class the data node of this reader will be saved at.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * Type of the instances that where written with this reader.
     */
    public static final String TYPE = "AR-PACKAGE";

    
    /** The attributes of this node that can be explicitly handled */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /** The children of this node */
    private static final Map<String, IGenericReader> s_children;

    static {

        // S and T are read and ignored, and they are never written back.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        // UUID is the only attribute carried through reading and writing.
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    static {
        // Keys are XML local names; unlike MODULE_DEF, this node has no customizing hook that adds
        // children.
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
        s_children.put("SUB-PACKAGES", SUB_PACKAGES.INSTANCE);

        // filter out certain children - not writing them
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Must not be instantiated, use {@link #INSTANCE} to access a Node
     */
    protected AR_PACKAGE() {
    }

    /**
     * Writes the AR_PACKAGE from the parent. Calls getNodesFromParent(..) to retrieve the AR_PACKAGE nodes from the parent and doWrite(..) to
     * write them to the file, possibly in parallel.
     * 
     * @param parent Parent to search for the children nodes.
     * @param options the WriterOptions
     * @param status the status
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content result = null;

        List<INode> nodesToWrite = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        List<Runnable> runnables = new ArrayList<Runnable>();
        // Entries are inserted in list order before any job runs, so the merged output keeps the
        // input order even though jobs finish in any order.
        final LinkedHashMap<INode, Content> resultByNode = new LinkedHashMap<INode, Content>();
        // The final alias lets the anonymous Runnable add errors to the caller's status.
        final OperationStatus sharedStatus = status;
        for (final INode node : nodesToWrite) {
            resultByNode.put(node, null);
            final INode runnableNode = node;
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // Each job collects into its own status so that concurrent writes never touch
                    // the shared one without a lock.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    Content content = doWrite(runnableNode, options, jobStatus);
                    // Only statuses that are not absolutely ok are merged, and the merge is
                    // synchronized on the shared status.
                    if (!jobStatus.isAbsolutelyOk()) {
                        synchronized (sharedStatus) {
                            sharedStatus.addSubStati(jobStatus);
                        }
                    }
                    // A put on an existing key keeps the insertion order of the LinkedHashMap, but
                    // the map is not thread-safe, so the lock is needed.
                    synchronized (resultByNode) {
                        resultByNode.put(runnableNode, content);
                    }
                }
            };

            runnables.add(runnable);
        }

        // Parallel running can be disabled by a preference; the same flag is passed to runJobs and
        // to the resulting Content.
        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        // Errors merged from the jobs are checked only after every job has run, and any error
        // discards all output.
        if (!status.isOk()) {
            return null;
        }

        Content content;
        for (INode node : resultByNode.keySet()) {
            content = resultByNode.get(node);
            // A null entry remains where a job produced nothing, and such entries are skipped.
            if (content != null && !content.isEmpty()) {
                if (result == null) {
                    result = new Content(runParallel);
                }
                result.add(content);
            }
        }
        return result;
    }

    /**
     * search for all nodes we have to or need to write from the parent
     * 
     * (write all that are allowed to and should be written)
     * 
     * @param parent parent node of the node which should be search for
     * @param options options to know which child are of interest
     * @param status result status of this method
     * @return a list with all nodes which should be written for this parent
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodesToWrite = new ArrayList<INode>();
        // The write-all-variants option controls whether children from every variant are visited.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return nodesToWrite;
            }
            // A filtered child is skipped along with its whole subtree.
            if (!options.shouldBeWritten(child)) {
                continue; // continue as the child should not be written
            }

            // deeper search recursive
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                nodesToWrite.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return nodesToWrite;
                }
                continue;
            }

            if (shallWrite(child, options, status)) {
                nodesToWrite.add(child);
            }
            if (!status.isOk()) {
                return nodesToWrite;
            }
        }
        return nodesToWrite;
    }

    /**
     * Decides if this node will be written to the file.
     * 
     * @param node Node to check if it should be written.
     * @return True = will be written false = will not be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Both the data node class and the AR-PACKAGE node type must match.
        return ((node instanceof ContainerDataNode) && (TYPE.equals(node.getNodeType())));
    }

    /**
     * Writes this Object node to the Content
     * 
     * @param node Node that should be written.
     * @param options Options that can be used for the writing..
     * @param status status of the writing process.
     * @return The Content that includes all tag, children, attributes, char data etc...
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content result = new Content(TAG, desiredIndex);
		
		Content newContent;

        // The order of these calls fixes the order of child elements in the output XML.
        newContent = SHORT_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = CATEGORY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = DESC.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = LONG_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = ELEMENTS.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        // SUB-PACKAGES writes nested packages, which may call this writer again for deeper levels.
        newContent = SUB_PACKAGES.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        // Attributes are attached after the children, and an attribute error discards the element.
        result.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An element with no content is returned as null.
        return result.isEmpty() ? null : result;
    }

    /**
     * Creates and returns a map of XML attribute names, mapping to the attribute value. Returned objects may be null.
     * 
     * @param node Node that should be read to obtain the attributes.
     * @param value not used
     * @param options Options that are currently used for writing.
     * @param status StatusCollector to be used to notify about errors
     * @return The Map<STring, String> of all attributes to write.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        CommentedValues values;
        
        values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return result;
        }
        // A null or empty value set means no UUID attribute is written.
        if (values != null && values.size() > 0) {
            // More than one UUID is reported as an error and leaves the attribute out.
            if (values.size() > 1) {
                // Attribute may not be repeated!
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return result;
            }
            result.put("UUID", values.getValues()[0]);
        }

        return result;
    }

    /**
     * Starts an element node. It has to be returned the correct generic reader if there is any.
     * 
     * @param xmlNode Xml Node of the started element.
     * @param options the options
     * @param status the status
     * @return The generic reader that can handle the current state of xmlNode.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // get all children - some may be ignored
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Starts an attribute node. It has to be returned the correct generic reader if there is any.
     * 
     * @param attrName name of the Xml Attribute that has been read.
     * @param xmlNode has the parsed values of the XML file
     * @param options the options
     * @param status the status
     * @return The generic reader that can handle the current value of xmlNode.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Parse the end of a Node and store the read values into a node.
     * 
     * @param parser the parser instance that can be used to provide information for IDREF or CROSSREFERENCE.
     * @param xmlNode has the parsed values of the XML file.
     * @param options the options
     * @param status StatusCollector to write to in case of any error
     * @return The created node, or null on error.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        String name = null;
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");

        INode node;
        // create node
        try {
            // The TYPE attribute overrides the default AR-PACKAGE type.
            String nodetype = xmlNode.getAttribute("TYPE");
            if (null == nodetype) {
                nodetype = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodetype);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");

                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // A factory failure is reported through the status, and null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        // Unlike MODULE_DEF, no customizing hook runs here, so the created node is returned
        // directly.
        ret = node;

        return ret;
    }

    /**
	 * Returns a copy of the child readers of this node.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	

}
