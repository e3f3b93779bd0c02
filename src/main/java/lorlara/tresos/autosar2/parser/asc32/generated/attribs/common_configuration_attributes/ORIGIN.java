/*
 * Converts the ORIGIN attribute of a data-model node to XML content and back. write calls
 * getValues, which reads the attribute and checks each value with verifyValue, then allows at most
 * one value and wraps it in a Content element named TAG. getValues computes automatic attributes
 * only when XPath writing is on or the node is an IDataNode. Otherwise it returns just a "
 * @Calculated" pre-comment and records a warning. For reading, endElement turns element text into
 * an attribute named ATTR_NAME. One OperationStatus is shared by all steps, and a status that is
 * not ok ends the write path with null.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
     * Shared instance for the parser's IGenericReader callbacks; the write-side methods are
     * static.
     */
    public static final ORIGIN INSTANCE = new ORIGIN();
    public final static String TAG = "ORIGIN";

    public static final String ATTR_NAME = "ORIGIN";

    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {
        // get commented values.
        CommentedValues attrValues = getValues(node, options, status);
        // Checked before the null test so that an error inside getValues is not treated as nothing
        // to write.
        if (!status.isOk()) {
            return null;
        }

        // nothing to do by value or inappropriate XPath
        if (attrValues == null) {
            return null;
        }
        // min 0, max 1
        if (attrValues.size() > 1) {
            // A second value is reported as an occurrence violation and the whole attribute is
            // left out, not just the extra value.
            status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        // Generate content vector and write everything.
        String[] values = attrValues.getValues();
        // Comments go on the wrapper Content, and each value becomes its own child element; for
        // example, value "x" gives an ORIGIN element with text x.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // Write a content entry for every value
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {
        // get values from attribute.
        IAttribute attr = node.getAttribute(ATTR_NAME);

        // An absent attribute or one flagged as default gives null, which write treats as nothing
        // to output.
        if (attr == null || attr.isDefault()) {
            // do nothing
            return null;
        }
 
        CommentedValues cValues;
        if (attr instanceof IAutomaticAttribute) {
            try {
                // calculate value
                if (options.isWriteXPath() || node instanceof IDataNode) {
                    // The value is computed with InvalidNode.get() as the context argument, not
                    // the node itself.
                    cValues = new CommentedValues(attr
                            .getValues(InvalidNode.get()));
                } else {
                    try {
                        // Builds the comment text from the node's ASPath without its type,
                        // followed by the attribute's string form; the value itself is not
                        // written.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        // write a comment instead of a value
                        comment.setPreComment(" @Calculated "+ path+": "+ attr.toString());

                        status
                                .addStatus(ASPathOperationStatus
                                        .CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,
                                                node));
                        return comment;
                    } catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch (Exception ex) {
                // Any other exception raised while computing or describing the automatic attribute
                // ends up here and is recorded as a calculation error.
                status.addStatus(ASPathOperationStatus
                        .CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // A plain attribute's values are read with the node itself as context; failures
                // are recorded and give null.
                cValues = new CommentedValues(attr
                        .getValues(node));
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        // Values that fail verifyValue are dropped; null is returned only once the recorded status
        // stops being ok.
        final List<String> verifiedValues = new ArrayList<String>();
        String[] values = cValues.getValues();
        if (values != null) {
            for (String value : values) {
                if (verifyValue(node, TAG, value, options, status))
                    verifiedValues.add(value);
                if (!status.isOk())
                    return null;
            }
        }
        // Example: values "a" and an invalid one leave only "a", provided the status stayed ok.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        return cValues;
    }

    public static boolean verifyValue(final INode node, final String attribName,
                                      final String value, final AbstractWriterOptions options,
                                      final OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        
        // Only values that Helper.isValidstring accepts can be written; others record
        // CANNOT_WRITE_INVALID_VALUE for the node.
        if(! Helper.isValidstring(value))
        {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        }
        return true;
    }


	// Called during parsing process by parser when a start element is reached.
	//-------------------------------------------------------------------------
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// do nothing
		return null;
	}

    /**
     * Returns the created attribute to the parser; a factory failure records its status and
     * returns null.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

		Object ret;
		
		// do nothing.
		if ("".equals(ATTR_NAME))
			ret = null;
    	else
    	{
    		try
    		{
		        String value = xmlNode.getContent();
    
                // missing content is read as an empty value
                if(value == null)
                    value = "";
   
                ret = value == null
                    ? null
                    : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
    		}
    		catch(InvalidOperationException ex)
    		{
    		    status.addStatus(ex.getStatus());
    		    return null;
    		}
    	}
        return ret;
    }


}
