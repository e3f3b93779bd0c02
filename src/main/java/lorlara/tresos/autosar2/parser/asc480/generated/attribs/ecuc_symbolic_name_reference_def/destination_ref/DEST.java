/*
 * Checks and converts the DEST attribute of a symbolic name reference's destination, which
 * DESTINATION_REF uses when building its XSD attributes. getValues fetches values through the
 * shared asc402 DEST hook and keeps those that verifyValue accepts. endAttribute turns a parsed
 * value into a data-model attribute. Its RESTRICTION allows a single container-definition kind.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
    public static final DEST  INSTANCE  = new DEST();

    public static final String TAG         = "DEST"; 
    public static final String ATTR_NAME   = "";
    /**
     * Only ECUC-PARAM-CONF-CONTAINER-DEF is listed. So when validation is on, any other
     * destination kind raises a violation.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF", "", -1);

    public static CommentedValues getValues(final INode node, final WriterOptions options, 
                                            final OperationStatus status)
    {
        // The hook receives this class's RESTRICTION. A null result is returned unchanged, and a
        // status that is not ok gives null.
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);        
        if (!status.isOk())
            return null;

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) { 
                    // A rejected value is left out of the result. If the violation makes status
                    // not ok, the loop stops and null is returned.
                    if (verifyValue(node, TAG, value, options, status))
                        verifiedValues.add(value);
                    if (!status.isOk())
                        return null;
                }
            }
            // The filtered array replaces the values in the same object, so its comments are kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(final INode node, final String attribName, final String value,
                                      final AbstractWriterOptions options, final OperationStatus status)
    {
        // With validation off, every value passes and no status is added.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }        
    
    @Override public Object endAttribute(String name, String value, XMLNode xmlNode, 
                                         AbstractReaderOptions options, OperationStatus status)
    {
        // Names other than ATTR_NAME, and null or empty values, give null without a status.
        if (!ATTR_NAME.equals(name) || value == null || "".equals(value)) {
            return null;
        }
        try {
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException ex) {
            // The creation error goes into status, and null follows.
            status.addStatus(ex.getStatus());
        }
        return null;
    }    
}
