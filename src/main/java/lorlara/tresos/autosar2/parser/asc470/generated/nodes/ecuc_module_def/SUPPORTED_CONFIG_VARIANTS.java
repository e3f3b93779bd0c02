/*
 * Maps SUPPORTED-CONFIG-VARIANTS XML elements to data-model nodes and back. On writing, write
 * gathers candidate nodes through the asc30 attribute hook, doWrite wraps each node's
 * SUPPORTED-CONFIG-VARIANT output in one element, and write allows at most one resulting element.
 * On reading, startElement hands the single known child tag to its reader, the parser-facing
 * endElement builds the node, and the post-hook endElement passes it to the asc30 hook. Every step
 * reports problems into the shared OperationStatus and returns null as soon as that status is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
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

/**
 * Intermediate node to model a list of SUPPORTEDCONFIGVARIANTS
 * 
 * Class is customized
 *
 */
@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook {
	/**
	 * Shared singleton; the protected constructor keeps other code from making more.
	 */
	public final static SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();
	public final static String TAG = "SUPPORTED-CONFIG-VARIANTS";
	public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public final static String TYPE = "ENUMERATION";
	
	protected SUPPORTED_CONFIG_VARIANTS() {
		// do not instantiate from outside
	}
	
	/**
	 * Child tag to reader lookup used by startElement; any tag not listed here yields null.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
	}

	/**
	 * Returns null both when no node produced content and when an error was recorded, so callers
	 * must check the status to tell these apart.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }
		
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				
				content.add(entry);
			}
		}
		
		// The element may occur at most once: if two nodes each produce non-empty output, the
		// content holds two entries and the call fails with a max-occurrence error instead of
		// writing either.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return content;
	}
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}
	/**
	 * The index of -1 is passed for every entry; the whole element is dropped when the variant
	 * writer adds nothing.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		content.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		return content.isEmpty() ? null : content;
	}
	
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
		Object ret = null;
		
		// The node name comes from the asc30 hook and not from a NAME attribute as in the choice
		// container reader.
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) { return null; }
		
		INode node;
		try {
			// Without a TYPE attribute the node falls back to the ENUMERATION type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) { return null; }
				}
			}
		} catch (InvalidOperationException ex) {
			// A failure to create the node or set its value becomes an entry in the status, and no
			// node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}	
		
		
		
		ret = node;
		return ret;
	}
	
	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		// Runs after the node exists; all post-processing is left to the asc30 hook.
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject, options, status);
	}
	
	
	/**
	 * Returns a copy, so callers cannot change the shared static map.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
