package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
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

/**
 * This class reads and writes the DEST attribute of a definition reference. Values are checked
 * against a fixed list of reference-definition names.
 */
@Customized
/**
 * Name  : DEST.java
 *
 * Description : Auto-generated class to handle the attribute DEST.
 *
 */

public class DEST implements IXSDAttributeReader {

    /**
     * The constant INSTANCE is the singleton of the DEST.
     */
    public static final DEST INSTANCE = new DEST();


    /**
     * The attribute name as used in the XML file.
     */
    public static final String TAG = "DEST";

    /**
     * The class property name of the ecucd attribute DEST.
     */
    public static final String ATTR_NAME = "";

    /**
     * The constant RESTRICTION holds the restiction as defined in the original
     * xsd file.
     */
    public static final Restriction RESTRICTION =
                                          new Restriction("[ECUC-ABSTRACT-EXTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-INTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-REFERENCE-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ECUC-URI-REFERENCE-DEF   ]",
                                           "",
                                          -1);

    /**
     * This method gets the value of DEST into an Autosar xml file. This
     * value is just retrieved without writing anything as it is going to be
     * written by the enclosing element. The trick to retrieve only one value
     * out of the XML tree is to specify some parent empty tag, for example
     * "<Container><DEST>my value</DEST></Container>" where the xml tag is
     * "Container" and only "my value" is retrieved.
     *
     * @param node The node to be written.
     * @param options The options to use by the writer.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return The retrieved values or null in case of errors.
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {

        // The restriction is passed into the asc440 hook, so values can be checked there as well
        // as again below.
        final Restriction restriction = RESTRICTION;
        CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE.getValues(node, "", restriction, options, status);
        // An error reported by the hook stops processing even when it also returned values.
        if (!status.isOk()) { return null /* DEST */; }
        if (cValues == null) { return null; }

        // Values that fail verification are left out rather than aborting. One call with
        // validation on can therefore return fewer values than the hook gave.
        final List<String> verifiedValues = new ArrayList<String>();
        final String values [] = cValues.getValues();
        if (values != null) {
            for (String value : values) {
                if (verifyValue(node, "DEST", value, options, status)) {
                    verifiedValues.add(value);
                }
                // A new error in status stops the loop. Values gathered so far are dropped and
                // null is returned.
                if (!status.isOk()) { return null; }
            }
        }

        // The surviving values replace those in the same CommentedValues, so its pre- and
        // post-comments are kept.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        return cValues;
    }

    /**
     * This method verifies the ecuc definitions (node/attribute) for the DEST attribute.
     *
     * @param node associated to the value to verify.
     * @param attribName current name of attribute.
     * @param value to verify.
     * @param options to use by the verification.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     *
     * @return true if verification passed or false if failed.
     */
    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {

        // With validation off every value passes, including ones outside the restriction list.
        if (!(options.isValidationEnabled())) { return true; }

        // verify restrictions
        if (!RESTRICTION.isValid(value)) {
            // The message records the value and the text of the restriction it broke. The status
            // then stops getValues at its next status check.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /**
     * This method is just used to force the end of reading of an attribute.
     *
     * @param name the name of the attribute.
     * @param value the value of the attribute.
     * @param xmlNode The xml node related to the attribute.
     * @param options The options to use by the reader.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return the attribute properly created with the read value.
     */
    @Override
    public Object endAttribute(String name, String value,
                               XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Only an attribute read under the empty name produces a result; any other name is
        // ignored.
        if (!"".equals(name)) { return null; }
        // A missing value and an empty value both produce no attribute, so an empty DEST is never
        // stored.
        if (value == null) { return null; }
        if ("".equals(value)) { return null; }

        try {
            // The value is wrapped in a one-element array because createAttribute takes several
            // values.
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
        } catch (InvalidOperationException ex) {
            // A creation failure is reported through status, not thrown, and yields null.
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
