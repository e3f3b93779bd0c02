/*
 * Writes the lower multiplicity of a node and marks automatically calculated enable attributes
 * with comments. getValues emits the minimum unless the multiplicity is exactly 1..1 and defaults
 * are not written. getComments wraps an automatic enable attribute in a start/end comment pair.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLCommentHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Hook for "LOWER-MULTIPLICITY" node
 *
 */
public class LOWER_MULTIPLICITY extends AbstractMultiplicity
implements IXMLCommentHook {
		
	/** Singleton instance */
	public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();
	
	/**
	 * Protected rather than private, so subclasses can still be created.
	 */
	protected LOWER_MULTIPLICITY() {
	}
	
	@Override
	public CommentedValues getValues(INode node, String attr,
			Restriction restriction,
			AbstractWriterOptions options, OperationStatus status) {		
		if (node == null) return null;
		
		CommentedValues ret = new CommentedValues();
		String min = getMinFromNode(node, options, status);
		// For example, min "1", max "1" and writeDefaults off return an empty CommentedValues,
		// while min "0" with max "1" goes on to write "0".
		if ("1".equals(min) && "1".equals(getMaxFromNode(node, options, status)) && !options.isWriteDefaults()) {
			return ret;
		}
		
		ret.addValue(min);
		
		// The inherited helper adds comments for a calculated minimum and returns the final
		// values.
		return addCalculatedCommentsMinMax(node, ret, ATTR_MIN, options, status);
	}

	/**
	 * {@inheritDoc}
	 */
	public Comments getComments(INode node, AbstractWriterOptions options, OperationStatus status) {
		try {
			IAttribute dataAttribute = getEnableDataAttribute(node);
			// Markers are only written for an automatic enable attribute on a node that has no
			// child-enable attribute of its own.
			if (!(dataAttribute instanceof IAutomaticAttribute) ||
				 node.getAttribute(IAutosarConstants.ATTR_CHILD_ENABLE) != null) { 
				return null;
			}
			// The marker names the node by its ASPath with the type part removed.
			String path = PathPointer.getWithoutType(node.getPathOfNode(
					"ASPath"));
			return new Comments(
				" @Calculated "+path+": "+dataAttribute.toString(),
				" @CalculatedEnd "
			);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}

}
