/*
 * Reads and writes one ECUC-TEXTUAL-PARAM-VALUE element as a VariableDataNode whose default node
 * type is STRING. While parsing, startAttribute and startElement pick readers from two static
 * lookup tables, and endElement creates the node from the NAME, TYPE and VALUE attributes, storing
 * VALUE as read. The asc402 textual hook then receives the node and decides the returned object.
 * For output, write gathers nodes through getNodesFromParent, lets the same hook judge each one in
 * shallWrite, and renders each kept node with doWrite. Every method reports into one shared
 * OperationStatus and gives up as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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
* <pre>
* AutosarSchema (ECUC-TEXTUAL-PARAM-VALUE);
* 
* Definition
* 	Specific parameter value referencing a defintion element of type textual param.
* </pre>
*/
@Customized
public class ECUC_TEXTUAL_PARAM_VALUE
	implements IGenericReader, IXSDAttributeContainer
{
	//----------------------------------------------------------------------------------------------------------------------------
	// static ECUC_TEXTUAL_PARAM_VALUE members
	//----------------------------------------------------------------------------------------------------------------------------
	public static final ECUC_TEXTUAL_PARAM_VALUE 							INSTANCE				= new ECUC_TEXTUAL_PARAM_VALUE();
	/**
	 * Tag given to every Content that doWrite creates.
	 */
	public static final String 												TAG  				    = "ECUC-TEXTUAL-PARAM-VALUE";
	/**
	 * Class of the node that endElement creates; also passed to the hook in shallWrite.
	 */
	public static final Class<? extends INode> CLASS  										= VariableDataNode.class;
	/**
	 * Used when TYPE is missing on read, and handed to the write hook together with CLASS.
	 */
	public static final String 												TYPE  				    = "STRING";
	//----------------------------------------------------------------------------------------------------------------------------
	// private members
	//----------------------------------------------------------------------------------------------------------------------------
	private static final Map<String /* TAG */, IXSDAttributeReader> 	s_attributes;
	/**
	 * Local name of each allowed child element mapped to its reader singleton. It is built once in
	 * the static block and shared by every parse.
	 */
	private static final Map<String /* TAG */, IGenericReader> 		s_children;
	static {
		// S and T map to the ignore reader, so those attributes are read and discarded; any other
		// name gets null.
		s_attributes									= new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		// Six child readers; startElement returns null for any element not listed.
		s_children										= new HashMap<String, IGenericReader>(8);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE", lorlara.tresos.autosar2.parser.asc421.generated.values.ecuc_textual_param_value.VALUE.INSTANCE);
	}
	/**
	 * Protected constructor; INSTANCE is the shared instance, and no instance state exists.
	 */
	protected ECUC_TEXTUAL_PARAM_VALUE()
	{
		//nothing to do
	}
	//----------------------------------------------------------------------------------------------------------------------------
	// public static writer members
	//----------------------------------------------------------------------------------------------------------------------------
	/**
	 * <p>write 
	 * 
	 * @param parent		- parent node to collect the nodes to write from
	 * @param options		- writer options to apply
	 * @param status 		- operation status
	*/
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Created only when a first non-empty entry exists, so an empty result is null.
		Content content   			= null;
		List<INode> nodes  			= getNodesFromParent(parent, options, status);
		// The status is checked first, because the collected list may be incomplete after an
		// error.
		if (!status.isOk()) { return null; }
		for (INode node : nodes)
		{
			Content entry  			= doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			// Null or empty renderings are skipped. With three nodes where one renders empty, two
			// entries remain in their original order.
			if (entry!=null && !entry.isEmpty()) 
			{ 
				if (content==null) { content = new Content(); }
				content.add(entry); 
			}
		}
		return content;
	}
	/**
	* <p>retrieves the nodes from parent node to write to file 
	* 
	* @param parent     	- parent node
	* @param options    	- writer options to apply
	* @param status      	- operation status
	*/
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		// Variant children are included or not according to the writeAllVariants option.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Returns the nodes gathered so far; callers must test the status.
			if (!status.isOk()) { return children; }
			// Filtering by writer options comes before recursion, so an excluded list's members
			// are never visited.
			if (!options.shouldBeWritten(child)) { continue; } 

			// List nodes are not written themselves; their matching members are collected
			// recursively and added flat in child order.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) 
			{ 
				// handle list nodes 
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) { return children; }
				continue;
			}

			// A non-list child joins the result only when the hook-based shallWrite accepts it.
			if (shallWrite(child, options, status)) { children.add(child); }
			if (!status.isOk()) { return children; }
		}
		return children;
	}

	/**
	 * <p>Questions customizing.hooks.nodes whether the given node shall be written
	 * 
	 * @param node				node 			to consider
	 * @param options			the writer options used for the writing process
	 * @param status 			operation status
	*/
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The asc402 textual hook alone decides, and it receives CLASS and TYPE alongside the
		// node.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Position hint from the node, kept on the new tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// The six child writers run in the order INDEX, DEFINITION-REF, ANNOTATIONS,
		// IS-AUTO-VALUE, VARIATION-POINT, VALUE, which fixes the output order; after any failure
		// the element is discarded.
		content.add(INDEX.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(IS_AUTO_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(VARIATION_POINT.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(lorlara.tresos.autosar2.parser.asc421.generated.values.ecuc_textual_param_value.VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		// If all six writers produced nothing, the tag is dropped and null is returned.
		return content.isEmpty() ? null : content;
	}
	//----------------------------------------------------------------------------------------------------------------------------
	// implemented methods for IGenericReader
	//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Picks the child reader by local name; unlisted elements get null.
		return s_children.get(xmlNode.getLocalName());
	}
	//----------------------------------------------------------------------------------------------------------------------------
	// implemented methods for IXSDAttributeContainer
	//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Only S and T have readers, both the ignore reader; other names give null.
		return s_attributes.get(attrName);
	}
	//----------------------------------------------------------------------------------------------------------------------------
	// implemented methods for IGenericReader
	//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public Object endElement(IXMLParser reader, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret					= null;
		INode node					= null;
		String name 				= null;
		// NAME is optional, and a missing one leaves the name null for the factory.
		if (xmlNode.hasAttribute("NAME")) { name = xmlNode.getAttribute("NAME"); }
		try
		{
			String type  = xmlNode.getAttribute("TYPE");
			// STRING is the type used when the element carries no TYPE.
			if (type==null) { type = TYPE; }
			// Failures from node creation or from setValue arrive as InvalidOperationException.
			node					= ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Value handling applies only to nodes that implement IValueNode.
			if (node instanceof IValueNode) {
				String value  		= null;
				if (xmlNode.hasAttribute("VALUE")) { value = xmlNode.getAttribute("VALUE"); }
				// The VALUE attribute is stored as read, with no hook step before it; an element
				// without it yields a node with no value set.
				if (value!=null) 
				{ 
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) { return null; } 
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// The exception's status is added to the caller's status, and null replaces the node.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret  						= node;
		// The node is passed to the asc402 textual hook's endElement, whose return value becomes
		// the reader's result.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	//----------------------------------------------------------------------------------------------------------------------------
	// child readers
	//----------------------------------------------------------------------------------------------------------------------------
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so changes made by a caller leave the shared table unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
// end of ECUC_TEXTUAL_PARAM_VALUE.java
