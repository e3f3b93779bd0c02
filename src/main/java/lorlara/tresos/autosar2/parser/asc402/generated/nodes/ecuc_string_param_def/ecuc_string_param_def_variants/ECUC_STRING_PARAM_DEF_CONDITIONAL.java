package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Reader and writer for ECUC-STRING-PARAM-DEF-CONDITIONAL, holding the string limits, default
 * value and pattern.
 */
public class ECUC_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader,IXSDAttributeContainer {

	public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();
	public static final String           TAG      = "ECUC-STRING-PARAM-DEF-CONDITIONAL";
	private static final Map<String, IXSDAttributeReader> s_attributes;

	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		// S and T attributes are read and discarded; other attributes have no reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		// VARIATION-POINT is recognised but sent to the not-supported reader.
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	protected ECUC_STRING_PARAM_DEF_CONDITIONAL() {
		super();
	}

	/**
	 * Generates a {@link Content} representation of the
	 * <code>ECUC-STRING-PARAM-DEF-CONDITIONAL</code> element for the given parent {@link INode}.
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

		// Selection failure aborts the write and returns null.
		if(!status.isOk()) return null; // ->

		for( INode node : nodes ) {

			Content content = doWrite(node, options, status);

			if(!status.isOk()) return null; // ->

			// Conditionals with no content are skipped entirely.
			if( content == null || content.isEmpty()) continue; // <-

			if( ret == null ) {
				ret = new Content();
			} // </if>

			ret.add(content);
		} // </for>

		// Unlike the wrapper, no maximum-occurrence check is made here.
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
	 * <code>ECUC-STRING-PARAM-DEF-CONDITIONAL</code> element for the given {@link INode}.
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

		// Unlike the wrapper, the conditional keeps the position stored on the node so it is
		// written back in its original place.
		int desiredIndex = Helper.getDesiredIndex(node);

		Content ret = new Content(TAG,desiredIndex);

		Content content = null;

		// Children are written in schema order: default value, max length, min length, then
		// regular expression; reordering these calls changes the output.
		content = DEFAULT_VALUE.write(node, options, status);
		// Any child failure discards all content built so far.
		if(!status.isOk()) return null; // ->

		ret.add( content );

		content = MAX_LENGTH.write(node, options, status);
		if(!status.isOk()) return null; // ->

		ret.add( content );

		content = MIN_LENGTH.write(node, options, status);
		if(!status.isOk()) return null; // ->

		ret.add( content );

		content = REGULAR_EXPRESSION.write(node, options, status);
		if(!status.isOk()) return null; // ->

		ret.add( content );

		// With no child content the conditional is dropped, not written as an empty tag.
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
		// Unrecognised child names map to null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null; // ->
	}

	public Map<String,IGenericReader> getChildReaders() {
		// A copy keeps the shared static map unmodified.
		return new HashMap<String,IGenericReader>(s_children);
	}
}
