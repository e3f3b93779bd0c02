/*
 * Converts between a data-model node and a single CONTAINERS XML element. On writing, the parent
 * itself is the only candidate, and shallWrite accepts every node. doWrite nests whatever
 * ECUC_CONTAINER_VALUE.write produces under the CONTAINERS tag, and the result then goes through
 * the sort method of the asc413 CONTAINERS customizing hook. On reading, startElement hands
 * ECUC-CONTAINER-VALUE children to that class's reader, and endElement creates no node of its own.
 * Every step checks the shared OperationStatus and returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
 * This class reads and writes the <CONTAINERS> element.<BR>
 */
@Customized
public class CONTAINERS implements IGenericReader {

	/**
	 * Protected so that callers normally go through the shared INSTANCE.
	 */
	protected CONTAINERS() {
		super();
	}

    // default instance
    public static final CONTAINERS INSTANCE = new CONTAINERS();
    
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        Content content = null;

        // Yields at most the parent, so the loop below runs zero or one time.
        List<INode> nodes = getNodesFromParent(parent, options, status);

        if (!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {

            Content entry = doWrite(node, options, status);

            if (!status.isOk()) {
                return null;
            }

            if ((entry != null) && (!entry.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }

                content.add(entry);
            }
        }

        // A max-occurrence violation is reported when more than one entry was collected; the
        // element may occur only once under its parent.
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        // Sorting runs only after the occurrence check has passed, so a rejected result is never
        // sorted.
        content = lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(content, options, status);
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<INode>();

        // Iterates over a one-element array holding the parent, which makes the parent the only
        // candidate; status is checked after each shallWrite call.
        for (INode child : new INode[] { parent }) {

            if (shallWrite(child, options, status)) {
                children.add(child);
            }

            if (!status.isOk()) {
                return children;
            }
        }

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // No index is derived here, unlike ECUC_CONTAINER_VALUE, which asks
        // Helper.getDesiredIndex.
        int desiredIndex = -1;

        Content content = new Content(TAG, desiredIndex);

        // All container values found under the node become children of this one element.
        content.add(ECUC_CONTAINER_VALUE.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        // Empty content becomes null so that write skips it instead of emitting an empty tag.
        return (content.isEmpty()) ? null : content;
    }

    // tag name of the element to (un)marshal
    public static final String TAG = "CONTAINERS";

    // contains all child element (un)marshal classes
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        // This is the only child mapping, so any other element name inside CONTAINERS finds no
        // reader.
        s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
    };

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    	    	    	
    	// Returns null for names not registered in s_children.
    	return s_children.get(xmlNode.getLocalName());
    }

    /**
     * The wrapper yields no node; the contained values are built by the ECUC_CONTAINER_VALUE
     * reader.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        return null;
    }

    
    /**
     *  Returns a new map instance (Map<String, IGenericReader>), filled with the mapping between
     * child element names and their (un)marshal classes.  <BR>
     * 
     * @return  a new map instance (Map<String, IGenericReader>)
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot modify the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
    
}
