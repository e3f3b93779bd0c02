/*
 * Reads and validates the UUID attribute of a data-model node. As an attribute reader only, it has
 * no write method, and callers use getValues to obtain checked values for output. getValues
 * follows the same path as in CATEGORY: a missing or default attribute gives null, an automatic
 * attribute is evaluated or replaced by a @Calculated comment, and every value passes through
 * verifyValue. endAttribute builds a model attribute from the XML attribute text during reading.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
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
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

public class UUID implements IXSDAttributeReader{

    public static final UUID INSTANCE = new UUID();
        
    public static final String TAG = "UUID";
    
    public static final String ATTR_NAME = "UUID";
    public static final Restriction RESTRICTION = new Restriction("","",-1); 
        
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        
        // A null result here means no UUID value is output for the node.
        if(attr == null || attr.isDefault()) return null;
        
        CommentedValues cValues = null;
        if(attr instanceof IAutomaticAttribute) {
            try {
            	// An automatic attribute is evaluated against InvalidNode.get() when XPath writing
            	// is on or the node is a data node. For any other node the result is only a
            	// pre-comment, plus a CALCULATED_ATTRIBUTE_WARNING in status.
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
                // This catch covers failures while evaluating the automatic attribute. The path
                // lookup's InvalidOperationException is already handled by the inner catch.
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
        if(cValues != null) {
        	List<String> verifiedValues = new ArrayList<String>();
        	String[] values = cValues.getValues();
        	if(values != null) {
        		// Values rejected by verifyValue are dropped and the rest keep their order. As
        		// soon as status stops being ok, the whole result becomes null.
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
    
    /**
     * With validation disabled, a value passes without being checked against RESTRICTION.
     * Otherwise a rejected value adds VIOLATED_RESTRICTION to status and returns false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,OperationStatus status) {
    	if(!options.isValidationEnabled()) return true; 
    	if(!RESTRICTION.isValid(value)) {
    		status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
    		return false;
    	}
    	return true;
    }

    @SuppressWarnings("unused")
    public Object endAttribute (String name, String value, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
		Object ret = null;
		// Only an attribute actually named UUID with non-empty text becomes a model attribute. For
		// example, endAttribute("UUID", "", ...) returns null, and so does any other attribute
		// name.
		if(ATTR_NAME.equals(name) && value != null && !"".equals(value)){
			try {
				ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
			} catch (InvalidOperationException ex) {
				// If the factory fails, its status is recorded and null is returned instead of a
				// partial attribute.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
    }
}
