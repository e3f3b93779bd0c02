/*
 * Handles UUID as an XML attribute rather than an element: the class implements only the
 * attribute-reader callback and has no write method. getValues reads the node's UUID attribute and
 * skips it when it is missing or default. It evaluates automatic attributes only when XPath
 * writing is on or the node is a data node; otherwise it returns just a @Calculated comment with a
 * warning. It then filters the values through verifyValue. endAttribute turns a non-empty UUID XML
 * attribute into a datamodel attribute.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

public class UUID implements IXSDAttributeReader
{
	public static final UUID INSTANCE = new UUID();
	public static final String TAG = "UUID";
	public static final String ATTR_NAME = "UUID";
	
    public static CommentedValues getValues(
    INode node, 
    WriterOptions options, 
    OperationStatus status)
    {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // A missing or default UUID yields null, so nothing is written for it.
        if (attr == null || attr.isDefault()) return null;
            CommentedValues cValues = null;
            if (attr instanceof IAutomaticAttribute)
            {
                try {
                    // Writing XPath, or the node being an IDataNode, is the only case in which an
                    // automatic value is evaluated, and then against InvalidNode.get().
                    if (options.isWriteXPath() || node instanceof IDataNode)
                    {
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                    } else
                    {
                        try {
                            // Otherwise only a " @Calculated <path>: <attr>" pre-comment is
                            // returned, with no values, and a warning is recorded.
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
                    // Any exception during automatic evaluation becomes a calculated-attribute
                    // error and a null result.
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                    return null;
                }
            } else
            {
                try {
                    // A plain attribute is evaluated for the node itself, and a failure goes into
                    // the status.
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
                        // Values that fail verification are dropped, and the status check after
                        // each one aborts with null once the status is bad.
                        if (verifyValue(node, ATTR_NAME, value, options, status))
                        {
                            verifiedValues.add(value);
                        }
                        if (!status.isOk()) return null;
                    }
                }
                // The values that passed replace the originals in the same CommentedValues, so its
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
        // With validation off, every value passes, including ones Helper.isValidstring would
        // reject.
        if (!options.isValidationEnabled()) return true;
        if (!Helper.isValidstring(value))
        {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        }
        return true;
    }

    // #################################################################################################
    // ----------------------------------> XSDAttributeReader <-------------------------------------------
    //##################################################################################################
	
	@Override
	public Object endAttribute(
		String name, 
		String value, 
		XMLNode xmlNode, 
		AbstractReaderOptions options, 
		OperationStatus status) 
	{
		// Only an XML attribute named exactly UUID with a non-empty value is converted: UUID="" or
		// any other name returns null and leaves the status unchanged.
		if (!ATTR_NAME.equals(name) || value == null || "".equals(value))
			return null;
		try {
			return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
		} catch (InvalidOperationException ex) {
			// A factory failure is copied into the status, and the attribute is not created.
			status.addStatus(ex.getStatus());
			return null;
		}
	}

}
