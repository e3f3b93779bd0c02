package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
//----- BEGIN protected region: imports
//add your custom imports HERE
//----- END protected region: imports
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {

	public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

	/**
	 * <pre>
	 * RefType: None
	 * </pre>
	 */
	public static final String TAG = "SUPPORTED-CONFIG-VARIANT";

	/**
	 * <pre>
	 * This is the XML attribute name for enum
	 * RANGE
	 * </pre>
	 */
	public static final String ATTR_NAME = "RANGE";

	/**
	 * <pre>
	 * ValueRestriction:
	 * Enum: 
	 * - PRECONFIGURED-CONFIGURATION
	 * - RECOMMENDED-CONFIGURATION
	 * - VARIANT-LINK-TIME
	 * - VARIANT-POST-BUILD
	 * - VARIANT-POST-BUILD-LOADABLE
	 * - VARIANT-POST-BUILD-SELECTABLE
	 * - VARIANT-PRE-COMPILE
	 * RefType: None
	 * </pre>
	 */
	public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   " +
		"RECOMMENDED-CONFIGURATION   " +
		"VARIANT-LINK-TIME   " +
		"VARIANT-POST-BUILD   " +
		"VARIANT-POST-BUILD-LOADABLE   " +
		"VARIANT-POST-BUILD-SELECTABLE   " +
		"VARIANT-PRE-COMPILE   " +
		"]", "", -1);
	/**
	 * Attributes S and T are accepted and skipped; any other attribute name maps to null from
	 * startAttribute.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	// Methods
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		//----- BEGIN protected region: write
		final CommentedValues attrValues = getValues(node, options, status);

		// The status is checked before the null result, so an error always returns null even if
		// values exist.
		if (!status.isOk()) {
			return null;
		} else if (attrValues == null) {
			return null;
		}
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		// Comments sit on the wrapping content, not on each emitted element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// One SUPPORTED-CONFIG-VARIANT element is emitted per value, so three values give three
		// sibling elements sharing the comments on the container.
		if (values != null) {
			for (final String attrValue : values) {
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}

		return content;
		//----- END protected region: write
	}

	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		// We have to set the attributename to ATTR_NAME
		final Restriction restriction = RESTRICTION;
		//----- BEGIN protected region: getValues
		// read value and comment
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		} else if (cValues == null) {
			return null;
		}
		final List<String> verifiedValues = new ArrayList<String>();

		// check values
		final String[] values = cValues.getValues();

		if (values != null) {
			// validate all values
			for (final String value : values) {
				// Unlike DEST, violations are reported under ATTR_NAME "RANGE", not the element
				// tag.
				if (verifyValue(node, ATTR_NAME, value, options, status)) {
					verifiedValues.add(value);
				}
				// Any error aborts the read, discarding values already verified.
				if (!status.isOk())
				{
					return null;
				}
			}
		}
		// Only values in the enum restriction survive, unless validation is disabled.
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		//----- END protected region: getValues

		return cValues;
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
			return true;
		}

		// Values must be one of the seven listed configuration variants.
		if (!SUPPORTED_CONFIG_VARIANT.RESTRICTION.isValid(value)) {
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
		// This element has no child elements to read.
		return null;
	}

	@Override
	 public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	 {
		Object ret = null;

		// ATTR_NAME is "RANGE", so this branch always runs; the check keeps the shape shared with
		// attribute-less elements.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite or drop the text content; a null result creates no
				// attribute.
				value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);

				// Nothing is created after a failed status, even when the hook returned a value.
				if (status.isOk()) {
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				}

			} catch (final InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				ret = null;
			}
		}

		return ret;
	}
	//----- BEGIN protected region: additional members
	//add your custom members HERE
	//----- END protected region: additional members
}
