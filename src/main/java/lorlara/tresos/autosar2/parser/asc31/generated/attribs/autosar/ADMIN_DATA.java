package lorlara.tresos.autosar2.parser.asc31.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
 * <p>
 * ADMIN_DATA - Factory class to produce AUTOSAR ADMIN_DATA nodes
 * that are written or read to or from a datamodel.
 * </p><p>
 * AUTOSAR3.1 / AUTOSAR CLASSIC version.
 * </p><p>
 * Singleton pattern is used, as this class contains static code only.
 * Clients use the public static final constant INSTANCE to access the
 * only instance of this class.
 * </p><p>
 * There is a generator task that will generate the content of
 * this file from an input array of attribute definitions.
 *
 *
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {

	public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
	public static final String TAG = "ADMIN-DATA";
	public static final String ATTR_NAME = "";


	public static Content write(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// Writing is delegated entirely to the 3.0 customized hook; the 3.1 options are passed as
		// they are.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
	}


	public static boolean verifyValue(final INode node,
			final String attribName, final String value,
			final AbstractWriterOptions options, final OperationStatus status) {
		// Both branches return true, so no value is ever rejected, whether validation is on or
		// off.
		if (!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}

	/**
	 * Static map of XSD attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(2);

	/**
	 * Call the static initializer method for this node.
	 */
	static {
		//  Add attributes
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// Attributes S and T are read and then discarded; any other attribute name gets a null
		// reader from the map.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	@Override
    public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// dispatch attributes
		return s_attributes.get(attrName);
	}

	@Override
    public IGenericReader startElement(final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {

		// Child tags not listed below return null, meaning this node has no reader for them.
		final String tag = xmlNode.getLocalName();
		// LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS are accepted but their content is
		// dropped.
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
	
    /**
     * The value read is built by the 3.0 customized hook, so 3.1 and 3.0 admin data are read the
     * same way.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {
		// Get the return object.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
	}

}
