package lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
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
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the CATEGORY element as a single-valued attribute of the same name.
 */
public class CATEGORY implements IGenericReader, IXSDAttributeContainer {
    
    public static final CATEGORY INSTANCE = new CATEGORY();
    public static final String TAG = "CATEGORY";
    public static final String ATTR_NAME = "CATEGORY";

	
    /**
     * A value must start with a letter and go on with letters, digits or underscores; "Std_1"
     * passes and "1Std" fails.
     */
    public static final Restriction RESTRICTION = 
        new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", -1);
    
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        //Initialize MAP for the Global Attributes
        static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
    
    
    /**
     * <p>Write the {@link CATEGORY} for an {@link INode}</p>
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status){
    	// Null means nothing is written. That happens on an error, on an absent or default
    	// attribute, and on more than one value.
    	Content content = null;
    	CommentedValues attrValues = getValues(node, options, status);
    	
    	//if an error occured writing the attribute, writing is finished
    	if(!status.isOk()) return null;
    	
    	//if there is no attribute, that's ok
    	if(attrValues==null) return null;
    	
    	// CATEGORY may appear at most once; two or more values are reported and none is written.
    	if(attrValues.size()> 1 ) {
    	    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
    	    return null;
    	}
    	String[] values = attrValues.getValues();
        content = new Content();
        // Pre and post comments are added before the values, so the @Calculated comment for an
        // automatic attribute still appears when it has no values.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
    	//print all values
    	if(values!=null){
            // Every value that passed verification becomes a CATEGORY entry under the content
            // node.
            for(String attrValue : values) {
            	//create attribute content
                Content attr = new Content(ATTR_NAME, attrValue);
                
                //add content to content node
                content.add(attr);
            }
        }

        return content;
    }
    
    
    /**
     * <p>Get commented values of attribute {@link CATEGORY}</p>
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
                if(options.isWriteXPath() || node instanceof IDataNode) cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                
                //if automatic attributes are disabled, return the values as comment and exit verifying and writing
                else{
                    try {
                        // The node's ASPath, without type, goes into the @Calculated comment so
                        // the reader can see where the value came from.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        // Returning here skips verification, since only a comment is written.
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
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
            // The value list is replaced with the verified values only, and may end up empty.
            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }
        
        //return 
        return cValues;
    }
    
    
    /**
     * <p>Verifies the {@link CATEGORY} of a {@link INode}</p>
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
    
    
/*
 * Inherited Methods
 *
 */
    
	/** Read attribute data of {@link CATEGORY} */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
	
    /** The {@link CATEGORY} element has no child elements to parse */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
        // CATEGORY has no child elements, so no child reader is ever returned.
        return null;
    }

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
       
        if(ATTR_NAME.equals("")){
           ret = null;
            
        }else{
           try{
                String value = xmlNode.getContent(); 
                // Missing text content is stored as an empty string instead of leaving the
                // attribute out.
                if (value == null) value = "";
                
                // A factory failure is added to the status and the element yields null.
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
            }catch(InvalidOperationException ex){
                status.addStatus(ex.getStatus());
                return null;
            }    
        }
        
        return ret;
	}

}
