/*
 * Reads and writes the DEST XML attribute used under an ECU extract reference, with "SYSTEM" in
 * its restriction. For writing, getValues gets the node's values from the DEST_SYSTEM hook under
 * the empty attribute name and filters them through verifyValue. For reading, endAttribute builds
 * a data-model attribute from a value that is not empty. Every failure is added to the
 * OperationStatus passed in, and getValues returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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

@Customized
public class DEST implements IXSDAttributeReader {
	/**
	 * One shared instance; the class declares no instance fields, so one object can serve every
	 * read.
	 */
	public static final DEST INSTANCE = 
		new DEST();

	public static final String TAG = "DEST";
	/**
	 * Empty name, handed to the DEST_SYSTEM hook as the attribute to look up.
	 */
	public static final String ATTR_NAME = "";
	/**
	 * Holds "SYSTEM" with an empty pattern; verifyValue checks each value against this
	 * restriction.
	 */
	public static final Restriction RESTRICTION = new Restriction("SYSTEM", "", -1);

	/* ==========================================================================
	 * IWriter Implementation
	 * ========================================================================*/

	@SuppressWarnings("unchecked")
	public static CommentedValues getValues(
			INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = DEST_SYSTEM.INSTANCE.
				getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		if (cValues != null) {
			ArrayList<String> verifiedValues = new ArrayList<String>();
			String[] values  = cValues.getValues();
			if (values != null) {
				for(String value : values) {
					// Violations name the attribute by TAG, so messages say "DEST" instead of an
					// empty name.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// A rejected value is only dropped while the status stays ok; once the status
					// fails, null replaces the whole result.
					if (!status.isOk()) return null;
				}
			}
			// The filtered array replaces the hook's values inside cValues itself and is empty
			// when nothing passes.
			cValues.setValues(
				verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(
			INode node, String attribName, String value, 
			AbstractWriterOptions options, OperationStatus status) {
		// When validation is disabled, every value is returned as valid without a status entry.
		if (!options.isValidationEnabled()) return true;
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(
				ParserOperationStatus.
					VIOLATED_RESTRICTION(
						node, attribName, 
						value, RESTRICTION.toString()));
				return false;
		}
		return true;
	}
	

	/* ==========================================================================
	 * IXSDAttributeReader Implementation
	 * ========================================================================*/

	@SuppressWarnings("unchecked")
	public Object endAttribute(
			String name,
			String value,
			XMLNode node, 
			AbstractReaderOptions options,
			OperationStatus status) {
			
	    // 1.) Only create an attribute element if the name
	    // matches the attribute name and a value is given.
		if (!"".equals(name) || value == null || "".equals(value)) {
			// Reached for any non-empty name, or a null or empty value; for example, name "DEST"
			// with value "S1" returns null and adds no status.
			return null;
	    }
	        
	    // createAttribute may throw InvalidOperationException; its status is recorded and null is
	    // returned instead of an attribute.
	    try {
        	// 2.) Create the attribute and return it
	        return ASDataModelFactory.INSTANCE.createAttribute(name,
	        	new String[]{value});
	    }
	    catch(InvalidOperationException ex) {
        	// Well... the attribute name is invalid. Therefore
        	// this can not be added. This is an implementation
        	// error. 
        	status.addStatus(ex.getStatus());
	        return null;
	    }
	}
}
