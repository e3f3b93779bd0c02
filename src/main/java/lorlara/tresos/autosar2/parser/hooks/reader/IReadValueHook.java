package lorlara.tresos.autosar2.parser.hooks.reader;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * RangeReader may consume different string format than the model (INT) may need.
 * with the following snippets the parameter could be changed.
 * for the parsing phase the value SOFT is mapped to 0, the start value '20' is multiplied by 10.
 * <p> Sample code
 * <pre>
 * <br>public String getValue(XMLNode c, String nodeValue, AbstractReaderOptions options, OperationStatus status) {
 * <br>if( c.getId().equals("MINIMUM")&& c.getParent().getId().equals("PARAMETER-VALUE"))
 * <br>{if (c.getValue().equals("SOFT")){
 * <br>return "0";
 * <br>} else {
 * <br>return Integer.toString(Integer.parseInt( c.getValue()) *10);}
 * <br>} else {
 * <br>return nodeValue; 
 * <br>}</pre>
 * 
 *
 */
public interface IReadValueHook extends INodeHook, IAttributeHook {


	/**
	 * @param node XMLNode
	 * @param value Parser String
	 * @param options Reader Options
	 * @param status OperationStatus
	 * @return String
	 */
	public String getValue(XMLNode node, String value, AbstractReaderOptions options, OperationStatus status);


}
