/*
 * Reads and writes the DEST attribute of a definition reference, and checks written values against
 * a fixed set of reference-definition element names. On write, getValues takes the node's values
 * from the DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF hook and filters each one through verifyValue.
 * verifyValue records a VIOLATED_RESTRICTION status for any value that RESTRICTION rejects. On
 * read, the parser calls endAttribute with the attribute name and its text, which become a
 * data-model attribute. All methods share the caller's OperationStatus, and a status that is not
 * OK stops the work and yields null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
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
 * THIS CLASS IS GENERATED.
 * <p>
 * xsd:attribute
 */
@Customized
public class DEST implements IXSDAttributeReader {

    /*--------------------------------------------------------------------------
     Static section
    --------------------------------------------------------------------------*/

    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    /**
     * A value passes verifyValue only if this restriction, built from the bracketed list of
     * reference-definition element names, accepts it.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "[ECUC-ABSTRACT-EXTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-INTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-REFERENCE-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ECUC-URI-REFERENCE-DEF   ]",
            "", -1);

    // writer

    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {

        Restriction restriction = RESTRICTION;

        // The hook gets the empty ATTR_NAME and this restriction; if it records an error in
        // status, the method returns before any filtering.
        CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE
                .getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {

            // verify values (call my verifyValue function)

            List<String> verifiedValues = new ArrayList<String>();

            String[] values = cValues.getValues();

            if (values != null) {
                // A rejected value is dropped and the loop goes on while status stays OK. For
                // values A, B and C with only B rejected, the result holds A and C. If recording
                // B's violation turns status not OK, null is returned at once instead.
                for (String value : values) {

                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // Replaces the values inside the object the hook returned, and that same object is
            // handed back.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues
                    .size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {

        // With validation off, every value passes and nothing is filtered out.
        if (!options.isValidationEnabled()) {
            return true;
        }

        // getValues passes TAG as attribName, so a violation reported here names DEST.
        if (!RESTRICTION.isValid(value)) {
            status
                    .addStatus(ParserOperationStatus
                            .VIOLATED_RESTRICTION(node, attribName, value,
                                    RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /*--------------------------------------------------------------------------
     Start
    --------------------------------------------------------------------------*/

    // is an IXSDAttributeReader without start method

    /*--------------------------------------------------------------------------
     End
    --------------------------------------------------------------------------*/

    public Object endAttribute(String name, String value, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;

        // An attribute is created only when the incoming name equals the empty ATTR_NAME and the
        // value is neither null nor empty; otherwise null is returned and no status entry is
        // added.
        if (ATTR_NAME.equals(name) && (value != null) && !"".equals(value)) {
            try {

                ret = ASDataModelFactory.INSTANCE.createAttribute(name,
                        new String[] { value });

            } catch (InvalidOperationException ex) {
                // A creation failure is added to status, and ret stays null.
                status.addStatus(ex.getStatus());
            }
        }
        return ret;
    }
}
