package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * implementing this public interface allows to deliver some additional entries in the ModulReaderContext. e.g. to
 * implement links for StepInput in Ipdefinitions
 * For node/attribute naming <br><br>
 * <pre>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;extension
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;point="com.tresos.datamodel2.nodeHookProviders"&gt;<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;bindings<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;node="lorlara.tresos.autosar2.parser.writer.ModuleReader"<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;hook="lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook"<br>
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;implementer="com.tresos.config.ip.model.IPModuleReaderEnhancer"/&gt;
&nbsp;&nbsp;&nbsp;&nbsp;&lt;/extension&gt;<br>
 * and IPModuleReaderEnhancer.createContentExt looks as follows: the BswModuleAdapter Type is needed to be set in attribute
 * bus to be able to
 * generate depenencies to the parent node
 * 
 * <pre><code>
 * public Content createContentExt(INode node, AbstractWriterOptions options,
			OperationStatus status) {
		Content content = new Content(); // this is the return value
		final Reference ref = (Reference) node.getEntryById(ModulReaderContext.BSWMDTADARREFERENCE_REFERENCE); 
		final INode refTarget = (ref != null ? ref.getTarget() : null);
		if (refTarget != null) {
			IXPathExtension foreignId = null;
			IPDefModule ipDef = refTarget
					.getData(IPDefModule.IPMODULE);
			if (ipDef != null) {
				foreignId = ipDef.getForeignIdExt();
			}
			final String attName = BSWMDTADARREFERENCETPLAIN.idAttribute; 
			final String attValue = (foreignId != null ? foreignId.getId() : refTarget.getId());
			if (StringUtils.isNotEmpty(attValue)) {
				content.getAttributeValues().put(attName, attValue);
			}
		}
		return content;
	}<br></code></pre>
 * 
 *
 */
public interface IWriteHook extends IAttributeHook, INodeHook {
	/**
	 * Returns the attrubite/children Map for a certain node in standard AbstractDefaultWriter mechanism.
	 * The AbstractDefaultWriter will search for an implemented hook so Hook will only be called in case the attribute 
	 * has not been calculated in AbstractDefaultWriter
	 * @param n Node to be asked for
	 * @param options AbstractWriterOptions
	 * @param status OperationStatus
	 * @return The calculated attributes and children content
	 * 
	 */
	public Content write(INode n, AbstractWriterOptions options,
			OperationStatus status);

}
