/*
 * Writes and reads the CONTAINERS element that groups a module definition's container definitions.
 * Writing takes the parent node itself, since shallWrite accepts any node. For that node, doWrite
 * asks the ECUC-CHOICE-CONTAINER-DEF writer and then the ECUC-PARAM-CONF-CONTAINER-DEF writer, and
 * wraps their output under one CONTAINERS tag. Reading only routes: startElement hands each child
 * tag to the matching reader in s_children, and endElement builds nothing.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

public class CONTAINERS implements IGenericReader {

    /** Tag name
    */
    public static final String TAG = "CONTAINERS";
    
    /** Singleton instance
    */
    public static final CONTAINERS INSTANCE = new CONTAINERS();
    
    /** Secure constructor
    */
    protected CONTAINERS() {}

    /** Writes all corresponding nodes for a given parent
    */
    public static Content write(INode parentNode, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodesToParse;
        nodesToParse = getNodesFromParent(parentNode, options, status);

        if(!status.isOk()) {
            return null;
        }

        Iterator<INode> nodeIterator = nodesToParse.iterator();
        while(nodeIterator.hasNext()) {
            INode node = nodeIterator.next();
            Content nextContent = doWrite(node, options, status);

            if(!status.isOk()) {
                return null;
            }

            if(nextContent != null && !nextContent.isEmpty()) {
                if(content == null) {
                    content = new Content();
                }

                content.add(nextContent);
            }
        }

        // At most one CONTAINERS element is allowed per parent; content with a length above one is
        // discarded with a max-occurrence error.
        if(content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
            return null;
        }

        return content;
    }

    /** Gets the nodes to write for a given parent
    */
    public static List<INode> getNodesFromParent(INode parentNode, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        List<INode> retVal = new ArrayList<INode>();

        // The parent itself is the only candidate, and shallWrite accepts it, so the list always
        // holds exactly that one node.
        INode[] potentialNodes = new INode[]{parentNode};
        for(INode node : potentialNodes) {
            if(shallWrite(node, options, status)) {
                retVal.add(node);
            }

            if(!status.isOk()) {
                return retVal;
            }
        }

        return retVal;
    }

    /** Node can be written when
    */
    public static boolean shallWrite(INode node, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        // No filter applies; every parent gets a CONTAINERS attempt, which stays out of the output
        // only when both child writers produce nothing.
        return true;
    }

    /** Performs write for given parent
    */
    public static Content doWrite(INode node, lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options, OperationStatus status) {
        Content content = new Content(TAG, -1);
        Content subContent;
        // Choice container definitions are written before parameter container definitions and keep
        // that order inside the wrapper. A failure in the first writer stops before the second one
        // runs.
        subContent = ECUC_CHOICE_CONTAINER_DEF.write(node,options,status);
        if(!status.isOk()) {
            return null;
        }
        content.add(subContent);
        subContent = ECUC_PARAM_CONF_CONTAINER_DEF.write(node,options,status);
        if(!status.isOk()) {
            return null;
        }
        content.add(subContent);
        // If neither child writer contributed anything, the wrapper is dropped, so no empty
        // CONTAINERS element is written.
        return content.isEmpty() ? null : content;
    }

    /** Children map
    */
    private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
    
    /** Fills the children map
    */
    static {
        // Keys are the XML local names of the allowed child elements.
        s_children.put("ECUC-CHOICE-CONTAINER-DEF",ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
        s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF",ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
    }
    
    /**
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Child tags not in the map get no reader.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Nodes are created by the child readers, so this wrapper yields no node of its own.
        return null;
    }

    /** Returns a copy of the children map
    */
    public Map<String,IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the shared static map.
        return new HashMap<String,IGenericReader>(s_children);
    }

}
