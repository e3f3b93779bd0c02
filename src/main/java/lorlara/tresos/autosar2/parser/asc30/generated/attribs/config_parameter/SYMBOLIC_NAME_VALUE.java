/*
 * Converts between the SYMBOLICNAMEVALUE node attribute and the SYMBOLIC-NAME-VALUE XML element,
 * whose value must pass a boolean check. write takes the filtered values from getValues and emits
 * at most one element, with any pre- and post-comments. getValues handles missing, default, plain
 * and calculated attributes and validates each value. endElement reads element text back into an
 * attribute named ATTR_NAME. Errors go into the caller's OperationStatus, and a not-ok status
 * makes each method return null.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter;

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

public class SYMBOLIC_NAME_VALUE implements IGenericReader {
	public static final SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();

	/**
	 * The XML tag and the data-model attribute name differ. Writing uses TAG for elements, while
	 * reading stores the value under ATTR_NAME.
	 */
	public static final String TAG = "SYMBOLIC-NAME-VALUE";
	public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk())
		    return null;
  	if(attrValues == null)
  	    return null;
    // Example: two values fail with a max-occurrence status naming SYMBOLIC-NAME-VALUE with limit
    // 1. One value gives one element, and zero values give a Content holding only comments.
    if(attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("SYMBOLIC-NAME-VALUE", 1, node));
			return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
   	if(values != null) {
     	for(String attrValue : values) {
    		Content attr = new Content("SYMBOLIC-NAME-VALUE", attrValue);
        content.add(attr);
      }
    }
    return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		IAttribute attr = node.getAttribute(ATTR_NAME);
		if(attr == null)
			return null;
		if(attr.isDefault())
			return null;
		CommentedValues cValues;
		if(attr instanceof IAutomaticAttribute) {
			try {
		    // Calculated attributes are evaluated only when XPath writing is on or the node is a
		    // data node. InvalidNode.get() is passed as the evaluation context.
		    if(options.isWriteXPath() || node instanceof IDataNode)
				    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
		    else {
		    	try {
		        // For other nodes, a comment-only result is returned, recording the path from
		        // PathPointer.getWithoutType and the attribute text, together with a warning.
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
				// Plain attributes are resolved against the node itself, and a failing lookup
				// reports its own status.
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
					// Each value is checked in turn and rejected ones are left out. A status that
					// turns not ok aborts with null, even if earlier values passed.
					if(verifyValue(node, "SYMBOLICNAMEVALUE", value, options, status))
			  		verifiedValues.add(value);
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
		// Values rejected by Helper.isValidboolean add an invalid-value status for the node and
		// are dropped. With validation disabled, every value is accepted.
		if(!Helper.isValidboolean(value)) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}

	@Override //IGenericReader
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	  return null;
  }

	@Override //IGenericReader
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if("".equals(TAG))
			return null;
		try {
		  // Null text content is stored as an empty string, giving an attribute named
		  // SYMBOLICNAMEVALUE with one value.
		  String value = xmlNode.getContent();
		  if(value == null)
	  		value = "";
		  return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
		} catch(InvalidOperationException ex) {
		  status.addStatus(ex.getStatus());
		  return null;
		}
	}
}
