/*
 * Supplies and checks the single value of a DEST attribute. When writing, getValues takes the raw
 * values from the DEST_PARAM_CONF_CONTAINER_DEF hook and keeps only those that verifyValue accepts
 * against RESTRICTION. When reading, endAttribute turns a parsed attribute value into a data-model
 * attribute. Errors are passed back through the shared OperationStatus rather than thrown.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_PARAM_CONF_CONTAINER_DEF;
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

	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";	
	public static final String ATTR_NAME = "";
	public static final Restriction RESTRICTION = new Restriction("PARAM-CONF-CONTAINER-DEF","",-1); 	

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// The hook gets the empty ATTR_NAME and RESTRICTION and returns the node's values together
		// with their comments.
		CommentedValues cValues = DEST_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node,ATTR_NAME,RESTRICTION,options,status);
		if (!status.isOk()) return null;
		if (cValues!=null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values!=null)
				for (String value : values) {
				   	if (verifyValue(node,TAG,value,options,status)) verifiedValues.add(value);
				   	// Status is checked after each value, so any error ends the loop and returns
				   	// null instead of a partial list.
				   	if (!status.isOk()) return null;
				}
			// The same object is returned with its rejected values removed, leaving an empty array
			// if none pass.
			cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value is accepted unchecked and no status is added.
		if (!options.isValidationEnabled()) return true;
		if (!RESTRICTION.isValid(value)) { status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString())); return false; }
		return true;
	}

	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An attribute is built only when name equals the empty ATTR_NAME and the value is
		// non-empty; otherwise the result is null.
		if (ATTR_NAME.equals(name)&&(value!=null)&&!"".equals(value)) try {
			return ASDataModelFactory.INSTANCE.createAttribute(name,new String[]{value});
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		return null;
	}
	
}
