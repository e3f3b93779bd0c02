package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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

/**
 * Reads and writes SUPPORTED-CONFIG-VARIANT elements, stored as values of the RANGE attribute; one
 * element is written per value.
 */
@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{
	public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

	public static final String TAG = "SUPPORTED-CONFIG-VARIANT";	
	public static final String ATTR_NAME = "RANGE";
	/**
	 * The listed variant names are the only values RESTRICTION accepts when validation is enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);
	

	/**
	 * Map of XSD specified attributes
	 * @fills_attribute S {@link ASParserFactory#IGNORE_ELEMENT}
	 * @fills_attribute T {@link ASParserFactory#IGNORE_ELEMENT}
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	/**
	 * The XSD attributes S and T are recognised on this element but routed to IGNORE_ELEMENT, so
	 * their content is not kept; any other attribute name yields null from startAttribute.
	 */
	static 
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	
	/**
	 * Method to write the SUPPORTED-CONFIG-VARIANT element.
	 * 
	 * @param parent
	 *            the parent node containing this attribute.
	 * @param options
	 *            the WriterOptions for the AUTOSAR parser to write.
	 * @param status
	 *            the OperationStatus to be updated if any error occurs.
	 * @return {@link Content} all elements contents, or <code>null</code>.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// getValues has already dropped values that fail the restriction, so write only emits
		// values that passed or were not checked.
		CommentedValues cValues = getValues(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		if (cValues == null) {
			return null;
		}
		
		String[] values = cValues.getValues();
		
		Content elementContent = new Content();

		// Comments attached to the values surround the whole group of written elements, not each
		// single element.
		elementContent.addPreComment(cValues.getPreComment());
		elementContent.addPostComment(cValues.getPostComment());
		
		if (values != null) {
			// No count check is made here, so several variants produce several sibling elements.
			for (String value : values) {
				Content content = new Content(TAG, value);
				elementContent.add(content);
			}
		}
		
		return elementContent;
	}

	/**
	 * Method to retrieve values of SUPPORTED-CONFIG-VARIANT element.
	 * 
	 * @param parent
	 *            the parent node containing this attribute.
	 * @param options
	 *            the WriterOptions for the AUTOSAR parser to write.
	 * @param status
	 *            the OperationStatus to be updated if any error occurs.
	 * @return {@link CommentedValues} all values of element, or <code>null</code>.
	 */
	public static CommentedValues getValues(INode parent, WriterOptions options, OperationStatus status) {
		// Value lookup is delegated to the hook kept under the asc30 package, with this class's
		// attribute name and restriction.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(parent, ATTR_NAME, RESTRICTION, options, status);
		if (!status.isOk()) {
			return null;
		} 
		
		if (cValues != null) {
			// a filter is applied to original collection
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Unlike DEST, the restriction violation is reported with ATTR_NAME rather
					// than TAG.
					if (verifyValue(parent, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// The first value that leaves status not ok aborts the filter and returns
					// null.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
		
	/**
	 * Method to validate a value regarding its Restriction
	 * 
	 * @param parent
	 *            the parent node containing this attribute.
	 * @param ATTR_NAME
	 *            the attribute name
	 * @param value
	 *            the value to check.
	 * @param options
	 *            the WriterOptions for the AUTOSAR parser to write.
	 * @param status
	 *            the OperationStatus to be updated if any error occurs.
	 * @return <code>true</code> if value is valid or validation is disabled. Otherwise <code>false</code>.
	 */
	public static boolean verifyValue(INode parent, String ATTR_NAME, String value, AbstractWriterOptions options,
			OperationStatus status) {
		if (! options.isValidationEnabled()) {
			return true;
		}
		
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parent, ATTR_NAME, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	// ****************************************************************
	// IGenericReader interface implementation
	// ****************************************************************
	
	/** {@inheritDoc} */
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// creates the attribute from the element content
		Object ret = null;
		// ATTR_NAME is a non-empty constant here, so this branch always runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = node.getContent();
				// The hook may rewrite the raw element text or return null; a null result or a
				// status that is not ok creates no attribute.
				value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(node, value, options, status);				
				if (status.isOk()) ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		} 
		return ret;
	}

	// ****************************************************************
	// Attribute and child element readers
	// ****************************************************************

	/** {@inheritDoc} */
	@Override
	public IXSDAttributeReader startAttribute(String TAG, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(TAG);
	}
	
	/** {@inheritDoc} */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The element holds only text, so no child element reader is offered.
		return null;
	}
}
