/*
 * Handles an ADMIN-DATA element for this schema level by routing its known attributes and child
 * elements to IGNORE_ELEMENT. The real reading and writing is delegated to the ADMIN_DATA hook in
 * the asc30 customizing package. The parser asks startAttribute and startElement which reader to
 * use for each attribute and child. It then calls endElement once the element closes, and that
 * result also comes from the delegate.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {
	public final static ADMIN_DATA INSTANCE = new ADMIN_DATA();
	public static final String TAG = "ADMIN-DATA";
	public static final String ATTR_NAME = "";

	/**
	 * Maps attribute names to readers: S and T both go to the IGNORE_ELEMENT reader, and any name
	 * not in the map gets null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * All output is built by the delegate; this class adds no checks or filtering of its own
	 * before writing.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
	}

	/**
	 * Both paths return true, so no value is ever rejected here and status is never changed.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		
		if (!options.isValidationEnabled())
			return true;

		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		// LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS children are routed to IGNORE_ELEMENT;
		// every other child tag gets null.
		String tag = xmlNode.getLocalName();

		if (tag.equals("LANGUAGE")) {
			return ASParserFactory.IGNORE_ELEMENT; 
		}
		
		if (tag.equals("USED-LANGUAGES")) {
			return ASParserFactory.IGNORE_ELEMENT; 
		}
		
		if (tag.equals("DOC-REVISIONS")) {
			return ASParserFactory.IGNORE_ELEMENT; 
		}

		if (tag.equals("SDGS")) {
			return ASParserFactory.IGNORE_ELEMENT; 
		}
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		// The parser and node are passed to the delegate unchanged, and its result is returned as
		// this element's result.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}
