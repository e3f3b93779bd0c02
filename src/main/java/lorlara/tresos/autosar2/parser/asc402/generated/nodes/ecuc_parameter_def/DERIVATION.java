package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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
 * Reader and writer for the DERIVATION element; one shared stateless instance serves all parses,
 * so per-parse state must not be kept in fields.
 */
public class DERIVATION implements IGenericReader, IXSDAttributeContainer {

	public static final DERIVATION INSTANCE = new DERIVATION();
	public static final String     TAG      = "DERIVATION";

	private static final Map<String, IXSDAttributeReader> s_attributes;

	private static final Map<String, IGenericReader> s_children;

	static {
		// Attributes S and T are accepted but ignored; any other attribute name yields null from
		// startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_children = new HashMap<String, IGenericReader>(4);
		s_children.put("ECUC-QUERYS"           , ECUC_QUERYS.INSTANCE);
		s_children.put("INFORMAL-FORMULA"      , INFORMAL_FORMULA.INSTANCE);
		// CALCULATION-FORMULA is recognised but routed to the variation-not-supported reader
		// instead of being parsed.
		s_children.put("CALCULATION-FORMULA"   , ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Protected so the single INSTANCE is the normal entry point while subclasses stay possible.
	 */
	protected DERIVATION() {
		super();
	}

	/**
	 * Generates a {@link Content} representation of the <code>DERIVATION</code>
	 * element for the given parent {@link INode}.
	 * <p>
	 * At most one <code>DERIVATION</code> element is allowed; if more are
	 * produced, a status is added and <code>null</code> is returned.
	 *
	 * @param parent {@link INode}
	 *        The parent {@link INode} to be written.
	 * @param options {@link WriterOptions}
	 *        The options of the current writer process.
	 * @param status {@link OperationStatus}
	 *        The {@link OperationStatus} of the current operation.
	 * @return {@link Content}
	 *         The representation of the <code>DERIVATION</code> element, or
	 *         <code>null</code> if there is nothing to write or an error occurred.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);

		// A failure while selecting nodes aborts the whole write; partial output is never
		// returned.
		if(!status.isOk()) return null; // ->

        for( INode node : nodes ) {
            Content content = doWrite(node, options, status);

            if(!status.isOk()) return null; // ->

            // Children that produced nothing are skipped, so an empty DERIVATION adds no element.
            if( content == null || content.isEmpty()) continue; // <-

            if( ret == null ) {
                ret = new Content();
            }

            ret.add(content);
        }

        // The schema allows one DERIVATION per parent; more than one collected element is reported
        // and drops the result.
        if( ret != null && ret.length() > 1 ) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null; // ->
        }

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

        // The single-element array keeps the same loop shape as readers that select several
        // children.
        for(INode child : new INode[]{parent}) {
			if(shallWrite(child, options, status)) {
				ret.add(child);
			} // </if>

			// Stops at the first failing status so later nodes are not evaluated under an error.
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
	 * Generates a {@link Content} representation of the <code>DERIVATION</code>
	 * element for the given {@link INode}.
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

		// An index of -1 leaves the element without a preferred position among its siblings.
		Content ret = new Content(DERIVATION.TAG,desiredIndex);

		Content content = null;

		// Children are added in schema order, ECUC-QUERYS before INFORMAL-FORMULA; swapping the
		// calls changes the written order.
		content = ECUC_QUERYS.write(node, options, status);
		if(!status.isOk()) return null; // ->

		ret.add( content );

		content = INFORMAL_FORMULA.write(node, options, status);
		if(!status.isOk()) return null; // ->

		ret.add( content );

		// With no child content the element is dropped rather than written as an empty tag.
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
		// Unknown child names return null, meaning no reader handles them.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Nothing is built on element end; the children carry the data.
		return null; // ->
	}

	public Map<String,IGenericReader> getChildReaders() {
		// Returns a copy so callers cannot alter the shared static map.
		return new HashMap<String,IGenericReader>( s_children );
	}
}
