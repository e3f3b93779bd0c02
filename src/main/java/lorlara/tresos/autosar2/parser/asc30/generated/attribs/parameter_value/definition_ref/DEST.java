package lorlara.tresos.autosar2.parser.asc30.generated.attribs.parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_CONFIG_PARAMETER;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
 * DESTination implementation for ASC30 industry dependent
 * definition references.
 */
@Customized
public class DEST implements IXSDAttributeReader {

	/**
	 * Reads and checks the DEST XML attribute of a DEFINITION-REF; the same instance is shared
	 * through the map in DEFINITION_REF.
	 */
	public static final DEST INSTANCE = new DEST();
	public static final String TAG = "DEST";
	/**
	 * An empty attribute name is the name DEST_CONFIG_PARAMETER receives when reading, and the
	 * name endAttribute compares against.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Here the list of allowed values is the first argument and the pattern is empty, unlike the
	 * path restriction of DEFINITION_REF.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[BOOLEAN-PARAM-DEF  "
					+ " DERIVED-BOOLEAN-PARAM-DEF  "
					+ " DERIVED-ENUMERATION-PARAM-DEF  "
					+ " DERIVED-FLOAT-PARAM-DEF  "
					+ " DERIVED-INTEGER-PARAM-DEF  "
					+ " DERIVED-STRING-PARAM-DEF  "
					+ " ENUMERATION-PARAM-DEF  "
					+ " FLOAT-PARAM-DEF  "
					+ " FUNCTION-NAME-DEF  "
					+ " INTEGER-PARAM-DEF  "
					+ " LINKER-SYMBOL-DEF  "
					+ " STRING-PARAM-DEF  "
			+ " ]", "", -1);

	/*
	 * Access multiple DEST values
	 * 
	 * @param node the node to access the values
	 * 
	 * @param options writer options
	 * 
	 * @param status gives additional status information
	 * 
	 * @return null in case of an error or a list of values, maybe empty but not null.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
	  // Values come from the DEST-CONFIG-PARAMETER customizing with this restriction, not from the
	  // asc20 hooks.
	  Restriction r = RESTRICTION;
	  /* the DEST-CONFIG-PARAMETER costumizing is used */
		CommentedValues cValues = DEST_CONFIG_PARAMETER.INSTANCE.getValues(node, ATTR_NAME, 
				r, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			/* work on values */
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// TAG, not the empty ATTR_NAME, is passed so that error messages name the
					// attribute as DEST.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					/* verification made, error means, stop */
					if (!status.isOk()) {
						return null;
					}
				}
			}
			
			/* include verified values */
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * verify if a value fits into the industry dependent DEST def ref
	 * 
	 * @param node
	 *          the node where value is feteched from. may be used for error messages
	 * @param attribName
	 *          the attribute name used for error messages
	 * @param value
	 *          the value to check against the definition reference.
	 * @param options
	 *          the writer options
	 * @param status
	 *          the status which is filled on errors
	 * @return true, if the value is valid for the definition reference, false otherwise.
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {

		// With validation off, values outside the allowed list are kept.
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		// Only creates an attribute when name equals the empty ATTR_NAME and the value is not
		// empty; every other case returns null without touching the status.
		if (ATTR_NAME.equals(name) && (value != null) && (!"".equals(value))) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name,
						new String[] { value });

			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}
}
