/*
 * Writes the VALUE element of an additional-info parameter as VALUE > P > L-1, with the L-1
 * element marked L="FOR-ALL" and holding the text. If the "readSyncAnnotation" system property is
 * set and the node's origin annotation equals the sync marker, the schema default is written
 * instead of the node's own value. Read failures are added to the status and give null.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.SystemProperties;
import lorlara.tresos.lib2.util.xml.Content;

public class ECUC_ADDINFO_PARAM_VALUE_VALUE implements IWriteHook
{
	public static final ECUC_ADDINFO_PARAM_VALUE_VALUE INSTANCE = new ECUC_ADDINFO_PARAM_VALUE_VALUE();

	private ECUC_ADDINFO_PARAM_VALUE_VALUE()
	{
	}

	@Override
	public Content write(INode node, AbstractWriterOptions options, OperationStatus status)
	{
		// The property is read on every call, so the default-value path can be switched on or off
		// while the program runs.
		if (SystemProperties.getBoolean("readSyncAnnotation"))
		{
			IAttribute annotationAttribute = node.getAttribute(IAutosarConstants.TYPE_ANNOTATION_ORIGIN);
			try
			{
				// Without the annotation attribute, the code falls through to write the node's
				// current value.
				if (annotationAttribute != null)
				{
					String valueAsString = annotationAttribute.getValueAsString(node);
					if ("EB-ASR-STUDIO:SYNC:true".equals(valueAsString))
					{
						// If the annotation exist, we need to export the default value instead of the current one
						IDataNode dataNode = ((IDataNode)node);
						String defaultValueFromSchema = dataNode.getAttributeValueAsString(IAutosarConstants.ATTR_DEFAULT);
						// The default is written as it is, and a null default still produces an
						// empty L-1 element.
						return getAddInfoContent(defaultValueFromSchema, status);
					}
				}
			}
			catch (InvalidOperationException e)
			{
				// A failure while reading the annotation or the default adds its status and ends
				// the method. The current value is not tried as a fallback.
				status.addStatus(e.getStatus());
				return null;
			}
		}

		try
		{
			return getAddInfoContent(node.getValue(), status);
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
	}

	/**
	 * Builds the three-level VALUE > P > L-1 nesting around the given text. The status argument is
	 * not used here.
	 */
	private Content getAddInfoContent(String value, OperationStatus status)
	{
		Content result = new Content("VALUE");
		Content pTag = new Content("P");
		result.add(pTag);
		Content l1Tag = new Content("L-1");
		l1Tag.addAttribute("L","FOR-ALL");
		pTag.add(l1Tag);
		l1Tag.setValue(value);
		return result;
	}
}
