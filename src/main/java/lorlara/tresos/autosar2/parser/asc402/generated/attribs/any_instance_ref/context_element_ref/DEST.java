package lorlara.tresos.autosar2.parser.asc402.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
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
 * This class can be used while there are 31 possible instances for the
 * attribute.<br>
 * <br>
 * The attribute has the following options:<br>
 * APPLICATION-ARRAY-ELEMENT<br>
 * APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE<br>
 * APPLICATION-RECORD-ELEMENT<br>
 * ARGUMENT-DATA-PROTOTYPE<br>
 * ASSEMBLY-SW-CONNECTOR<br>
 * ATP-FEATURE<br>
 * ATP-PROTOTYPE<br>
 * ATP-STRUCTURE-ELEMENT<br>
 * AUTOSAR-DATA-PROTOTYPE<br>
 * BSW-INTERNAL-BEHAVIOR<br>
 * BSW-MODULE-DESCRIPTION<br>
 * CLIENT-SERVER-OPERATION<br>
 * DATA-PROTOTYPE<br>
 * DELEGATION-SW-CONNECTOR<br>
 * INTERNAL-BEHAVIOR<br>
 * MODE-DECLARATION<br>
 * MODE-DECLARATION-GROUP-PROTOTYPE<br>
 * P-PORT-PROTOTYPE<br>
 * PARAMETER-DATA-PROTOTYPE<br>
 * PORT-GROUP<br>
 * PORT-PROTOTYPE<br>
 * PORT-PROTOTYPE-BLUEPRINT<br>
 * R-PORT-PROTOTYPE<br>
 * ROOT-SW-COMPOSITION-PROTOTYPE<br>
 * SW-COMPONENT-PROTOTYPE<br>
 * SW-CONNECTOR<br>
 * SWC-BSW-MAPPING<br>
 * SWC-INTERNAL-BEHAVIOR<br>
 * SYSTEM<br>
 * TRIGGER<br>
 * VARIABLE-DATA-PROTOTYPE<br>
 */
@Customized
public class DEST implements IXSDAttributeReader {

	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";

	public static final String ATTR_NAME = "";

	/**
	 * Lists the 31 allowed values in the same order as the class comment; keep both in step when
	 * adding an option.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[APPLICATION-ARRAY-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   CLIENT-SERVER-OPERATION   DATA-PROTOTYPE   DELEGATION-SW-CONNECTOR   INTERNAL-BEHAVIOR   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   P-PORT-PROTOTYPE   PARAMETER-DATA-PROTOTYPE   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   R-PORT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SYSTEM   TRIGGER   VARIABLE-DATA-PROTOTYPE   ]",
			"", -1);

	/**
	 * This method returns a CommentedValues object containing the attribute's
	 * value from the passed model, or null if an error occurred.
	 * 
	 * @param elem The element to extract the data from.
	 * @param writerOptions The Options of the Writer.
	 * @param parent_status The OperationStatus the the Writer is using.
	 * @return null, if an error happened. Else a new CommentedValues object.
	 */
	public static CommentedValues getValues(INode elem, WriterOptions writerOptions,
			OperationStatus parent_status) {
		final Restriction restriction = RESTRICTION;
		final CommentedValues cValues = DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(elem, ATTR_NAME,
				restriction, writerOptions, parent_status);
		// A failure reported by the customizing hook ends the write at once, before any value is
		// checked, so callers get null rather than partial values.
		if (!parent_status.isOk()) {
			return null;
		}
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			// A null value array is turned into an empty one by the setValues call below.
			if (values != null) {
				for (String value : values) {
					if (verifyValue(elem, TAG, value, writerOptions, parent_status)) {
						verifiedValues.add(value);
					}
					// The status is checked after every value, not only when verification fails,
					// so the first error stops the loop and the whole result is dropped.
					if (!parent_status.isOk()) {
						return null;
					}
				}
			}
			// Values that fail the restriction are silently removed when validation is off is not
			// the case here; with validation on, e.g. three values with one invalid leave two, and
			// the array is replaced even when it ends up empty.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode elem, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled every value passes, including ones outside the 31 listed
		// options.
		if (!options.isValidationEnabled()) {
			return true;
		}

		// The failure is recorded on the status passed in, which is the writer's status in
		// getValues, so it also stops the loop there.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(elem,
					attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	@Override
	public Object endAttribute(String name, final String value,
			final XMLNode xmlNodeChild, final AbstractReaderOptions options,
			final OperationStatus status) {
		
		// The empty ATTR_NAME matches only a name that is itself empty; any other attribute name
		// falls through to null without a status entry.
		if (ATTR_NAME.equals(name)) {

			// Missing or empty text produces no attribute rather than an empty one.
			if ((value == null) || ("".equals(value)))
				return null;
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
			} catch (InvalidOperationException e) {
				// A factory failure is recorded on the status and the method still returns null.
				status.addStatus(e.getStatus());
			}
		}
		return null;

	}

}
