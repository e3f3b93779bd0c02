package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
 * Container class, that implements IGenericReader.
 * 
 */
@Customized
public class CONTAINERS implements IGenericReader
{
    /** The instance is for internal use only. */
    public static final CONTAINERS INSTANCE = new CONTAINERS();

    /** The tag-name of this class. */
    public static final String TAG = "CONTAINERS";

    /**
     * The map of all child readers (tag-names to reader-instances).
     * This map is immutable.
     */
    private static final Map<String, IGenericReader> s_children;

    /**
     * The single key is the local tag name; any other child element yields a null reader from
     * startElement.
     */
    static
    {
        s_children = new HashMap<String, IGenericReader>(2);

        s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
    }

    /** For internal use only. Use CONTAINERS.INSTANCE instead */
    protected CONTAINERS() {}

    /**
     * Does the actual writing. Calls getNodesFromParent and doWrite
     * and sorts the result.
     * @param parent The node.
     * @param options the options.
     * @param status the status.
     * @return The content or null, if an error occured.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        // The parent itself is the only candidate, so at most one CONTAINERS element is produced
        // per parent.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // Entries that are null or empty are dropped, so a parent with no container values yields
        // null content.
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // More than one collected entry breaks the single-occurrence rule for this tag; the status
        // records it and nothing is written.
        if ((content != null) && (content.length() > 1))
        {
        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONTAINERS", 1, parent));
        	return null;
        }
        else
        {
        	// Sorting is delegated to the customizing hook, which receives null content when
        	// nothing was collected.
        	return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(content, options, status);
        }
    }

    /** This method returns all parent's children, that should be written.
     *  Overwrite this method for change the default behaviour of this tag.
     *  @param parent the parent node.
     *  @param options the default options.
     *  @param status the status.
     *  @return The list of all parent's children, that should be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
    	List<INode> children = new ArrayList<INode>();
        // The loop runs over a one-element array holding only the parent, so shallWrite is asked
        // once.
        INode[] validChildren = new INode[] {parent};
        for (INode child : validChildren)
        {
            if (shallWrite(child, options, status))
            {
            	children.add(child);
            }
            if (!status.isOk())
            {
                return children;
            }
        }
        return children;
    }

    /** This method determines whether a node shall be transformed
     *  by this choice or not.
     *  This method always returns true.
     *  @param node The current node.
     *  @param options the options.
     *  @param status the status.
     *  @return always true.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Every parent is accepted; filtering happens in the child writer for container values.
        return true;
    }

    /**
     * Does the actual writing for the supplied node.
     * @param node The node.
     * @param options the options.
     * @param status the status.
     * @return The content or null, if an error occured.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Index -1 is passed as the desired position, unlike container values, which compute one
        // from the node.
        Content content = new Content(TAG, -1);
        // All matching container values of the node become children of this single element.
        content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // Returning null rather than an empty element keeps an empty CONTAINERS tag out of the
        // output.
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Unknown tags map to null, which the parser receives as the reader for that element.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Reading yields no node of its own; the child readers build the data.
        return null;
    }

    /** Returns a copy of the map of all child readers. */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot alter the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
