/*
 * Converts the SYMBOLIC-NAME-VALUE attribute between a data-model node and XML. On the write side,
 * getValues looks up the attribute on the node and returns null when it is missing or default. It
 * turns a calculated attribute into a "@Calculated" comment with a warning, unless XPath output is
 * requested or the node is an IDataNode, in which case it evaluates it. Each value must then pass
 * a boolean check in verifyValue, and write allows at most one TAG element. On the read side,
 * endElement wraps the element text, or an empty string, in a one-value attribute. All methods
 * share one OperationStatus, and each returns null after it becomes not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_parameter;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class SYMBOLIC_NAME_VALUE implements IGenericReader {
   
   /**
    * Single shared reader object; the class holds no per-instance data.
    */
   public static final SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();

   public static final String TAG = "SYMBOLIC-NAME-VALUE";

   public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";

   public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		
		final CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk())
			return null;
		if (attrValues == null)
			return null;
		
		// Only one SYMBOLIC-NAME-VALUE element is allowed, so more than one value aborts the write
		// with an occurrence report.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
		    return null;
		}
		
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) {
			for (final String attrValue : values) {
                final Content attr = new Content(TAG, attrValue);
                content.add(attr);
			}		
		}

        return content;
   }

   public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
   	
   	    final IAttribute attr = node.getAttribute(ATTR_NAME);
   	    
   	    // Defaults are not written: returning null makes write produce no element and no comment.
   	    if ((attr == null) || (attr.isDefault()))
   	    	return null;
   	    
		CommentedValues cValues;
		if (attr instanceof IAutomaticAttribute) {

			try {
				// calculated attributes are only written as a comment unless XPath output is requested
				if( (options.isWriteXPath() == false) && !(node instanceof IDataNode))
					try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						// Only this comment, built from the node path and the attribute's string
						// form, reaches the output, since no values are set; the warning tells the
						// caller the value was not written.
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
			
			
				// Evaluation happens here only when XPath output is wanted or the node is an
				// IDataNode.
				cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
			}
			catch (final Exception ex) {
				// Every exception raised while evaluating, including ones the inner block does not
				// catch, ends up as this generic calculated-attribute error.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
			    return null;
			}
		}
		else {
			
			try {
				// Non-calculated attributes are read with the node as context; an
				// InvalidOperationException forwards its own status.
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (final InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
			    return null;
			}
		}

        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            
            final String[] values = cValues.getValues();
            if (values != null)
                for (final String value : values) {
                   // Values failing the boolean check are excluded, and the loop ends early once
                   // the status is no longer ok.
                   if (verifyValue(node, ATTR_NAME, value, options, status))
                       verifiedValues.add(value);
                   if (! status.isOk())
                       return null;
                }
            // An empty result array is possible, in which case write emits only the comments.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
   }

   public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
       
       // Disabled validation means no boolean check is applied.
       if (! options.isValidationEnabled())
           return true;       

	    if (! Helper.isValidboolean(value)){
	    	// The recorded status identifies the node only, not the rejected text.
	    	status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
	    	return false;
		}

	    return true;
   }
   
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
	   	return  null;
	}

   
   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
	   
	   	String name = "";
		if (name.equals(ATTR_NAME)) {
		    return  null;
		}

		try {
			String value = xmlNode.getContent();

			// Missing content becomes an empty string, so an empty element still produces an
			// attribute with one value.
			if (value == null)
				value = "";

			return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
		}
		catch(final InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
   }


}
