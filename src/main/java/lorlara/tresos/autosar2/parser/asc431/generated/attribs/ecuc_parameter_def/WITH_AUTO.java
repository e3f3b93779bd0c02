/*
 * Converts between a node's WITH-AUTO attribute and the WITH-AUTO XML element, where the XML tag
 * and the node attribute key are the same string. For writing, write takes the result of
 * getValues, which skips absent or default attributes, evaluates a calculated attribute or records
 * it as a comment, and keeps only the values verifyValue accepts. write then emits at most one
 * value as a child element. For reading, endElement takes the element text, normalises it through
 * the asc402 WITH_AUTO hook and wraps it in a one-value attribute. Failures are recorded in the
 * shared OperationStatus, and null is returned.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * This attribute reader has the following properties.<br/>
 * - Attribute : WITH-AUTO<br/>
 */
@Customized
public class WITH_AUTO implements IGenericReader, IXSDAttributeContainer { 
	/**
	 * Stateless shared instance used for the reader callbacks.
	 */
	public static final WITH_AUTO INSTANCE = new WITH_AUTO();
	
	public static final String TAG = "WITH-AUTO";
    public static final String ATTR_NAME = "WITH-AUTO";
	
	/**
	 * Checked against each outgoing value when validation is enabled; pattern 0|1|true|false.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
	
	/**
	 * Capacity 2 matches the two XML attribute names put in below.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// S and T attributes are skipped rather than reported; any other attribute name gets no
		// reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	
	public static Content write(INode node, WriterOptions options, OperationStatus status) {

		CommentedValues attrValues = getValues(node, options, status);
		// Errors recorded inside getValues stop the write here before any output is built.
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		// One occurrence at most: two surviving values give a violation with limit 1 and a null
		// result.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments are kept even when no value is present, which is how the
		// calculated-attribute comment reaches the output.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
    
        if (values != null) {
            for (String attrValue : values) {
            	// Each value becomes its own TAG element inside the container Content.
            	Content attr = new Content(TAG, attrValue);
                content.add(attr);
            } 
        }

        return content;
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

		IAttribute attr = node.getAttribute(ATTR_NAME);

        // A missing attribute, or one still holding its default, produces no element.
        if (attr == null || attr.isDefault()) return null;

        CommentedValues cValues;

        if (attr instanceof IAutomaticAttribute) {
            try {
                // The write-XPath option or a data node allows the calculated value to be
                // evaluated, using InvalidNode.get() as context; other nodes get only a comment.
                if (options.isWriteXPath() || node instanceof IDataNode) {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                } else {
                    try {
                    	// Building the path can fail with InvalidOperationException; that status
                    	// is recorded and null returned, before the outer generic catch is
                    	// reached.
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

            } catch (Exception ex) {
                // Remaining exceptions from the calculated branch, including the evaluation
                // itself, are reduced to a calculated-attribute error.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // Non-calculated attributes are read with the node as context.
                cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException e) {
				status.addStatus(e.getStatus());
				return null;
			}
        }


        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
	            for (String value : values) {
	                // A value failing the restriction is left out; if that leaves the status not
	                // ok, the whole result is discarded.
	                if (verifyValue(node, ATTR_NAME, value, options, status)) {
	                    // we will return the given value
	                    verifiedValues.add(value);
	                }
	                if (!status.isOk()) return null;
	            }
            // The array now holds only accepted values, in their original order.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // Validation disabled means every value is accepted silently.
        if (!options.isValidationEnabled()) return true;
		if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// WITH-AUTO has no nested elements to read.
		return null;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if ("".equals(ATTR_NAME)) return null;
		
		try {
			String value = xmlNode.getContent();
			// Fully qualified because the asc402 hook class has the same simple name as this
			// class, which would otherwise shadow it here; the hook may change the text or return
			// null.
			value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.WITH_AUTO.INSTANCE.getValue(xmlNode, value, options, status);
			if (status.isOk()) {
				// A null hook result or a non-ok status produces no attribute; otherwise the
				// attribute holds exactly this one value.
				return value == null ? null :
					ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{ value });
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
    
		return null;
	}
}
