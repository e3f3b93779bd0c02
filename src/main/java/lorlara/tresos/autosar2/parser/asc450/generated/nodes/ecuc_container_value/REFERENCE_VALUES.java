/*
 * Writes and reads the REFERENCE-VALUES wrapper of a container value. write takes the parent
 * through getNodesFromParent, and doWrite builds one REFERENCE-VALUES element holding
 * instance-reference values and then plain reference values. write then allows at most one such
 * element before passing it to a sort hook. When reading, startElement hands each child tag to the
 * reader for that reference kind, and the wrapper itself produces nothing. Every step reports into
 * the one OperationStatus it receives, and a not-ok status makes each caller return null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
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
public class REFERENCE_VALUES implements IGenericReader
{
    /**
     * Shared reader instance; the protected constructor leaves this object as the one other code
     * outside the package and subclasses can use.
     */
    public static final lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.REFERENCE_VALUES INSTANCE = new lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.REFERENCE_VALUES();
    public static final String TAG = "REFERENCE-VALUES";
    /**
     * Child tag to reader table for the two reference kinds, used by startElement and copied by
     * getChildReaders.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        // relevant start-element/read-child-routines
        s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
        s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE);
    }

    protected REFERENCE_VALUES()
    {
        super();
    }

    /**
     * Returns the REFERENCE-VALUES content for parent, or null on a failed status, on more than
     * one collected element, or when nothing was written.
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

            // Empty or null results are skipped, and ret is created lazily, so a parent without
            // references leaves ret null.
            if(null != result && !result.isEmpty())
            {
                if(null == ret)
                {
                    ret = new Content();
                }
                ret.add(result);
            }

        }
        // More than one collected element breaks the single-occurrence limit, which is recorded on
        // the status with the parent and causes null to be returned.
        if(null != ret && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        // Ordering is handed to the asc403 customizing hook named REFERENCE_VALUES, which may
        // receive null when no references exist.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE.sort(ret, options, status);
    }

    /**
     * Yields a list holding just the parent, since shallWrite accepts every node; the status check
     * ends the one-pass loop early but still returns that list.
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
     * Accepts every node, so no parent is ever filtered out.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return true;
    }

    /**
     * Writes instance-reference values before plain reference values, fixing their order inside
     * the element; a status failure after either writer returns null at once.
     */
    public static Content doWrite(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        final int desiredIndex = -1;
        final Content ret = new Content(TAG, desiredIndex);
        ret.add(ECUC_INSTANCE_REFERENCE_VALUE.write(parent, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ECUC_REFERENCE_VALUE.write(parent, options, status));
        if(!status.isOk())
        {
            return null;
        }

        // A REFERENCE-VALUES element with no children is reported as null so write leaves it out.
        return ret.isEmpty()?null:ret;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status) {
        // Unregistered tags give null, so only the two reference value kinds are read here.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status) {
        // No object is built for the wrapper; the child readers handle its content.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Copy of the table so callers cannot alter the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
