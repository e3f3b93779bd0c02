/*
 * Handles the CHOICES wrapper of a choice container definition. When writing, the parent node
 * itself is the only candidate, and its ECUC-PARAM-CONF-CONTAINER-DEF output is wrapped under a
 * CHOICES tag. When reading, the element only routes its single known child tag to that child's
 * reader and yields no node of its own.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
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

public class CHOICES implements IGenericReader
{
    public static final CHOICES INSTANCE = new CHOICES();
    
    public static final String TAG = "CHOICES";

    protected CHOICES() {}
    
    /**
     * Holds the only accepted child tag; any other tag gets a null reader.
     */
    private static final Map<String, IGenericReader> s_children
        = new HashMap<String, IGenericReader>( 2 );
    
    static
    {
        s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
    }
    
    /**
     * Aggregates the doWrite output of the collected nodes, and any failing status returns null.
     * If the aggregate has a length above one, it is reported as a max-occurrence violation on
     * parent and null is returned.
     */
    public static Content write(INode parent, WriterOptions options,
                                 OperationStatus status)
    {
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk())
        {
            return null;
        }
        
        for (INode node : nodes) {
            Content entry = doWrite(node, options,
                                    status);
            if(!status.isOk())
            {
                return null;
            }
            if (entry != null && !entry.isEmpty()) {
                if (content == null)
                    content = new Content();
                content.add( entry );
            }
        }
        
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }
    
    /**
     * The loop runs over a one-element array holding parent, so the result contains at most parent
     * itself.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
                                                  OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        for (INode child : new INode[] {parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if(!status.isOk())
            {
                return children;
            }
        }    
        return children;
    }
    
    /**
     * Accepts every node, so getNodesFromParent always returns parent.
     */
    public static boolean shallWrite(INode node, WriterOptions options, 
                                     OperationStatus status)
    {
        return true;
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Passes -1 as the desired index, unlike AR_PACKAGE, which takes the index from
        // Helper.getDesiredIndex.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node,options, status));
        if (!status.isOk()) {
            return null;
        }
        // An empty CHOICES wrapper, with no child definitions written, yields null rather than a
        // bare tag.
        return content.isEmpty() ? null : content;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Returns null, so no data node is created for CHOICES; only its child readers produce nodes.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * Returns a copy so the shared static table cannot be changed through it.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>( s_children );
    }
    
}
