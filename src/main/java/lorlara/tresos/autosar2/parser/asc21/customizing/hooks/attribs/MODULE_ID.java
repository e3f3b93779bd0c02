/*
 * Supplies a fixed node name for the MODULE-ID element and ignores the XML node, options and
 * status it receives.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.INodeNameHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Node name hook that always returns {@link IAutosarConstants#NAME_MODULE_ID MODULE-ID} as node name. 
 */
public class MODULE_ID implements INodeNameHook {
	public static final MODULE_ID INSTANCE=new MODULE_ID();

	private MODULE_ID() {
		// do nothing
	}

	@Override
	public String getNodeName(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The same constant is returned for every input, so no status is ever added here.
		return IAutosarConstants.NAME_MODULE_ID;
	}

}
