/*
 * Writes a node's value back as nested VALUE, P and L-1 elements, with L-1 carrying L="FOR-ALL"
 * and the node value as its text. ECUC_ADDINFO_PARAM_VALUE reads this structure through its single
 * VALUE child.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * <p>
 * Hook to generate additional XML tags for autosar V4 <code>ECUC_ADDINFO_PARAM_VALUE_VALUE</code>.
 * </p>
 * 
 */
public class ECUC_ADDINFO_PARAM_VALUE_VALUE implements IWriteHook {

	public static final ECUC_ADDINFO_PARAM_VALUE_VALUE INSTANCE = new ECUC_ADDINFO_PARAM_VALUE_VALUE();
	
	/**
	 * Creates a new object.
	 */
	private ECUC_ADDINFO_PARAM_VALUE_VALUE() {
	}

	@Override
	public Content write(INode node, AbstractWriterOptions options,
			OperationStatus status) {
		
		// "language group" <VALUE>
		Content lg = new Content("VALUE");
		
		// <P>
		Content p = new Content("P");
		lg.add(p);
		
		// <L-1>
		Content l1 = new Content("L-1");
		l1.addAttribute("L", "FOR-ALL");
		p.add(l1);
		
		// node value
		try {
			// If the node value cannot be read, the whole element is dropped by returning null,
			// and nothing is recorded in status.
			String value = node.getValue();
			l1.setValue(value);
		} catch (InvalidOperationException aE) {
			return null;
		}
		
		return lg;

	}
}
