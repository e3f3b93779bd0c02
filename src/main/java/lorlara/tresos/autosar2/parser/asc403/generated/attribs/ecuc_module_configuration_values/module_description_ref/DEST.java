/*
 * Filters and reads the values of a DEST reference attribute whose restriction names
 * BSW-IMPLEMENTATION. When writing, getValues fetches values from the DEST_BSW_IMPLEMENTATION
 * hook, and verifyValue screens each one against RESTRICTION. When reading, endAttribute builds a
 * one-value attribute from a non-empty XML attribute value.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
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
	 * This restriction is passed to the hook and is also what verifyValue checks each value
	 * against.
	 */
	public static final Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION", "", -1);
	
	// ---------- Delegation ---------- //
	public static CommentedValues getValues(	INode node, WriterOptions options, OperationStatus status)
	{
		String attrName = "";
		Restriction restriction = RESTRICTION;
		// The hook is called with an empty attribute name; an error it reports stops the method
		// with null, and no value is checked.
		CommentedValues cValues = DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(	node,attrName,restriction,options,status);
		if (!status.isOk()) return null;

		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// When verifyValue rejects a value it records a violation. The method returns
					// null only if that record makes status not OK; otherwise the value is simply
					// left out, for example {"X","Y"} with Y invalid becomes {"X"}.
					if (!status.isOk()) return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,	OperationStatus status)
	{
		// With validation switched off, every value passes and no status is recorded.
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
		// Both conditions must hold: the name equals ATTR_NAME ("") and the value is neither null
		// nor empty; in every other case null is returned silently.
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
