package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Reader and writer for the ANNOTATIONS element; every operation is passed on to the asc403 hook
 * singleton, so behaviour changes belong there.
 */
@Customized
public class ANNOTATIONS implements IGenericReader {
	public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
	public static final String TAG = "ANNOTATIONS";
	/**
	 * An empty attribute name means this element maps to no attribute value of its own.
	 */
	public static final String ATTR_NAME = "";

	// ---------------------------------------------------------------------------
	// D A T A V E R S I O N W R I T E R
	// ---------------------------------------------------------------------------

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Writing is handed over entirely to the asc403 hook, which gets the same node, options
		// and status.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
	}

	/**
	 * Accepts every value: true comes back whether or not validation is enabled, so nothing is
	 * ever added to the status here.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// skip verification when validation is disabled
		if (!options.isValidationEnabled()) return true;

		return true;
	}

	// -----------------------------------------------------------------------------
	// D A T A V E R S I O N R E A D E R
	// -----------------------------------------------------------------------------

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
	}


	/**
	 * The value passed to the hook is always null, because ANNOTATIONS reads no text content here;
	 * the hook result becomes the element result.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// call the hook class: hooks.attribs.ANNOTATIONS
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
