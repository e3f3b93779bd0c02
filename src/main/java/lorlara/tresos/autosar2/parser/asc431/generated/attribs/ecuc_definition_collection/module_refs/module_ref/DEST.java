/*
 * Converts the DEST attribute of a MODULE-REF reference between the data model and XML, limited to
 * the value ECUC-MODULE-DEF. For writing, getValues asks the shared DEST_ECUC_MODULE_DEF hook for
 * candidate values and keeps only those that verifyValue accepts, checking the status after each
 * step. For reading, the singleton INSTANCE handles endAttribute and turns a usable value into a
 * data-model attribute, adding any factory error to the status.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
 * This class handles all attributes of the element <b>MODULE-REFS/MODULE-REF</b>.
 * <br><br>
 * <p><i>AUTOSAR documentation:</i><br>
 * Specifies a type of a module (short name) defined in
 * ECUC-MODULE-DEF.
 * </p>
 * The attribute DEST can contain the values:
 *     fixed value: []
 *     normal: [ECUC-MODULE-DEF]
 */
@Customized
public class DEST implements IXSDAttributeReader {

    // constants for the XML parsing/writing

    public final static DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    public static final Restriction RESTRICTION;

    static {
        // The only permitted value that verifyValue checks against. The same object is passed to
        // the hook in getValues, and its toString text goes into the violation message.
        RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);
    }

    // end of automatically maintained code section

    public static CommentedValues getValues(INode target, WriterOptions options, OperationStatus status) {

        // The hook gets an empty attribute name and the restriction. If the status is not ok
        // afterwards, the method returns null before any filtering.
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(target, "", RESTRICTION, options, status);
        if (!status.isOk())
            return null;
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                // Values keep the hook's order. For example, with hook values {A, B} where only B
                // is rejected and the status stays ok, the result holds {A}. If a rejection leaves
                // the status not ok, the method returns null instead of a partial list.
                for (String value : values) {
                    if (verifyValue(target, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                        return null;
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // When validation is switched off, every value passes and no status is added.
        if (!options.isValidationEnabled())
            return true;

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Acts only for the attribute named ATTR_NAME. A null value, or one equal to ATTR_NAME,
     * returns null, so no attribute is created.
     */
    public Object endAttribute(String name, String value, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        if (!ATTR_NAME.equals(name))
            return null;

        if (value == null || ATTR_NAME.equals(value))
            return null;

        try {
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }

    }
}
