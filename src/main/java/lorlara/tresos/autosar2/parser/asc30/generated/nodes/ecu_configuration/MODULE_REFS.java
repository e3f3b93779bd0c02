/*
 * Maps an empty-typed ListDataNode to the MODULE-REFS XML element, which wraps MODULE-REF
 * children. For writing, getNodesFromParent picks matching direct children of a parent, and
 * doWrite nests the output of MODULE_REF.write inside one MODULE-REFS element. write allows at
 * most one such element per parent. For reading, startElement routes MODULE-REF elements to the
 * MODULE_REF reader registered in s_children. endElement creates the list node, named by the asc20
 * hook.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_configuration.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized 
public class MODULE_REFS implements IGenericReader {

	public static final MODULE_REFS INSTANCE = new MODULE_REFS();
		
	public static final String TAG = "MODULE-REFS"; 

	protected MODULE_REFS() {
		super();
	}

	public static final Class<? extends INode> CLASS = ListDataNode.class;
	/**
	 * Because TYPE is empty, shallWrite accepts only list nodes whose node type is the empty
	 * string.
	 */
	public static final String TYPE = "";
	/**
	 * Child readers keyed by XML element local name, filled in the static block.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);


	/**
	 * An example of the occurrence rule: two matching list nodes that both render entries give
	 * length 2, which records VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) { return null; }
		
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			
			if(!status.isOk()) { return null; }
			if (entry != null && !entry.isEmpty()) {	
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		if (content == null || content.length() <= 1) {
			return content;
		} else {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
	}

	/**
	 * Only direct children are examined; list nodes are not descended into and no shouldBeWritten
	 * filter is applied here.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) { return children; }
			
			
			if( shallWrite(child, options, status) ) {
			    children.add(child);			    
			} 
			if(!status.isOk()) { return children; }
			
		}
		return children;
	}
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    	return ( node instanceof ListDataNode && TYPE.equals(node.getNodeType()) );
    }

	/**
	 * The wrapper exists only if MODULE_REF.write contributed something; otherwise null is
	 * returned and write skips it.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// children
		content.add(MODULE_REF.write(node, options, status));
		if(!status.isOk()) { return null; }		
	
		return (content.isEmpty() ? null : content);
	}

			
	static {
				
			s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
	
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup is by local name, so a prefixed element still resolves, while unknown child
		// elements get null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// The node name comes from the asc20 hook instead of a NAME attribute, and any hook error
		// aborts before a node is created.
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) {
			return null;
		}
	   
		INode node;
		try {
	    	String type = xmlNode.getAttribute("TYPE");
            if(type==null)   type = TYPE;          
            
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if ( node instanceof IValueNode ) {
				String value = null;
				// Only a VALUE attribute supplies a value here; element text is not used.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) { return null; }
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		
		return ret;
	}

	/**
	 * Returns a fresh copy, so callers cannot change the registered readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children); 
	}

}
