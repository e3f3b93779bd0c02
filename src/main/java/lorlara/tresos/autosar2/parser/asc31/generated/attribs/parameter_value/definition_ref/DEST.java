package lorlara.tresos.autosar2.parser.asc31.generated.attribs.parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_CONFIG_PARAMETER;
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

/**
 * This class provides the read/write support for XSD attribute value 'DEF/DEST'.
 * 
 */
@Customized
public class DEST implements IXSDAttributeReader {
	
	// Static class members 
	 
	public static final DEST INSTANCE = new DEST();
	
	/**
	 * Attribute name as written in XML and as used as the key when registering this reader.
	 */
	public static final String TAG = "DEST";
	/**
	 * Empty, so endAttribute creates an attribute only when it is called with an empty name.
	 */
	public static final String ATTR_NAME = "";
	
	/**
	 * The Restriction of this class.
	 */
	
	public static final Restriction RESTRICTION = new Restriction("[BOOLEAN-PARAM-DEF   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   ENUMERATION-PARAM-DEF   FLOAT-PARAM-DEF   FUNCTION-NAME-DEF   INTEGER-PARAM-DEF   LINKER-SYMBOL-DEF   STRING-PARAM-DEF   ]", "", -1);
	
	/**
	 * Retrieves the values of this XML tag by interpreting the given <code>node</code>.
	 * 
	 * @param node - the node on which the values are retrieved
	 * @param options - the write options
	 * @param status - the <code>OperationStatus</code>, must not be <code>null</code>
	 * @return the <code>CommentedValues</code>, if the status has errors, <code>null</code> is returned
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		//
		Restriction restriction = RESTRICTION;
		// The hook receives the empty attribute name and the enumeration restriction, which lists
		// the allowed destination element names.
		CommentedValues cValues = DEST_CONFIG_PARAMETER.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		} else if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// The tag name, not the empty attribute name, is used when reporting a
					// violation.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Any recorded violation ends retrieval with null, so the owning element
					// writes no DEST.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Only verified values remain; an empty array is still returned as a non-null result.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}	
	
	/**
	 * This method verifies the value of this attribute against the restriction.
	 * 
	 * @param node - the <code>INode</code>, which contains the attribute which is verified
	 * @param attribName - the name of the attribute, must not be <code>null</code>
	 * @param value - the value of the attribute, must not be <code>null</code>
	 * @param options - the write options, must not be <code>null</code>
	 * @param status - the <code>OperationStatus</code>, must not be <code>null</code>
	 * @return <code>true</code> if the value is valid, <code>false</code> otherwise
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Disabled validation lets any destination name through unchecked.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// The value must be one of the element names listed in the restriction.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/** 
	 * This method is called if the value of the XSD attribute is determined.
	 * 
	 * @param name - the name of the attribute, must not be <code>null</code>.
	 * @param value - the value of the XSD attribute, may be <code>null</code>.
	 * @param xmlNode - the node from where the values have been retrieved, must not be <code>null</code>
	 * @param options - the {@link AbstractReaderOptions}
	 * @param status - the {@link OperationStatus}, must not be <code>null</code>.
	 * @return the value of the attribute
	 */ 
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Names other than ATTR_NAME are ignored and give null.
		if (ATTR_NAME.equals(name)) {
			// Null and empty values produce no attribute.
			if (value != null && !"".equals(value)) {
				try {
					return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{ value });
					
				} catch (InvalidOperationException ex) {
					// Creation failures go into the status and the attribute is left out.
					status.addStatus(ex.getStatus());
					return null;
				}
			}
		}
		return null;
			
	}

}
