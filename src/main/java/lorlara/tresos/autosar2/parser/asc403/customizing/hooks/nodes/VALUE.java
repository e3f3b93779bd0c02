/*
 * Supplies the text written for a parameter node's value. Boolean values are turned into the
 * AUTOSAR numeric form with BooleanValues, and float values are formatted with FloatValues. If the
 * "readSyncAnnotation" system property is set and the origin annotation equals the sync marker,
 * the schema default goes through the same conversions in place of the current value. Read
 * failures are added to the status and give null.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.BooleanValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.autosar2.utils.FloatValues;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.SystemProperties;

public class VALUE implements IValueHook
{
	public static final VALUE INSTANCE = new VALUE();

	private VALUE()
	{
	}

	@Override
	public CommentedValue getValue(INode node, AbstractWriterOptions options, OperationStatus status)
	{
		// The property is checked on every call, and when it is off the annotation is never read.
		if (SystemProperties.getBoolean("readSyncAnnotation"))
		{
			IAttribute annotationAttribute = node.getAttribute(IAutosarConstants.TYPE_ANNOTATION_ORIGIN);
			try
			{
				if (annotationAttribute != null)
				{
					// If the annotation exist, we need to export the default value instead of the current one
					String valueAsString = annotationAttribute.getValueAsString(node);
					if ("EB-ASR-STUDIO:SYNC:true".equals(valueAsString))
					{
						IDataNode dataNode = ((IDataNode)node);
						String defaultValueFromSchema = dataNode.getAttributeValueAsString(IAutosarConstants.ATTR_DEFAULT);

						// The default needs the same type conversion as the current value, so that
						// both paths write the same format for a node type.
						if (IAutosarConstants.TYPE_DATA_BOOLEAN.equals(node.getNodeType()))
						{
							defaultValueFromSchema = BooleanValues.convertToAutosarNumericValue(defaultValueFromSchema);
						}
						else if (IAutosarConstants.TYPE_DATA_FLOAT.equals(node.getNodeType()))
						{
							// A null or empty default is passed through unconverted rather than
							// parsed.
							if (defaultValueFromSchema != null && !defaultValueFromSchema.isEmpty())
							{
								defaultValueFromSchema = FloatValues.convertToAutosar(Double.parseDouble(defaultValueFromSchema));
							}
						}

						// The result is wrapped in a CommentedValue with no comment attached.
						return new CommentedValue(defaultValueFromSchema);
					}
				}
			}
			catch (InvalidOperationException e)
			{
				status.addStatus(e.getStatus());
				// A failure on the annotation path ends the method with null, and the node's
				// current value is not tried.
				return null;
			}
		}

		try
		{
			return getValue(node);
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
	}

	/**
	 * Converts the node's current value by its node type. Types other than boolean and float pass
	 * through unchanged.
	 */
	private CommentedValue getValue(INode node) throws InvalidOperationException
	{
		String nodeValue = node.getValue();

		if (IAutosarConstants.TYPE_DATA_BOOLEAN.equals(node.getNodeType()))
		{
			nodeValue = BooleanValues.convertToAutosarNumericValue(nodeValue);
		}
		else if (IAutosarConstants.TYPE_DATA_FLOAT.equals(node.getNodeType()) )
		{
			// A null or empty float value is kept as it is. Any other value is parsed as a double
			// before it is formatted.
			if (nodeValue != null && !nodeValue.isEmpty())
			{
				nodeValue = FloatValues.convertToAutosar(Double.parseDouble(nodeValue));
			}
		}

		return new CommentedValue(nodeValue);
	}

}
