/*
 * Converts between top-level package list nodes and the AR-PACKAGES XML element. On writing,
 * getNodesFromParent takes the direct children of the parent that are ListDataNodes of type
 * TOP-LEVEL-PACKAGES, and doWrite wraps each one in an AR-PACKAGES element whose body comes from
 * AR_PACKAGE.write. On reading, startElement hands AR-PACKAGE children to the AR_PACKAGE reader,
 * and endElement builds the list node. All calls share one OperationStatus, and each step returns
 * null or stops early once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AR_PACKAGES implements IGenericReader {
	
	//namespace 450
	//can occur single
	
	public final static AR_PACKAGES INSTANCE = new AR_PACKAGES();
	public final static String TAG = "AR-PACKAGES";
	public static final Class<? extends INode> CLASS = ListDataNode.class;
    /**
     * Node type a ListDataNode must have to be written here, and the type given to a read element
     * that has no TYPE attribute.
     */
    public static final String TYPE = "TOP-LEVEL-PACKAGES";
	protected AR_PACKAGES(){
	}
	
	/**
	 * Returns null if nothing produced output or a step failed; the content has at most one
	 * AR-PACKAGES entry.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for(INode node : nodes){
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			// Null or empty entries, such as a list node with no writable packages, are skipped
			// and do not count toward the limit.
			if(entry != null && !entry.isEmpty()){
				if(content == null){
					content = new Content();
				}
				content.add(entry);
			}
		}
		// If two matching list nodes each give non-empty output, two entries are collected, so a
		// max-occurrence error is recorded and nothing is written.
		if((null != content) && (1 < content.length()))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	/**
	 * Looks only at direct children, unlike AR_PACKAGE, which also descends into nested lists. On
	 * failure it returns the children found so far, so callers must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)){
			if(!status.isOk()) return children;
    		if(shallWrite(child, options, status)){
    			children.add(child);
    		}
    		if(!status.isOk()) return children;
		}
		return children;
	}
	public static boolean shallWrite(INode node,
			WriterOptions options, OperationStatus status) {
		return (node instanceof ListDataNode && TYPE.equals(node.getNodeType()));
	}
	public static Content doWrite(INode node,
			WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content;

		content = new Content(TAG, desiredIndex);

		// If the list holds no writable packages, content stays empty and null is returned, so
		// write drops the wrapper.
		content.add(AR_PACKAGE.write(node, options, status));
		if (!status.isOk()) return null;

		return content.isEmpty() ? null : content;
	}
    /**
     * Maps a child element's local name to its reader; AR-PACKAGE is the only entry.
     */
    private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>( 2 );
    static {
        s_children.put(AR_PACKAGE.TAG, AR_PACKAGE.INSTANCE);
        
    }
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
        // Unknown child names get null from the map.
        return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		
		Object ret = null;
		
		String name = null;
        if( xmlNode.hasAttribute("NAME") ) {
        	name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        
		try {
			String type = xmlNode.getAttribute("TYPE");
			if(type == null)
				type = TYPE;
			// The factory reports failure by throwing InvalidOperationException, which is caught
			// below and moved into status.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if(node instanceof IValueNode)
			{
				String value = null;
				// The VALUE attribute applies only if the factory returned a value node; a list
				// node normally is not one.
				if(xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null; 
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

       ret = node;
    
        return ret;
        
	}

	public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
	}

}
