/*
 * Converts the ORIGIN attribute between a data-model node and XML. On the write side, getValues
 * reads the attribute straight from the node and skips it when it is missing or still at its
 * default. A calculated attribute becomes only a "@Calculated" comment plus a warning, unless
 * XPath output is requested or the node is an IDataNode; in those cases it is evaluated. The
 * values are then filtered through verifyValue's string check, and write emits at most one TAG
 * element. On the read side, endElement turns the element's text into a one-value attribute, using
 * an empty string when there is no content. Failures go into the shared OperationStatus, and each
 * method returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes;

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

public class ORIGIN implements IGenericReader {
   
   /**
    * Reader instance; no instance state exists, so it can be shared.
    */
   public static final ORIGIN INSTANCE = new ORIGIN();

   public static final String TAG = "ORIGIN";

   public static final String ATTR_NAME = "ORIGIN";

   public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		
		final CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk())
			return null;
		if (attrValues == null)
			return null;
		
		// ORIGIN may occur only once; a second value stops the write with a max-occurrence report.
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
   	    
   	    // A default attribute is treated like an absent one, so write emits nothing and reports
   	    // nothing for it.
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
						// The returned CommentedValues carries no values, so write outputs only
						// this comment, which holds the node path and the attribute's string form.
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
			
			
				// Reached only when XPath output is requested or the node is an IDataNode, so the
				// calculated value is evaluated and written.
				cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
			}
			catch (final Exception ex) {
				// Any exception from the evaluation becomes a generic calculated-attribute error,
				// and the original exception's details are not kept.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
			    return null;
			}
		}
		else {
			
			try {
				// Plain attributes are evaluated against their own node; an
				// InvalidOperationException forwards its status.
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
                   // Values that fail the string check are left out, and processing stops once the
                   // status turns bad.
                   if (verifyValue(node, ATTR_NAME, value, options, status))
                       verifiedValues.add(value);
                   if (! status.isOk())
                       return null;
                }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
   }

   public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
       
       // Skipping validation lets every value through.
       if (! options.isValidationEnabled())
           return true;       

	    if (! Helper.isValidstring(value)){
	    	// The report names the node but not the offending value.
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

			// A present but empty element still yields an attribute with one empty-string value.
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
