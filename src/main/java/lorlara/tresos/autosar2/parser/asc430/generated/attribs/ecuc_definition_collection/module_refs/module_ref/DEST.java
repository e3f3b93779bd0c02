package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
	public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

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
		// Only ECUC-MODULE-DEF is allowed here, and the same restriction is handed to the module
		// hook.
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// A failure from the hook returns null before any value is checked.
		if(!status.isOk()) {
			return null;
		}
		if(cValues != null) {
			List<String> verifiedValues = new java.util.ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values){
					// Violations are reported under the tag name, since ATTR_NAME is empty.
					if(verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// The first rejected value adds a status, so the whole result becomes null
					// rather than a filtered list.
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// Accepted values replace the originals, and an absent array becomes an empty one.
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
		// Disabling validation accepts any value, including ones outside the restriction.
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
		// Only the element text, under the empty name, is turned into an attribute.
		if(ATTR_NAME.equals(name)) {
			// Empty or missing text produces no attribute.
			if(value != null && !"".equals(value)) {
				try {
					return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
				} catch (InvalidOperationException e) {
					// The factory error goes into the status and the method falls through to
					// return null.
					status.addStatus(e.getStatus());
				}
			}
		}
		return null;
	}

}
