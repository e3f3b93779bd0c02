/*
 * Maps the CATEGORY attribute of a node to a single CATEGORY XML element and back. getValues reads
 * the attribute directly from the node and skips it when it is missing or default. It evaluates
 * calculated (automatic) attributes only when XPath writing is on or the node is a data node;
 * otherwise it returns only a @Calculated comment and records a warning. The values are then
 * filtered by verifyValue, and write wraps at most one of them in Content. On read, endElement
 * turns the element text into a CATEGORY attribute and treats absent text as an empty string.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable;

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

public class CATEGORY implements IGenericReader
{
	public static final CATEGORY INSTANCE = new CATEGORY();
	public static final String TAG = "CATEGORY";
	public static final String ATTR_NAME = "CATEGORY";
	
    public static Content write(
    INode node, 
    WriterOptions options, 
    OperationStatus status)
    {
        // Error status is tested first because getValues returns null both on failure and when the
        // attribute is absent or default.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // More than one value is rejected with a max-occurrence error, because CATEGORY may appear
        // once.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String values[] = attrValues.getValues();
        // The comments go onto the wrapper even when values is null, so a calculated attribute
        // still produces its @Calculated comment.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (String attrValue : values)
            {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    public static CommentedValues getValues(
    INode node, 
    WriterOptions options, 
    OperationStatus status)
    {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // An attribute left at its default is not written, so such a node emits no CATEGORY
        // element.
        if (attr == null || attr.isDefault()) return null;
            CommentedValues cValues = null;
            if (attr instanceof IAutomaticAttribute)
            {
                try {
                    // Automatic values are evaluated against InvalidNode.get() instead of the node
                    // when XPath output is enabled or the node is an IDataNode.
                    if (options.isWriteXPath() || node instanceof IDataNode)
                    {
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                    } else
                    {
                        try {
                            // In the other case the value is not evaluated: the result holds only
                            // a pre-comment of the form " @Calculated <path>: <attr>", and a
                            // warning is added.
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
                    // Any exception from automatic evaluation, not only InvalidOperationException,
                    // is reported as a calculated-attribute error with a null result.
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                    return null;
                }
            } else
            {
                try {
                    // Plain attributes are evaluated in the context of the node itself, and a
                    // failure goes into the status.
                    cValues = new CommentedValues(attr.getValues(node));
                } catch (InvalidOperationException ex) {
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
            if (cValues != null)
            {
                List<String> verifiedValues = new ArrayList<String>();
                String values[] = cValues.getValues();
                if (values != null)
                {
                    for (String value : values)
                    {
                        // A value that fails verification is left out, and the status check after
                        // it stops at the first failure that marks the status bad.
                        if (verifyValue(node, ATTR_NAME, value, options, status))
                        {
                            verifiedValues.add(value);
                        }
                        if (!status.isOk()) return null;
                    }
                }
                // Only the values that pass are written back into the same CommentedValues, so its
                // comments are kept.
                cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }
        return cValues;
    }

    public static boolean verifyValue(
    INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status)
    {
        // With validation off, every value passes unchecked.
        if (!options.isValidationEnabled()) return true;
        if (!Helper.isValidstring(value))
        {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        }
        return true;
    }

    // #################################################################################################
    // ----------------------------------> GenericReader <------------------------------------------------
    //##################################################################################################
		
	@Override
	public IGenericReader startElement(
		XMLNode xmlNode, 
		AbstractReaderOptions options, 
		OperationStatus status) 
	{
		return null;
	}

	@Override
	public Object endElement(
		IXMLParser parser, 
		XMLNode xmlNode, 
		AbstractReaderOptions options, 
		OperationStatus status) 
	{
		Object ret = null;
		if (!ATTR_NAME.equals("")) {						
			try	{
				String value = xmlNode.getContent();
                // Missing text becomes "", so an empty <CATEGORY/> still creates an attribute
                // holding one empty value.
                if (value == null) value = "";
				ret = value == null ? null : ASDataModelFactory.INSTANCE.
				createAttribute(ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				// A failure from the attribute factory is recorded in the status, and nothing is
				// returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}
