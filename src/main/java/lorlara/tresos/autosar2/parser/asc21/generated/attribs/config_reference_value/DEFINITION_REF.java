package lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_reference_value;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_reference_value.definition_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader for tag DEFINITION-REF in {@link INode}.<br>
 * Occurence: ?
 * 
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared stateless instance; the reader keeps no per-parse state, so one object serves every
	 * DEFINITION-REF element.
	 */
	public final static DEFINITION_REF INSTANCE = new DEFINITION_REF();

	/** The name of the tag as it appears inside the XML (after optional name-space) */
	public final static String TAG = "DEFINITION-REF";

	/**
	 * The name of the attribute, this attribute belong to. An empty String means that this item
	 * belongs to an element and not to an attribute.
	 */
	public final static String ATTR_NAME = "DEF";

	/** A restriction element matching absolute reference paths. */
	public final static Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Maps XSD attribute names to their readers; only "DEST" is registered, so any other attribute
	 * name yields null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 2);

	static {
		// Registration happens once at class load; the map is never modified afterwards.
		s_attributes.put( "DEST", lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_reference_value.definition_ref.DEST.INSTANCE);
	}

	/**
	 * Generate the content of the tag <code>DEFINITION-REF</code>, representing the
	 * passed {@link INode node}, using the {@link WriterOptions options}.
	 * If an error occurs, an appropriate problem object is added to the <code>status</code>
	 * and <code>null</code> is returned.
	 * 
	 * @param node
	 *            an {@link INode node} representing a <code>DEFINITION-REF</code>
	 * @param options
	 *            the current {@link WriterOptions options}
	 * @param status
	 *            an {@link OperationStatus} to append any occurred warnings/errors to
	 * @return the {@link Content} representing the passed {@link INode node}; or
	 *         <code>null</code> if the representation was not created (nothing set or error
	 *         occured)
	 */
	public static Content write( INode node, WriterOptions options, OperationStatus status) {

		// The status is checked before the null result, so an error reported by getValues wins
		// over the "nothing set" case.
		CommentedValues attrValues = getValues(node, options, status);
		if ( !status.isOk()) {
			return null;
		}
		if ( attrValues == null) {
			return null;
		}

		else if ( attrValues.size() > 1) {
			// DEFINITION-REF may occur at most once; more than one value is reported and nothing
			// is written rather than writing only the first.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();

		Content content = new Content();
		// Comments are attached to the wrapper content, so they surround the tag even if the value
		// array is null and no tag is added.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				// The DEST attribute is computed per value; a failure there aborts the whole write
				// and discards content already built.
				Content attr = new Content( TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if( !status.isOk()) {
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the values for the current tag <code>DEFINITION-REF</code> contained in the given
	 * {@link INode node}, keeping only those that pass {@link #verifyValue}.
	 * 
	 * @param node
	 *            an {@link INode node} representing a <code>DEFINITION-REF</code>
	 * @param options
	 *            the current {@link WriterOptions options}
	 * @param status
	 *            an {@link OperationStatus} to append any occurred warnings/errors to
	 * @return the {@link CommentedValues commented values} of the current tag; or
	 *         <code>null</code> if nothing is set or an error occured
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// Value retrieval is delegated to the asc20 customizing hook, which receives the
		// restriction so it can apply it itself.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(
				node, ATTR_NAME, restriction, options, status);
		if( !status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();
			if (values != null) {

				for (String value : values) {
					// Values failing the restriction are dropped, but verifyValue also adds a
					// status entry, which normally makes the following check return null.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add( value);
					}
					if( !status.isOk()) {
						return null;
					}
				}
			}
			// The filtered values replace the originals in place; an empty array results when
			// every value was rejected.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verifies the given value if it matches the restriction for <code>DEFINITION-REF</code>
	 * 
	 * @param node
	 *            the {@link INode node}, that will be used to generate any messages
	 * @param attribName
	 *            the name of the attribute for which the value is generated
	 * @param value
	 *            the generated value
	 * @param options
	 *            the current {@link AbstractWriterOptions options}
	 * @param status
	 *            the current {@link OperationStatus status}
	 * 
	 * @return <code>true</code> if validation is disabled or the value matches the restriction;
	 *         <code>false</code> otherwise
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
										AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled every value is accepted, including ones that do not form an
		// absolute path such as "a/b".
		if( !options.isValidationEnabled()) {
			return true;
		}
		else if( !RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Generate a {@link Map map} of XSD attributes for tag <code>DEFINITION_REF</code>, which are
	 * also represented by the given {@link INode node}.
	 * 
	 * @param node
	 *            an {@link INode node} representing the current tag
	 * @param value
	 *            the text value of the current tag
	 * @param options
	 *            the current {@link WriterOptions options}
	 * @param status
	 *            an {@link OperationStatus} to append any occurred warnings/errors to
	 * @return a {@link Map map} containing the XSD attributes of <code>DEFINITION_REF</code>
	 */
	public static Map<String, String> getXSDAttributes( INode node, String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps insertion order so attributes are written in a stable order.
		Map< String, String> attributes = new LinkedHashMap< String, String>();

		CommentedValues values = DEST.getValues(node, options, status);
		if( !status.isOk()) {
			// On error the possibly empty map is returned rather than null; the caller must check
			// the status.
			return attributes;
		}
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				// DEST may appear at most once; with two values neither is written.
				status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "DEST", 1, node));
				return attributes;
			}
			attributes.put( "DEST", values.getValues()[0]);
		}
		return attributes;
	}

	@Override
	public IXSDAttributeReader startAttribute(	String attrName, XMLNode xmlNode, AbstractReaderOptions options,
												OperationStatus status) {
		// Returns null for unregistered attribute names, which leaves them unhandled by this
		// reader.
		return s_attributes.get( attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// DEFINITION-REF has no child elements, so nested elements get no reader.
		return null;
	}

	@Override
	public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		Object ret;
		// ATTR_NAME is the constant "DEF", so this branch is always taken.
		if( !ATTR_NAME.equals("")) {
			try {
				String value = xmlNode.getContent();
				// The raw text is passed through the hook, which may rewrite it or return null to
				// suppress the attribute.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(
						xmlNode, value, options, status);
				if( !status.isOk()) {
					return null;
				}
				// A null value produces no attribute, but the end hook below is still called with
				// null.
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(	ATTR_NAME, new String[] { value});
			}
			catch (InvalidOperationException ex) {
				status.addStatus( ex.getStatus());
				return null;
			}
		}
		else {
			ret = null;
		}

		// The hook gets the final say over the returned object, including the null case.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode,
				options, status);
	}
}
