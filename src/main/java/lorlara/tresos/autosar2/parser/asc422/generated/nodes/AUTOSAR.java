package lorlara.tresos.autosar2.parser.asc422.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * generated node class for markup "AUTOSAR" 
 */
@Customized()
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer { 
	
	/**
	 * Shared instance; the constructor is protected, so only subclasses can create more.
	 */
	final static public AUTOSAR INSTANCE = new AUTOSAR();
	
	/**
	 * name of xml markup
	 */
	public static final String TAG = "AUTOSAR";
	
	/**
	 * class of the container
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	
	/**
	 * the type name of this node
	 */
	public static final String TYPE = "AUTOSAR";

	/**
	 * reader for it's attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes 
			= new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * reader for it's children
	 */
	private static final Map<String, IGenericReader> s_children 
			= new HashMap<String, IGenericReader>(4);
	

	static {
					// INTRODUCTION is accepted on read but ignored, and doWrite never writes it,
					// so it is lost in a round trip.
					s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc422.generated.attribs.autosar.ADMIN_DATA.INSTANCE);
					s_children.put("AR-PACKAGES", lorlara.tresos.autosar2.parser.asc422.generated.nodes.autosar.AR_PACKAGES.INSTANCE);
					s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
			}
	
	/**
	 * protected constructor
	 */
	protected AUTOSAR() 
    {
	}
	
	/**
	 * write method for this node
	 * @param parent the node representing the parent datamodel
	 * @param options the writer options
	 * @param status the operation status
	 * @return the content according to this node or <CODE>null</CODE> if something went wrong
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Stays null until a non-empty entry is found, so the checks below treat "no nodes" and
        // "all nodes empty" the same way.
        Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		
		// Entries that are null or empty are skipped, not counted as errors, and only count
		// against the limit if they hold content.
		for(INode node : nodes) {
            Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			
            if (entry == null) {
				continue;
			}
			if (entry.isEmpty()) {
				continue;
			}
			
            if (content == null) {
                content = new Content();
            }
			
			content.add(entry);
			
		}
		
		// The document must have exactly one AUTOSAR root; zero written entries is a
		// minimum-occurrence violation.
		if (content == null || content.length() < 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TYPE, 1, parent));
			return null;
		}
		// Two or more AUTOSAR containers under the parent are a maximum-occurrence violation, and
		// nothing is written.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TYPE, 1, parent));
			return null;
		}
		
		return content;
	}
	
	
	/**
	 * returns a list of nodes according to the parent node
	 * @param parent the parent node we get the nodes from
	 * @param options the options of the writer
	 * @param status the operation status
	 * @return a list of nodes from the given parent node
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// If the status fails, the children found so far are returned and the caller must check
		// the status before using them.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) return children;
			
			// Nodes the options exclude are skipped before recursion, so their list children are
			// never visited either.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// resolve meta nodes recursively
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// List nodes are flattened: their matching children are collected as if they were
				// direct children of the parent.
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) return children;
			} else {
				// operate only on the relevant node types
				
				final boolean write = shallWrite(child, options, status);
				if(!status.isOk()) return children;
				
				if (write) {
					children.add(child);
				}
			}
		}
		return children;
	}
	
	
	/**
	 * checks for the relevant node class and type
	 * @param node the node we want to check for
	 * @param options the options for this node
	 * @param status the operation status
	 * @return <CODE>true</CODE> if this node is relevant, <CODE>false</CODE> if not
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Only a container whose node type is exactly "AUTOSAR" counts; other containers under the
		// parent are ignored.
		return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
	}
	
	
	/**
	 * performs the writing of this node as the container
	 * @param node the node the content is created from
	 * @param options the options of the writer
	 * @param status the operation status
	 * @return the resulting content for this node or <CODE>null</CODE> if it is empty or something went wrong
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // -1 is passed as the desired index, so no explicit position is requested.
        int desiredIndex = -1;
		
		Content content = new Content(TYPE, desiredIndex);
		
		// ADMIN-DATA is added before AR-PACKAGES, which sets the element order in the output.
		content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.autosar.ADMIN_DATA.write(node, options, status));
		if(!status.isOk()) return null;
		
		content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.autosar.AR_PACKAGES.write(node, options, status));
		if(!status.isOk()) return null;
		
		// finally add XSD attributes to this content
		content.setAttributes(getXSDAttributes(node, null, options, status));
		// XSD attributes are set after the children, so a container with attributes but no
		// children can still count as empty.
		if(!status.isOk()) return null;
		
		// Returning null for an empty container lets write skip it instead of counting it as an
		// AUTOSAR entry.
		return (content.isEmpty() ? null : content);
	}
	
	
	/**
	 * returns the xsd attributes of this node
	 * @param node the node we are looking at
	 * @param value the current value of the attribute
	 * @param options the options of the attribute 
	 * @param status the operation status
	 * @return the attributes map or <CODE>null</CODE> if none are set
	 */
	@SuppressWarnings("unused")
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc422.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(node, value, options, status);
	}
	
	
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// Unknown child tags get null.
		return s_children.get(tag);
	}

	/**
	 * @brief returns this nodes attribute reader
	 * @param attrName the name of the attribute
	 * @param xmlNode the XMLNode attribute node
	 * @param options the reader options
	 * @param status the operation status
	 * @return the attribute reader node for the given attribute name 
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	@Override
	@SuppressWarnings("unused")
	public Object endElement(IXMLParser parser, XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME stays null when absent, so the node is created without a name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		try {
			// A TYPE attribute on the element overrides the default "AUTOSAR" type.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				type = TYPE;
			}
			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
		
			// Only value nodes take a VALUE attribute; the 1024 passed here is presumably a length
			// limit, and a rejected value fails through the status.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) return null;
				}
			}
			ret = node;
		} catch (InvalidOperationException ex) {
			// Creation errors are moved into the status and null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}

		return ret;
	}

	/**
	 * returns the map of possible children of this object
	 * @return a map of child readers
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static child map.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
