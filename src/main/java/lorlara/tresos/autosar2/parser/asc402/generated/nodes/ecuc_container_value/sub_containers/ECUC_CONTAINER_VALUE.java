package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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

/**
 * This class is the reader and writer for the element <code>ECUC-CONTAINER-VALUE</code>.
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();

	/** The corresponding tag of this node. */
	public static final String TAG = "ECUC-CONTAINER-VALUE";

	/** The node class .*/
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/** The node type of this node.*/
	public static final String TYPE = "IDENTIFIABLE";

	/**
	 * The constructor is protected; use {@link #INSTANCE}.
	 */
	protected ECUC_CONTAINER_VALUE()
	{
	}

	
	/**
	 * Writes all the nodes found at this parent. 
	 * 
	 * @param parent The parent node.
	 * @param options The writer options.
	 * @param status The operation status.
	 * @return The element representing the parent or children of them.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content list=null;
		
		List<INode> nodes=getNodesFromParent(parent, options, status);
		// A failure while collecting nodes aborts the whole write with null, so no partial list of
		// elements is returned.
		if (!status.isOk()) return null;
		
		for (INode node:nodes) {
			Content element=doWrite(node, options, status);
			if (!status.isOk()) return null;
			// Nodes whose doWrite yields null or an empty element are skipped; if every node is
			// skipped the method returns null, not an empty Content.
			if (element!=null && !element.isEmpty()) {
				if (list==null) {
					list=new Content();
				}
				list.add(element);
			}			
		}
		return list;
	}
	
	/**
	 * Recursively looks for the children, which has to be written. It searches sub-structures, too.
	 * @param parent The parent node.
	 * @param options The writer options.
	 * @param status The operation status.
	 * @return The list of nodes found.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> nodes=new ArrayList<INode>();
		
		for(INode node:Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)){
			// On failure the nodes gathered so far are returned; callers must check status before
			// using them.
			if (!status.isOk()) return nodes;
			// Nodes rejected by the writer options are skipped together with their whole subtree,
			// including any list contents.
			if (options.shouldBeWritten(node)==false)continue;
			// List nodes are never written themselves; their children are flattened into the
			// result, so containers nested inside lists end up as siblings here.
			if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)){
				nodes.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk()) return nodes;
			} else {
				if (shallWrite(node,options,status)) nodes.add(node);
				if (!status.isOk()) return nodes;
			}				
		}					
		return nodes;		
	}
	
	/**
	 * Checks, if this element shall be written.
	 * @param node The node to check.
	 * @param options The writer options.
	 * @param status The operation status.  
	 * @return True if this node should be written, and false otherwise.  
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
		// The decision is delegated with the fixed class ContainerDataNode and type
		// "IDENTIFIABLE", matching CLASS and TYPE used when reading.
		return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, ContainerDataNode.class, "IDENTIFIABLE", options, status);
	}
	
	
	
	/**
	 * Writes the given node with its children and attributes.
	 * 
	 * @param node The node to write.
	 * @param options The writer options.
	 * @param status The operation status.
	 * @return The element representing the node, or null if it is empty.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index of the node is passed to the element so it can be ordered among its
		// siblings.
		int index=Helper.getDesiredIndex(node);		
		Content element=new Content(TAG,index);
		
		// Children are added in a fixed order that defines the order of the child elements in the
		// output; reordering these calls changes the written XML.
		element.add(SHORT_NAME.write(node,options,status));
		if (!status.isOk()) return null;
		element.add(LONG_NAME.write(node,options,status));
		if (!status.isOk()) return null;
		element.add(DESC.write(node,options,status));
		if (!status.isOk()) return null;
		element.add(CATEGORY.write(node,options,status));
		if (!status.isOk()) return null;
		element.add(ADMIN_DATA.write(node,options,status));
		if (!status.isOk()) return null;
		element.add(DEFINITION_REF.write(node,options,status));
		if (!status.isOk()) return null;
		element.add(PARAMETER_VALUES.write(node,options,status));
		if (!status.isOk()) return null;
		element.add(REFERENCE_VALUES.write(node,options,status));
		if (!status.isOk()) return null;
		element.add(SUB_CONTAINERS.write(node,options,status));
		if (!status.isOk()) return null;
		element.add(VARIATION_POINT.write(node,options,status));
		if (!status.isOk()) return null;
		element.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())return null;
		
		
		// An element with no children and no attributes is reported as null so that write() drops
		// it.
		return element.isEmpty()?null:element;
	}
	
	
	

	
	/**
	 * Collects the XML attributes (UUID) of the given node; at most one UUID is allowed.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String attributeName, WriterOptions options, OperationStatus status){	  
    	String attributename;
    	
    	Map<String, String> map=new LinkedHashMap<String, String>();				
		
		CommentedValues uuids=UUID.getValues(node,options,status);			
		if (!status.isOk()) return map;
		// A null or empty value set leaves the map empty, so no UUID attribute is written.
		if (uuids!=null && uuids.size()>0){
			// More than one UUID records a max-occurrence violation and returns an empty map, so
			// no UUID is written at all.
			if (uuids.size()>1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return map;
			}			
			attributename="UUID";
			String value=uuids.getValues()[0];
			map.put(attributename,value);
		}

		
		return map;

	}
	
	
	
	/**
	 * The readers for the attributes and child elements of this element.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);
	private static final Map<String, IGenericReader> s_children;
	static
	{
		// The S and T attributes are accepted while reading but their values are discarded.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",UUID.INSTANCE);
		
		s_children = new HashMap<String,IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);		
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
		s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		// INTRODUCTION and ANNOTATIONS are recognised so they do not count as unknown children,
		// but their content is ignored.
		s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
	}


	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
			OperationStatus status)
	{
		// Unknown child elements yield null from the lookup.
		return s_children.get(node.getLocalName());

	}
	
	/** {@inheritDoc} */
	@Override
	public IXSDAttributeReader startAttribute(String localName, XMLNode node, 
			AbstractReaderOptions options,OperationStatus status)
	{

		return s_attributes.get(localName);
	}

	/** {@inheritDoc} */
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, 
			AbstractReaderOptions options, OperationStatus status)
	{
		Object result = null;
		String name = null;
		if (node.hasAttribute("NAME"))
			name = node.getAttribute("NAME");
		INode n = null;
		try
		{
			String type = null;
			type = node.getAttribute("TYPE");
			// Without a TYPE attribute the node gets the default type "IDENTIFIABLE".
			if (type == null)
				type = TYPE;
			n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (n instanceof IValueNode)
			{

				String value = null;
				if (node.hasAttribute("VALUE"))
					value = node.getAttribute("VALUE");
				// A VALUE attribute is only applied if the created node holds a value; the 1024 is
				// passed unchanged to setValue.
				if (value != null)
				{
					((IValueNode) n).setValue(value, 1024,
							status);
					if (!status.isOk()) return null;

				}
			}
		} catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		result = n;

		return result;
	}
	
	 /** {@inheritDoc} */
	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}




}
