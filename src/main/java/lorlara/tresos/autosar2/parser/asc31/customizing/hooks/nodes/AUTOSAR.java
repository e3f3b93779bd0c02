/*
 * Supplies the XML namespace and schema-location attributes written on the AUTOSAR root element
 * when a data model is saved in the 3.1 format. Every call goes through one shared instance.
 * getXSDAttributes ignores its node, version, options and status arguments and builds a fresh map
 * each time, so callers can change the result without affecting later calls.
 */
package lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Autosar root node.
 *
 *
 */
public class AUTOSAR implements IXMLAttributesHook {
	/**
	 * Only instance; the private constructor stops any other code from creating more.
	 */
	public static final AUTOSAR INSTANCE = new AUTOSAR();

	/**
	 * private constructor for singleton pattern
	 */
	private AUTOSAR() {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook#getXSDAttributes(lorlara.tresos.datamodel2.data.node.INode, java.lang.String, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
    public Map<String, String> getXSDAttributes(final INode node,
			final String version, final AbstractWriterOptions options,
			final OperationStatus status) {

		final Map<String, String> xmlns = new HashMap<>();
		// The default namespace here and the first token of schemaLocation below name the same
		// namespace, so changing one without the other breaks the pairing.
		xmlns.put("xmlns", "http://autosar.org/3.1.2");
		xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		xmlns
				.put("xsi:schemaLocation",
						"http://autosar.org/3.1.2 autosar.xsd");
		return xmlns;

	}

}
