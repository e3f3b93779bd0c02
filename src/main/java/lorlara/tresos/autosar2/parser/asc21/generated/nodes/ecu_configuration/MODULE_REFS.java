/*
 * Maps the MODULE-REFS XML element to a list data node with an empty type string and back, and
 * hands the MODULE-REF entries inside it to MODULE_REF. For writing, write takes the direct
 * children of a parent that are such list nodes, wraps each in a MODULE-REFS Content filled by
 * MODULE_REF.write, and rejects more than one. For reading, startElement routes MODULE-REF child
 * elements to the MODULE_REF reader. endElement creates the list node, naming it through a
 * customizing hook from the asc20 package and typing it from the TYPE attribute or the empty
 * default. As in the other writers, each step returns early once the shared OperationStatus is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_configuration.module_refs.MODULE_REF;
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
	
	public static final Class<? extends INode> CLASS = ListDataNode.class;	
	public static final String TYPE = "";
	
	
	/**
	 * Maximum length passed to setValue when a VALUE attribute is stored.
	 */
	private static final int VALUE_MAXLENGTH = 1024;
	
	

	
	protected MODULE_REFS() {
		
	}
	
	
	// Helper			  	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		
		if(!status.isOk()) return null;
			
		for(INode node : nodes) {
			
			Content entry = doWrite(node, options, status);
			
			if(!status.isOk()) return null;
			
			if(null == entry || entry.isEmpty()) continue;
			
			if(null == content) {
				content = new Content();
			}			
			
			content.add(entry);
		}
		
		// A parent may hold only one MODULE-REFS element, so a second matching list records a
		// max-occurrence violation and discards the output.
		if(content != null && content.length() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return content;
	}
	
	
	
	/**
	 * Only direct children are scanned here, with no recursion into lists and no shouldBeWritten
	 * filter, because the list node itself is the element being written.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		
		List<INode> children = new ArrayList<INode>();
		
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			
			if(!status.isOk()) return children;
			
			
			if(shallWrite(child, options, status)) {
				children.add(child);
			}
			
			if(!status.isOk()) return children;
		}
		
		return children;
	}
	
	
	
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The empty type string is what marks a list node as MODULE-REFS rather than any other
		// list.
		return node instanceof ListDataNode && "".equals(node.getNodeType());
	}
	
	
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG,desiredIndex);
		
		
			// The list node is passed as the parent, so MODULE_REF picks its entries from the
			// list's own children.
			content.add(MODULE_REF.write(node, options, status));
			if(!status.isOk()) return null;
		
		
		// A list with no writable references produces no element at all, and write skips it.
		return content.isEmpty() ? null : content;
	}
	

	
	
	// elements
	private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);

	
	static {
		
		s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
		
	}
	
	


	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String localName = xmlNode.getLocalName();

		// Child element names other than MODULE-REF get a null reader.
		return s_children.get(localName);
	}


	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// The node name comes from the asc20 customizing hook rather than from a NAME attribute,
		// and a hook failure aborts before any node is created.
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(xmlNode, options,status);
		if(!status.isOk()) return null;

		
		
				
		
		INode node;
		try {
			
			//
			// get type information
			//
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) type = TYPE;

			
			
			//
			// create node
			//
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			
			//
			// set value for value node
			//
			if (node instanceof IValueNode) {
				// Only a VALUE attribute is read here; text content is never used as a value.
				String value = null;
				
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				
				if (null != value) {
					((IValueNode)node).setValue(value, VALUE_MAXLENGTH, status);
					if (!status.isOk()) return null;
				}
			}
			 
			
			
			
			
			
		} catch (InvalidOperationException ex) {
			// Failures from createNode or setValue arrive as InvalidOperationException and are
			// reported through status, returning null.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		

		ret = node;

		return ret;
	}
	
	/**
	 * Returns a new map on each call, so changes by the caller do not affect the shared static
	 * routing table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String,IGenericReader>(s_children);
	}

}
