/*
 * Moves the IMPLEMENTATION-CONFIG-VARIANT attribute of a node between the data model and XML. In
 * write, getValues is called first. It takes the raw values from the asc20
 * IMPLEMENTATION_CONFIG_VARIANT hook and keeps only those that verifyValue accepts as valid
 * strings. write then allows at most one value and places it, with its pre- and post-comments, in
 * a Content element. When reading, endElement takes the element text, lets the same asc20 hook
 * adjust it, and builds an attribute under ATTR_NAME. Each step reports through the shared
 * OperationStatus and returns null once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader
{
	public final static IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();
	public final static String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
	public final static String ATTR_NAME = "IMPLEMENTATIONCONFIGVARIANT";

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node,options,status);
		// The status is tested before the null check, so a failure inside getValues is not
		// mistaken for a node with no value.
		if (!status.isOk())
		{
			return null;
		}
		// A null result means nothing is written for this node.
		if (attrValues == null) return null;

		// The element may occur only once. For example, two verified values record
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and nothing is written.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();

		Content content = new Content();
		// The comments are attached to the outer Content that holds the element, not to the
		// element built below.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null)
		{
			// The size check above lets at most one value reach this loop. An empty array gives a
			// Content that holds only the comments.
			for (String attrValue : values)
			{
				Content attr = new Content(TAG,attrValue);
				content.add(attr);
			}
		}

		return content;
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options,OperationStatus status)
	{
		// No restriction is passed to the hook here, unlike in the DEST classes. Values are
		// checked only through Helper.isValidstring in verifyValue.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, null, options, status);
		
		if (!status.isOk()) return null;
		
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// Each value that verifyValue accepts is kept, and the status test after every
					// value makes the whole call return null once a problem is recorded.
					if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			}
			// Only the values array is swapped, so the comments that write later copies stay in
			// place.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName,String value,AbstractWriterOptions options, OperationStatus status)
	{
		// With validation off, every value is kept and no status is added.
		if (!options.isValidationEnabled())
		{
			return true;
		}
		
		if (!Helper.isValidstring(value))
		{
			// An invalid string is reported against the node and is left out of the filtered
			// values.
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}
	
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		// No nested reader is returned, so the element's content is handled entirely in
		// endElement.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
		OperationStatus status)
	{
		if (!ATTR_NAME.equals(""))
		{
			try
			{
				String value;
				value = node.getContent();
	
				// The hook can rewrite the raw element text or return null. A null result, with
				// the status still OK, produces no attribute.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node,value,options,status);
				if (!status.isOk()) return null;
	
				return value==null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			}
			catch (InvalidOperationException ex)
			{
				// A factory error is recorded in the status, and the method falls through to
				// return null.
				status.addStatus(ex.getStatus());
			}
		}
		return null;
	}
}
