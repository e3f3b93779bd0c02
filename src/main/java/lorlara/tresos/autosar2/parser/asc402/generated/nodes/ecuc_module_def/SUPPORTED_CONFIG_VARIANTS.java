/*
 * Writes and reads the SUPPORTED-CONFIG-VARIANTS element, which maps to an
 * AbstractVariableSchemaNode of type ENUMERATION. On output, write gets the matching nodes through
 * the asc30 attribute hook and turns each one into an element via doWrite, and it rejects a result
 * with more than one element. On input, startElement picks a reader for each child tag, and
 * endElement builds the node from its NAME, TYPE and VALUE attributes. The post-hook endElement
 * then passes the created object to the same asc30 hook. The only shared state is INSTANCE and the
 * static child-reader table.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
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

/** Reads and writes the SUPPORTED-CONFIG-VARIANTS element (at most one per parent). */
@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader,
		IParsedPostHook {
	/**
	 * Single shared instance; the protected constructor keeps other code using this field instead
	 * of creating its own.
	 */
	public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();

	public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public static final String TYPE = "ENUMERATION";

	/* Avoid directly addressing instances outside of this class */
	protected SUPPORTED_CONFIG_VARIANTS() {
		//do nothing
	}

	/**
	 * Returns null on failure, and also when no node produced a non-empty element, so a caller can
	 * treat null as "emit nothing".
	 */
	public static Content write(INode parent, WriterOptions options,	OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;

		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (entry != null && !entry.isEmpty()) {
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		// The element may occur only once per parent. If two nodes each yield an entry, length is
		// 2, a max-occurrence violation is recorded and nothing is written.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
			return null;
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent(
			INode parent, WriterOptions options, OperationStatus status) {
		// Node selection is left to the asc30 hook, which is given this element's CLASS and TYPE.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

		// Content
		Content content;
		{
			//CUST cust SUPPORTED_CONFIG_VARIANTS
			final int desiredIndex = -1;
			//ENDCUST
			content = new Content(TAG,desiredIndex);

			// The only child is the SUPPORTED-CONFIG-VARIANT content, written from the same node.
			content.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
			if (!status.isOk()) return null;
			
		}

		// An element that received no children becomes null, which write then drops.
		return content.isEmpty() ? null : content;
	}

	// Callbacks (IGenericReader):

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Child tags that are not in s_children yield null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// Name
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) return null;

		// Node
		try
		{
			INode node;
			{
				//CUST cust SUPPORTED_CONFIG_VARIANTS
				String type = xmlNode.getAttribute("TYPE");
				// A missing TYPE attribute falls back to ENUMERATION.
				if (type == null) type = TYPE;
				//ENDCUST
				node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	
				// Only value-carrying nodes take the optional VALUE attribute. A failed setValue
				// ends parsing of this element with null.
				if (node instanceof IValueNode)
				{
					String value = null;
					if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
					if (value != null)
					{
						((IValueNode)node).setValue(value, 1024, status);
						if (!status.isOk()) return null;
					}
				}
			}
			
			ret = node;
		}
		catch (InvalidOperationException ex)
		{
			// Errors from node creation are recorded in status instead of being thrown further.
			status.addStatus(ex.getStatus());
			return null;
		}

		return ret;
	}

	// Interface implementation: IParsedPostHook

	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		// Hands the finished object to the asc30 hook once parsing of the element is done.
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject, options, status);
	}

	/**
	 * Returns a copy, so callers cannot change the shared reader table.
	 */
	public Map<String,IGenericReader> getChildReaders() {return new HashMap<String,IGenericReader>(s_children);}
	private static final Map<String,IGenericReader> s_children;

	static {
		s_children = new HashMap<String,IGenericReader> (2);
		s_children.put("SUPPORTED-CONFIG-VARIANT",
		        SUPPORTED_CONFIG_VARIANT.INSTANCE);
	}
}
