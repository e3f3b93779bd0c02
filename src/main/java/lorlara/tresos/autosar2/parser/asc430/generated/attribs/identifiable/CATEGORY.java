/*
 * Converts the CATEGORY attribute of a data-model node to and from its XML element. For writing,
 * write asks getValues for the node's values, which are either computed or read directly and then
 * filtered through verifyValue. It emits at most one CATEGORY element, wrapped in any pre and post
 * comments. For reading, endElement turns the element's text into a model attribute named CATEGORY
 * through ASDataModelFactory. S and T XML attributes go to the ignore reader, and child elements
 * get no reader.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

public class CATEGORY implements IGenericReader,IXSDAttributeContainer{

    public static final CATEGORY INSTANCE = new CATEGORY();
    
    public static final String TAG = "CATEGORY";
    
    public static final String ATTR_NAME = "CATEGORY";
    /**
     * verifyValue checks every written value against this restriction. Its second argument is an
     * identifier-style pattern: a letter followed by letters, digits or underscores.
     */
    public static final Restriction RESTRICTION = new Restriction("","[a-zA-Z][a-zA-Z0-9_]*",-1); 
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
    
        CommentedValues attrValues = getValues(node, options, status);
        // getValues reports its problems through status, so a failed status stops writing even if
        // some values came back.
        if(!status.isOk()) return null;
        if(attrValues == null)  return null;
        // The element may appear only once. Two or more values are reported as
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and nothing is written.
        if(attrValues.size() > 1) {
        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CATEGORY",1,node));
        	return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // When values is null, the returned content carries only the comments and no CATEGORY
        // element.
        if(values != null) {
	        for(String attrValue : values) {
	        	Content attr = new Content("CATEGORY",attrValue);
	        	content.add(attr);
	        }
        }
        return content;
    }
        
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        
        // A missing attribute, or one still at its default, yields null, which write treats as
        // nothing to emit.
        if(attr == null || attr.isDefault()) return null;
        
        CommentedValues cValues = null;
        if(attr instanceof IAutomaticAttribute) {
            try {
            	// An automatic attribute is evaluated only when XPath writing is on or the node is
            	// a data node, and then against InvalidNode.get() rather than the node itself.
            	// Otherwise the method returns only a @Calculated pre-comment naming the node's
            	// ASPath and the attribute, and adds a CALCULATED_ATTRIBUTE_WARNING.
            	if(options.isWriteXPath() || (node instanceof IDataNode)) {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
            	} else {
                    try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
            	}
            } catch(Exception ex) {
                // Any exception from evaluating the automatic attribute is reported as
                // CALCULATED_ATTRIBUTE_ERROR and gives null.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
        }
        // Values are checked in order. A rejected value is dropped and accepted ones keep their
        // order. As soon as status is no longer ok, null is returned at once. With validation off,
        // every value is kept unchanged.
        if(cValues != null) {
        	List<String> verifiedValues = new ArrayList<String>();
        	String[] values = cValues.getValues();
        	if(values != null) {
        		for(String value : values) {
        			if(verifyValue(node,ATTR_NAME,value,options,status)) {
        				verifiedValues.add(value);
        			}
        			if(!status.isOk()) return null;
				}
        	}
        	cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
    }
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,OperationStatus status) {
    	if(!options.isValidationEnabled()) return true; 
    	if(!RESTRICTION.isValid(value)) {
    		status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
    		return false;
    	}
    	return true;
    }
    
    private static final  Map<String,IXSDAttributeReader> s_attributes;
    static {
            s_attributes = new HashMap<String,IXSDAttributeReader>(2);
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);         
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);         
    }
    
    @SuppressWarnings("unused")
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
    	return s_attributes.get(attrName);
    }
    
    @SuppressWarnings("unused")
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
    	return null;
    }
    
    public Object endElement(IXMLParser xmlparser, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
    	Object ret = null;
		if("".equals(ATTR_NAME)){
			return ret; // this is a superelement - so dont call Factory for endElement
		}
		try {
			String value = xmlNode.getContent();
			// Missing content is read as an empty string. The element then still produces a
			// CATEGORY attribute holding one empty value instead of being skipped.
			if(value == null) value = "";
			ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
		} catch (InvalidOperationException ex) {
			// If the factory fails to create the attribute, the failure is recorded in status and
			// null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
    }
        
}
