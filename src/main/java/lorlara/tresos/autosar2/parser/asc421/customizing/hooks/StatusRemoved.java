/*
 * Hook for an element that is dropped on both paths: writing produces no content, and reading
 * reports a REMOVED_ELEMENT status with the element's local name and its file and line position.
 * The private constructor leaves INSTANCE as the only object.
 */
package lorlara.tresos.autosar2.parser.asc421.customizing.hooks;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

public class StatusRemoved implements IParseHook,
		IWriteHook {

	public static final StatusRemoved INSTANCE = new StatusRemoved();
	
	private StatusRemoved() {
		
	}
	public Content write(INode node, final AbstractWriterOptions options,
			final OperationStatus status) {
		return null;
	}

	public Object endElement(final IXMLParser parser, XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// The element is reported but not kept, because returning null passes no value back to the
		// parser.
		status.addStatus(ParserOperationStatus.REMOVED_ELEMENT(xmlNode.getLocalName(), xmlNode.getFileAndLineInfo()));
		return null;
	}
}
