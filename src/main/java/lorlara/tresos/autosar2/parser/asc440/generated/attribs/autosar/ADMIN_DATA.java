package lorlara.tresos.autosar2.parser.asc440.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

/**
 * ADMIN-DATA reader / writer.
 * attributes: [name:""]
 * XML Schema Type: Complex type Autosar:ADMIN-DATA
 *  Subelements:
 *    LANGUAGE / LANGUAGE
 *    USED-LANGUAGES / USED-LANGUAGES
 *    DOC-REVISIONS / DOC-REVISIONS
 *    SDGS / SDGS
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Reader for the XML attributes "S" and "T"; both map to the ignore reader, so their values
	 * are skipped rather than stored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
				s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
				s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	
	/** Instance of this reader/writer. */
	public final static ADMIN_DATA INSTANCE = new ADMIN_DATA();
	
	/** Assigned tag in XML. */
	public final static String TAG = "ADMIN-DATA";
	
	/** Assigned attribute name in XML. */
	public final static String ATTR_NAME = "";

	/**
	 * Write node as content.
	 * @param node to be written
	 * @param options of the parser
	 * @param status of operation.
	 * @return Content with written data.
	 */
	@SuppressWarnings("unused")
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		// via customized hook
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
	}

	/**
	 * Verify a value.
	 * @param node to be written
	 * @param attribName to be used as attribute name
	 * @param value to be written
	 * @param options of the parser
	 * @param status of operation.
	 * @return true if valid, false if not valid
	 */		
	@SuppressWarnings("unused")
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
		
		// With validation off every value passes; with it on every value still passes, since this
		// type has no restriction.
		if (options.isValidationEnabled() == false) {
			return true;
		}
		
		// no more restrictions
		return true;
	}
		
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

		// Names other than "S" and "T" are not in the map and yield null.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

		final String tag = xmlNode.getLocalName();
				
		// All four known subelements are skipped with the ignore reader; their content is not read
		// into the node here.
		if (tag.equals("LANGUAGE")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else

		if (tag.equals("USED-LANGUAGES")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else

		if (tag.equals("DOC-REVISIONS")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else

		if (tag.equals("SDGS")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else

		{
			// Any other child tag yields null, meaning this reader supplies no handler for it.
			return null;
		}		
	}

	/**
	 * The result is built by the customizing hook, not by this generated class, so the ignored
	 * subelements never reach it.
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// via custom hook
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}
