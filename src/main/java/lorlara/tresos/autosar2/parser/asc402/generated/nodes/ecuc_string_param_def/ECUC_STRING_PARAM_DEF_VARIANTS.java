package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the ECUC-STRING-PARAM-DEF-VARIANTS wrapper, which holds only the
 * conditional child.
 */
public class ECUC_STRING_PARAM_DEF_VARIANTS implements IGenericReader{

	public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();
	public static final String     TAG      = "ECUC-STRING-PARAM-DEF-VARIANTS";

	private static final Map<String, IGenericReader> s_children;

	static {
		// The conditional child is keyed by its TAG constant so the read name always matches the
		// written name.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put(ECUC_STRING_PARAM_DEF_CONDITIONAL.TAG, ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
	}

	protected ECUC_STRING_PARAM_DEF_VARIANTS() {
		super();
	}

	/**
	 * Generates a {@link Content} representation of the
	 * <code>ECUC-STRING-PARAM-DEF-VARIANTS</code> element for the given parent {@link INode}.
	 * <p>
	 * At most one such element is allowed; if more are produced, a status is
	 * added and <code>null</code> is returned.
	 *
	 * @param parent {@link INode}
	 *        The parent {@link INode} to be written.
	 * @param options {@link WriterOptions}
	 *        The options of the current writer process.
	 * @param status {@link OperationStatus}
	 *        The {@link OperationStatus} of the current operation.
	 * @return {@link Content}
	 *         The representation of the element, or <code>null</code> if there
	 *         is nothing to write or an error occurred.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);

		// A failed status from node selection aborts before anything is written.
		if(!status.isOk()) return null; // ->

		for( INode node : nodes ) {

			Content content = doWrite(node, options, status);

			if(!status.isOk()) return null; // ->

			// Empty child output is skipped, so no empty VARIANTS element is emitted.
			if( content == null || content.isEmpty()) continue; // <-

			if( ret == null ) {
				ret = new Content();
			} // </if>

			ret.add(content);
		} // </for>

		// Only one VARIANTS element is allowed per parent; a second one is reported and the result
		// discarded.
		if( ret != null && ret.length() > 1 ) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null; // ->
		} // </if>

		return ret; // ->
	} // </method>

	/**
	 *
	 * @param parent
	 *        The {@link INode} whose writing is to be decided.
	 * @param options
	 *        The options of the current writer process.
	 * @param status
	 *        The {@link OperationStatus} of the current operation.
	 * @return a list containing <code>parent</code> if
	 *         <code>shallWrite(parent)</code> is <code>true</code>,
	 *         an empty list otherwise
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// Always iterates exactly once over the parent itself.
		for(INode child : new INode[]{parent}) {
			if(shallWrite(child, options, status)) {
				ret.add(child);
			} // </if>

			if(!status.isOk()) {
				return ret; // ->
			} // </if>
		} // </for>
		return ret; // ->
	} // </method>

	/**
	 *
	 * @param node
	 *        The {@link INode} to decide whether it shall be written or not.
	 * @param options
	 *        The options of the current writer process.
	 * @param status
	 *        The {@link OperationStatus} of the current operation.
	 * @return always <code>true</code>
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

		return true; // ->
	} // </method>

	/**
	 * Generates a {@link Content} representation of the
	 * <code>ECUC-STRING-PARAM-DEF-VARIANTS</code> element for the given {@link INode}.
	 *
	 * @param node {@link INode}
	 *        The node to be written.
	 * @param options {@link WriterOptions}
	 *        The options of the current writer process.
	 * @param status {@link OperationStatus}
	 *        The {@link OperationStatus} of the current operation.
	 * @return {@link Content}
	 *         The representation of this node, or <code>null</code> if it has
	 *         no children or an error occurred.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

		int desiredIndex = -1;

		// Index -1 means no preferred sibling position for the wrapper.
		Content ret = new Content(TAG, desiredIndex);

		Content content = null;

		// A failed child write returns null instead of a partially filled wrapper.
		content = ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status);
		if(!status.isOk()) return null; // ->

		ret.add( content );

		// Dropping an empty wrapper keeps the output free of empty tags.
		if( ret.isEmpty() ) {  // if no children
			ret = null;
		} // </if>

		return ret; // ->
	} // </method>


	/* ============================================================================================
	 * 	Content Reader
	 * ============================================================================================
	 */

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Names other than the conditional tag get no reader.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null; // ->
	}

	public Map<String,IGenericReader> getChildReaders() {
		// A copy keeps the static child map unchanged by callers.
		return new HashMap<String,IGenericReader>( s_children );
	}

}
