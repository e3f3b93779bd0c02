package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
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
 * XSD attribute 'DEST' of element
 * XSD attribute of element 'DESTINATION-URI-REF'
 */
@Customized
public class DEST implements IXSDAttributeReader {
    public static final DEST INSTANCE = new DEST();
    public static final String TAG      =
        "DEST";
    public static final String ATTR_NAME= "";
    
    public static final Restriction RESTRICTION =
    new Restriction(
        //description of valid strings
        "ECUC-DESTINATION-URI-DEF",
        //regular expression
        "",
        //min words
        -1);
    
    /**
     * Returns the values of XSD attribute 'DEST' from CommentedValues.
     * @param node
     * @param options
     * @param status used to report errors 
     * @return
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        //getValues of array value types
        CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node,"", restriction,
            options, status);
    
        //return error code if an error occurred during getValues 
        if (!status.isOk()) {
            return null;
        }
    
        // A null result from the hook is passed through unchanged, so callers must handle null
        // both as "no values" and as "error".
        if (cValues != null) {
          List<String> verifiedValues = new ArrayList<String>();
          
          //verify values
          String[] values = cValues.getValues();
          if (values != null) {
            for (String value : values) {
              // Values that fail the restriction are dropped rather than kept, so the returned
              // list can be shorter than the hook's list, or empty.
              if (DEST.verifyValue(node, "DEST", value, options, status)) {
                //add values that are valid
                verifiedValues.add(value);
              }
              //return null if an error occurred during verification of the value 
              if (!status.isOk()) {
                  return null;
              }
            }
          }
          
          //reset verified values again in commented values
          cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, 
            OperationStatus status) {
        // With validation disabled, every value is accepted and no restriction status is ever
        // recorded.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, 
            OperationStatus status) {
        if (!DEST.ATTR_NAME.equals(name)) {
            return null;
        }
        // An absent or empty value creates no attribute, so the reader skips it.
        if ((value == null) || "".equals(value)) {
            return null;
        }
        
        Object attr = null;
        try {
            // The attribute is created with a single-element array, so one XML attribute maps to
            // exactly one value.
            attr = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
        } catch (InvalidOperationException ex) {
            // A factory failure is copied into the caller's status, and null is returned instead
            // of throwing.
            status.addStatus(ex.getStatus()); 
            return null;
        }
        
        return attr;
    }
}
