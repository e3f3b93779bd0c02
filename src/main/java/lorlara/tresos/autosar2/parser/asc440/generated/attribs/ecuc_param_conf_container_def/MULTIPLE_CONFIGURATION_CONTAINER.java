package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
//----- BEGIN protected region: imports
//add your custom imports HERE
//----- END protected region: imports
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IXSDAttributeContainer {

	public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

	/**
	 * <pre>
	 * RefType: None
	 * Atp.Status: removed
	 * </pre>
	 */
	public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";

	/**
	 * <pre>
	 * This is the XML attribute name; this element has none.
	 * </pre>
	 */
	public static final String ATTR_NAME = "";

	/**
	 * <pre>
	 * ValueRestriction:
	 * - Restriction(Boolean)
	 * RefType: None
	 * </pre>
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
	/**
	 * Only attributes S and T are recognised, and both are ignored.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	// Methods
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		//----- BEGIN protected region: write
		return StatusRemoved.INSTANCE.write(node, options, status);
		//----- END protected region: write
	}

	/**
	 * <pre>
	 * This method verifies a String value against the attribute restriction.
	 * </pre>
	 * 
	 * @param node the current node
	 * @param attribName the required attribute name
	 * @param value the value to check
	 * @param options the writer options
	 * @param status the operation status
	 * @return value is ok
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
		//----- BEGIN protected region: verifyValue
		// don't validate if disabled
		if (!options.isValidationEnabled()) {
			// With validation disabled every value is accepted and no status is added.
			return true;
		}

		// Accepted values are 0, 1, true and false, as given by the restriction's pattern.
		if (!MULTIPLE_CONFIGURATION_CONTAINER.RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
		//----- END protected region: verifyValue
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// No child elements are read beneath this element.
		return null;
	}

	@Override
	 public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	 {
		// Reading is delegated to the removed-status handler too; RESTRICTION is not applied on
		// this path.
		return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
	}
	//----- BEGIN protected region: additional members
	//add your custom members HERE
	//----- END protected region: additional members
}
