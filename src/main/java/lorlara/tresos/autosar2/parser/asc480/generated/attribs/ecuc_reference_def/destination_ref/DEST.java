/*
 * Checks and converts the DEST attribute of a reference definition's destination reference. On
 * writing, getValues pulls the node's raw values through the shared asc402 DEST hook and then
 * keeps only the values that verifyValue accepts against RESTRICTION. On reading, endAttribute
 * turns one parsed attribute value into a data-model attribute. The caller passes in an
 * OperationStatus, and getValues returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_reference_def.destination_ref;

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
     * The first argument lists the three container-definition kinds that DEST may hold.
     * verifyValue checks each value against this restriction, and its toString text goes into the
     * violation message.
     */
    public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);

    public static CommentedValues getValues(final INode node, final WriterOptions options, 
                                            final OperationStatus status)
    {
        // The hook gets ATTR_NAME and RESTRICTION from this class. If the hook returns null, this
        // method returns null too, without filtering.
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);        
        if (!status.isOk())
            return null;

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) { 
                    // Violations are reported under TAG. A rejected value is dropped, but if its
                    // status makes status not ok, the call returns null instead. For example,
                    // values [A, X, B] with X rejected by a non-blocking status give [A, B].
                    if (verifyValue(node, TAG, value, options, status))
                        verifiedValues.add(value);
                    if (!status.isOk())
                        return null;
                }
            }
            // The same CommentedValues object is updated in place, so any comments it carries come
            // back with the filtered values.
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
        // A result is built only when the name equals ATTR_NAME and the value is non-null and
        // non-empty. Any other input returns null and adds no status.
        if (!ATTR_NAME.equals(name) || value == null || "".equals(value)) {
            return null;
        }
        try {
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException ex) {
            // A failed creation is recorded in status rather than thrown, and the caller receives
            // null.
            status.addStatus(ex.getStatus());
        }
        return null;
    }    
}
