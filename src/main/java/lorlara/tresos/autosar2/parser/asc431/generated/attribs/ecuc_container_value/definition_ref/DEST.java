package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * This class handles all attributes of the element <b>DEFINITION-REF</b>.
 * <br><br>
 * <p><i>AUTOSAR documentation:</i><br>
 * Provides a string representation which is similar to a schema path. It
 * specifies the element definition of this ECUC instance element.
 * This shall include the definition at least to the level that is referred
 * by configuration parameter values.
 * </p>
 * The attribute DEST can contain the values:
 *     fixed value: []
 *     normal: [ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]
 */
@Customized
public class DEST implements IXSDAttributeReader {

    // constants for the XML parsing/writing

    public final static DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    public static final Restriction RESTRICTION;

    static {
        RESTRICTION = new Restriction(
                "[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);
    }

    // end of automatically maintained code section

    public static CommentedValues getValues(INode target, WriterOptions options, OperationStatus status) {

        // The hook receives an empty attribute name and this class's restriction, so candidate
        // values are drawn against the three container kinds listed in the restriction.
        CommentedValues cValues = DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues(target, "", RESTRICTION, options, status);
        if (!status.isOk())
            return null;
        // A null result from the hook passes straight through; only a non-null set is filtered.
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A value failing the restriction is dropped but the loop continues, so the
                    // remaining values are still written.
                    if (verifyValue(target, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // A fatal status from verification aborts the whole read and returns null,
                    // discarding values already accepted.
                    if (!status.isOk())
                        return null;
                }
            }
            // The filtered array replaces the original, keeping the pre- and post-comments on the
            // same object.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation disabled every value is accepted, including ones outside the
        // restriction.
        if (!options.isValidationEnabled())
            return true;

        if (!RESTRICTION.isValid(value)) {
            // The violation is recorded in the status and the value is rejected; whether the
            // status then stops the caller depends on its severity.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public Object endAttribute(String name, String value, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // ATTR_NAME is empty, so only an attribute reported with an empty name is handled here;
        // any other name yields null.
        if (!ATTR_NAME.equals(name))
            return null;

        // A null value, or one equal to the empty ATTR_NAME, produces no attribute rather than an
        // empty one.
        if (value == null || ATTR_NAME.equals(value))
            return null;

        try {
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException e) {
            // A creation failure is reported through the status instead of propagating, and the
            // caller receives null.
            status.addStatus(e.getStatus());
            return null;
        }

    }
}
