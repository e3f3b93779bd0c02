/*
 * Writes the INDEX element for a data node when the schema node resolved for it requires an index
 * or when the writer options force indexes. Under a list parent the value is the node's position
 * among its siblings plus the offset from the writer options. Any other parent gives "0". Null is
 * returned when there is no node, parent or options, when the requires-index attribute cannot be
 * read, or when no index is wanted. One shared instance is reached through INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ASUtilityInternal;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Hook for writing attribute "INDEX".
 */
public class INDEX implements IWriteHook {
	
	public static final INDEX INSTANCE = new INDEX();

	private static final String INDEX_TAG = "INDEX";

	private INDEX() {
	}

	@Override
	public Content write(INode node, AbstractWriterOptions options, OperationStatus status) {
		
		int index;
		
		if (node == null ||  node.getParent() == null || options == null) {
			return null;
		}
		
		// Casting to IDataNode means the node passed in must be a data node. The schema model is
		// taken from the writer options.
		ISchemaNode bindTarget = ASUtilityInternal.getBindTarget((IDataNode) node, options.getSchemaModel(), status);
		boolean writeIndex = false;

		try {
			// If the attribute cannot be read as a boolean, the hook writes nothing and skips the
			// option check below.
			writeIndex = bindTarget.getAttributeValueAsBoolean(IAutosarConstants.ATTR_REQUIRES_INDEX);
		} catch (InvalidOperationException e) {
			ParserOperationStatus.CANNOT_GET_REQUIRES_INDEX(bindTarget.getName());
			return (null);
		}

		// check for writer option
		boolean alwaysAddIndex = options.isAlwaysAddIndex();

		// The writer option alone is enough to write an index, even when the schema does not ask
		// for one.
		if (alwaysAddIndex || writeIndex) {
			if (node.getParent() instanceof ListDataNode) {
				// For example, the third child of a list (position 2) with an offset of 1 is
				// written as INDEX "3".
				int indexOffSet = options.getIndexOffSet();

				// update INDEX according to the position within parent (0 - n)
				index = node.getParent().getChildIndex(node);

				// add special offset if writeIndex is true or always add Index
				if (alwaysAddIndex || writeIndex) {
					index += indexOffSet;
				}

				// Only a computed value of exactly -1 suppresses the element.
				if (index == -1) {
					return (null);
				}

				return (new Content(INDEX_TAG, Integer.toString(index)));
			} else {
				// nodes outside of a list always get index 0
				return (new Content(INDEX_TAG, "0"));
			}
		}

		return (null);
	}

}
