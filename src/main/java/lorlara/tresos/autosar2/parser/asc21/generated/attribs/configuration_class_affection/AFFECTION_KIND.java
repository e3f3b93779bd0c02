package lorlara.tresos.autosar2.parser.asc21.generated.attribs.configuration_class_affection;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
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
import java.util.List;

/**
 * Reader for tag AFFECTION-KIND in {@link INode}.<br>
 * Occurence: ?
 * 
 */
@Customized
public class AFFECTION_KIND implements IGenericReader {

	/**
	 * Shared stateless instance used for every AFFECTION-KIND element.
	 */
	public final static AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

	/** The name of the tag as it appears inside the XML (after optional name-space) */
	public final static String TAG = "AFFECTION-KIND";

	/**
	 * The name of the attribute, this attribute belong to. An empty String means that this item
	 * belongs to an element and not to an attribute.
	 */
	public final static String ATTR_NAME = "AFFECTION-KIND";

	/** A restriction element matching the allowed affection kinds. */
	public final static Restriction RESTRICTION = new Restriction(
			"[LT-AFFECTS-PB   "			+
			"NO-AFFECT   "				+
			"PC-AFFECTS-LT   "			+
			"PC-AFFECTS-LT-AND-PB   "		+
			"PC-AFFECTS-PB   "			+
			"]", "", -1);

	/**
	 * Generate the content of the tag <code>AFFECTION-KIND</code>, representing the
	 * passed {@link INode node}, using the {@link WriterOptions options}.
	 * If an error occurs, an appropriate problem object is added to the <code>status</code>
	 * and <code>null</code> is returned.
	 * 
	 * @param node
	 *            an {@link INode node} representing a <code>AFFECTION-KIND</code>
	 * @param options
	 *            the current {@link WriterOptions options}
	 * @param status
	 *            an {@link OperationStatus} to append any occurred warnings/errors to
	 * @return the {@link Content} representing the passed {@link INode node}; or
	 *         <code>null</code> if the representation was not created (nothing set or error
	 *         occured)
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {

		// The status is checked first, so an error in getValues takes priority over an empty
		// result.
		CommentedValues attrValues = getValues(node, options, status);
		if ( !status.isOk()) {
			return null;
		}
		if ( attrValues == null) {
			return null;
		}

		else if ( attrValues.size() > 1) {
			// AFFECTION-KIND may occur at most once; several values produce an error and no output
			// instead of a truncated list.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();

		Content content = new Content();
		// Comments are attached to the wrapper even when no value tag is added.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				// Unlike DEFINITION-REF, this tag carries no XSD attributes, so only the text
				// value is written.
				Content attr = new Content( TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the values for the current tag <code>AFFECTION-KIND</code> contained in the given
	 * {@link INode node}, keeping only those that pass {@link #verifyValue}.
	 * 
	 * @param node
	 *            an {@link INode node} representing a <code>AFFECTION-KIND</code>
	 * @param options
	 *            the current {@link WriterOptions options}
	 * @param status
	 *            an {@link OperationStatus} to append any occurred warnings/errors to
	 * @return the {@link CommentedValues commented values} of a-priori comments, attributes values, and a-posteriori comments
	 *         of the current attribute of a tag;
	 *         or <code>null</code> if the representation was not created (nothing set or error
	 *         occured)
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// Retrieval goes through the asc21 customizing hook, which receives the restriction.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValues(
				node, ATTR_NAME, restriction, options, status);
		if( !status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();
			if (values != null) {

				for (String value : values) {
					// A rejected value is dropped and reported; the status check right after
					// usually ends the method with null.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add( value);
					}
					if( !status.isOk()) {
						return null;
					}
				}
			}
			// The filtered values replace the originals; an empty array remains if every value was
			// rejected.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verifies the given value if it matches the restriction for <code>AFFECTION-KIND</code>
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
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status) {
		// Disabling validation lets any affection kind through unchecked.
		if ( !options.isValidationEnabled()) {
			return true;
		}
		else if ( !RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		else {
			return true;
		}
	}

	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// AFFECTION-KIND is a leaf element, so no child readers are returned.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		Object ret;
		// ATTR_NAME is the constant "AFFECTION-KIND", so the else branch never runs.
		if( !ATTR_NAME.equals("")) {
			try {
				String value = xmlNode.getContent();
				// The hook may change the text or return null, in which case no attribute is
				// created.
				value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValue(
						xmlNode, value, options, status);
				if ( !status.isOk()) {
					return null;
				}
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[] { value});
			}
			catch (InvalidOperationException ex) {
				status.addStatus( ex.getStatus());
				return null;
			}
		}
		else {
			ret = null;
		}

		// The attribute is returned directly; there is no end hook here, unlike DEFINITION-REF.
		return ret;
	}
}
