/*
 * Writes and reads the SUB-CONTAINERS wrapper that nests container values inside a container
 * value. write takes the parent through getNodesFromParent. doWrite wraps whatever the
 * ECUC_CONTAINER_VALUE writer produces for that parent in one SUB-CONTAINERS element. write then
 * enforces a single occurrence and hands the result to an asc413 sort hook. When reading,
 * startElement maps the one child tag ECUC-CONTAINER-VALUE to its reader. All calls share one
 * OperationStatus, and a failure recorded anywhere makes every level return null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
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
public class SUB_CONTAINERS implements IGenericReader
{
    /**
     * Shared reader instance; with a protected constructor, other code outside the package and
     * subclasses uses this object.
     */
    public static final lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.SUB_CONTAINERS INSTANCE = new lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.SUB_CONTAINERS();
    public static final String TAG = "SUB-CONTAINERS";
    /**
     * Holds the single child tag ECUC-CONTAINER-VALUE and its reader, used for lookups in
     * startElement.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        // relevant start-element/read-child-routines
        s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
    }

    protected SUB_CONTAINERS()
    {
        super();
    }

    /**
     * Returns the SUB-CONTAINERS content for parent, or null on a failed status, a duplicate
     * element, or when no nested container was written.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content ret = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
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

            // A parent without nested containers gives null from doWrite, so no empty
            // SUB-CONTAINERS wrapper is kept.
            if(null != result && !result.isEmpty())
            {
                if(null == ret)
                {
                    ret = new Content();
                }
                ret.add(result);
            }

        }
        // Only one SUB-CONTAINERS element is allowed per parent, so a second result records a
        // max-occurrence violation with limit 1 and nothing is returned.
        if(null != ret && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        // Sorting uses the SUB_CONTAINERS hook from the asc413 package, unlike the asc403 hooks
        // used by its sibling wrappers; ret may be null here.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE.sort(ret, options, status);
    }

    /**
     * Returns a list holding only the parent, since shallWrite accepts it unconditionally.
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
     * Accepts every node, so every parent reaches doWrite.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return true;
    }

    /**
     * Wraps the output of the container value writer for parent in a SUB-CONTAINERS element and
     * returns null if that writer fails.
     */
    public static Content doWrite(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        final int desiredIndex = -1;
        final Content ret = new Content(TAG, desiredIndex);
        ret.add(ECUC_CONTAINER_VALUE.write(parent, options, status));
        if(!status.isOk())
        {
            return null;
        }

        // Null instead of an empty element lets write skip parents that have no nested containers.
        return ret.isEmpty()?null:ret;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status) {
        // Any tag except ECUC-CONTAINER-VALUE yields null here.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status) {
        // The wrapper builds no object itself; nested container values come from the child reader.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, leaving the static table unchanged by callers.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
