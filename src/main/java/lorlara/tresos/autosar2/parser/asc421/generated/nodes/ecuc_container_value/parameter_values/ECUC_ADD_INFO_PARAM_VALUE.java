/*
 * Reads and writes one ECUC-ADD-INFO-PARAM-VALUE element as a VariableDataNode whose node type is
 * ADDINFO. On reading, the parser gets the reader for each attribute and child element from two
 * static lookup tables through startAttribute and startElement. At the end of the element it calls
 * endElement, which builds the node from the NAME, TYPE and VALUE attributes. On writing, write
 * uses getNodesFromParent and shallWrite to gather the matching nodes under a parent, then doWrite
 * renders each one as a tag with six children in a fixed order. All steps share one
 * OperationStatus and stop at the first failure they see.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE;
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
* AutosarSchema (ECUC-ADD-INFO-PARAM-VALUE);
* 
* Definition
* 	Specific parameter value referencing a defintion element of type additional information
* </pre>
*/
@Customized
public class ECUC_ADD_INFO_PARAM_VALUE
	implements IGenericReader, IXSDAttributeContainer
{
	//----------------------------------------------------------------------------------------------------------------------------
	// static ECUC_ADD_INFO_PARAM_VALUE members
	//----------------------------------------------------------------------------------------------------------------------------
	public static final ECUC_ADD_INFO_PARAM_VALUE 							INSTANCE				= new ECUC_ADD_INFO_PARAM_VALUE();
	/**
	 * Tag given to every Content that doWrite creates.
	 */
	public static final String 												TAG  				    = "ECUC-ADD-INFO-PARAM-VALUE";
	/**
	 * Node class passed to the factory in endElement; shallWrite tests for the same class
	 * literally with instanceof.
	 */
	public static final Class<? extends INode> CLASS  										= VariableDataNode.class;
	/**
	 * Node type given to a created node when the element has no TYPE attribute, and the only node
	 * type shallWrite accepts.
	 */
	public static final String 												TYPE  				    = "ADDINFO";
	//----------------------------------------------------------------------------------------------------------------------------
	// private members
	//----------------------------------------------------------------------------------------------------------------------------
	private static final Map<String /* TAG */, IXSDAttributeReader> 	s_attributes;
	/**
	 * Maps each allowed child element's local name to the reader singleton that handles it. It is
	 * filled once in the static block and shared by every parse, since all state here is static.
	 */
	private static final Map<String /* TAG */, IGenericReader> 		s_children;
	static {
		// S and T are accepted but routed to the ignore reader, so their values are dropped; any
		// other attribute name gets null from startAttribute.
		s_attributes									= new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		// One reader per allowed child element, six in all; an element not listed here gets null
		// from startElement.
		s_children										= new HashMap<String, IGenericReader>(8);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE", lorlara.tresos.autosar2.parser.asc421.generated.values.ecuc_add_info_param_value.VALUE.INSTANCE);
	}
	/**
	 * Protected, so instances come only through INSTANCE or a subclass; the class keeps no
	 * per-instance state.
	 */
	protected ECUC_ADD_INFO_PARAM_VALUE()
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
		// Stays null until the first non-empty entry, so a parent with nothing to write yields
		// null rather than an empty Content.
		Content content   			= null;
		List<INode> nodes  			= getNodesFromParent(parent, options, status);
		// getNodesFromParent can return a partial list after an error, so the status is checked
		// before any node is written.
		if (!status.isOk()) { return null; }
		for (INode node : nodes)
		{
			Content entry  			= doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			// doWrite returns null when every child writer produced nothing, and such nodes are
			// skipped. For example, with three nodes where the second renders empty, the result
			// holds two entries in node order.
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
		// Whether variant children are included follows the writeAllVariants writer option.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Returns what was collected so far; callers must check the status, as write does.
			if (!status.isOk()) { return children; }
			// Excluded children are skipped before the list check, so an excluded list is never
			// descended into.
			if (!options.shouldBeWritten(child)) { continue; } 

			// List nodes are flattened: their matching members join this result in place, in child
			// order. A list holding two ADDINFO nodes and one other node adds just the two.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) 
			{ 
				// handle list nodes 
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) { return children; }
				continue;
			}

			if (shallWrite(child, options, status)) { children.add(child); }
			if (!status.isOk()) { return children; }
		}
		return children;
	}

	/**
	 * <p>Checks whether the given node is a variable node of this type and shall be written
	 * 
	 * @param node				node 			to consider
	 * @param options			the writer options used for the writing process
	 * @param status 			operation status
	*/
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Only a VariableDataNode whose node type equals ADDINFO qualifies; options and status are
		// not consulted.
		if (! (node instanceof VariableDataNode)) { return false; }
		if (!TYPE.equals(node.getNodeType())) { return false; }
		return true;
	}
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Position hint read from the node and stored with the tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// The child writers run in the order INDEX, DEFINITION-REF, ANNOTATIONS, IS-AUTO-VALUE,
		// VARIATION-POINT, VALUE, which fixes the children's order in the output. Each writer
		// works on the same node, and the first failure discards the whole element.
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
		content.add(lorlara.tresos.autosar2.parser.asc421.generated.values.ecuc_add_info_param_value.VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		// A tag whose children all came back empty is dropped by returning null.
		return content.isEmpty() ? null : content;
	}
	//----------------------------------------------------------------------------------------------------------------------------
	// implemented methods for IGenericReader
	//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Looks up the reader by the element's local name; an unlisted element yields null.
		return s_children.get(xmlNode.getLocalName());
	}
	//----------------------------------------------------------------------------------------------------------------------------
	// implemented methods for IXSDAttributeContainer
	//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Same table lookup for attributes: S and T go to the ignore reader, and any other name
		// yields null.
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
		// The name stays null when NAME is missing and is passed to the factory as it is.
		if (xmlNode.hasAttribute("NAME")) { name = xmlNode.getAttribute("NAME"); }
		try
		{
			String type  = xmlNode.getAttribute("TYPE");
			// An element without TYPE gets ADDINFO, the same type that shallWrite later accepts
			// for writing.
			if (type==null) { type = TYPE; }
			// Factory errors arrive as InvalidOperationException and are handled by the catch
			// below.
			node					= ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only a value-carrying node takes a value; any other node is returned without one.
			if (node instanceof IValueNode) {
				String value  		= null;
				if (xmlNode.hasAttribute("VALUE")) { value = xmlNode.getAttribute("VALUE"); }
				// The raw VALUE attribute, or null if it is absent, is handed to the asc402 hook.
				// The hook's result, not the raw attribute, is what gets stored, and a null result
				// leaves the node without a value.
				value = ECUC_ADDINFO_PARAM_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) { return null; }
				if (value!=null) 
				{ 
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) { return null; } 
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// The exception's status is merged into the caller's status and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		// The created node is returned as it is, with no hook applied at the end.
		ret  						= node;
		return ret;
	}
	//----------------------------------------------------------------------------------------------------------------------------
	// child readers
	//----------------------------------------------------------------------------------------------------------------------------
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so a caller can change the returned map without touching the shared
		// table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
// end of ECUC_ADD_INFO_PARAM_VALUE.java
