package lorlara.tresos.autosar2.parser.asc31.generated.attribs.container.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_CONTAINER_DEF;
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
 * restriction: [CHOICE-CONTAINER-DEF   PARAM-CONF-CONTAINER-DEF   ]
 */
@Customized
@SuppressWarnings("unused")
public class DEST implements IXSDAttributeReader {

	/**
	 * Singleton INSTANCE 
	 */
	static public final DEST INSTANCE = new DEST();

	/**
	 * TAG used for marking error and warning messages, null for anonymous
	 */
	static public final String TAG="DEST";

	/**
	 * name of the attribute (viewable to the user)
	 */
	static public final String ATTR_NAME = "";

	/**
	 * Restriction of allowed values
	 */
	static public final Restriction RESTRICTION = new Restriction("[CHOICE-CONTAINER-DEF   PARAM-CONF-CONTAINER-DEF   ]","",-1);

	/**
	 * get attribute values
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
		Restriction restriction = RESTRICTION;
		// ATTR_NAME is the constant "", so the value lookup in DEST_CONTAINER_DEF depends on that
		// hook's handling of this name.
		CommentedValues cValues = DEST_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(!status.isOk())
			return null;

		if(cValues!=null){
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values!=null)
			for(String value:values)
			{
				// TAG rather than the empty ATTR_NAME is passed, so restriction messages name the
				// attribute as DEST.
				if(verifyValue(node, TAG, value, options, status))
					verifiedValues.add(value);
				if(!status.isOk())
					return null;
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * check if value is valid for this (sub) attribute
	 * @param node - node having the attribute
	 * @param attribName - name of the attribute
	 * @param value - the value to be checked
	 * @param options writer options
	 * @param status operation status
	 * @return true if value if OK
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if(!options.isValidationEnabled())
			return true;

		// The restriction lists the two accepted destination names, CHOICE-CONTAINER-DEF and
		// PARAM-CONF-CONTAINER-DEF.
		if(!RESTRICTION.isValid(value)){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}		
		return true;
	}

	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		// Only an attribute named "" with a non-empty value creates a data model attribute; every
		// other case returns null.
		if(ATTR_NAME.equals(name) && value!=null && !"".equals(value))
		try {
			return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
		} catch(InvalidOperationException ex){
			status.addStatus(ex.getStatus());
			return null;
		}
		
		return null;
	}
}
