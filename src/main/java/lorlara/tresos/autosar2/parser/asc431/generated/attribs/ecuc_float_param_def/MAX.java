package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MAX_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * ECUC-FLOAT-PARAM-DEF/MAX
 */
@Customized
public class MAX implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

	// instance of this reader
	public static final MAX INSTANCE = new MAX();
	// tag of this reader
	public static final String TAG = "MAX";
	// the name of the attribute of this reader, empty if reader is an
	// element (not an attribute)
	public static final String ATTR_NAME = "";
	// return values for startAttribute()
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(16);
	static {
		// Unlike DEFAULT-VALUE, this map also lists INTERVAL-TYPE and ignores it here. The
		// interval type is instead supplied when writing, through getXSDAttributes.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Writes at most one MAX element. Each element carries the XSD attributes from the hook, and
	 * more than one verified value is reported as a max-occurrence violation.
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		final CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		// we should not have more than one value
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		final String[] values = attrValues.getValues();

		// create the container
		final Content content = new Content();

		// set comments
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// create final Content structures
		if (values != null)
			for (final String attrValue : values) {
				// getXSDAttributes can fail through the status. The check that follows stops
				// before a partly built element is added.
				final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk())
					return null;
				content.add(attr);
			}
		return content;
	}

	/**
	 * Collect all values of the attribute. The values are filtered by value
	 * verifier.
	 *
	 * @param node
	 *            node where the attribute is contained
	 * @param options
	 *            options for the writer
	 * @param status
	 *            status information
	 * @return container with all verified values
	 */
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {

		Restriction restriction = null;
		// ATTR_NAME is empty for this element reader, so the hook resolves the value from the node
		// on its own terms. The restriction is always null.
		final CommentedValues cValues = MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		// only select valid values
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null)
				for (final String value : values) {
					// TAG is passed as the name here, whereas DEFAULT_VALUE passes ATTR_NAME.
					// Since verifyValue ignores the name, the difference has no effect at present.
					if (verifyValue(node, TAG, value, options, status))
						verifiedValues.add(value);
					// The status is checked after every value, so the first failure aborts and
					// returns null.
					if (!status.isOk())
						return null;
				}
			// The result is always an array, possibly empty, after filtering.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verify the attribute or element.
	 *
	 * @param node
	 *            node where the attribute is contained
	 * @param attribName
	 *            name of attribute or element for verification
	 * @param value
	 *            value or content to verify
	 * @param options
	 *            options for the writer
	 * @param status
	 *            status information
	 * @return true if all checks were positive, false otherwise
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
			final OperationStatus status) {

		// no validation needed, all values are ok
		if (!options.isValidationEnabled())
			return true;

		// With validation enabled every value is still accepted, so verifyValue currently returns
		// true on both paths.
		return true;
	}

	/**
	 * Collects the XSD attributes to write together with the given value.
	 *
	 * @param node
	 *            node where the attributes should be collected
	 * @param value
	 *            value of current attribute for collecting the xsd attributes
	 * @param options
	 *            options for the writer
	 * @param status
	 *            status information
	 * @return the XSD attributes
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options,
			final OperationStatus status) {
		// collect additional data from the attribute container
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(node, value, options, status);
	}

	/**
	 * Called for every attribute of the current xml element in the AUTOSAR XML
	 * file.
	 *
	 * @param attrName
	 *            name of the attribute
	 * @param xmlNode
	 *            the xml node with the current loading data
	 * @param options
	 *            options for the reader
	 * @param status
	 *            status information
	 * @return reader handling the current attribute, null if the attribute
	 *         is not handled
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// An unknown attribute name returns null from the map lookup.
		return s_attributes.get(attrName);
	}

	/**
	 * Called for every sub element of the current xml element in the AUTOSAR XML
	 * file.
	 *
	 * @param xmlNode
	 *            the xml node with the current loading data
	 * @param options
	 *            option for the reader
	 * @param status
	 *            status struct for the parse process
	 * @return next reader for the sub elements, null if no sub element must be
	 *         processed
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// Only the two system-constant reference children are recognised, and both are routed to
		// VARIATION_NOT_SUPPORTED. Any other child returns null.
		final String tag = xmlNode.getLocalName();
		if (tag.equals("SYSC-STRING-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		if (tag.equals("SYSC-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		return null;
	}

	/**
	 * Called at the end of the current xml element in the AUTOSAR xml file.
	 * Delegates to the customized hook.
	 *
	 * @param parser
	 *            the parser
	 * @param xmlNode
	 *            the xml node with the current loading data
	 * @param options
	 *            option for the reader
	 * @param status
	 *            status struct for the parse process
	 * @return the result of the customized hook
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Reading is fully delegated to the hook because ATTR_NAME is empty, so there is no
		// attribute name for the generic creation path.
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
	}

	/**
	 * Delegates to the customized hook before the parent element is parsed.
	 *
	 * @param result
	 *            current processed result
	 * @param xmlNode
	 *            the xml node with the current loading data
	 * @param options
	 *            the options
	 * @param status
	 *            status struct for the parse process
	 * @return processed result
	 */
	@Override
	public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Delegates to the hook, which runs before the parent's result is finished.
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	/**
	 * Delegates to the customized hook after the parent element is parsed.
	 *
	 * @param result
	 *            current processed result
	 * @param xmlNode
	 *            the xml node with the current loading data
	 * @param options
	 *            the options
	 * @param status
	 *            status struct for the parse process
	 * @return processed result
	 */
	@Override
	public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Delegates to the hook, which runs after the parent has been parsed.
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}

}
