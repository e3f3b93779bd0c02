package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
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
 * ECUC-FLOAT-PARAM-DEF/DEFAULT-VALUE
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

	// instance of this reader
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	// tag of this reader
	public static final String TAG = "DEFAULT-VALUE";
	// the name of the attribute of this reader, empty if reader is an
	// element (not an attribute)
	public static final String ATTR_NAME = "DEFAULT";
	// return values for startAttribute()
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static {
		// Attributes mapped to IGENERIC_ELEMENT are skipped without error, while the
		// variation-related ones map to VARIATION_NOT_SUPPORTED; any name absent from this map
		// makes startAttribute return null, meaning it is not handled.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Writes at most one DEFAULT-VALUE element. A failed status or null values yields null, and
	 * more than one verified value is reported as a max-occurrence violation instead of being
	 * written.
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		final CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		// we should not have more than one value
		if (attrValues.size() > 1) {
			// The limit of 1 passed here matches the single value that endElement reads back, so a
			// round trip cannot produce a second DEFAULT-VALUE.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		// These are the values already filtered by getValues, so an entry dropped by verifyValue
		// is never written and does not count toward the size check above.
		final String[] values = attrValues.getValues();

		// create the container
		final Content content = new Content();

		// set comments
		content.addPreComment(attrValues.getPreComment());
		// Comments are attached to the container even when values is null, so they survive when no
		// DEFAULT-VALUE element is written.
		content.addPostComment(attrValues.getPostComment());

		// create final Content structures
		if (values != null)
			for (final String attrValue : values) {
				final Content attr = new Content(TAG, attrValue);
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
		// ATTR_NAME is passed here, not TAG, because this reader stores its content as the data
		// model attribute "DEFAULT". The restriction is always null.
		final CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		// only select valid values
		if (cValues != null) {
			// The status is checked after every value so that the first failure stops the loop and
			// returns null instead of a partly filtered list.
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null)
				for (final String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status))
						verifiedValues.add(value);
					if (!status.isOk())
						return null;
				}
			// The result is always an array, possibly empty, even when the hook returned null
			// values, so callers can rely on a non-null array after filtering.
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
	public static boolean verifyValue(final INode node, final String attribName, final String value,
			final AbstractWriterOptions options, final OperationStatus status) {

		// no validation needed, all values are ok
		if (!options.isValidationEnabled())
			return true;

		// With validation enabled every value is still accepted, so verifyValue currently returns
		// true on both paths.
		return true;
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
		// VARIATION_NOT_SUPPORTED. Any other child returns null and is not processed.
		final String tag = xmlNode.getLocalName();
		if (tag.equals("SYSC-STRING-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		if (tag.equals("SYSC-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		return null;
	}

	/**
	 * Called at the end of the current xml element in the AUTOSAR xml file.
	 * Creates the attribute from the content of the element.
	 *
	 * @param parser
	 *            the parser
	 * @param xmlNode
	 *            the xml node with the current loading data
	 * @param options
	 *            option for the reader
	 * @param status
	 *            status struct for the parse process
	 * @return the created attribute, null if there is no value or on error
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret;
		// ATTR_NAME is the constant "DEFAULT", so this branch always takes the else path.
		if (ATTR_NAME.equals("")) {
			ret = null;
		} else {
			try {
				String value;
				value = xmlNode.getContent();
				// The hook may rewrite or reject the raw text content. A null result or a failed
				// status produces no attribute at all, rather than an empty one.
				value = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk())
					ret = (value == null) ? null
											: (ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
				else
					ret = null; // error
			} catch (final InvalidOperationException ex) {
				// An InvalidOperationException is converted into a status entry, so the caller
				// sees the failure through the status and receives null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}
