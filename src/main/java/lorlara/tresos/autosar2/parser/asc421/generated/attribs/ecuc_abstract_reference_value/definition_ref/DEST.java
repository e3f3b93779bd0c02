/*
 * Handles the DEST attribute of an ECUC reference value's definition reference, checking each
 * value against a fixed set of allowed definition kinds. For writing, getValues fetches candidate
 * values from the asc402 definition-reference hook and filters them through verifyValue. It
 * returns them together with their comments, and verifyValue records a restriction violation in
 * the shared status for each rejected value. For reading, endAttribute turns a non-empty attribute
 * value into a data-model attribute. The status object carries errors between calls and is checked
 * after each step, so a failure stops the work early.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

@Customized
public class DEST implements IXSDAttributeReader
{
	public static final DEST INSTANCE = new DEST();
	
	
	public static final String TAG = "DEST"; //$NON-NLS-1$
	
	/**
     * The attribute name of this container ("") is not inherited by the sub attributes.
	 * This is the default, if the attribute container represents an element.
	 */
    public static final String ATTR_NAME = ""; //$NON-NLS-1$

	/**
	 * Lists the seven ECUC reference definition element names that DEST may hold; verifyValue
	 * tests each value against it and quotes its string form in any violation message.
	 */
	public static final Restriction RESTRICTION =
		new Restriction

("[" + "ECUC-ABSTRACT-REFERENCE-DEF" + "   " //$NON-NLS-1$ //$NON-NLS-2$
 + "ECUC-CHOICE-REFERENCE-DEF" + "   " //$NON-NLS-1$ //$NON-NLS-2$
 + "ECUC-FOREIGN-REFERENCE-DEF" + "   " //$NON-NLS-1$ //$NON-NLS-2$
 + "ECUC-INSTANCE-REFERENCE-DEF" + "   " //$NON-NLS-1$ //$NON-NLS-2$
 + "ECUC-REFERENCE-DEF" + "   " //$NON-NLS-1$ //$NON-NLS-2$
 + "ECUC-SYMBOLIC-NAME-REFERENCE-DEF" + "   " //$NON-NLS-1$ //$NON-NLS-2$
 + "ECUC-URI-REFERENCE-DEF" + "   " //$NON-NLS-1$ //$NON-NLS-2$
 + "]", "", -1);//$NON-NLS-1$ //$NON-NLS-2$
	public static CommentedValues getValues(
		INode node, WriterOptions options, OperationStatus status
	) {
		Restriction r =
			RESTRICTION;
		// The hook receives an empty attribute name and this restriction, and it may set an error
		// in status instead of returning values.
		CommentedValues cValues =
			DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE.getValues(
						   node, "", r, options, status);//$NON-NLS-1$
		if ( !status.isOk() )
			return null;

		if ( cValues != null ) {
			// Values are copied into a new list so that rejected ones drop out while the accepted
			// ones keep their order.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if ( values != null ) {
				for ( String value : values ) {
					// The name passed for the violation message is TAG, so a rejected value is
					// reported under DEST.
					if ( DEST.verifyValue(
										node, TAG, value, options, status) ) {
						verifiedValues.add(value);
					}

					// Returns null as soon as the status is not ok, discarding the values already
					// accepted; a rejected value that leaves the status ok is simply left out.
					if ( !status.isOk() )
						return null;
				}
			}

			// Replaces the values in place, so the caller gets the same CommentedValues with its
			// comments and only the accepted values; if none was accepted, the array is empty.
			cValues.setValues(verifiedValues
					.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
		
	}
	
	public static boolean verifyValue(INode node,
									  final String attribName,
									  final String value,
									  final AbstractWriterOptions options,
									  final OperationStatus status)
	{
		// With validation off, every value passes, including names outside the restriction.
		if ( !options.isValidationEnabled() ) return true;
		
		if ( !RESTRICTION.isValid(value) ) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
									 node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	//reading
	public Object endAttribute(String name, String value,
							   final XMLNode xmlNode,
							   final AbstractReaderOptions options,
							   final OperationStatus status) 
	{
		// Only the container's own attribute is read, whose name is the empty ATTR_NAME; any other
		// name yields null.
		if ( ATTR_NAME.equals(name) ) {
			// A null or empty value creates nothing, so an empty DEST attribute leaves no
			// attribute in the model.
			if ( value != null && !"".equals(value) ) { //$NON-NLS-1$
				try {
					return ASDataModelFactory.INSTANCE.createAttribute(
						name, new String[] { value });
				} catch (InvalidOperationException ex) {
					// A failed creation is reported through status and yields null rather than an
					// exception.
					status.addStatus(ex.getStatus());
					return null;
				}
			}
		}
		return null;
	}
}
