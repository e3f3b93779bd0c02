package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
* This class provides methods for reading and writing REFERENCE-DEF nodes.*/
@Customized
public class REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{
// REFERENCE-DEF

	public static final REFERENCE_DEF INSTANCE = new REFERENCE_DEF();

	/**
	 * Element name used when writing, and the child-reader key a parent would register for this
	 * reader.
	 */
	public static final String TAG = "REFERENCE-DEF";
	/**
	 * Both this class and SYMBOLIC_NAME_REFERENCE_DEF map to ReferenceSchemaNode, so only TYPE
	 * tells them apart when the writer hook decides which tag a node gets.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	/**
	 * Default node type when the TYPE attribute is missing on read; it is also passed to the
	 * writer hook to pick matching nodes.
	 */
	public static final String TYPE = "REFERENCE";
	

	/**
	 * Protected so a subclass can extend the generated reader; INSTANCE is the shared reader.
	 */
	protected REFERENCE_DEF(){}

// Write part


	/**
	* Writes all nodes corresponding to REFERENCE-DEF below parent
	* in the datamodel to xml format.
	* <br>Each single node REFERENCE-DEF is written to a node in the document, where the data
	* model contains children of REFERENCE-DEF.
	* @param parent
	* @param options 
	* @param status - error information 
	* @return the written content, or null if nothing was written or in case of errors
	*/
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;

		// Collects matching nodes first, so a failure while searching writes nothing at all.
		List<INode> nodes = getNodesFromParent(parent,options, status);
		if (!status.isOk())
		{
			return null;
		}
		
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			
			// Nodes that produce no content are dropped, so the result stays null when no node
			// wrote anything.
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		return content;
	}
	
	/**
	* Gets all REFERENCE-DEF nodes below parent.
	* List nodes are searched recursively.
	* @param parent
	* @param status - error informtion
	* @return all children of parent, which can be written as REFERENCE-DEF
	*/
	public static List<INode> getNodesFromParent(INode parent,WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		// The variant flag from the options decides whether children of every variant are visited
		// or only the active ones.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),status))
		{
			if (!status.isOk())
			{
				return children;
			}
			
			if (!options.shouldBeWritten(child))
			{
				continue;
			}
			
			// List nodes are only containers: their children are searched recursively and the list
			// itself is never written.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk())
				{
					return children;
				}
			}
			else if (shallWrite(child, options, status))
			{
				children.add(child);
			}
			// shallWrite may report an error through status, so it is checked after every child
			// and not only after recursion.
			if (!status.isOk())
			{
				return children;
			}
		}
		return children;
	}

	/**
	* Checks if this node must be written as xml node with tag REFERENCE-DEF to the document
	* @param node - the node to be written
	* @param options
	* @param status - error information 
	* @return <code>true</code> for nodes which can be written with REFERENCE-DEF, and <code>false</code> for other nodes.
	*/
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The customizing hook owns the decision; CLASS and TYPE are what separate this tag from
		// other tags on the same node class.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF.INSTANCE.shallWrite(node,CLASS,TYPE, options, status);
	}

	/**
	* Creates xml content corresponding to REFERENCE-DEF from datamodel node.
	* Based on the attributes and children of REFERENCE-DEF the
	* appropriate content is generated.
	* @param node - the corresponding datamodel node of the REFERENCE-DEF to be created
	* @param options
	* @param status - error information 
	* @return an xml content for the REFERENCE-DEF node or null in case of errors.
	*/
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The desired index keeps the element at its position among its siblings in the document.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG,desiredIndex);

// SHORT-NAME
		content.add(SHORT_NAME.write(node,options, status));
		// Children are added in schema order, and any failure drops the whole element rather than
		// leaving it half written.
		if (!status.isOk())
		{
			return null;
		}
// LONG-NAME
		content.add(LONG_NAME.write(node,options, status));
		if (!status.isOk())
		{
			return null;
		}
// DESC
		content.add(DESC.write(node,options, status));
		if (!status.isOk())
		{
			return null;
		}
// CATEGORY
		content.add(CATEGORY.write(node,options, status));
		if (!status.isOk())
		{
			return null;
		}
// LOWER-MULTIPLICITY
		content.add(LOWER_MULTIPLICITY.write(node,options, status));
		if (!status.isOk())
		{
			return null;
		}
// UPPER-MULTIPLICITY
		content.add(UPPER_MULTIPLICITY.write(node,options, status));
		if (!status.isOk())
		{
			return null;
		}
// CONFIGURATION-CLASS-AFFECTION
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node,options, status));
		if (!status.isOk())
		{
			return null;
		}
// IMPLEMENTATION-CONFIG-CLASS
		content.add(IMPLEMENTATION_CONFIG_CLASS.write(node,options, status));
		if (!status.isOk())
		{
			return null;
		}
// ORIGIN
		content.add(ORIGIN.write(node,options, status));
		if (!status.isOk())
		{
			return null;
		}
// DESTINATION-REF
		content.add(DESTINATION_REF.write(node,options, status));
		if (!status.isOk())
		{
			return null;
		}
// ADMIN-DATA
// ignore element ADMIN-DATA
		if (!status.isOk())
		{
			return null;
		}

		// the XSD attributes
		content.setAttributes(getXSDAttributes(node,null,options,status));
		if (!status.isOk()) { return null; }

		// An element without children or attributes is reported as null so callers skip it.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Generate the map of attribute/values 
	 * @param node
	 * @param options
	 * @param status - error information
	 * @return the map of attribute names and values. it may be empty if no attributes must be defined
	 */
	public static Map<String,String> getXSDAttributes(INode node,String value,WriterOptions options,OperationStatus status)
	{
		Map<String,String> attributes = new LinkedHashMap<String,String>();

		// write uuid attribute
		{
			CommentedValues commentedValues = UUID.getValues(node, options, status);
			if (!status.isOk())
			{
				// Returns the map built so far with status set; doWrite discards it in that case.
				return attributes;
			}
			if (commentedValues != null && commentedValues.size() > 0) 
			{
				// At most one UUID is allowed; two or more values are an error rather than a
				// silent pick of the first.
				if (commentedValues.size() > 1) 
				{
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
					return attributes;
				}
				attributes.put("UUID", commentedValues.getValues()[0]);
			}
		}

		return attributes;
	}

//-----------------------------------------------------------------------------------------------
// read part
//-----------------------------------------------------------------------------------------------

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

	// attributes
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		// XSD attributes accepted by this element
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T are accepted but not read; any other attribute name gets null.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}


//INodes
	private static final Map<String,IGenericReader> s_children; 

	static 
	{
		// Keys are local element names; unknown children return null from startElement.
		s_children = new HashMap<String,IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		//ADMIN-DATA is ignored
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) 
	{
		// The local name is used, so namespace prefixes do not affect the lookup.
		return s_children.get(xmlNode.getLocalName());
	}	


	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) 
	{
		INode ret = null;
		{
			String name = null; 
			if (xmlNode.hasAttribute("NAME")) 
			{
				name = xmlNode.getAttribute("NAME");
			}
			try {
				// A TYPE attribute on the element overrides the default; the hook may still
				// replace it.
				String type = xmlNode.getAttribute("TYPE");
				if (type == null) { type = TYPE;	}
				type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
				if (!status.isOk()) {return null; }

				// A missing NAME attribute leaves the name null.
				ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS,type);

				// VALUE is only applied when the created node holds a value; for other nodes it is
				// ignored.
				if (ret instanceof IValueNode) {

					String value = null;
					if (xmlNode.hasAttribute("VALUE")) 
					{
						value = xmlNode.getAttribute("VALUE");
					}

					if (value != null) 
					{
						((IValueNode) ret).setValue(value, 1024, status);
						if (!status.isOk()) {return null;}
					}
				}
			} catch (InvalidOperationException e) {
				// Creation or value failures are turned into status errors and no node is
				// returned.
				status.addStatus(e.getStatus());
				return null;
			}


		}

		// The hook finishes the node, receiving ret as built here.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);


		
	}
}
