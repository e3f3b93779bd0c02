package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * Parse class for <code>DEST</code> attribute
 *
 */
@Customized
public class DEST implements IXSDAttributeReader {

    /**
     * Shared singleton, so this reader must hold no per-parse state.
     */
    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";

    public static final String ATTR_NAME = "";

    /**
     * The first argument lists the allowed definition element names; verifyValue rejects any value
     * outside that list.
     */
    public static final Restriction RESTRICTION = new Restriction("[ECUC-ABSTRACT-REFERENCE-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ]",""
            ,-1);

    /**
     * Collects the verified values of this attribute
     *
     * @param node
     *            the data node
     *
     * @param options
     *            the writer options
     *
     * @param status
     *            the status
     *
     * @return the verified values or <code>null</code>
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

        //use the restriction for this attribute (mostly provided by class variable)
        Restriction restriction = DEST.RESTRICTION;

        // Collection goes through the asc402 reference-value hook, with this class's restriction
        // passed along to it.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE.getValues(node, DEST.ATTR_NAME,
                restriction, options, status);

        // A failure reported by the hook aborts the collection, and the caller receives null
        // instead of partial values.
        if (!status.isOk()) {

            return null;

        }

        if (cValues != null) {

            List<String> verifiedValues = new ArrayList<String>();

            String[] values = cValues.getValues();

            if (values != null) {

                for (String value : values) {

                    // The value is checked under TAG, so a violation is reported against DEST and
                    // not against the empty ATTR_NAME.
                    if (verifyValue(node, DEST.TAG, value, options, status)) {

                        verifiedValues.add(value);

                    }

                    // The loop stops at the first value that leaves the status not ok, which
                    // discards any values already verified.
                    if (!status.isOk()) {

                        return null;

                    }

                }

            }

            // Only the values that passed verification are kept; when all fail, an empty array
            // remains instead of null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

        }

        return cValues;
    }

    /**
     * Verify if the given value is valid.
     *
     * @param node
     *            The node within which the value occurs.
     *
     * @param attribName
     *            name of the attribute concerned by the value
     *
     * @param value
     *            The value.
     *
     * @param options
     *            the write options
     *
     * @param status
     *            The status
     *
     * @return <code>true</code> iff the given value is valid.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status) {

        // With validation off, values outside the restriction are still accepted.
        if (!options.isValidationEnabled()) {

            return true;

        }

        if (!RESTRICTION.isValid(value)) {

            // The violation is recorded on the status and the value is dropped, but the caller's
            // loop continues unless the status is no longer ok.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
                    .toString()));

            return false;

        }

        return true;
    }

    /**
     * Ends the processing of a attribute
     *
     * @param name
     *            the name of the attribute
     *
     * @param value
     *            the value of the attribute
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return the created data attribute or <code>null</code>, if nothing was created
     */
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        // Only the attribute whose name equals ATTR_NAME is created; a null or empty value yields
        // no attribute at all.
        if (DEST.ATTR_NAME.equals(name) && (value != null && !"".equals(value))) {

            try {

                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});

            } catch (InvalidOperationException ex) {

                // A creation failure is moved into the status so parsing can carry on, and no
                // exception reaches the caller.
                status.addStatus(ex.getStatus());

                return null;

            }

        }

        return null;
    }

}
