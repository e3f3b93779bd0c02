/*
 * Writes and reads the PARAMETER-VALUES wrapper element of a container value. When writing, write
 * gets its node list from getNodesFromParent, which filters through shallWrite. doWrite then
 * builds one PARAMETER-VALUES element holding the add-info, numerical and textual parameter
 * values. write rejects more than one such element and passes the result to an outside sort hook.
 * When reading, startElement maps each child tag to the reader for that value kind, and the
 * wrapper itself yields no object. One OperationStatus is passed through every call, and once it
 * is not ok the callers return null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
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

@Customized
public class PARAMETER_VALUES implements IGenericReader
{
    /**
     * Shared reader instance; since the constructor is protected, other code outside the package
     * and its subclasses uses this object.
     */
    public static final lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.PARAMETER_VALUES INSTANCE = new lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.PARAMETER_VALUES();
    public static final String TAG = "PARAMETER-VALUES";
    /**
     * Maps the local name of each child tag allowed inside PARAMETER-VALUES to its reader;
     * startElement looks tags up here and getChildReaders copies it.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(4);

    static {
        // relevant start-element/read-child-routines
        s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
        s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
        s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
    }

    protected PARAMETER_VALUES()
    {
        super();
    }

    /**
     * Returns the PARAMETER-VALUES content for parent, or null when a status check fails or more
     * than one element was collected.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content ret = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failure recorded while choosing nodes stops the write before any content is built.
        if(!status.isOk())
        {
            return null;
        }
        for (final INode node : nodes)
        {
            final Content result = doWrite(node, options, status);
            if(!status.isOk())
            {
                return null;
            }

            // doWrite returns null for an element without children, so empty wrappers are dropped
            // and ret is created only once there is something to hold.
            if(null != result && !result.isEmpty())
            {
                if(null == ret)
                {
                    ret = new Content();
                }
                ret.add(result);
            }

        }
        // The element may occur at most once per parent, so a second collected result records a
        // max-occurrence violation with limit 1 and drops the output; with the single node from
        // getNodesFromParent the loop adds at most one result.
        if(null != ret && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        // Final ordering is left to the customizing hook of the same name in the asc403 package;
        // ret is still null here when nothing was written.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE.sort(ret, options, status);
    }

    /**
     * Builds the candidate list from the parent alone; because shallWrite returns true, the list
     * always holds exactly the parent, and the status check only cuts the one-pass loop short.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> ret = new ArrayList<INode>();
        for (final INode node : new INode[] { parent })
        {
            if(shallWrite(node, options, status))
            {
                ret.add(node);
            }
            if(!status.isOk())
            {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Accepts every node; this is the filter write applies to the parent before building content.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return true;
    }

    /**
     * Builds one PARAMETER-VALUES element whose children are written in the fixed order add-info,
     * numerical, textual, which is their order in the output; the status check after each child
     * writer stops before the next kind is written.
     */
    public static Content doWrite(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        final int desiredIndex = -1;
        final Content ret = new Content(TAG, desiredIndex);
        ret.add(ECUC_ADD_INFO_PARAM_VALUE.write(parent, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ECUC_NUMERICAL_PARAM_VALUE.write(parent, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ECUC_TEXTUAL_PARAM_VALUE.write(parent, options, status));
        if(!status.isOk())
        {
            return null;
        }

        // An element with no children becomes null so write treats it as absent.
        return ret.isEmpty()?null:ret;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status) {
        // A tag missing from the map yields null, so only the three registered parameter value
        // kinds get a child reader.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status) {
        // The wrapper produces no value of its own; what it holds is handled by the child readers.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
