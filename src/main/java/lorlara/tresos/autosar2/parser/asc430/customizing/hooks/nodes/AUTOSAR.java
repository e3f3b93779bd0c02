package lorlara.tresos.autosar2.parser.asc430.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the namespace attributes for the AUTOSAR root element when writing.
 */
public class AUTOSAR implements IXMLAttributesHook {

	public static final AUTOSAR INSTANCE = new AUTOSAR();

	private AUTOSAR() {
		// make constructor private. No instances allowed.
	}

	/**
	 * Gets XMLNS attributes
	 *
	 * @param node
	 *            The INode to write
	 * @param elementTag
	 *            Element tag
	 * @param options
	 *            Options for writing
	 * @param status
	 *            Status operation
	 *
	 * @return xmlns Map of the xmls
	 */
	@Override
	public Map<String, String> getXSDAttributes(final INode node,
			final String elementTag, final AbstractWriterOptions options,
			final OperationStatus status) {

		// prepare attribute map
		final Map<String, String> xmlns = new HashMap<String, String>(3);

		// set values
		xmlns.put("xmlns", "http://autosar.org/schema/r4.0");
		// Needed because xsi:schemaLocation below uses the xsi prefix.
		xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		// Pairs the r4.0 namespace with the 4.3.0 schema file; keep it in step with this package's
		// version.
		xmlns.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_4-3-0.xsd");

		return xmlns;
	}

}
