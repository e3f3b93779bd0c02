package lorlara.tresos.autosar2.parser.hooks.reader;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * This public interface can be used to handle nodes which have been parsed 
 * before entering the Generic Reader e.g. due to currently not
 * supported xsi:type by XSDNavigator. This public interface can be used in combination with the
 * returnNodeEntries preference to transfer such child nodes directly into the
 * generic reader implementation.<br><br>
 * Nodes with names added to to returnNodeEntries preference are sorted out from
 * the xml parser right within the parser and will go into generic reader.
 * In case of a node entry for a generic reader no endelement parsedpre and endelement parsedpost will be called. only this 
 * IParsedHook.endElement method for node has to be used for this purpose.<br>
 * Depending on that method modelType will be set automatically if null is returned in 
 * readNode() method if a corresponding childreader has been found
 * 
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;e:preferences&gt;<br>
  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;e:plugInId&gt;com.tresos.autosar2.parser&lt;/e:plugInId&gt;<br>
  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;returnNodeEntries <br>
  &nbsp;&nbsp;&nbsp;&nbsp;&lt;/e:preferences&gt;<br><br>

If a IParsedHook is set to PARAMETER-VALUE name the hook will be called after reading each childnode e.g. &lt;CREATOR-ID&gt;. Hence 
e.g. subnodes &lt;POSITION&gt; could be collected. 
to bind a IParsedHook to a node which has to be read by the generic reader o modelproperties entry has to be added to 
	lorlara.tresos.datamodel2.model.NodeHooks
class.
Mappings to childnodes can be changed by implementation this hook:
eg.
 	public Object endElement(Object readvalue, XMLNode c, AbstractReaderOptions options, OperationStatus status) {
 		if(c.getName().equals("COMPANY-ID")) {...}
 		else if(c.getName().equals("POSITION")) {...}
 	  }
 	  
 *
 */
public interface IParsedHook extends INodeHook, IAttributeHook {
	/**
	 * the readValue can be null or a existing model.  
	 * @param readvalue Object to modify.
	 * @param xmlNode current XMLNode
	 * @param options Reader Options
	 * @param status OperationStatus
	 * @return Object
	 */

	public Object endElement(Object readvalue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status);

	

}
