/*
 * Reads and writes the CHOICES wrapper element of a choice container definition. Reading only
 * routes PARAM-CONF-CONTAINER-DEF children to their reader, and endElement builds no node. Writing
 * treats the parent as the single candidate and wraps whatever PARAM_CONF_CONTAINER_DEF.write
 * yields in a CHOICES element. It reports a max-occurrence violation when the result has a length
 * above one.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.choice_container_def.choices.PARAM_CONF_CONTAINER_DEF;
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
 * Class is modified by Hand!!!
 */
public 
class CHOICES implements IGenericReader
{
    public static final CHOICES INSTANCE = new CHOICES();

    public static final String TAG = "CHOICES";

    private static final Map<String, IGenericReader> s_children
        = new HashMap<String, IGenericReader>(2);
    static {
        s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
    }

    protected
    CHOICES()
    {
    }

    @Override
    public
    IGenericReader startElement(XMLNode xmlNode,
                                  AbstractReaderOptions options,
                                  OperationStatus status)
    {
        // A tag that is not registered yields null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public
    Object endElement(IXMLParser    parser,
                      XMLNode       xmlNode,
                      AbstractReaderOptions options,
                      OperationStatus status)
    {
        // CHOICES creates no data node of its own.
        return null;
    }

    /**
     * Returns set of child readers. See {@link lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()} 
     * for details.
     *
     * @return set of child readers.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so the shared registry stays unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content res = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        // Entries are written one after another into the shared status. The first error aborts
        // with null.
        for (INode node : nodes) {
        	Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (entry != null && !entry.isEmpty()) {
                if (res == null) {
                	res = new Content();
                }
                res.add(entry);
            }
        }
        // A null or single result is returned as is. A length above 1 records a max-occurrence
        // violation for CHOICES against the parent and returns null.
        if (res == null || res.length() <= 1) {
            return res;
        } else {
            status.addStatus(
                ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG,
                    1,
                    parent));
            return null;
        }
    }
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        // Loops over a one-element array. Since shallWrite accepts every node, the list always
        // holds exactly the parent.
        for (INode curNode : (new INode[] {parent})) {
            if (shallWrite(curNode, options, status)) {
                nodes.add(curNode);
            }
            if (!status.isOk()) {
                return nodes;
            }
        }
        return nodes;
    }
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return true;
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Index -1 is passed as the desired index, instead of one taken from Helper.
        int                cidx = -1;
        Content       ret       = new Content(CHOICES.TAG, cidx);

        Content tmp;

        tmp = PARAM_CONF_CONTAINER_DEF.write(node, options, status);
        if (!status.isOk()) { return null; }
        ret.add(tmp);
        
        // If PARAM_CONF_CONTAINER_DEF produced nothing, null is returned, so write leaves out the
        // CHOICES element.
        if (!ret.isEmpty()) {
            return ret;
        }

        return null;
    }
}
