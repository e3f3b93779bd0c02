package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * Representation of the element <b>REFINED-MODULE-DEF-REF</b> in the schema.
 */

@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Maps each XML attribute name on this element to its reader; unknown names yield null from
	 * startAttribute.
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
		// INDEX gets a reader that rejects indexed references, unlike the ignored S, T, BASE and
		// BLUEPRINT-VALUE.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	/**
	 * the singleton instance of <code>REFINED_MODULE_DEF_REF</code>
	 */
	public static final REFINED_MODULE_DEF_REF INSTANCE = 
		new REFINED_MODULE_DEF_REF();

	/**
	 * protected constructor.
	 */
	protected REFINED_MODULE_DEF_REF()
	{
	}
	/**
	 * the tag "REFINED-MODULE-DEF-REF"
	 */
	public static final String TAG = "REFINED-MODULE-DEF-REF";
	
	/**
	 * associated asdatamodel node classname
	 */
	public static final Class <? extends INode> CLASS = ReferenceDataNode.class;
      
	/**
	 * associated asdatamodel node type
	 */
	public static final String TYPE = "REFINED_MODULE_DEF";
	
	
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
		// Stays null when no child produces non-empty output.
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
		// At most one REFINED-MODULE-DEF-REF per parent; two or more matching children fail with a
		// max-occurrence violation and nothing is written.
		if (out != null && out.length() > 1)
		{
			// the element may occur at most once
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				REFINED_MODULE_DEF_REF.TAG,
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
		// The children come from Helper, and the writer option isWriteAllVariants is passed to it.
		List<INode> list = Helper.getChildren(parent, options.getAscWriterOptions()
			.isWriteAllVariants(), status);
		if (!status.isOk())
		{
			return out;
		}
		for (INode node : list)
		{
			// Children excluded by the writer options are skipped before any type check, including
			// list nodes and their contents.
			if (!options.shouldBeWritten(node))
			{
				continue;
			}
			// list nodes are descended into
			if (node instanceof ListDataNode 
				|| node instanceof ListSchemaNode
				)
			{
				// List nodes are searched recursively, so matching references nested in lists
				// count toward the single-occurrence limit.
				out.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk())
				{
					return out;
				}
			}
			else
			{
				if (shallWrite(node, options, status))
				{
					out.add(node);
				}
				// Stops at the first failed status and returns what has been collected so far;
				// callers check the status and discard it.
				if (!status.isOk())
				{
					return out;
				}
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
		// Only ReferenceDataNodes whose type is exactly "REFINED_MODULE_DEF" are written by this
		// element.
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
		Content out = new Content(REFINED_MODULE_DEF_REF.TAG, -1);
		
		// Attributes are set first; a DEST failure returns before the value hook is called.
		out.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
		{
			return null;
		}
		CommentedValue cvalue = REFINED_MODULE_DEF_REF.getValue(
			node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		if (cvalue != null)
		{
			out.setValue(cvalue.getValue());
		}
		// Output with no attributes and no value is dropped.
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
		// The value comes from the asc402 customizing hook for this element.
		CommentedValue cvalue = 
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE
				.getValue(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		// A null value skips verification entirely.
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
		if (!options.isValidationEnabled())
		{
			return;
		}
		if (!RESTRICTION.isValid(value))
		{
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
		Map<String, String> map = new LinkedHashMap<String, String>();
  		CommentedValues ccvalues = DEST.getValues(node, options, status); 
		if (!status.isOk())
		{
			return map;
		}
		if (ccvalues != null && ccvalues.size() > 0)
		{
			// A second DEST value is reported and the map is returned without DEST.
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
		// No child elements; nested content is never handed to a reader.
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
			// Without a TYPE attribute the node defaults to "REFINED_MODULE_DEF", so writing it
			// again matches shallWrite.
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
				// The value passes through the asc402 hook, which can also change the status; a
				// failed status returns null.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.
					REFINED_MODULE_DEF_REF.INSTANCE.
					getValue(xmlNode, value, options, status);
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
			// The exception's status is forwarded so the caller sees why node creation or setting
			// the value failed.
			status.addStatus(exception.getStatus());
			return null;
		}
		// if there is a new node, return it at this point
		ret = node;
		return ret;
	}	
}
