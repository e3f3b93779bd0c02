package lorlara.tresos.autosar2.parser.hooks.reader;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * public interface for INodeNameHook. used to overwrite node naming
 * XSD speaks much about processcontext and so on.
 * in our design we use more simple naming. The following sample shows a hook impl to use xsd like naming
 * public String getNodeName(XMLNode n, AbstractReaderOptions options, OperationStatus status) {
		if (n.getName().equals("container")) {
			return processDef;
		} else if (n.getName().equals("processDisabledInformation")) {
			return "PROCESS-DISABLED-INFO";
		} else {
			if (status.isVerbose())
				status.log(OperationStatus.DEBUG, "Unknown node name: " + n.getName());
			return n.getName();
		}
		
	}
 *
 */
public interface INodeNameHook extends INodeHook {
	/**
	 * @param xmlNode XMLNode to get name for
	 * @param options Reader Options
	 * @param status OperationStatus
	 * @return String the name for the modelnode
	 */

	public String getNodeName(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status);

}
