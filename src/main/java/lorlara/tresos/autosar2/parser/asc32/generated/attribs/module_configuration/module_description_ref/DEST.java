/*
 * Produces the DEST attribute values for output and turns a read attribute back into a data-model
 * attribute. getValues delegates to the DEST_BSW_IMPLEMENTATION hook with RESTRICTION and then
 * keeps only the values that verifyValue accepts. endAttribute, called on INSTANCE during parsing,
 * creates the attribute through ASDataModelFactory. A single OperationStatus collects all errors
 * across these calls, and getValues stops with null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_configuration.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader
{
	/**
	 * Single stateless reader instance handed to the parser; writing uses the static methods
	 * directly.
	 */
	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";
	public static final String ATTR_NAME = "";
	public static final Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION","",-1);

	public static CommentedValues getValues(INode node,WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(node,"",restriction,options,status);
        // Errors from the hook stop the call here, so nothing unverified is returned.
        if (!status.isOk())return null;

        // Verify the values
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value:values)
                {
                    // Each failing value is dropped; should its recorded violation make status not
                    // ok, the method returns null instead of a partial list.
                    if (verifyValue(node,TAG,value,options,status))verifiedValues.add(value);
                    if (!status.isOk())return null;
                }
            }

            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node,String attribName,String value,AbstractWriterOptions options,OperationStatus status)
    {
        // Disabled validation accepts every value unchecked.
        if (!options.isValidationEnabled())return true;

        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
            return false;
        }
        else return true;
    }

    @Override
	public Object endAttribute(String name, String value, XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
	{
		// The attribute is built only when the name matches ATTR_NAME and the value is non-null
		// and not equal to ATTR_NAME; otherwise null is returned.
		if ((ATTR_NAME.equals(name))&&(value!=null)&&(!ATTR_NAME.equals(value)))
		try
		{
			return ASDataModelFactory.INSTANCE.createAttribute(name,new String[]{value});
		}
		catch (InvalidOperationException ex)
		{
			// Creation errors are reported into status and produce null.
			status.addStatus(ex.getStatus());
			return null;
		}
		else
		{
			return null;
		}
	}
}
