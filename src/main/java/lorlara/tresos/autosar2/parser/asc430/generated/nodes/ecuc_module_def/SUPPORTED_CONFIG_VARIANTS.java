/*
 * Reads and writes the SUPPORTED-CONFIG-VARIANTS element, whose only known child is
 * SUPPORTED-CONFIG-VARIANT. On reading, the shared INSTANCE hands that child tag to its reader,
 * and endElement builds an AbstractVariableSchemaNode of type ENUMERATION, which is then passed to
 * the asc30 hook of the same name. On writing, write asks that same hook for the matching nodes,
 * wraps each one with doWrite, and refuses output that would hold more than one element. Every
 * step shares one OperationStatus, and the first failed check returns null.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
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
	//******** static singleton
	public final static SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();

	//******** constants

	// class constants
	public final static String TAG = "SUPPORTED-CONFIG-VARIANTS";
	@SuppressWarnings("unchecked")
	public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public final static String TYPE = "ENUMERATION";

	// map of children readers to corresponding element tag (tag -> reader)
	private final static Map<String,IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	//******** static methods
	static
	{
		// children
		s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
	}

	//******** constructor
	protected SUPPORTED_CONFIG_VARIANTS() {}

	//******** public methods
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		Content parentContent = null;
		List<INode> containedNodes;
		Content containedContent;

		// The asc30 hook picks the child nodes of the given node that match CLASS and TYPE.
		containedNodes = getNodesFromParent(node, options, status);
		if (!status.isOk()) return null;

		for (INode containedNode: containedNodes) {
			containedContent = doWrite(containedNode, options, status);
			if (!status.isOk()) return null;
			if ((containedContent != null) && (!containedContent.isEmpty())){
				if (parentContent == null) {
					parentContent = new Content();
				}
				parentContent.add(containedContent);
			}
		}
		// Only one SUPPORTED-CONFIG-VARIANTS element is allowed. If two nodes each give non-empty
		// content, length() exceeds 1, a max-occurrence error naming TAG is added to status and
		// null is returned.
		if ((parentContent != null) && (parentContent.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		return parentContent;
	}

	@SuppressWarnings("unchecked")
	public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(parentNode, CLASS, TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The index is fixed at -1 instead of being taken from the node.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		content.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk()) return null;

		// An empty wrapper becomes null, so write skips it rather than emitting a bare tag.
		return content.isEmpty() ? null : content;
	}

	//******** IGenericReader implementation

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status)
	{
		// HashMap.get returns null for any tag other than SUPPORTED-CONFIG-VARIANT.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status)
	{
		Object ret = null;

		// The node name comes from the asc30 hook, not from an XML attribute.
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode, readerOptions, status);
		if (!status.isOk()) return null;

		INode node;
		try {
			// A TYPE attribute on the element overrides the default ENUMERATION.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// A value is set only when the created node is an IValueNode and the element carries a
			// VALUE attribute; otherwise the node stays without a value.
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException e) {
			// The exception's own status is copied into the caller's status so the error is not
			// lost when null is returned.
			status.addStatus(e.getStatus());
			return null;
		}

		ret = node;
		return ret;
	}

	//******** IParsedPostHook implementation
	@Override
	public void endElement(Object res, AbstractReaderOptions readerOptions, OperationStatus status) {
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(res, readerOptions, status);
	}

	public Map<String,IGenericReader> getChildReaders()
	{
		// Returns a copy so callers cannot change the shared static map.
		return new HashMap<String,IGenericReader>(s_children);
	}
}
