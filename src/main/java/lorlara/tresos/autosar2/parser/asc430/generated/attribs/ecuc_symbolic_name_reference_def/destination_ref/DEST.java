/*
 * Reads and writes the DEST attribute of a symbolic name reference's destination. getValues
 * fetches values from the shared DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook and keeps only those that
 * verifyValue accepts. endAttribute turns read text into a data-model attribute.
 * DESTINATION_REF.getXSDAttributes calls getValues and uses its single result as the DEST
 * attribute of the written element.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref;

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
	 * Allows only one container definition kind, which is narrower than the three-kind set used
	 * for plain reference definitions.
	 */
	public static final Restriction RESTRICTION = new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF", "", -1);

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues cValues;
		List<String> verifiedValues;
		
		Restriction restriction = RESTRICTION;
		// The restriction goes to the hook, and each value the hook returns is also checked
		// against it below.
		cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(!status.isOk()) {
			return null;
		}

		if(cValues != null) {
			verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					if(verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// The first value that leaves status not ok discards the whole result.
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// Only the accepted values are written back into the same object, keeping its
			// comments. With none accepted, the array is empty and DESTINATION_REF adds no DEST
			// attribute.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation switched off, every value passes unchecked.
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
		// Null or empty text yields no attribute. If the factory throws, its status is copied into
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
