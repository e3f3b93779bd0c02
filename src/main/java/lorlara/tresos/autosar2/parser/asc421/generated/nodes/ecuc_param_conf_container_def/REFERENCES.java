package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references.ECUC_URI_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Object representation for a REFERENCES.
 */
@Customized
    public class REFERENCES implements IGenericReader{

    /** singleton.
     */
    public static final REFERENCES INSTANCE = new REFERENCES();

    /** the name of the represented node.
     */
    public static final String TAG = "REFERENCES";

    /**
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        // Besides the six standard reference kinds, the table is extended by the customizing hook
        // below, so it may hold more entries than doWrite writes.
        s_children = new HashMap<String, IGenericReader>(8);
        /* {@ref ECUC_CHOICE_REFERENCE_DEF} */
        s_children.put("ECUC-CHOICE-REFERENCE-DEF",
                       ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
        /* {@ref ECUC_FOREIGN_REFERENCE_DEF} */
        s_children.put("ECUC-FOREIGN-REFERENCE-DEF",
                       ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
        /* {@ref ECUC_INSTANCE_REFERENCE_DEF} */
        s_children.put("ECUC-INSTANCE-REFERENCE-DEF",
                       ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
        /* {@ref ECUC_REFERENCE_DEF} */
        s_children.put("ECUC-REFERENCE-DEF",
                       ECUC_REFERENCE_DEF.INSTANCE);
        /* {@ref ECUC_SYMBOLIC_NAME_REFERENCE_DEF} */
        s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF",
                       ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
        /* {@ref ECUC_URI_REFERENCE_DEF} */
        s_children.put("ECUC-URI-REFERENCE-DEF",
                       ECUC_URI_REFERENCE_DEF.INSTANCE);
        /* @customized: adding children */ 
         lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Constructor.
     */
    protected REFERENCES()
    {
        /* intentionally noop */
    }

    /**
     * Converts the REFERENCES sub-tree starting at parent to the corresponding XML string.
     *
     * @param parent  The input (and unchanged).
     * @param options The context for write operations.
     * @param status  Operation status.
     * @return The resulting XML content.
     */
    public static Content write(final INode parent, WriterOptions options, final OperationStatus status)
    {
        Content aggregation = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);

        // A collection error aborts the write with no output.
        if (!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            /* delegate handling of single occurrences */
            Content entry = doWrite(node, options, status);

            /* stop on error */
            if (!status.isOk()) {
                // The first failing occurrence discards any content already gathered.
                return null;
            }

            /* add non-null content-elements to the aggregated content object */
            if (entry != null && !entry.isEmpty()) {
                if (aggregation == null) {
                    /* create the content object lazily on demand */
                    aggregation = new Content();
                }
                aggregation.add(entry);
            }
        }

        /* check occurrence */
        if (aggregation != null && aggregation.length() > 1) {
            // REFERENCES may occur at most once. A second entry is reported against the parent and
            // the result is dropped.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return aggregation;
    }

    /**
     * Get the REFERENCES nodes deriving from parent (used by generic write).
     *
     * @param parent  The input (and unchanged).
     * @param options The context for write operations.
     * @param status  Operation status.
     * @return The nodes which will write to content.
     */
    public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, final OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        // Only the parent is considered, so the loop body runs at most once.
        for (INode node : new INode[] { parent }) {
            if (shallWrite(node, options, status)) {
                nodes.add(node);
            }
            if (!status.isOk()) {
                /* stop iterating when hitting an error */
                return nodes;
            }
        }
        return nodes;
    }

    /**
     * Decides if REFERENCES shall be written (user can adjust this).
     *
     * @param candidate The decision for candidate is based on this object.
     * @param options   The context for write operations.
     * @param status    Operation status.
     * @return success.
     */
    public static boolean shallWrite(final INode candidate, WriterOptions options, final OperationStatus status)
    {
        // This always accepts every parent.
        return true;
    }

    /**
     * Creates the object representation for a REFERENCES.
     *
     * @param node The input (and unchanged).
     * @param options The context for write operations.
     * @param status Operation status.
     * @return The resulting Java representation.
     */
    public static Content doWrite(final INode node, WriterOptions options, final OperationStatus status)
    {
        // Like PARAMETERS, this wrapper carries no desired index.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        /* Content for ECUC-CHOICE-REFERENCE-DEF */
        content.add(ECUC_CHOICE_REFERENCE_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-FOREIGN-REFERENCE-DEF */
        content.add(ECUC_FOREIGN_REFERENCE_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-INSTANCE-REFERENCE-DEF */
        content.add(ECUC_INSTANCE_REFERENCE_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-REFERENCE-DEF */
        content.add(ECUC_REFERENCE_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-SYMBOLIC-NAME-REFERENCE-DEF */
        content.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-URI-REFERENCE-DEF */
        content.add(ECUC_URI_REFERENCE_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        // An empty REFERENCES element is suppressed.
        return (content.isEmpty() ? null : content);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status)
    {
        // Lookups also cover children registered by the customizing hook.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        return null;
    }

    /**
     * @see IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned, which includes the hook-added readers.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
