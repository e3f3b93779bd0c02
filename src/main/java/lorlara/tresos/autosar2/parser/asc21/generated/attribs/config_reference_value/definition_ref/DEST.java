package lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_CONFIG_REFERENCE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader for attribute DEST of tag DEFINITION-REF in {@link INode}.<br>
 * Occurence: ?
 * 
 */
@Customized
public class DEST implements IXSDAttributeReader {

	/**
	 * Shared stateless instance, also registered in DEFINITION_REF's attribute map.
	 */
	public final static DEST INSTANCE = new DEST();

	/** The name of the tag as it appears inside the XML (after optional name-space) */
	public final static String TAG = "DEST";

	/**
	 * The name of the attribute, this attribute belong to. An empty String means that this item
	 * belongs to an element and not to an attribute.
	 */
	public final static String ATTR_NAME = "";

	/** A restriction element matching the allowed reference definition kinds. */
	public final static Restriction RESTRICTION = new Restriction(
			"[CHOICE-REFERENCE-DEF   "		+
			"FOREIGN-REFERENCE-DEF   "		+
			"INSTANCE-REFERENCE-DEF   "		+
			"REFERENCE-DEF   "				+
			"SYMBOLIC-NAME-REFERENCE-DEF   "	+
			"]", "", -1);

	/**
	 * Returns the values for the current attribute <code>DEST</code> contained in the given
	 * {@link INode node}, keeping only those that pass {@link #verifyValue}.
	 * 
	 * @param node
	 *            an {@link INode node} representing a <code>DEST</code>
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
		// An empty attribute name is passed to the hook because DEST is an XML attribute, not an
		// element of its own.
		CommentedValues cValues = DEST_CONFIG_REFERENCE.INSTANCE.getValues( node, ATTR_NAME, restriction, options, status);
		if( !status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// TAG, not the empty ATTR_NAME, is used so that restriction messages name
					// "DEST".
					if (verifyValue( node, TAG, value, options, status)) {
						verifiedValues.add( value);
					}
					if( !status.isOk()) {
						return null;
					}
				}
			}
			// Rejected values are removed in place; an empty array means all values failed.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verifies the given value if it matches the restriction for <code>DEST</code>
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
		// When validation is disabled any string is accepted, including kinds outside the listed
		// set.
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

	/*
	 * =======================================================================================
	 * Implementation of interface IXSDAttributeReader
	 * =======================================================================================
	 */

	@Override
	public Object endAttribute( String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// ATTR_NAME is empty, so an attribute is created only when the passed name is empty as
		// well; null or empty values never create one.
		if( ATTR_NAME.equals( name) && (value != null) && !"".equals( value)) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute( name, new String[] { value});
			}
			catch (InvalidOperationException ex) {
				status.addStatus( ex.getStatus());
				// A factory failure is recorded in the status and the attribute is skipped instead
				// of raising an exception.
				return null;
			}
		}
		return null;
	}
}
