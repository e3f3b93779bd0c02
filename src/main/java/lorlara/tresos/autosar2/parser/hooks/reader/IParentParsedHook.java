package lorlara.tresos.autosar2.parser.hooks.reader;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * This public interface can be used for advanced level
 * of generic reader. It is needed if the add to parent method depends on settings 
 * within the read method. for example in Bsw schema the <VALUE> depends on the parent 
 * <PARAMETER-VALUE> or <TEXT-VALUE>
 * Therefore a IReadHook can be used in combination with a IParentParsedHook to change
 * between the different models.
 * 
 *
 */
public interface IParentParsedHook extends INodeHook, IAttributeHook {
	/**
	 * this method is called after a node has been parsed. The returned ModelNode will be added to parentparsedpre method 
	 * and can be modified in IParentParsedHook.parentParsedPost method
	 * within parentParsedPre you can modify the readvalue model.
	 * e.g. add in parentParsedPre the parent to set parent.put("VALUE-TYPE", "Parameter");
	 * and set parentParsedPost VALUE myVal = (ModelNode)readvalue.get("VALUE"); parent.put("PARAMETER-VALUE", myVal);
	 * 
	 * return can be null in case not to add value to parent
	 * @param readvalue the Object that has to be modified
	 * @param xmlNode Current XMLNode
	 * @param options Reader Options
	 * @param status OperationStatus
	 * @return Object
	 */
	public Object parentParsedPre(Object readvalue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status);
	/**
	 * see IParentParsedHook.parentParsedPre for documentation
	 * @param readvalue the Object that has been modified in parentParsedPre method
	 * @param xmlNode Current XMLNode
	 * @param options Reader Options
	 * @param status OperationStatus
	 * @return Object
	 */
	public Object parentParsedPost(Object readvalue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status);

}
