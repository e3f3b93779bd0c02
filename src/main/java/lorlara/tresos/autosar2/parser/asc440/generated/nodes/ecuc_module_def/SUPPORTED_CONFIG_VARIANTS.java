/*
 * Converts the SUPPORTED-CONFIG-VARIANTS element of a module definition between XML and data-model
 * nodes. Writing asks the asc30 hook for the matching nodes under a parent, wraps each node's
 * SUPPORTED-CONFIG-VARIANT output in one element, and rejects more than one non-empty result.
 * Reading hands only SUPPORTED-CONFIG-VARIANT children to their reader. endElement(parser, ...)
 * then creates the node, and endElement(Object, ...) passes the created object back to the asc30
 * hook. The OperationStatus is checked after each step, and a failure makes the method return
 * null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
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
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook {
	/**
	 * Shared instance for all callers; the constructor is protected, so other instances come only
	 * from this package or subclasses.
	 */
	public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();
	public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";
	public static final Class< ? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public static final String TYPE = "ENUMERATION";

	/**
	 * Maps child tag names to their readers; it is filled once in the static block and only copied
	 * out afterwards.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
	}

	protected SUPPORTED_CONFIG_VARIANTS() {}

	/**
	 * Returns null when no node yields non-empty content. For example, if two nodes each yield an
	 * element, the length is 2, so a max-occurrence error is added and null is returned.
	 */
	public static Content write( final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;

		for(final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (entry != null && !entry.isEmpty() ) {
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	/**
	 * The CLASS and TYPE constants let the asc30 hook select only the nodes that belong to this
	 * element.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}

	/**
	 * The index is the constant -1 rather than one taken from the node. Returning null for empty
	 * output lets write() skip that node.
	 */
	public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status) {
		final int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex );

		content.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk()) return null;

		if (content.isEmpty()) return null;

		return content;
	}

	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Any local name other than SUPPORTED-CONFIG-VARIANT maps to null.
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		// The node name comes from the asc30 hook, not from an XML attribute; a bad status aborts
		// before any node is created.
		final String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode, options, status);
		if(!status.isOk())return null;
		INode node;
		try{
			// A TYPE attribute on the XML node overrides the default "ENUMERATION".
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
			// A value is set only for value nodes, and only when a VALUE attribute is present.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode)node).setValue(value,1024,status);
					if(!status.isOk())return null;
				}
			}
		} catch (InvalidOperationException ex ) {
			// Failures from createNode or setValue are recorded in the status instead of being
			// thrown to the parser.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;

	}
	
	public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
		// Post-parse step: the object built by endElement(parser, ...) goes to the asc30 hook for
		// further handling.
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject, options, status);
	}


	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
