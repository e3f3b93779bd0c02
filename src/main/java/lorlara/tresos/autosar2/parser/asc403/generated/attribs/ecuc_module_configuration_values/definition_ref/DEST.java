/*
 * Checks and supplies the values of a DEST reference attribute whose restriction names
 * ECUC-MODULE-DEF. When writing, getValues takes the raw values from the DEST_ECUC_MODULE_DEF
 * hook, runs each one through verifyValue and keeps only those that pass. When reading,
 * endAttribute turns one non-empty XML attribute value into a single-valued data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader{

	// ---------- attributes ---------- //
	public static final DEST INSTANCE = new DEST();
	public static final String TAG = "DEST";
	public static final String ATTR_NAME = "";
	/**
	 * The same object is handed to the hook in getValues and used by verifyValue on every value.
	 */
	public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);
	
	// ---------- Delegation ---------- //
	public static CommentedValues getValues(	INode node, WriterOptions options, OperationStatus status)
	{
		String attrName = "";
		Restriction restriction = RESTRICTION;
		// The hook gets an empty attribute name and this class's RESTRICTION; if it reports an
		// error, the call ends with null before any value is checked.
		CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(	node,attrName,restriction,options,status);
		if (!status.isOk()) return null;

		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// A failed check adds a restriction-violation entry. If that entry leaves
					// status not OK, the whole result becomes null; otherwise only the failing
					// value is dropped, so {"A","B"} with B failing becomes {"A"}.
					if (!status.isOk()) return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,	OperationStatus status)
	{
		if (!options.isValidationEnabled()) return true;
		if (!(RESTRICTION.isValid(value))) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	// ---------- IXSDAttributeReader ---------- //
	@Override
	public Object endAttribute( String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Only an attribute named exactly "" (ATTR_NAME) with a non-null, non-empty value becomes
		// an attribute; any other input yields null and adds no status entry.
		if (("".equals(name)) && ((value != null) && !("".equals(value)))) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
			}
			catch(InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		return null;
	}

}
