/*
 * Supplies and checks the DEST value of a definition reference inside a reference value. On
 * writing, getValues collects candidates from the asc440 DEST hook and filters them through
 * verifyValue against the static restriction. On reading, endAttribute turns a parsed attribute
 * into a data-model attribute. All errors travel through status.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
public class DEST 
    implements IXSDAttributeReader
{
	public static final DEST INSTANCE = new DEST();
 
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
	/**
	 * The first argument lists nine reference-definition kinds, from
	 * ECUC-ABSTRACT-EXTERNAL-REFERENCE-DEF to ECUC-URI-REFERENCE-DEF; verifyValue tests each
	 * outgoing value against this restriction.
	 */
	public static final Restriction RESTRICTION = new Restriction("[ECUC-ABSTRACT-EXTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-INTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-REFERENCE-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ECUC-URI-REFERENCE-DEF   ]", ATTR_NAME, -1 );
 
    public static CommentedValues getValues(
        INode node, WriterOptions options, OperationStatus status) 
    {
		Restriction restriction = RESTRICTION;
 
        // The hook also receives the restriction. Any failure it records in status ends the call
        // with null.
        CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE
                .getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) 
        {
            return null;
        }
 
        // Each value is verified under TAG, so a violation is reported against DEST. A failing
        // value is left out. If its violation also leaves status not ok, the whole result is
        // dropped, including values already accepted. With validation off, every value is kept.
        if (cValues != null) 
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) 
            {
                for (String value : values) 
                {
                    // See if the value is valid
                    if (verifyValue(node, TAG, value, options, status)) 
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) 
                    {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
 
    public static boolean verifyValue(
        INode node,
        String attribName , String value, AbstractWriterOptions options, OperationStatus status) 
    {
        // With validation off, every value passes. Otherwise a value that fails the restriction
        // adds a VIOLATED_RESTRICTION entry, carrying the node, attribute name, value and
        // restriction text, and returns false.
        if (!options.isValidationEnabled()) return true;
        if (RESTRICTION != null && !RESTRICTION.isValid(value)) 
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
 
    public Object endAttribute(
        String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        try 
        {
            // An attribute is created only when the name equals ATTR_NAME and the value is
            // non-null and differs from ATTR_NAME; every other case returns null. A creation
            // failure is recorded in status and also yields null.
            if (ATTR_NAME.equals(name) && value !=null && !ATTR_NAME.equals(value)) 
            {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
            }
            return null;
        }
        catch (InvalidOperationException ex) 
        {
            status.addStatus(ex.getStatus());
            return null;
        }    
    }

 }
