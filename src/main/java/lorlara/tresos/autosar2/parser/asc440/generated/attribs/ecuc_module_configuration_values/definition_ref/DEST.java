/*
 * Provides the DEST value of a node for writing and also reads a DEST attribute back from XML. On
 * the write side, getValues fetches the raw values through the DEST_ECUC_MODULE_DEF hook, passing
 * it the "ECUC-MODULE-DEF" restriction. Each value then goes through verifyValue, and problems are
 * recorded in the caller's OperationStatus. On the read side, endAttribute is reached through the
 * INSTANCE singleton as an IXSDAttributeReader.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
	 * singleton instance
	 */
	public static final DEST INSTANCE = new DEST();

	/**
	 * name of xml tag
	 */
	public static final String TAG = "DEST";

	/**
	 * name of attribute
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Restriction for this attribute
	 */
	
	public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF","", -1);

	
	/**
	 * Filters the hook's values in place on the same CommentedValues object. Returns null when the
	 * hook yields null or the status is no longer ok.
	 */
	public static CommentedValues getValues(final INode node,
			final WriterOptions options, final OperationStatus status) {
		CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, "", RESTRICTION,
				options, status);
		// The hook reports errors into status instead of throwing, so a failure there ends the
		// write before any value is checked.
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();

			if (values != null) {
				for (final String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// A rejected value is only dropped while the status stays ok. For {x, y} with
					// y invalid, the result is {x}, or null if the violation makes the status bad.
					if (!status.isOk()) {
						return null;
					}
				}
			}

			// If every value was rejected, an empty array is set, not null.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues
					.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(final INode node, final String attribName,
			final String value, final AbstractWriterOptions options,
			final OperationStatus status) {
		// With validation off, every value is accepted unchecked.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
					value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}
	
	/**
	 * Turns a read value into a single-valued data-model attribute when the name equals ATTR_NAME
	 * and the value is non-empty. Otherwise it returns null.
	 */
	public Object endAttribute(String name, String value, final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {
		if (ATTR_NAME.equals(name)) {
			if ((value != null) && !"".equals(value)) {
				try {
					return ASDataModelFactory.INSTANCE.createAttribute(name,
							new String[] { value });
				} catch (InvalidOperationException ex) {
					// A creation failure is recorded rather than thrown, so reading can continue.
					status.addStatus(ex.getStatus());
				}
			}
		}
		return null;
	}
	
}
