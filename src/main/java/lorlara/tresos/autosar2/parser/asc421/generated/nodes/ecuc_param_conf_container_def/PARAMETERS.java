package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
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
 * Reader and writer for the PARAMETERS element of a container definition. It dispatches to one
 * handler per parameter-definition kind.
 */
public class PARAMETERS implements IGenericReader{

    /** singleton.
     */
    public static final PARAMETERS INSTANCE = new PARAMETERS();

    /** the name of the represented node.
     */
    public static final String TAG = "PARAMETERS";

    /**
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        // Initial capacity 16 for nine entries keeps the table below the default load factor
        // without rehashing.
        s_children = new HashMap<String, IGenericReader>(16);
        /* {@ref ECUC_ADD_INFO_PARAM_DEF} */
        s_children.put("ECUC-ADD-INFO-PARAM-DEF",
                       ECUC_ADD_INFO_PARAM_DEF.INSTANCE);
        /* {@ref ECUC_BOOLEAN_PARAM_DEF} */
        s_children.put("ECUC-BOOLEAN-PARAM-DEF",
                       ECUC_BOOLEAN_PARAM_DEF.INSTANCE);
        /* {@ref ECUC_ENUMERATION_PARAM_DEF} */
        s_children.put("ECUC-ENUMERATION-PARAM-DEF",
                       ECUC_ENUMERATION_PARAM_DEF.INSTANCE);
        /* {@ref ECUC_FLOAT_PARAM_DEF} */
        s_children.put("ECUC-FLOAT-PARAM-DEF",
                       ECUC_FLOAT_PARAM_DEF.INSTANCE);
        /* {@ref ECUC_FUNCTION_NAME_DEF} */
        s_children.put("ECUC-FUNCTION-NAME-DEF",
                       ECUC_FUNCTION_NAME_DEF.INSTANCE);
        /* {@ref ECUC_INTEGER_PARAM_DEF} */
        s_children.put("ECUC-INTEGER-PARAM-DEF",
                       ECUC_INTEGER_PARAM_DEF.INSTANCE);
        /* {@ref ECUC_LINKER_SYMBOL_DEF} */
        s_children.put("ECUC-LINKER-SYMBOL-DEF",
                       ECUC_LINKER_SYMBOL_DEF.INSTANCE);
        /* {@ref ECUC_MULTILINE_STRING_PARAM_DEF} */
        s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF",
                       ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE);
        /* {@ref ECUC_STRING_PARAM_DEF} */
        s_children.put("ECUC-STRING-PARAM-DEF",
                       ECUC_STRING_PARAM_DEF.INSTANCE);
    }

    /**
     * Constructor.
     */
    protected PARAMETERS()
    {
        /* intentionally noop */
    }

    /**
     * Converts the PARAMETERS sub-tree starting at parent to the corresponding XML string.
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

        // A collection error stops the write before any parameter kind is visited.
        if (!status.isOk()) {
            return null;
        }

        // At most one iteration runs, since only the parent is ever collected.
        for (INode node : nodes) {
            /* delegate handling of single occurrences */
            Content entry = doWrite(node, options, status);

            /* stop on error */
            if (!status.isOk()) {
                // An error from any parameter kind discards the whole PARAMETERS element.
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
            // PARAMETERS may appear at most once per parent. More than one entry is reported as a
            // violation and nothing is written.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        // The result is null when no parameter of any kind produced content.
        return aggregation;
    }

    /**
     * Get the PARAMETERS nodes deriving from parent (used by generic write).
     *
     * @param parent  The input (and unchanged).
     * @param options The context for write operations.
     * @param status  Operation status.
     * @return The nodes which will write to content.
     */
    public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, final OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        // The one-element array means the parent is the sole candidate.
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
     * Decides if PARAMETERS shall be written (user can adjust this).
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
     * Creates the object representation for a PARAMETERS.
     *
     * @param node The input (and unchanged).
     * @param options The context for write operations.
     * @param status Operation status.
     * @return The resulting Java representation.
     */
    public static Content doWrite(final INode node, WriterOptions options, final OperationStatus status)
    {
        // No desired index is supplied for this wrapper element, so its position is left open.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        /* Content for ECUC-ADD-INFO-PARAM-DEF */
        content.add(ECUC_ADD_INFO_PARAM_DEF.write(node, options, status));

        // Each kind's failure is caught before the next kind runs, so at most one failing kind is
        // reported.
        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-BOOLEAN-PARAM-DEF */
        content.add(ECUC_BOOLEAN_PARAM_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-ENUMERATION-PARAM-DEF */
        content.add(ECUC_ENUMERATION_PARAM_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-FLOAT-PARAM-DEF */
        content.add(ECUC_FLOAT_PARAM_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-FUNCTION-NAME-DEF */
        content.add(ECUC_FUNCTION_NAME_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-INTEGER-PARAM-DEF */
        content.add(ECUC_INTEGER_PARAM_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-LINKER-SYMBOL-DEF */
        content.add(ECUC_LINKER_SYMBOL_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-MULTILINE-STRING-PARAM-DEF */
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for ECUC-STRING-PARAM-DEF */
        content.add(ECUC_STRING_PARAM_DEF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        // An element with no parameters at all is left out instead of being written empty.
        return (content.isEmpty() ? null : content);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status)
    {
        // Lookup is by local name only, so namespace prefixes do not affect dispatch.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // No object is built for the element itself.
        return null;
    }

    /**
     * @see IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy of the table is returned, so callers cannot modify the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
