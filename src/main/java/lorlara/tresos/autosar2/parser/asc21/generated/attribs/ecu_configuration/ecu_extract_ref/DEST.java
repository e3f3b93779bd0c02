/*
 * Collects and checks the values of the DEST attribute when writing, and turns a read value into a
 * data model attribute when reading. getValues gets the raw values from the DEST_SYSTEM hook and
 * passes each one through verifyValue. verifyValue tests a value against RESTRICTION, which is
 * built from the text SYSTEM, but only when validation is enabled. All calls share one
 * OperationStatus, and getValues returns null as soon as that status is no longer ok. endAttribute
 * uses ASDataModelFactory to wrap one value in an attribute.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.ecu_configuration.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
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
 * <pre>
 * NOT INTENDED FOR PUBLIC USE!
 *
 * Do not modify! Automatically generated.
 * </pre>
 */
@Customized
public class DEST implements IXSDAttributeReader {

    /**
     * singleton instance of this class
     */
    public static final DEST INSTANCE = new DEST();

    /**
     * tag name of corresponding element tag in arxml
     */
    public static final String TAG = "DEST";

    /**
     * name of the attribute
     */
    public static final String ATTR_NAME = "";

    /**
     * restriction for attribute value
     */
    public static final Restriction RESTRICTION = new Restriction("SYSTEM",
                                                                  "",
                                                                  -1);

    /**
     * get the verified values of this attribute as {@code CommentedValues}
     *
     */
    public static CommentedValues getValues(INode attribOwner, WriterOptions wOpts, OperationStatus opStatus) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = DEST_SYSTEM.INSTANCE.getValues(attribOwner, ATTR_NAME, restriction, wOpts, opStatus);
        // This check comes before cValues is inspected, so a failure in the hook yields null even
        // if the hook also returned values.
        if (!opStatus.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();

            String[] values = cValues.getValues();
            // A null array is handled like an empty one: the loop is skipped and an empty array is
            // stored below.
            if (values != null) {

                for (String value : values) {
                    // A rejected value is dropped and the loop goes on. For {A, B} where only B
                    // fails, verifiedValues ends as {A}.
                    if (verifyValue(attribOwner, TAG, value, wOpts, opStatus)) {
                        verifiedValues.add(value);
                    }
                    // The status is checked after every value because verifyValue may have added
                    // to it. If that makes it not ok, the caller gets null rather than a partly
                    // filtered list.
                    if (!opStatus.isOk()) {
                        return null;
                    }
                }
            }

            // Overwrites the hook's values in place with the kept ones, in their original order.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * verify attribute value
     *
     */
    public static boolean verifyValue(INode attribOwner, String tag, String value, AbstractWriterOptions wOpts, OperationStatus opStatus) {
        // With validation off, every value passes and nothing is recorded, so getValues keeps the
        // hook's values unchanged.
        if (!wOpts.isValidationEnabled()) {
            return true;
        }

        if (!RESTRICTION.isValid(value)) {
            opStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(attribOwner, tag, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute(String tag, String value, XMLNode attributeNode, AbstractReaderOptions rOpts, OperationStatus opStatus) {
        // Only a tag equal to ATTR_NAME with a non-null, non-empty value produces an attribute.
        // Anything else returns null and leaves opStatus untouched.
        if (ATTR_NAME.equals(tag) && value != null && !"".equals(value)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(tag, new String[] { value });
            } catch (InvalidOperationException ex) {
                // A factory failure is recorded instead of thrown, and the method then falls
                // through to return null.
                opStatus.addStatus(ex.getStatus());
            }
        }
        return null;
    }

}
