package lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Attribute reader for UUID. It reads values into the data model and provides values for writing
 * after verification.
 */
public class UUID implements IXSDAttributeReader {
    
    public static final UUID INSTANCE = new UUID();
    public static final String TAG = "UUID";
    public static final String ATTR_NAME = "UUID";

	
    /**
     * Verification checks values against this restriction whenever validation is enabled.
     */
    public static final Restriction RESTRICTION = 
        new Restriction("", "", -1);
    
    
    /**
     * <p>Get commented values of attribute {@link UUID}</p>
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
        // Null is returned for an absent or default attribute, and on any error. A comment-only
        // result is returned for an automatic attribute that is not written.
        IAttribute attr = node.getAttribute(ATTR_NAME);
        CommentedValues cValues;
        
        //if the attribute does not exist or has a default value, don't write the attribute
        if(attr==null || attr.isDefault()) return null;
        
        //if the attribute is automatically generated and automatic attributes were not enabled in the options,
        //return the attribute as comment and exit verifying and writing
        if(attr instanceof IAutomaticAttribute){
            // Any exception while computing an automatic value is reported as a calculation error,
            // and the attribute is dropped.
            try{
                //if automatic attributes are enabled, return the actual values
                if(options.isWriteXPath() || node instanceof IDataNode) cValues = new CommentedValues( attr.getValues(InvalidNode.get()));
                
                //if automatic attributes are disabled, return the values as comment and exit verifying and writing
                else{
                    try {
                        // The node's ASPath, without type, goes into the @Calculated comment so
                        // the origin of the value can be seen.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        // Returning here skips verification, since only a comment is written.
                        return comment;
                    } catch(InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }    
                }
            }catch(Exception ex){
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        }else try{
            cValues = new CommentedValues(attr.getValues(node));
        }catch(InvalidOperationException ex){
            status.addStatus(ex.getStatus());
            return null;
        }
        
        //validate values
        if(cValues!=null){
            // Values that fail verification are dropped. Because the status is checked after each
            // value, a failure that sets the status to not ok stops the whole attribute.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values!=null) for(String value : values) {
                if(verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
                if(!status.isOk()) return null;
            }
            // Only verified values are kept, and the list may end up empty.
            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }
        
        //return 
        return cValues;
    }
    
    
    /**
     * <p>Verifies the {@link UUID} of a {@link INode}</p>
     * @param node The {@link INode} the attribute is written for
     * @param attribName The name of the attribute
     * @param value The value to verify
     * @param options The {@link AbstractWriterOptions} to use
     * @param status The {@link OperationStatus}
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status){
        //if validation is disabled, verifying is finished
        if(!options.isValidationEnabled()) return true;
        
        //verify the value
        if(!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        
        //no violations found
        return true;
    }
    

	/**
	 * An attribute is created only for the name UUID with a value that is neither null nor empty;
	 * every other case yields null.
	 */
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        
        if(ATTR_NAME.equals(name) && (value!=null) && (!"".equals(value))){ 
            try{
                    ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
            }catch(InvalidOperationException ex){
                // A factory failure is added to the status and no attribute is returned.
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }else ret = null;
       
        return ret;
 
	}
}
