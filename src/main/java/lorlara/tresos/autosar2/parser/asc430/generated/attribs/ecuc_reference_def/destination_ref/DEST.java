/*
 * Reads and writes the DEST attribute attached to a destination reference. On writing, getValues
 * fetches raw values from the shared DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook, passes each one to
 * verifyValue and keeps only those that pass. On reading, endAttribute turns the attribute text
 * into a data-model attribute. Errors collect in the OperationStatus passed in, and getValues
 * returns null as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader {

	/**
	 * Get instance of DEST class.
	 */
	public static final DEST INSTANCE = new DEST();
	
	public static final String TAG = "DEST";
	
	public static final String ATTR_NAME = "";
	
	/**
	 * The allowed set names three container definition kinds, and verifyValue checks each written
	 * value against it.
	 */
	public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues cValues;
		List<String> verifiedValues;
		
		Restriction restriction = RESTRICTION;
		// The hook reports its failures through status, so status is checked before any value is
		// filtered, and a failed fetch returns null.
		cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(!status.isOk()) {
			return null;
		}

		if(cValues != null) {
			verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					// TAG is passed here, not ATTR_NAME, so any restriction violation is reported
					// under the DEST name.
					if(verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Status is checked after each value, and the first time it is not ok the
					// whole result is dropped rather than only that value.
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// The filtered values are written back into the hook's own CommentedValues object, so
			// its pre- and post-comments stay with them. If no value passes, the array is empty
			// rather than null.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation switched off, every value passes and nothing is added to status.
		if(!options.isValidationEnabled()) {
			return true;
		}
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		} else {
			return true;
		}
	}

	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if(!"".equals(name)) {
			return null;
		}
		// Null or empty text gives no attribute. If the factory throws, its status is copied into
		// status and null is returned.
		if((value != null)&&(!"".equals(value))) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
			}
		}
		return null;
	}

}
