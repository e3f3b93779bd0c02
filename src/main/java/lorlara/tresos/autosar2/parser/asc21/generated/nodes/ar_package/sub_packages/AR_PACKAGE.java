/*
 * Reads and writes the AR-PACKAGE element and maps it to a ContainerDataNode of type "AR-PACKAGE".
 * On write, write collects the matching nodes through getNodesFromParent and then wraps a doWrite
 * call for each node in a Runnable. It hands these jobs to ThreadUtils, which may run them in
 * parallel. Each job keeps its own status, and the jobs share the caller's status and a result
 * map, both changed only under a lock on that object. On read, child element and attribute names
 * are resolved through static maps, and endElement returns the created node as it is, with no
 * customization hook.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.sub_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.SUB_PACKAGES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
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
 <p>Reader and writer for the AR-PACKAGE element.</p>
  */ 

@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {

    /**
     * Shared instance used as the reader and as the parallel writer.
     */
    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
    //
    public final static String TAG = "AR-PACKAGE"; //$NON-NLS-1$
    /**
     * AR-PACKAGE nodes are ContainerDataNode instances, unlike schema-side elements. Both
     * endElement and shallWrite depend on this class.
     */
    public final static Class<? extends INode> CLASS = ContainerDataNode.class;
    public final static String TYPE = "AR-PACKAGE"; //$NON-NLS-1$
    //

    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Maps child element local names to readers; it is filled once in the static initializer.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        // S and T attributes are accepted but their values are discarded.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("UUID", UUID.INSTANCE); //$NON-NLS-1$

        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE); //$NON-NLS-1$
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE); //$NON-NLS-1$
        s_children.put("DESC", DESC.INSTANCE); //$NON-NLS-1$
        s_children.put("CATEGORY", CATEGORY.INSTANCE); //$NON-NLS-1$
        s_children.put("ELEMENTS", ELEMENTS.INSTANCE); //$NON-NLS-1$
        s_children.put("SUB-PACKAGES", SUB_PACKAGES.INSTANCE); //$NON-NLS-1$
        // ADMIN-DATA is read and ignored, and doWrite does not emit it.
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$

    }

    protected AR_PACKAGE() {
    }

    /**
     * Returns null when no package produces output, and also when the shared status is not ok
     * after all jobs have finished. In that case output from successful packages is dropped as
     * well.
     */
    public static Content write(final INode parent, WriterOptions options, final OperationStatus status) {
        Content content = null;
        List<INode> children = getNodesFromParent(parent,options,status);
        if(!status.isOk()) {
            return null;
        }
        // Each package is written in its own job; the linked map keeps the original order.
        List<Runnable> runnables = new ArrayList<Runnable>();
        // Shared by all jobs, and written only inside synchronized(result).
        final LinkedHashMap<INode,Content> result = new LinkedHashMap<INode,Content>();
        for (final INode child: children) {
            // Seeding every key before any job runs fixes the iteration order, because a later put
            // on an existing key of a LinkedHashMap keeps the key's position. For example, with
            // children A then B, if B's job finishes first its put does not move it, and the
            // output is still A, B.
            result.put(child,null);
            final INode runnableNode = child;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Each job has its own status, so concurrent jobs do not write to the caller's
                    // status without a lock.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    Content subcontent = doWrite(runnableNode,options,jobStatus);
                    // Only job statuses that are not absolutely OK are merged into the shared
                    // status.
                    if(! jobStatus.isAbsolutelyOk()) {
                        // Several jobs can finish at the same moment, so the merge into the shared
                        // status is done under a lock on that object.
                        synchronized (status) {
                            status.addSubStati(jobStatus);
                        }
                    }
                    synchronized(result) {
                        // A job stores its content even when its status failed. The check after
                        // runJobs then rejects the whole result.
                        result.put(runnableNode, subcontent);
                    }
                }
            };
            runnables.add(run);
        }
        // The same flag chooses how runJobs executes the jobs and is also passed to the Content
        // constructor below.
        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        // Job errors reach this check only through the sub-statuses merged above.
        if(!status.isOk()) {
            return null;
        }
        // Walks the seeded keys in input order and skips null or empty contents.
        for(INode child : result.keySet()) {
            Content subcontent = result.get(child);
            if ((subcontent != null) && !subcontent.isEmpty()) {
                if(content == null) {
                    content = new Content(runParallel);
                }
                content.add(subcontent);
            }
        }
        return content;
    }

    /**
     * Flattens ListDataNode and ListSchemaNode members recursively and keeps the qualifying nodes
     * in order. A list rejected by shouldBeWritten is skipped together with everything inside it.
     * After a failure it returns a partial list.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> out =new ArrayList<INode>();
        List<INode> children = Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status);
        if(!status.isOk()) {
            return out;
        }
        for (INode child: children) {
            if(!options.shouldBeWritten(child)) {
                continue;
            }
            if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
                out.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()) {
                    return out;
                }
            } else {
                if(shallWrite(child,options,status)) {
                    out.add(child);
                }
                if(!status.isOk()) {
                    return out;
                }
            }
        }
        return out;
    }

    /**
     * A node qualifies only if it is a ContainerDataNode whose node type equals "AR-PACKAGE". The
     * options and status arguments do not affect the result.
     */
    public static boolean shallWrite(final INode node,
                                     final WriterOptions options,
                                     final OperationStatus status) {
        return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
    }

    /**
     * Runs inside a job, using that job's status. The order of the add calls sets element order:
     * the name and description parts first, then ELEMENTS, then SUB-PACKAGES.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);


        Content subcontent = SHORT_NAME.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = LONG_NAME.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = DESC.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = CATEGORY.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);


        // ELEMENTS must come before SUB-PACKAGES to keep this element sequence.
        subcontent = ELEMENTS.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = SUB_PACKAGES.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        // The UUID attribute is set last. A duplicate UUID fails the job status and the whole
        // package yields null.
        content.setAttributes(getXSDAttributes(node, null, options,status));
        if (!status.isOk()) {
            return null;
        }
        return content.isEmpty()? null: content;
    }

    /**
     * Gives an empty map when there is no UUID value. For two values it adds a max-occurrence
     * status and also returns an empty map. currNSURL is not read.
     */
    public static Map <String, String> getXSDAttributes(final INode node, final String currNSURL, final WriterOptions options, final OperationStatus status) {
        Map <String, String> attributes =new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options,status);
        if(!status.isOk()) {
            return attributes;
        }
        if(values != null && values.size() > 0) {
            if(values.size()>1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node)); //$NON-NLS-1$
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]); //$NON-NLS-1$
        }
        return attributes;
    }

    //*************************************************************
    //*                                               XML READER  *
    //*************************************************************

    @Override
    public IGenericReader startElement(XMLNode node,
                                     AbstractReaderOptions options,
                                     OperationStatus status) {

        // Unknown local names yield null.
        return s_children.get(node.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String name,
                                              XMLNode node,
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
       // Only S, T and UUID have readers; any other attribute name yields null.
       return s_attributes.get(name);
    }

    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode node,
                             AbstractReaderOptions options,
                             OperationStatus status) {
        Object ret = null;
        INode newNode = null;
        String name = null;



        // A missing NAME leaves the name null for createNode.
        if(node.hasAttribute("NAME")) { //$NON-NLS-1$
            name = node.getAttribute("NAME"); //$NON-NLS-1$
        }

        try {
            String value;
            // A missing TYPE defaults to "AR-PACKAGE".
            String typeName = node.getAttribute("TYPE"); //$NON-NLS-1$

            if(typeName == null) {
                typeName = TYPE;
            }

            // A factory failure is caught below, recorded in status, and turned into a null
            // return.
            newNode = ASDataModelFactory.INSTANCE.createNode(name,CLASS,typeName);

            // VALUE is applied only if the created node is a value node and the attribute is
            // present.
            if(newNode instanceof IValueNode) {
                value = null;
                if(node.hasAttribute("VALUE")) { //$NON-NLS-1$
                    value = node.getAttribute("VALUE"); //$NON-NLS-1$
                }
                if(value != null) {
                    ((IValueNode) newNode).setValue(value, 1024, status);
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch(InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        // Unlike MODULE-DEF, the node is returned directly with no hook applied.
        ret = newNode;

        return ret;
    }

    /**
     * Getter for nested elements
     * @return Map contains nested elements
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy of s_children, so callers cannot change the readers this class resolves.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
