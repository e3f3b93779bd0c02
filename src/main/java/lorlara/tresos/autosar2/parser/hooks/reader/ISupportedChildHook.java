package lorlara.tresos.autosar2.parser.hooks.reader;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;

import java.util.Map;

/**
 * This hook is called within method AbstractGenericReader.getSupportedChildren which will based on
 * XSDNavigator.navigateTo called. Therefore for complexType base extension child will also
 * identified by XSDNavigator. if there exist a child already defined in parentreader the childHook will not be
 * examined.
 * It can be used to create a complete own GraphicNode
 * and to create an own GenericReader (e.g. SubelementReader) which implements
 *  getNodeType() to parse the xml using ISupportedChildHook
 *  in getSupportedChildren
 * 
 *
 */
public interface ISupportedChildHook extends INodeHook {
	/**
	 * fill in a map with the IGenericReaders to be used for the childnodes. This map will be added to 
	 * map which is used in AbstractGenericReader.getSupportedChilds
	 * @param children map of child names to the IGenericReaders to fill in
	 */
	public void addSupportedChildren(Map<String, IGenericReader> children);

	
}
