package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Reader and writer for the ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS element, whose only child is
 * ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL. The instance is stateless and shared, so all state
 * travels in the options and status arguments.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader {

    /** singleton.
     */
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();

    /** the name of the represented node.
     */
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";

    /**
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        // Keys are XML local names; startElement returns null for any tag not listed here.
        s_children = new HashMap<String, IGenericReader>(2);
        /* {@ref ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL} */
        s_children.put(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.TAG,
                       ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
    }

    /**
     * Constructor.
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS()
    {
        /* intentionally noop */
    }

    /**
     * Converts the ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS sub-tree starting at parent to the corresponding XML string.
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

        // getNodesFromParent can report an error through status. In that case nothing is written,
        // even if some nodes were collected.
        if (!status.isOk()) {
            return null;
        }

        // The list holds at most one entry, the parent itself, so this loop runs zero or one time.
        for (INode node : nodes) {
            /* delegate handling of single occurrences */
            Content entry = doWrite(node, options, status);

            /* stop on error */
            if (!status.isOk()) {
                // Partial output is dropped on the first error, so callers see either complete
                // content or null.
                return null;
            }

            /* add non-null content-elements to the aggregated content object */
            if (entry != null && !entry.isEmpty()) {
                // Staying null rather than empty lets the caller tell "nothing to write" apart
                // from an empty element.
                if (aggregation == null) {
                    /* create the content object lazily on demand */
                    aggregation = new Content();
                }
                aggregation.add(entry);
            }
        }

        /* check occurrence */
        if (aggregation != null && aggregation.length() > 1) {
            // The element may occur at most once. Two aggregated entries record a violation on the
            // parent and the result is discarded.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        // This is null when every doWrite returned null or empty content.
        return aggregation;
    }

    /**
     * Get the ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS nodes deriving from parent (used by generic write).
     *
     * @param parent  The input (and unchanged).
     * @param options The context for write operations.
     * @param status  Operation status.
     * @return The nodes which will write to content.
     */
    public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, final OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        // The single-element array keeps the same loop shape as multi-occurrence elements. Only
        // parent itself is ever a candidate.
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
     * Decides if ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS shall be written (user can adjust this).
     *
     * @param candidate The decision for candidate is based on this object.
     * @param options   The context for write operations.
     * @param status    Operation status.
     * @return success.
     */
    public static boolean shallWrite(final INode candidate, WriterOptions options, final OperationStatus status)
    {
        // This always accepts, so every parent yields exactly one candidate node.
        return true;
    }

    /**
     * Creates the object representation for a ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS.
     *
     * @param node The input (and unchanged).
     * @param options The context for write operations.
     * @param status Operation status.
     * @return The resulting Java representation.
     */
    public static Content doWrite(final INode node, WriterOptions options, final OperationStatus status)
    {
        // -1 is passed as the index because this wrapper has no position of its own, unlike the
        // conditional child, which asks Helper for one.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        /* Content for ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL */
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));

        // The child's status is checked before the emptiness test so an error is never masked as
        // "no content".
        if (!status.isOk()) {
            return null;
        }

        // An element with no children is suppressed instead of being written as an empty tag.
        return (content.isEmpty() ? null : content);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // Returns no object, so reading this element produces no value of its own; only its
        // children do the work.
        return null;
    }

    /**
     * @see IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot modify the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
