package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_implementation_configuration_class;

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
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * XSD attribute: CONFIG-CLASS
 */
@Customized
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer {

	/**
	 * the singleton instance
	 */
	public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

	// attribute meta data

	/**
	 * the XML tag name of the attribute
	 */
	public final static String TAG = "CONFIG-CLASS";

	/**
	 * the name of the BSW DataModel attribute.
	 */
	public final static String ATTR_NAME = "";

	/**
	 * the value restriction of the attribute
	 */
	public final static Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

	/**
	 * a list of attribute readers for sub-elements of the XML tag "CONFIG-CLASS"
	 * the key value for the list is the XML tag name of the sub-elements
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// Child elements S and T are consumed by the ignore reader and never contribute to the
		// value.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * get the Content for the attribute value from the BSW DataModel INode
	 *
	 * @param container is the DataModel node which contains the attribute
	 * @param wopt is the tool's WriterOptions
	 * @param status is to collect the errors that happened during this operation
	 */
	public static Content write(INode container, WriterOptions wopt, OperationStatus status) {
		// Any error already in the status, including one raised by the hook, makes the write
		// return null before the result is inspected.
		CommentedValues attrValues = CONFIG_CLASS.getValues(container, wopt, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		// Only one CONFIG-CLASS element is allowed; more than one verified value is reported and
		// nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(CONFIG_CLASS.TAG, 1, container));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments are placed on the wrapper so they are kept even if no CONFIG-CLASS child is
		// added.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(CONFIG_CLASS.TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * get the verified values for the XML attribute from the BSW DataModel INode
	 *
	 * @param container is the DataModel node which contains the attribute
	 * @param wopt is the tool's WriterOptions
	 * @param status is to collect the errors that happened during this operation
	 */
	public static CommentedValues getValues(INode container, WriterOptions wopt, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// run customizing hooks
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(container, ATTR_NAME, restriction, wopt, status);
		if (!status.isOk()) return null;
		if (cValues != null) {
			// list of the values that passed verification
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// check the value against the restriction
					if (verifyValue(container, TAG, value, wopt, status)) {
						verifiedValues.add(value);
					}
					// The loop stops at the first failing status, discarding every value,
					// including those that already passed.
					if (!status.isOk()) return null;
				}
			}
			// Only values accepted by the restriction remain; the list in RESTRICTION enumerates
			// the allowed literals.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * verify a value string against the restriction of the attribute
	 *
	 * @param container is the AUTOSAR DataModel node which contains the attribute
	 * @param attribName is the name of the checked attribute
	 * @param value is the (not converted) value of the attribute
	 * @param wopt is the tool's WriterOptions
	 * @param status is to collect the errors that happened during this operation
	 *
	 * @return true, if validation is disabled or the value satisfies the restriction
	 */
	public static boolean verifyValue(INode container, String attribName, String value, AbstractWriterOptions wopt, OperationStatus status) {
		// Validation can be switched off through the writer options, in which case any string is
		// accepted.
		if (!wopt.isValidationEnabled()) return true;
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(container, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions ropt, OperationStatus status) {
		// Only S and T are known children; any other name returns null.
		return s_attributes.get(attrName);
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions ropt, OperationStatus status) {
		return null;
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
		// Reading never builds a model attribute for this element, because it has no model
		// attribute name; its value comes only through the hook on writing.
		return null;
	}

}
