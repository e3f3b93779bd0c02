package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
 * The class implements CONTAINERS for 4.0.3 AS data model.
 */

// PRQA S 1203 EOF [GeneratedCode]

@Customized
// PRQA S 5719 1 [GeneratedCode]
public class CONTAINERS implements IGenericReader{


    /** Instance of the class for singleton usage. */
    public static final CONTAINERS INSTANCE = new CONTAINERS();

    /** The class relevant tag. */
    public static final String TAG = "CONTAINERS";


    // Constructors ====================================================================================================

    /**
     * Protected constructor (singleton class).
     */
    protected CONTAINERS() {
        // Protected constructor
    }



    // Containing methods ==============================================================================================






    /**
     * Call methode, which consolidates all writing operations for one type in the data model. Therefore it does
     * accept a sorter class, to order the various elements.
     * The methode is providing no need in reworking within extended classes.
     * @param parent The parent of the current node to be written (or all of the childs in case No current node is provided))
     * @param options Settings and variables of the current write operation
     * @param status The operation status to be filled
     * @return The object 'Content'
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content c = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);

        if(!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            Content cx = doWrite(node, options, status);

            if(!status.isOk()) {
                return null;
            }

            if(cx != null && !cx.isEmpty()) {
                if(c == null) {
                    c = new Content();
                }
                c.add(cx);
            }
        }

        if(c != null && c.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        // Do some hooky
        c = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(c, options, status);

        return c;
    }



    /**
     * Looks in the data model to determine elements of the parent
     * The model does not need to contain an element which is representing the node itself (written on current level)
     * For "normal" data elements, the defined methode of Autsar standard is providing proper right results
     * If the standard methode is not generating expected outputs, it is possible to prepare the following
     * methode some more
     * @param parent The parent node currently read in
     * @param options writer options for config setting access
     * @param status Status
     * @return The objects as a list (which are to be created)
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();

        INode[] nodes = {parent};


        for (INode node : nodes) {
            if (shallWrite(node, options, status)) {
                children.add(node);
            }

            if(!status.isOk()) {break;}

        }

        return children;
    }



    /**
     * Determines, whether the actual child should be printed in xml or not.
     * Every node is written.
     * @param node The node to be checked
     * @param options required mainly for the WriterOptions
     * @param status required for error check
     * @return boolean boolean value
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return true;
    }



    /**
     * Does write for current element. This will lead into a recursive operation, which does finally consume all elements.
     * @param node The node which is about to be written
     * @param options Settings and variables of the current write operation
     * @param status The operation status to be filled
     * @return The content of all child elements
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        int orderNumber = -1;
        Content c = new Content(TAG, orderNumber);



// Writing out relevant childs


        c.add(ECUC_CONTAINER_VALUE.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        if(c.isEmpty()) {
            return null;
        }

        return c;
    }








    // Leaves interface IGenericReader implementation ==================================================================

    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }






    /**
     * {@inheritDoc}
     */
    public Object endElement(final IXMLParser xmlParser, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        Object data = null;


        data = null;

        return data;
    }



    /**
     * Get the child readers of the current generic reader.
     * @return The map containing child readers. The map is a shallow copy and the instances are same ib children and this map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }



    // Private static class functionality ==============================================================================

    /** The map containing all children. */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put(ECUC_CONTAINER_VALUE.TAG, ECUC_CONTAINER_VALUE.INSTANCE);

    }


}
