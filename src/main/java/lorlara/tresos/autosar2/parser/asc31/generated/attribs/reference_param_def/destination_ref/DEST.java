/*
 * Produces and reads the DEST value of a destination reference, checked against a restriction
 * naming PARAM-CONF-CONTAINER-DEF. When writing, getValues takes candidate values from the
 * DEST_PARAM_CONF_CONTAINER_DEF hook and keeps only those that verifyValue accepts. When reading,
 * endAttribute turns a matching XML attribute into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.reference_param_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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

    // Shared instance with no per-instance state; everything it uses is in the static constants.
    public final static DEST INSTANCE = new DEST();
    
    public final static String TAG = "DEST";

    public final static String ATTR_NAME = "";

    public static final Restriction RESTRICTION = new Restriction(
                "PARAM-CONF-CONTAINER-DEF",
        "",
        -1
    );

    
	public static CommentedValues getValues(INode contextNode, WriterOptions options, OperationStatus status) {
		Restriction restr = RESTRICTION;
		// The hook receives the same restriction that verifyValue enforces later, and any problem
		// it reports in status ends the call with null before filtering.
		CommentedValues cValues = DEST_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(contextNode, ATTR_NAME, restr, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				// If the array is null, the loop never runs and the values become an empty array;
				// with validation disabled every value is kept in its original order.
				for (String value : values) {
					if (verifyValue(contextNode, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// A status problem raised while checking any single value discards the whole
					// result instead of returning a partial list.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	// With validation off it returns true without consulting RESTRICTION; otherwise a rejected
	// value is reported in status under attribName and dropped by returning false.
	public static boolean verifyValue(INode contextNode, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(contextNode, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

    @Override
	public Object endAttribute(String name, String value, XMLNode contextNode, AbstractReaderOptions options, OperationStatus status) {
        // Creation failures are moved into status and yield null, as does any name or value that
        // fails this test.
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
