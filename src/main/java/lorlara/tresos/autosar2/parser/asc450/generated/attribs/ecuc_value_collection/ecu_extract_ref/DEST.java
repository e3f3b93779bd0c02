/*
 * Reads and writes the DEST attribute of an ECU extract reference. getValues fetches values
 * through the DEST_SYSTEM hook, passing the empty ATTR_NAME and a restriction carrying "SYSTEM",
 * then keeps only the values verifyValue accepts. For reading, endAttribute turns a non-empty
 * value of an unqualified attribute into a data model attribute, recording factory failures in the
 * shared status.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader {

    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";

    /**
     * The same restriction is given to the hook in getValues and checked again by verifyValue.
     */
    public static final Restriction RESTRICTION
            = new Restriction("SYSTEM", "", -1);

    public static CommentedValues getValues(
            INode node, 
            WriterOptions options,
            OperationStatus status){
        
        Restriction restriction = RESTRICTION;
        CommentedValues cValues
            = DEST_SYSTEM.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status );
        // A hook error returns null before any filtering.
        if(!status.isOk()) return null;
        
        // additional verification       
        if(cValues != null){

            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values != null){

                for(String s : values){
                    // A rejected value is dropped; the status check that follows returns null if
                    // the recorded error leaves it not ok, so callers never get a partly filtered
                    // list.
                    if(verifyValue(node, TAG, s, options, status)){
                        verifiedValues.add(s);
                    }
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
            // Replaces the values in place, so the returned object holds only accepted values,
            // possibly none.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;                
    }

    public static boolean verifyValue(
            INode node,
            String attribName,
            String value,
            AbstractWriterOptions options,
            OperationStatus status) {
        
        // With validation disabled every value is accepted and the status is not touched.
        if(!options.isValidationEnabled()){
            return true;
        }
        
        // A failing value records a VIOLATED_RESTRICTION entry under the name passed in, which
        // getValues sets to TAG, and returns false.
        if(!RESTRICTION.isValid(value)){
            status.addStatus(
                ParserOperationStatus.VIOLATED_RESTRICTION(
                        node,
                        attribName,
                        value,
                        RESTRICTION.toString()
                ));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(
            String attrUri,
            String attrValue,
            XMLNode xmlNode, 
            AbstractReaderOptions options, 
            OperationStatus status) {

        // Only an attribute with an empty URI and a non-empty value produces a result, created
        // under that empty name; anything else returns null without a status entry.
        if ("".equals(attrUri) && attrValue != null && !"".equals(attrValue)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(attrUri, new String[]{attrValue});
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
