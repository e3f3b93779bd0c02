/*
 * Handles the DEST attribute of a reference value's VALUE-REF. On write, getValues gets the values
 * from the DEST_IDENTIFIABLE hook, passing RESTRICTION, and keeps only those that verifyValue
 * accepts. When validation is enabled, verifyValue checks each value against RESTRICTION. On read,
 * endAttribute turns a matching attribute into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.reference_value.value_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_IDENTIFIABLE;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
@SuppressWarnings({ "all" })
public class DEST implements IXSDAttributeReader {

    public final static DEST INSTANCE = new DEST();
    
    public final static String TAG = "DEST";

    public final static String ATTR_NAME = "";

    // The element tags that a DEST value may name are those of the instance reference's VALUE-REF,
    // as in the older versions, where both lists are the same.
    public static final Restriction RESTRICTION =
        lorlara.tresos.autosar2.parser.asc32.generated.attribs.instance_reference_value__value_iref.value_ref.DEST.RESTRICTION;

    

	// Returns null on error and whatever the hook gives when it finds nothing; otherwise it
	// returns the same CommentedValues with only the accepted values. For example, hook values X
	// and Y, where Y fails RESTRICTION and the status stays ok, yield just X.
	public static CommentedValues getValues(INode contextNode, WriterOptions options, OperationStatus status) {
		Restriction restr = RESTRICTION;
		CommentedValues cValues = DEST_IDENTIFIABLE.INSTANCE.getValues(contextNode, ATTR_NAME, restr, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// TAG is passed as the attribute name, not ATTR_NAME, so restriction errors
					// name DEST.
					if (verifyValue(contextNode, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// If the status added for a rejected value marks an error, the whole result is
					// discarded instead of just that value.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode contextNode, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, any value passes, including one outside RESTRICTION.
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			// The error records the node, the tag, the rejected value and the restriction's text.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(contextNode, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

    @Override
	public Object endAttribute(String name, String value, XMLNode contextNode, AbstractReaderOptions options, OperationStatus status) {
        // An attribute is created only when the name equals ATTR_NAME and the value is non-null
        // and differs from ATTR_NAME; in every other case null is returned and the status is left
        // alone.
        if (ATTR_NAME.equals(name) && (value != null) && !ATTR_NAME.equals(value)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
            } catch (InvalidOperationException iox) {
                status.addStatus(iox.getStatus());
                return null;
            }
        }
        return null;
    }
    
}

// END OF JAVA FILE
