package lorlara.tresos.autosar2.parser.hooks.reader;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 *  in case of an abstract element or abstract attribute we have to change the index elemet of the reader based on parameter nodevalue
 * this can be done with this hook or at preparser level.
 * 
 */
public interface ITypeHook extends INodeHook {
	
	/**
	 * returns the element to use as type
	 * @param node XMLNode
	 * @param nodevalue Parser String
	 * @param options Reader Options
	 * @param status OperationStatus
	 * @return String
	 */
	public String getNodeType(XMLNode node,String nodevalue, AbstractReaderOptions options, OperationStatus status);

}
