/*
 * Handles the DEST attribute of a preconfigured configuration reference in a BSW module
 * description; the reference must target a MODULE-CONFIGURATION. On writing, getValues fetches the
 * reference values through the shared DEST_MODULE_CONFIGURATION hook. It keeps only those that
 * verifyValue finds valid against RESTRICTION and reports the rest in the status. On reading,
 * endAttribute turns a non-empty read value into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.bsw_module_description.preconfigured_configuration_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_MODULE_CONFIGURATION;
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
<pre>
Reference must point to a MODULE-CONFIGURATION only.
</pre>
 */
@Customized
public class DEST implements
	IXSDAttributeReader
{
	public static final String TAG = "DEST";
	public static final String ATTR_NAME = "";
	/**
	 * Used both to guide the lookup in getValues and to check each value in verifyValue, so a
	 * change here affects both.
	 */
	public static final Restriction RESTRICTION = new Restriction("MODULE-CONFIGURATION","",-1);
	
	public static final DEST INSTANCE = new DEST();

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The hook gets this restriction together with the empty ATTR_NAME. If the status is not
		// ok after the call, the result is null.
		CommentedValues cValues = DEST_MODULE_CONFIGURATION.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null ) {
				for (String value : values) {
					// Values are checked under the name TAG, so a violation names DEST. If the
					// status is not ok after any value, the call returns null instead of a partial
					// list.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The surviving values replace the originals in place, keeping the comments. If none
			// passed, the array is empty.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation off, every value passes unchecked.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// A value RESTRICTION rejects is dropped, and a VIOLATED_RESTRICTION entry naming the
		// node, attribute, value and restriction text is added.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
					node,
					attribName,
					value,
					RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	// Creates the attribute directly from the read value.
	{
		// An attribute is created only when name equals "" and value is neither null nor empty.
		// Every other case returns null and leaves the status untouched.
		if ("".equals(name) && value != null && !"".equals(value)) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
			} catch (InvalidOperationException ex) {
				// A factory failure copies its status into the caller's status and yields null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}
}
