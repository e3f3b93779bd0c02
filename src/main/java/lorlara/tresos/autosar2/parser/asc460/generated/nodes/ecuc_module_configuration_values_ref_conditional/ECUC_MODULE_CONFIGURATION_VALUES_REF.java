package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Representation of the element <b>ECUC-MODULE-CONFIGURATION-VALUES-REF</b> in the schema.
 */

@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Maps each XML attribute name on this element to its reader; a name not in the map makes
	 * startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(8);
	
	static
	{
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		// An INDEX attribute gets a reader that rejects indexed references instead of silently
		// dropping them like S, T, BASE and BLUEPRINT-VALUE.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	/**
	 * the singleton instance of <code>ECUC_MODULE_CONFIGURATION_VALUES_REF</code>
	 */
	public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE = 
		new ECUC_MODULE_CONFIGURATION_VALUES_REF();

	/**
	 * protected constructor.
	 */
	protected ECUC_MODULE_CONFIGURATION_VALUES_REF()
	{
	}
	/**
	 * the tag "ECUC-MODULE-CONFIGURATION-VALUES-REF"
	 */
	public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF";
	
	/**
	 * associated asdatamodel node classname
	 */
	public static final Class <? extends INode> CLASS = ReferenceDataNode.class;
      
	/**
	 * associated asdatamodel node type
	 */
	public static final String TYPE = "MODULE_REF";
	
	
	/**
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return Content 
	 */
	public static Content write(INode node, WriterOptions options, 
		OperationStatus status)
	{
		// Stays null when no candidate produces non-empty output, so callers can tell "nothing to
		// write" from an empty element.
		Content out = null;
		// check if it shall be written
		List<INode> list = getNodesFromParent(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		for (INode subnode : list)
		{
			Content item = doWrite(subnode, options, status);
			if (!status.isOk())
			{
				return null;
			}
			if(item != null && ! item.isEmpty()){
				if (out == null)
				{
					out = new Content();
				}
				out.add(item);
			}
		}
		// Only a single reference may be written; two or more report a max-occurrence violation
		// and the whole result is discarded.
		if (out != null && out.length() > 1)
		{
			// the element may occur at most once
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				ECUC_MODULE_CONFIGURATION_VALUES_REF.TAG,
				1, node));
			return null;
		}
		return out;
	}
	
	/**
	 * find all nodes, which shall be written to disk
	 * @param parent
	 * @param options
	 * @param status
	 * @return List the list of nodes, which shall be written.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
		OperationStatus status)
	{
		List<INode> out = new ArrayList<INode>();
		List<INode> list = new ArrayList<INode>();
		list.add(parent);
		// The candidate list here holds only the node passed in, so at most one node is ever
		// checked and collected.
		for (INode node : list)
		{
			if (shallWrite(node, options, status))
			{
				out.add(node);
			}
			if (!status.isOk())
			{
				return out;
			}
		}
		return out;
	}
	
	/**
	 * Checks whether the node is a reference node of this element's type.
	 * @param node The node, which the function checks if it shall be written to disk.
	 * @param options The options of the writer
	 * @param status Returns the status of the operation
	 * @return boolean returns <code>true</code>, if this node shall be written to disk.
	 * Returns <code>false</code>, if not.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Both checks are needed: the class must be ReferenceDataNode and the node type must be
		// exactly "MODULE_REF"; any other reference type is skipped.
		return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
	}
	
	/**
	 * called, if <code>shallWrite(...)</code> returned true. Called at the end of the
	 * procedure, after all needed data are gathered.
	 * @param node
	 * @param options
	 * @param status
	 * @return Content the output
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		Content out = new Content(ECUC_MODULE_CONFIGURATION_VALUES_REF.TAG, -1);
		
		// Attributes go on before the value so a DEST failure aborts before the value hook runs.
		out.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
		{
			return null;
		}
		CommentedValue cvalue = ECUC_MODULE_CONFIGURATION_VALUES_REF.getValue(
			node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		if (cvalue != null)
		{
			out.setValue(cvalue.getValue());
		}
		// An element with neither attributes nor value is dropped rather than written as an empty
		// tag.
		return !out.isEmpty() ? out : null;
		
	}
	
	/**
	 * provides the value of the element
	 * @param node
	 * @param options
	 * @param status
	 * @return CommentedValue the value of the element
	 * @see CommentedValue
	 */
	public static CommentedValue getValue(INode node, WriterOptions options,
		OperationStatus status)
	{
		// The value comes from the asc402 customizing hook, so this writer shares its value
		// handling with that hook.
		CommentedValue cvalue = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.
			ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE
			.getValue(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		// A null value skips verification, so a missing reference is never reported as a
		// restriction violation.
		verifyValue(node, node.getName(), cvalue != null ? cvalue.getValue() : null, 
			options, status);
		if (!status.isOk())
		{
			return null;
		}
		return cvalue;
	}
	
	/**
	 * the valid restriction rules for references
	 */
	public static final Restriction RESTRICTION = 
		new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",-1);	
	/**
	 * verifies the value (restriction)
	 * @param node data node associated with this element
	 * @param attribName the attribute name
	 * @param value the string-representation of the value to verify
	 * @param options the writer options
	 * @param status the operation status
	 */
	public static void verifyValue(INode node, String attribName, String value, 
		WriterOptions options, OperationStatus status)
	{
		if (value == null)
		{
			return;
		}
		// With validation disabled, any non-null value is written unchecked.
		if (!options.isValidationEnabled())
		{
			return;
		}
		if (!RESTRICTION.isValid(value))
		{
			// A restriction failure is recorded in the status; callers see it as a failed status
			// and return null.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
				node, attribName, value, RESTRICTION.toString()));
		}
	}
	
	/**
	 * returns the attributes which are written as xml attribute to disk
	 * @param node the node belonging to this reader
	 * @param value the value returned by getValue
	 * @param options the writer options 
	 * @param status the status result of the operation
	 * @return Map<String, String> a map of xml-key->value-string 
	 *
	 */
	public static Map<String, String> getXSDAttributes (INode node, String value, 
		WriterOptions options, OperationStatus status)
	{
		// A LinkedHashMap keeps attributes in insertion order for the output.
		Map<String, String> map = new LinkedHashMap<String, String>();
  		CommentedValues ccvalues = DEST.getValues(node, options, status); 
		if (!status.isOk())
		{
			return map;
		}
		if (ccvalues != null && ccvalues.size() > 0)
		{
			// Only one DEST value is allowed; more than one is reported and the map is returned
			// without DEST.
			if(ccvalues.size() > 1){
				status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1,
					node));
				return map;
			}
			map.put("DEST", ccvalues.getValues()[0]);
		}
		return map;
	}

	/**
	 * start a child element. This element has no child elements.
	 * 
	 * @param xmlNode the node representing the tag
	 * @param options template parser options
	 * @param status operation status object
	 * @return IGenericReader always <code>null</code>
	 */
	@Override
	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		// This element has no child elements, so no nested reader is ever returned.
		return null;
	}
	
	/**
	 * start a new attribute.
	 * 
	 * @param name the name of the attribute
	 * @param xmlNode the xmlNode
	 * @param options ASParser options
	 * @param status error object to include error and warnings
	 * @return IXSDAttributeReader reader for the new attribute
	 */		
	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		return s_attributes.get(name);
	}

	/**
	 * end element.
	 * 
	 * @param parser the parser
	 * @param xmlNode XMLNode to end
	 * @param options default reader options
	 * @param status error object to include error and warnings
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, 
		AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// get the name
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try
		{	
			// create a new datanode
			String typ = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the node gets the default "MODULE_REF" type, which is what
			// shallWrite checks when writing.
			if (typ == null)
			{
				// if there is no such attribute, take the default
				typ = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, typ);
			// now we have to set the value
			if (node instanceof IValueNode)
			{
				String value = null;
				// take the VALUE attribute if present, otherwise the element content
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				else
				{
					value = xmlNode.getContent();
				}
				// The raw value is passed through the asc402 hook before storing, so read and
				// write both go through the same customizing class.
				value = 
					lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.
					ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE
					.getValue(xmlNode, value, options, status);
				if (!status.isOk())
				{
					return null;
				}
				if (value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk())
					{
						return null;
					}
				}
			}
		}
		catch (InvalidOperationException exception)	{
			// Factory or setValue failures surface as InvalidOperationException; its status is
			// copied into the caller's status and no node is returned.
			status.addStatus(exception.getStatus());
			return null;
		}
		// if there is a new node, return it at this point
		ret = node;
		return ret;
	}	
}
