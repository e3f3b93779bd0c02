/*
 * Reads and writes the SUPPORTED-CONFIG-VARIANTS element of an ECUC module definition. For
 * writing, write gets the matching nodes from getNodesFromParent, which delegates to the asc30
 * hook. It turns each node into an element through doWrite, which nests the
 * SUPPORTED-CONFIG-VARIANT content. For reading, startElement routes SUPPORTED-CONFIG-VARIANT
 * children to their reader, endElement builds a data-model node from the TYPE and VALUE
 * attributes, and the post-hook endElement passes the created object to the asc30 hook. The
 * singleton and the static child map are set up once, at class load.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook
{
	/**
	 * Shared instance; the constructor is protected, so other code uses this one.
	 */
	public final static SUPPORTED_CONFIG_VARIANTS INSTANCE 	= new SUPPORTED_CONFIG_VARIANTS();
	public final static String TAG					= "SUPPORTED-CONFIG-VARIANTS";

	/**
	 * Node class and default type, used both to select nodes when writing and to create the node
	 * when reading an element without a TYPE attribute.
	 */
	public final static Class<? extends INode>	CLASS	= AbstractVariableSchemaNode.class;
	public final static String TYPE = "ENUMERATION";
	

	/**
	 * Maps a child tag's local name to its reader; startElement looks it up and getChildReaders
	 * copies it.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	
	static
	{
		s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
	}

	protected SUPPORTED_CONFIG_VARIANTS()
	{
	}

	
	public static Content write(
			INode parent,
			WriterOptions asc4Options,
			OperationStatus status )
	{
		Content content = null;
		Content entry = null;
		List<INode> nodes = getNodesFromParent(parent, asc4Options, status);
		if (!status.isOk()) return null;
		
		for (INode node: nodes)
		{
			entry = doWrite(node, asc4Options, status);
			if (!status.isOk()) return null;
			if ((entry != null) && ! entry.isEmpty() )
			{
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}
		// If the collected content has a length above one, it is reported as
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a limit of 1 and nothing is written.
		if( content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent(
			INode parent,
			WriterOptions options,
			OperationStatus status )
	{
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}
	
	
	public static Content doWrite(
			INode node,
			WriterOptions asc4Options,
			OperationStatus status )
	{
		// A fixed index is used here instead of a node-derived one.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		content.add(SUPPORTED_CONFIG_VARIANT.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		// Yields null when the nested write added nothing, so write leaves the entry out.
		return (content.isEmpty()) ? null : content;
	}

	@Override
	public IGenericReader startElement(
			XMLNode xmlNode, 
			AbstractReaderOptions readerOptions, 
			OperationStatus status)
	{
		// Only SUPPORTED-CONFIG-VARIANT has a reader; any other local name gives null.
		return s_children.get(xmlNode.getLocalName());
	}
 
	@Override
	public Object endElement(
			IXMLParser parser, 
			XMLNode xmlNode, 
			AbstractReaderOptions readerOptions, 
			OperationStatus status)
	{
		String value;
		Object ret = null;
		// The node name comes from the asc30 hook; if that fails, no node is created.
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode, readerOptions, status);
		if (!status.isOk()) return null;
		INode node;
		try
		{
			value = xmlNode.getAttribute("TYPE");
			if (value == null) value = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, value);
			// VALUE is applied only when the created node is a value node and the attribute is
			// present; a failing setValue ends with null.
			if (node instanceof IValueNode)
			{
				value = null;
				if(xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if( value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		}
		catch(InvalidOperationException ex)
		{
			// Creation or value errors are copied into status and the element yields null.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	@Override
	public void endElement(
			Object createdObject, 
			AbstractReaderOptions readerOptions, 
			OperationStatus status)
	{
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement( createdObject,  readerOptions,  status);
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot alter the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
