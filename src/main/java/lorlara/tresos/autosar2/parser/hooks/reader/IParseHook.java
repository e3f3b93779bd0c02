package lorlara.tresos.autosar2.parser.hooks.reader;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * IParseHook can be used if the Parser should parse a third party xml e.g. SwcDescription 
 * 
 * It is required to change the parsed and reordered xml file into a Object that can be handled within the Generic reader
 * <p> So some additional processing like diagnostic log can be done within the this hook, see sample below
 * <code>
 * <pre>
	public Object endElement(IXMLParser parser, XMLNode c, AbstractReaderOptions options, OperationStatus status) {
		Autosar autosar = (Autosar) c;
		String name = null;
		if (autosar.getName() != null) {
			name = autosar.getName();
		}
		DiagnosticManager dmanager = new DiagnosticManager();
		List<IDiagnostic> diagList = dmanager.init(name, autosar);
		return diagList;
	}
 * </pre>
 * </code>			
 * 
 * It will be called at the node the hook has been added. The xml structure below can be parsed generic 
 * See Schema definition below as example to parse a swcdescription
 * <br><b>Schema Part</b><br>
  *  <code>
	<pre>
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:accessControl"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:airbag"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:cryptoPrimitive"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:dataChecks"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:errorHandling"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:library"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:master"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:replay"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:safeCom"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:shortTerm"/&gt;
	&lt;xsd:element maxOccurs="unbounded" minOccurs="0" ref="swc:stack"/&gt;
</pre>
</code>
 * <br>into ecore model we have:<br>
 * <br>&lt;swcDescription&gt;<br>
  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;
 &lt;accessControl&gt;&lt;/accessControl&gt;&lt;br&gt;
 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &lt;airbag&gt;&lt;/airbag&gt;&lt;br&gt;
 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &lt;cryptoPrimitive&gt;&lt;/cryptoPrimitive&gt;&lt;br&gt;  
 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &lt;dataChecks&gt;&lt;/dataChecks&gt;&lt;br&gt;
 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &lt;errorHandling&gt;&lt;/errorHandling&gt;<br>
  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;library&gt;&lt;/library&gt;<br>
  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;master&gt;&lt;/master&gt;<br>
  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;replay&gt;&lt;/replay&gt;<br>
  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;safeCom&gt;&lt;/safeCom&gt;<br>
  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;shortTerm&gt;&lt;/shortTerm&gt;<br>
  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;stack&gt;&lt;/stack&gt;<br>
&lt;/swcDescription&gt;
 * 
 *
 */
public interface IParseHook extends INodeHook, IAttributeHook {
	/**
	 * @param parser parser itself
	 * @param xmlNode current XMLNode
	 * @param options Reader Options
	 * @param status OperationStatus
	 * @return Object return Object model
	 */

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status);
}
