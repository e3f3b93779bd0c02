package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Helper class to store information about the LOWER-MULTIPLICITY element.
 *
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

	/**
	 * Static instance-object of this class to allow easy access
	 */
	public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

	/**
	 * XML tag; here it matches ATTR_NAME, so the element is stored as a DataModel attribute of the
	 * same name.
	 */
	public static final String TAG = "LOWER-MULTIPLICITY";

	/**
	 * Name of the element in the DataModel.
	 */
	public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

	/**
	 * Map which maps the names of the attributes
	 * to attribute reader implementations.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		// Capacity 8 for the six known attributes. S and T are ignored, while the other four map
		// to VARIATION_NOT_SUPPORTED.
		s_attributes = new HashMap<String, IXSDAttributeReader>(
				8);

		//add variation 'S'
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		//add variation 'T'
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		//add variation 'BINDING-TIME'
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		//add variation 'BLUEPRINT-VALUE'
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		//add variation 'SD'
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		//add variation 'SHORT-LABEL'
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Write the current element value from the node provided
	 * @param node Node to get the element value from
	 * @param options The writer options specifying the parsers behavior
	 * @param status Instance that will be extended with status information if needed
	 * @return The content containing the element and its values,
	 *         null if an error occured
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// getValues already drops values rejected during validation, so only verified values are
		// written.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// A null result from the hook means there is nothing to write, and it is not reported as
		// an error.
		if (attrValues == null) {
			return null;
		}

		// At most one value is allowed; two or more add a max-occurrence status entry and nothing
		// is written.
		if (attrValues.size() > 1) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						ATTR_NAME, 1, node));
			return null;
		}

		// After the size check this holds zero or one value, so the loop below adds at most one
		// child.
		String[] values = attrValues.getValues();

		//create new result
		Content content = new Content();
		//create comments
		content.addPreComment(attrValues.getPreComment());
		// Comments are copied even when the value array is empty, so an element with no value can
		// still produce a Content that carries only comments.
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				//create the attribute and add it to the content
				Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}

		return content;
	}

	/**
	 * Read the current attribute values from the node provided
	 * @param node Node to get the attribute value from
	 * @param options The writer options specifying the parsers behavior
	 * @param status Instance that will be extended with status information if needed
	 * @return The CommentedValues instance containing the values as well as their comments,
	 *         null if an error occured
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// No restriction is passed to the asc402 hook, and verifyValue below checks nothing but
		// the validation flag, so every value it returns is kept.
		Restriction restriction = null;

		CommentedValues cValues =
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(
					 node, ATTR_NAME, restriction, options, status);

		// A failure reported by the hook aborts the read, so callers get null rather than a
		// partial result.
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			// All values pass verifyValue, so this loop only turns a null value array into an
			// empty one.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// An empty array replaces the values when the hook returned none.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * Checks if the given value is consistent with the restriction for this attribute
	 * @param node The node from the file. Usually this is a choice node
	 * @param attribName The name of the attribute
	 * @param value The value that will be checked
	 * @param options The writer options specifying the parsing behaviant
	 * @param status Will be extended with status information if needed
	 * @return true if the restriction is met
	 */
	public static boolean verifyValue(
			INode node,
			String attribName,
			String value,
			AbstractWriterOptions options,
			OperationStatus status)
	{
		// There is no restriction for this element, so the result is true whether or not
		// validation is enabled.
		if (!options.isValidationEnabled()) {
			return true;
		}

		return true;
	}

	/**
	 * Reader method for IXSDAttributeContainer which returns an IXSDAttributeReader
	 * instance that is responsible for reading the attribute identified by the name
	 * provided.
	 *
	 * @param attrName Name of the attribute
	 * @param xmlNode XMLNode allowing access to parsers internals
	 * @param options Reader options
	 * @param status will be extended with status information if needed
	 * @return The IXSDAttributeReader responible for the current parser-context
	 */
	@Override
	public IXSDAttributeReader startAttribute(
			String attrName,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status)
	{
		// An attribute name not in the map yields null; BINDING-TIME, BLUEPRINT-VALUE, SD and
		// SHORT-LABEL map to VARIATION_NOT_SUPPORTED.
		return s_attributes.get(attrName);
	}

	/**
	 * Reader method for IGenericReader. Is called whenever a new element is
	 * encountered and returns an appropriate IGenericReader instance to handle
	 * the element.
	 *
	 * @param xmlNode XMLNode allowing access to parsers internals
	 * @param options Reader options
	 * @param status will be extended with status information if needed
	 * @return The IGenericReader instance that is responsible for handling
	 * elements in the current context
	 */
	@Override
	public IGenericReader startElement(
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status)
	{
		String tag = xmlNode.getLocalName();
		// SYSC-STRING-REF and SYSC-REF children are answered with VARIATION_NOT_SUPPORTED rather
		// than being read.
		if (tag.equals("SYSC-STRING-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		if (tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}

		// Any other child tag gets no reader.
		return null;
	}

	/**
	 * Reader method for IGenericReader. Is called whenever the elements end-tag
	 * is encountered, allowing to store the read values.
	 *
	 * @param parser The IXMLParser instance that has been used to parse the XML file
	 * @param xmlNode XMLNode allowing access to parsers internals
	 * @param options Reader options
	 * @param status will be extended with status information if needed
	 * @return The newly created DataModel node for this element
	 */
	@Override
	public Object endElement(
			IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status)
	{
		// Since ATTR_NAME is not empty, the else branch below always runs and the null branch is
		// never taken.
		Object ret;
		//if this is a tag-based attribute,
		//just return null, otherwise store value
		if (("").equals(ATTR_NAME)) {
			ret = null;
		} else {
			try {
				// if xmlNode has a value, store it,
				// otherwise store an empty string
				String value = xmlNode.getContent();
				// Missing content becomes an empty string, so an element with no text still
				// creates an attribute with a single empty value.
				if (value == null) {
					value = "";
				}

				// a null value is ignored
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch (InvalidOperationException ex) {
				// A factory failure is passed on through status and no attribute is created.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

	/**
	 * Method that is called after the parent has been parsed.
	 *
	 * @param result Return value of the parsers ending call to the element
	 * @param xmlNode The current node
	 * @param options Reader options
	 * @param status will be extended with status information if needed
	 * @return The new return value of the parsers ending call to the element
	 */
	@Override
	public Object parentParsedPre(
			Object result,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status)
	{
		// Post-processing after the parent element has been parsed is delegated to the asc402
		// customizing hook, which may replace the result.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(
			 result, xmlNode, options, status);
	}

	/**
	 * Method that is called after the parent has been parsed.
	 *
	 * @param result Return value of the parsers ending call to the element
	 * @param xmlNode The current node
	 * @param options Reader options
	 * @param status will be extended with status information if needed
	 * @return The new return value of the parsers ending call to the element
	 */
	@Override
	public Object parentParsedPost(
			Object result,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status)
	{
		// The post step is delegated to the same asc402 hook, which runs its post variant after
		// the parent has been parsed.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(
			 result, xmlNode, options, status);
	}
}
