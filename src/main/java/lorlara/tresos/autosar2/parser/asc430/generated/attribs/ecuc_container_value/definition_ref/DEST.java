package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF;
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

import java.util.List;

/**
 * XSD Element: DEST
 */
@Customized
public class DEST implements IXSDAttributeReader {

	/** Singleton instance of IXSDAttributeReader**/
	public static final DEST INSTANCE = new DEST();

	/** The schema element name (tag)**/
	public static final String TAG = "DEST";

	/** Constant for default (value) attribute name**/
	public static final String ATTR_NAME = "";

	/** Internally defined restrictions of values**/
	public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);

	/**
	 * Retrieves/ creates values (these are kept by [this] instance of the node)
	 * for the Attribute named ATTR_NAME
	 * (as string) in a CommentedValues object.
	 * 
	 * @param node the node instance
	 * @param options the options containing client specific settings
	 * @param status placeholder for error messages
	 * @return the values for the given node, if an attribute(s) specified
	 * @see #verifyValue(INode, String, String, AbstractWriterOptions, OperationStatus)
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// The restriction lists the three container definition kinds a DEST value may name; it is
		// passed on so the hook can honour the same set.
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// A failure reported by the hook ends the call at once, so no partly filtered values are
		// returned.
		if(!status.isOk()) {
			return null;
		}
		if(cValues != null) {
			List<String> verifiedValues = new java.util.ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values){
					// The tag, not the empty ATTR_NAME, is passed so a violation message names the
					// DEST element.
					if(verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// verifyValue only adds a status when it rejects a value, so a failed status
					// here stops at the first rejected value and returns null instead of a
					// shortened list.
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// The values are replaced even when none were found, leaving an empty array rather
			// than null.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verifies/Validates single attribute values against the restriction.
	 * 
	 * @param node the node instance
	 * @param attribName the name of the attribute
	 * @param value the value to verify (return false if not to be set)
	 * @param options the options containing client specific settings
	 * @param status placeholder for error messages
	 * @return true if value can be set, otherwise false
	 */	
	public static boolean verifyValue(INode node,  String attribName,  String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off every value passes, so the restriction is never consulted.
		if(!options.isValidationEnabled()) {
			return true;
		}
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endAttribute(java.lang.String, java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Only the element text, reported under the empty attribute name, becomes an attribute;
		// any other XML attribute is dropped.
		if(ATTR_NAME.equals(name)) {
			// Null or empty text yields no attribute at all, so an empty DEST is treated as
			// absent.
			if(value != null && !"".equals(value)) {
				try {
					return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
				} catch (InvalidOperationException e) {
					// A factory failure is recorded in the status and null is returned.
					status.addStatus(e.getStatus());
				}
			}
		}
		return null;
	}

}
