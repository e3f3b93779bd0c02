package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents the parser for the XSD element 'CONTAINERS'
 *
 * @generated
 */
@Customized
public class CONTAINERS implements IGenericReader  {
    /**
     * The static instance of this class
     *
     * @generated
     */
    public static final CONTAINERS INSTANCE = new CONTAINERS();
    
    /**
     * The name of the XSD element that this parser parses
     *
     * @generated
     */
    public static final String TAG = "CONTAINERS";


    /**
     * The children of this parser are saved in this map
     * 
     * @generated
     */
    private static final Map<String, IGenericReader> s_children
        = new HashMap<String, IGenericReader>(2);
    
    static {
        s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
    }
    
    /**
     * the protected constructor to prevent instantiation of this class
     * 
     * @generated
     */
    protected CONTAINERS() {
        super();
    }
    
    /**
     * the write method
     * 
     * @param parent
     *            the parent node
     * @param options
     *            the options
     * @param status
     *            the operation status
     * @return the created content or null, in case of an error
     * @generated
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content c = null;
        List<INode> entries = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        Iterator<INode> it = entries.iterator();
        while (it.hasNext()) {
            INode entry = it.next();
            Content o = doWrite(entry, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (o == null || o.isEmpty()) {
                continue;
            }
            if (c == null) {
                c = new Content();
            }
            c.add(o);
        }
        if (c != null && c.length() > 1) {
            status.addStatus(ParserOperationStatus
                .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE
            .sort(c, options, status);
    }
    
    /**
     * Fetches the nodes to be written from the given parent node @param parent
     * the parent node @param options the options @param status the operation
     * status @return a list of sub nodes to be written
     * 
     * @generated
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status) {
        List<INode> entries = new ArrayList<INode>();
        
        INode[] nodes = new INode[] {parent};
        for (int i = 0; i < nodes.length; i++) {
            INode child = nodes[i];
            if (shallWrite(child, options, status)) {
                entries.add(child);
            }
            if (!status.isOk()) {
                return entries;
            }
        }
        return entries;
    }
    
    /**
     * Evaluates if the @param child node is to be written or not. @param child
     * the node to be written @param options the options @param status the
     * operation status @return true if @param child shall be written false
     * otherwise
     * 
     * @generated
     */
    public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
        return true;
    }
    
    /**
     * executes the actual write method @param entry the node to be written
     * 
     * @param entry
     *            the node to be written
     * @param options
     *            the options
     * @param status
     *            the operation status
     * @return the content or null
     * @generated
     */
    public static Content doWrite(INode entry, WriterOptions options, OperationStatus status) {
        Content c = new Content(CONTAINERS.TAG, -1);
        
        Content ECUC_CONTAINER_VALUE =
            lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE.write(
                entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(ECUC_CONTAINER_VALUE);
        
        if (c.isEmpty()) {
            return null;
        }
        return c;
    }
    
    /**
     * the implementation of {@link IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)}
     * 
     * @generated
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        String name = xmlNode.getLocalName();
        return s_children.get(name);
    }
    
    /**
     * the implementation of {@link IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)}
     * 
     * @generated
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        return null;
    }
    
    /**
     * Returns a copy of the child readers of this parser
     * 
     * @generated
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }
}
