package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * This class was generated automatically.
 */
@Customized
public class DEST implements IXSDAttributeReader {

    // =========================================================================
    // member
    // =========================================================================

    /** static instance of this class. */
    public static final DEST INSTANCE = new DEST();

    /** the name of the tag for this AS version */
    public static final String TAG = "DEST";

    /** the name of the attribute for this tag or "" */
    public static final String ATTR_NAME = "";

    /** the preverified restriction for this tag. */
    public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

    // =========================================================================
    // constructor
    // =========================================================================

    /**
     * Constructor for the class.
     */
    public DEST() {
        // empty
    }

    // =========================================================================
    // methods
    // =========================================================================

    /**
     * Get all predefined values.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // The hook receives the empty attribute name and the tag's restriction; a failed status
        // ends the method before any value is checked.
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    // DEST passes the tag name, not ATTR_NAME, so a restriction violation reports
                    // "DEST" as the attribute name, since ATTR_NAME is empty here.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    // The status is checked after each value, so one failing value stops the loop
                    // and the whole result becomes null, not a partial list.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // Values that fail the restriction are dropped while the comments are kept; if all
            // values fail, the result is an empty array, not null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Verify the value againts the regular exression restriction for this attribute.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        // verify value against restriction
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        
        return true;
     }

    // =========================================================================
    // interface IXSDAttributeReader
    // =========================================================================

    /**
     * Parse and create the node attribute. If all checks are successfull the value is put into an Attribute and returned.
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endAttribute(java.lang.String, java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        // ATTR_NAME is empty, so only a call with the empty name and a non-empty value creates an
        // attribute; null or "" values give null with no status entry.
        if ((!ATTR_NAME.equals(name)) || (value == null) || ("".equals(value))) {
            return ret;
        }

        try {
            // create the attribute value
            ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
        } catch (InvalidOperationException ex) {
            // A failed attribute creation is reported through the status, and the caller gets
            // null.
            status.addStatus(ex.getStatus());
            ret = null;
        }

        return ret;
    }

}
