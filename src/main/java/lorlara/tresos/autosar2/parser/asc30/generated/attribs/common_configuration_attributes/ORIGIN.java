/*
 * Maps the ORIGIN attribute of a configuration node to and from a single ORIGIN XML element. write
 * pulls values through getValues. getValues reads the node attribute, either resolves a calculated
 * attribute or turns it into a comment, and filters each value through verifyValue before write
 * wraps them in Content. endElement does the reverse, turning an element's text into a data-model
 * attribute. Each step records problems in the shared OperationStatus and stops with null once it
 * is not ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
	public static final ORIGIN INSTANCE = new ORIGIN();

	public static final String TAG = "ORIGIN";
	public static final String ATTR_NAME = "ORIGIN";

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk())
		    return null;
  	if(attrValues == null)
  	    return null;
    // At most one value may be written. Two or more add a max-occurrence violation and produce no
    // Content.
    if(attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ORIGIN", 1, node));
			return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
   	// A comment-only result from getValues may carry no values. This guard then leaves the Content
   	// holding just its comments.
   	if(values != null) {
     	for(String attrValue : values) {
    		Content attr = new Content("ORIGIN", attrValue);
        content.add(attr);
      }
    }
    return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		IAttribute attr = node.getAttribute(ATTR_NAME);
		if(attr == null)
			return null;
		// Missing attributes and attributes still at their default are not written at all.
		if(attr.isDefault())
			return null;
		CommentedValues cValues;
		if(attr instanceof IAutomaticAttribute) {
			try {
		    // Calculated values are evaluated against InvalidNode.get() rather than the node
		    // itself, and only when XPath output is enabled or the node is a data node.
		    if(options.isWriteXPath() || node instanceof IDataNode)
				    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
		    else {
		    	try {
		        // Otherwise the value is not written. The result holds only a pre-comment of the
		        // form " @Calculated <path>: <attribute>", and a warning status is added.
		        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
		        CommentedValues comment = new CommentedValues();
		        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
		        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
		        return comment;
		      } catch(InvalidOperationException ioex) {
		        status.addStatus(ioex.getStatus());
		        return null;
		      }
		    }
			} catch(Exception ex) {
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		} else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch(InvalidOperationException ex) {
			  status.addStatus(ex.getStatus());
			  return null;
			}
		}
		if(cValues != null) {
		  List<String> verifiedValues = new ArrayList<String>();
		  String[] values = cValues.getValues();
		  if(values != null) {
      	for(String value : values) {
					if(verifyValue(node, "ORIGIN", value, options, status))
			  		verifiedValues.add(value);
					// A value that fails verifyValue is dropped. If its status leaves the
					// OperationStatus not ok, the whole result becomes null.
					if(!status.isOk())
					    return null;
      	}
		  }
		  cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if(!options.isValidationEnabled())
			return true;
		// Only values accepted by Helper.isValidstring are written. Any other value adds an
		// invalid-value status for the node.
		if(!Helper.isValidstring(value)) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}

	@Override //IGenericReader
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	  // Returns no reader for nested elements; the value is taken from the text content in
	  // endElement.
	  return null;
  }

	@Override //IGenericReader
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if("".equals(TAG))
			return null;
		try {
		  // A missing text content becomes an empty string, so an empty ORIGIN element still
		  // yields an attribute with one empty value.
		  String value = xmlNode.getContent();
		  if(value == null)
	  		value = "";
		  return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(TAG, new String[]{value});
		} catch(InvalidOperationException ex) {
		  status.addStatus(ex.getStatus());
		  return null;
		}
	}
}
