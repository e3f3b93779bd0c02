/*
 * Converts the API-SERVICE-PREFIX attribute of a node to XML content and reads it back. write
 * calls getValues, which skips absent and default attributes, reads plain attributes from the
 * node, and evaluates calculated ones only when XPath output is on or the node is a data node;
 * otherwise it returns just a comment with the node's path and records a warning. Each value is
 * then checked by verifyValue against RESTRICTION. write accepts at most one value and wraps it
 * with the pre and post comments. On reading, endElement turns an element's text into an
 * attribute.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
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
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class API_SERVICE_PREFIX implements IGenericReader
{
	/**
	 * Stateless instance given to the parser as the element reader.
	 */
	public static final API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();

	public static final String TAG = "API-SERVICE-PREFIX";
	public static final String ATTR_NAME = "API-SERVICE-PREFIX";
	/**
	 * The second argument is a pattern for identifiers: a letter or underscore first, then
	 * letters, digits or underscores.
	 */
	public static final Restriction RESTRICTION = new Restriction("","[a-zA-Z_][a-zA-Z0-9_]*",-1);

	public static Content write(INode node,WriterOptions options,OperationStatus status)
	{
		CommentedValues attrValues = getValues(node,options,status);
		if (!status.isOk())return null;
		// A null result means the attribute is absent or default, or an error is already in
		// status, so nothing is written.
		if (attrValues == null)return null;

		// More than one value breaks the limit of 1 passed to the occurrence status, and nothing
		// is written.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME,1,node));
			return null;
		}
		else
		{
			String[] values = attrValues.getValues();

			Content content = new Content();
			content.addPreComment(attrValues.getPreComment());
			content.addPostComment(attrValues.getPostComment());

			// When there are no values, only the pre and post comments are emitted.
			if (values == null)return content;

			for (String attrValue:values)
			{
				// Each value becomes its own child entry named ATTR_NAME.
				Content attr = new Content(ATTR_NAME,attrValue);
				content.add(attr);
			}

			return content;
		}
	}

	public static CommentedValues getValues(INode node,WriterOptions options, OperationStatus status)
    {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if (attr == null)return null;

		// Default values are not written out.
		if (attr.isDefault())return null;

		CommentedValues cValues = null;

        if (attr instanceof IAutomaticAttribute)
        {
            try
            {
                // Calculated attributes are evaluated only when XPath output is requested or the
                // node is a data node, and then against InvalidNode.get() rather than the node
                // itself.
                if ((options.isWriteXPath())||(node instanceof IDataNode))
                {
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
	                try
	                {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));

						// Otherwise the value is not written: a pre-comment records the node's
						// path and the attribute's text, and a warning goes into status.
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated "+path+": "+((Object) attr).toString());

	                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));

						return comment;
	                }
	                catch (InvalidOperationException ioex)
	                {
	                    status.addStatus(ioex.getStatus());
                        return null;
	                }
				}
            }
            catch (Exception ex)
            {
                // Any other exception from evaluation is reported as a calculation error and
                // nothing is written.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        }
        else
        {
			try
			{
				// Plain attributes are read against the node itself; a failure is passed on
				// through status.
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
        }

		// Verify the values
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value:values)
				{
					if (verifyValue(node,ATTR_NAME,value,options,status))verifiedValues.add(value);
					// A violation that leaves status not ok discards all values instead of writing
					// a partial list.
					if (!status.isOk())return null;
				}
			}

			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node,String attribName,String value,AbstractWriterOptions options,OperationStatus status)
	{
		// With validation off every value passes unchecked.
		if (!options.isValidationEnabled())return true;

		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
			return false;
		}
		else return true;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
	{
		// Supplies no nested reader for child elements; the value is taken from the element's
		// content in endElement.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
	{
		// This guard is false for the constant set here, so reading always proceeds.
		if ("".equals(ATTR_NAME))
		{
			return null;
		}

		try
		{
			String value = xmlNode.getContent();
			// Missing element text is stored as an empty value, so an empty element still yields
			// an attribute.
			if (value == null)value = "";

			return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value});
		}
		catch (InvalidOperationException ex)
		{
			// Factory errors are recorded in status and yield null.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
