/*
 * Writes and reads the CONTAINERS wrapper element of a module configuration. On output, write
 * treats the given node itself as the only candidate. doWrite then wraps whatever
 * ECUC_CONTAINER_VALUE.write produces from that same node's children in a CONTAINERS Content, so
 * the wrapper is dropped when that yields nothing. On input, the parser asks startElement for a
 * reader for each child tag, and only ECUC-CONTAINER-VALUE has one; endElement creates no node for
 * the wrapper. Every step checks the shared OperationStatus and returns null as soon as it is not
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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

/********************************************************************************************************************
 * Class representing the element 'ECUC-MODULE-CONFIGURATION-VALUES.CONTAINERS'
 * <pre>&lt;xsd:group name="CONTAINERS.CONTENT">
 * &lt;xsd:choice>
 * &lt;xsd:element ref="ECUC-CONTAINER-VALUE" minOccurs="0" maxOccurs="unbounded">
 * &lt;xsd:annotation></pre>
 ********************************************************************************************************************/
@SuppressWarnings({ "unchecked", "unused" })
public class CONTAINERS implements lorlara.tresos.autosar2.parser.IGenericReader
{
    /** Singleton of the class */
    public static final lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.CONTAINERS INSTANCE = new lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.CONTAINERS();

    /** <pre>&lt;xsd:group name="CONTAINERS.CONTENT">
     * &lt;xsd:choice>
     * &lt;xsd:element ref="ECUC-CONTAINER-VALUE" minOccurs="0" maxOccurs="unbounded">
     * &lt;xsd:annotation></pre> */
    public static final String TAG = "CONTAINERS";
    
    // Protected constructor; other readers refer to the shared INSTANCE, as in the child-reader
    // maps.
    protected CONTAINERS() {}

    /** <pre>&lt;xsd:group name="CONTAINERS.CONTENT">
     * &lt;xsd:choice>
     * &lt;xsd:element ref="ECUC-CONTAINER-VALUE" minOccurs="0" maxOccurs="unbounded">
     * &lt;xsd:annotation></pre> */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
	    Content result = null;

	    // get all nodes in the node structure which shall be written
	    List<INode> children = getNodesFromParent(node, options, status);	    	    
	    if (!status.isOk())
	        return null;
	    
	    // process all child nodes
	    for (INode child : children)
	    {
	        Content myResult = doWrite(child, options, status);
            if (!status.isOk())
                return null;
            
            // A null or empty Content means the candidate had nothing to write, so it is left out
            // rather than producing an empty element.
            if (myResult != null && !myResult.isEmpty())
            {
                if (result == null)
                    result = new Content();
                result.add(myResult);
            }
	    }
	    
        // getNodesFromParent yields only the parent here, so at most one Content is added to
        // result. A length above one is reported as a max-occurrence violation against the limit
        // of 1, and nothing is returned.
        if (result != null && result.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        return result;
    }
    
    /** Get all nodes from the given parent node which shall be written */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();

        // an element shall always there, just create it
        for (INode child : new INode[] { parent, })
        {
            // shallWrite always returns true, so the returned list always holds exactly the parent
            // node.
            if (shallWrite(child, options, status))
                nodes.add(child);

            if (!status.isOk())
                return nodes;
        }
        
        return nodes;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // this isn't a really helpfull check.... when is a writing not needed?
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
        // The index -1 is used for this wrapper, whereas each ECUC-CONTAINER-VALUE entry takes its
        // index from Helper.getDesiredIndex.
        Content result = new Content(TAG, -1);

        // ECUC-CONTAINER-VALUE
        result.add(ECUC_CONTAINER_VALUE.write(node, options, status));
        // ECUC_CONTAINER_VALUE.write receives this same node and walks its children. On failure,
        // the partly built wrapper is discarded by returning null.
        if (!status.isOk())
            return null;
        
        // check if result is empty
        if (result.isEmpty())
            return null;
        
        // Returned only when non-empty; write relies on a null here to omit the wrapper entirely.
        return result;
	}

    public Object endElement(IXMLParser parser, XMLNode element, AbstractReaderOptions options, OperationStatus status) 
	{
	    // No data-model node is created for the wrapper; only the ECUC-CONTAINER-VALUE children
	    // build nodes in their own endElement.
	    return null;
	}
    
    public IGenericReader startElement(XMLNode element, AbstractReaderOptions options, OperationStatus status) 
	{
	    // A tag other than ECUC-CONTAINER-VALUE yields null, since HashMap.get returns null for a
	    // missing key.
	    return s_children.get(element.getLocalName());
	}
    
    // -- Childs ----
	private static final Map<String,IGenericReader> s_children;
	static
	{
	    // Filled once at class initialisation with the single ECUC-CONTAINER-VALUE reader; nothing
	    // in this class puts into it afterwards.
	    s_children = new HashMap<String,IGenericReader>(2);
	    
	    s_children.put("ECUC-CONTAINER-VALUE", lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE.INSTANCE);
	}
	
    public Map<String,IGenericReader> getChildReaders() 
	{
        // Returns a fresh copy so callers cannot alter the shared static map that startElement
        // reads.
        return new HashMap<String,IGenericReader>(s_children);
	}

}
