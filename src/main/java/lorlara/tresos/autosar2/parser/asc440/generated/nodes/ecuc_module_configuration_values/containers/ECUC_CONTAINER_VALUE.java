/*
 * Writes and reads ECUC-CONTAINER-VALUE elements, one per container data node. Writing collects
 * the parent's children, flattening list nodes and filtering them through the options and the
 * CONTAINER_DATA_CHOICE hook. doWrite then builds each element by calling the child writers in a
 * fixed order and attaching a UUID attribute. Unlike the single-valued writers, write allows any
 * number of elements. Reading dispatches child elements through s_children and attributes through
 * s_attributes, and endElement creates a ContainerDataNode. The shared OperationStatus is checked
 * after every call, and the first failure turns the result into null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {

	public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
	public static final String TAG = "ECUC-CONTAINER-VALUE";
	/**
	 * Passed to the CONTAINER_DATA_CHOICE hook on write, and used as the node class in createNode
	 * on read.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	/**
	 * The type given to the hook on write. It is also the default type on read when the element
	 * has no TYPE attribute.
	 */
	public static final String TYPE = "IDENTIFIABLE";
	
	
	/**
	 * S and T are ignored, and UUID is handled by the UUID reader. Every other attribute name gets
	 * null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	/**
	 * Maps each recognised child element's local name to its reader. SHORT-NAME-FRAGMENTS and
	 * INTRODUCTION are accepted but ignored. Unrecognised names get null from startElement.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
		s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}
	
	protected ECUC_CONTAINER_VALUE() {
	}

	/**
	 * There is no max-occurrence check, so every written container is kept in node order. It
	 * returns null when no node produced content, which the caller receives as a null child.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		
		
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) {
				return null;
			}
		
			if(entry != null && !entry.isEmpty()) {
				if(content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		
		return content;
	}
	
	/**
	 * Nested list nodes are flattened recursively. For example, a list holding two containers
	 * contributes both, in iteration order. The shouldBeWritten filter runs before recursion, so a
	 * skipped list drops its whole subtree.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
	
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) {
				break;
			}
			
			if(!options.shouldBeWritten(child)) {
				continue;
			}
		
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(ECUC_CONTAINER_VALUE.getNodesFromParent(child, options, status));
				if(!status.isOk()) {
					break;
				}
			}
			else {
				
				if(ECUC_CONTAINER_VALUE.shallWrite(child, options, status)) {
					children.add(child);
				}
				
				if(!status.isOk()) {
					break;
				}
																				
			}
		}

		return children;
	}
	
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// Whether a node is written is decided entirely by the hook, given the node together with
		// CLASS and TYPE.
		return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index hint comes from the node through Helper, whereas the single-valued writers
		// pass -1.
		int desiredIndex = Helper.getDesiredIndex(node);
		
		Content content = new Content(TAG, desiredIndex);
			
		
    	{
    				// The order of these blocks fixes the order of the child elements in the
    				// output, so reordering them changes the XML. Each writer receives this
    				// container node as its parent. Any failure discards the whole element.
    				Content child = SHORT_NAME.write(node, options, status);
    				if(!status.isOk()) {
    					return null;
    				}
    				
    				content.add(child);
    	}
		
		
    	{
    				Content child = LONG_NAME.write(node, options, status);
    				if(!status.isOk()) {
    					return null;
    				}
    				
    				content.add(child);
    	}
		
		
		{
			Content child = DESC.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		
		{
			Content child = CATEGORY.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		
		{
			Content child = ADMIN_DATA.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		
		{
			Content child = ANNOTATIONS.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		
    	{
    				Content child = INDEX.write(node, options, status);
    				if(!status.isOk()) {
    					return null;
    				}
    				
    				content.add(child);
    	}
		
		
		{
			Content child = DEFINITION_REF.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		
		{
			Content child = PARAMETER_VALUES.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		
		{
			Content child = REFERENCE_VALUES.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		
		{
			Content child = SUB_CONTAINERS.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		
		{
			Content child = VARIATION_POINT.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		// Attributes are set after the children. getXSDAttributes can return a partial map while
		// recording a failure, so the status is checked afterwards.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		
		
		
		
		
		
		// When no child or attribute was added, the container is dropped, and write skips it.
		if(content.isEmpty()) {
			return null;
		}
		return content;
	}
			
	/**
	 * Builds the attribute map in a LinkedHashMap, so the insertion order is kept in the output.
	 * At present it contains only UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String> ();
	
		{
			CommentedValues values = UUID.getValues(node, options, status);
			if(!status.isOk()) {
				return attributes;
			}
		
			if(values != null && values.size() > 0) {
				
				// A node with two UUID values adds a max-occurrence status and returns the map
				// without UUID.
				if(values.size() > 1) {
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
					return attributes;
				}
				
				// Exactly one value exists at this point, so the first is the only one.
				attributes.put("UUID", values.getValues()[0]);
			}
		}
		
		return attributes;
	}

	
	/**
	 * Returns the registered reader for the child's local name, or null for an unregistered name.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
	
		String name = null;
		// The name comes only from the NAME attribute. Without that attribute, null is passed to
		// createNode.
		if(xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				type = TYPE;
			}
		
			// A thrown InvalidOperationException is turned into a status entry, and null is
			// returned.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
		
			if(node instanceof IValueNode) {
				String value = null;
				// Unlike the enumeration reader, only the VALUE attribute is read, never the
				// element's text content.
				if(xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
			}
		}
		catch(InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;
		return ret;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot alter the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}


}
