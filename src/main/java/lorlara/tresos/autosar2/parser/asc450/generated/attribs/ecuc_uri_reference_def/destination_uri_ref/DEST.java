/*
 * Reads and writes the DEST attribute carried by a DESTINATION-URI-REF element. getValues fetches
 * values through the DEST_DESTINATION_URI_REF hook, passing the empty ATTR_NAME and RESTRICTION,
 * then keeps only the values verifyValue accepts; DESTINATION_URI_REF.getXSDAttributes writes the
 * single value. For reading, endAttribute turns a non-empty value of an unqualified attribute into
 * a data model attribute.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_uri_reference_def.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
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
     * The same restriction is handed to the hook in getValues and checked again by verifyValue.
     */
    public static final Restriction RESTRICTION
            = new Restriction("ECUC-DESTINATION-URI-DEF", "", -1);

    public static CommentedValues getValues(
            INode node, 
            WriterOptions options,
            OperationStatus status){
        
        Restriction restriction = RESTRICTION;
        CommentedValues cValues
            = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status );
        // A hook error returns null before any filtering.
        if(!status.isOk()) return null;
        
        // additional verification       
        if(cValues != null){

            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values != null){

                for(String s : values){
                    // The error entry names the attribute by TAG "DEST", while the hook was given
                    // the empty ATTR_NAME.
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
        // under that empty name; a null or empty value returns null without any status entry.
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
