/*
 * Handles the DEST attribute of a module reference in both directions. When writing, getValues
 * asks the DEST_ECUC_MODULE_DEF hook for the values and keeps only those that verifyValue accepts
 * against the shared RESTRICTION. When reading, endAttribute turns one attribute value into a
 * data-model attribute. Problems go into the OperationStatus argument rather than being thrown,
 * and getValues returns null once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
 * destination of reference to module definition 
 * (<xsd:attribute name="DEST">)
 */
@Customized
public class DEST implements IXSDAttributeReader {

    /**
     * Shared singleton; the class has no instance fields, so one object can serve every call.
     */
    public static final DEST INSTANCE           = new DEST();
    public static final String TAG              = "DEST";
    public static final String ATTR_NAME        = "";
    /**
     * Used by getValues and by verifyValue, so a change here alters both what the hook receives
     * and what gets reported as a violation.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);
    
    @SuppressWarnings("unused")
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        // A hook failure ends the method before any value is checked.
        if (!status.isOk()) return null; 
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>(); 
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) { 
                    // TAG, not ATTR_NAME, is passed as the attribute name, so violation reports
                    // name DEST. A rejected value is dropped, and if the status is no longer ok
                    // afterwards the whole result becomes null.
                    if (verifyValue(node, TAG, value, options, status)) { 
                        verifiedValues.add(value); 
                    }
                    if (!status.isOk()) return null;
                }
            }
            // Accepted values keep their original order, and a null array from the hook becomes an
            // empty one.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    @SuppressWarnings("unused")
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes and nothing is reported.
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only a non-null, non-empty value for the expected attribute name is converted; anything
        // else yields null with no status entry.
        if ((!ATTR_NAME.equals(name))||(value == null)||("".equals(value))) return null;
        try {
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException ex) {
            // A data-model failure is copied from the exception into the status, and null is
            // returned.
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
