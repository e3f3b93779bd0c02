package lorlara.tresos.autosar2.parser.hooks.reader;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * This hook is called in AbstractChildReader when a new childreader has tob e identified.
 * It returns a IGenericReader to be used as childreader.
 * See also {@link IParsedHook} and {@link IParsedPostHook}
 * for some sample code
 * 
 *
 */
public interface IParsedStartElementHook extends INodeHook, IAttributeHook {
	/**
	 * returnNode 
	 * @param n XMLNode that is currently under investigation
	 * @param options Reader Options
	 * @param status OperationStatus
	 * @return IGenericReader the childreader which parses the current node.
	 */
	  
	public IGenericReader startElement(XMLNode n, AbstractReaderOptions options, OperationStatus status);

}
