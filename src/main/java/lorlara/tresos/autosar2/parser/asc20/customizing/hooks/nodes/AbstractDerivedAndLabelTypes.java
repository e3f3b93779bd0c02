/*
 * Extends the label-type write and type checks with the derived flag. Subclasses whose
 * isDerivedType returns true only write nodes whose ATTR_DERIVED reads true. The others only write
 * nodes where it is absent or false. On reading, derived subclasses stamp ATTR_DERIVED as TRUE on
 * each parsed node, which satisfies their own write check later.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.ITypeHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractDerivedAndLabelTypes extends AbstractLabelTypes implements IParsedHook, IShallWriteHook, ITypeHook, IAutosarConstants {

	/**
	 * Defaults to false, and subclasses override it to select the derived variant. It is consulted
	 * both when writing and after parsing.
	 */
	protected boolean isDerivedType() {
		return false;
	}

	@Override
	public boolean shallWrite(INode node, Class<? extends INode> expectedClass, 
							  String expectedType, AbstractWriterOptions options, 
							  OperationStatus status) {
		// check normal condition
		if (!super.shallWrite(node, expectedClass, expectedType, options, status)) {
			return false;
		}
		
		// A missing attribute counts as not derived. An unreadable one is recorded in status and
		// the node is not written.
		boolean isDerived = false;
		try {
			IAttribute derived = node.getAttribute(ATTR_DERIVED);
			if (derived != null) {
				isDerived = derived.getValueAsBoolean(node);
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return false;
		}
		if (isDerivedType()) {
			// only if derived attribute is set to TRUE
			return isDerived;
		}
		// only if derived attribute is not set to TRUE
		return !isDerived;
	}
	
	@Override
	public Object endElement(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if (!(result instanceof INode)) {
			return result;
		}
		INode node = (INode) result;
		// Non-derived types set nothing, so the attribute stays absent and shallWrite treats the
		// node as not derived.
		if (isDerivedType()) {
			String trueVal = "TRUE";
			node.setAttribute(ATTR_DERIVED, new String[] { trueVal } , status);
		}
		return result;
	}
}
