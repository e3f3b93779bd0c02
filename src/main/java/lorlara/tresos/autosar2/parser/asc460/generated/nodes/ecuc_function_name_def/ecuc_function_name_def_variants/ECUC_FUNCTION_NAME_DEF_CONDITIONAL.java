/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF-CONDITIONAL element. On the read side, startElement
 * maps child tag names to shared reader singletons, startAttribute discards S and T, and
 * endElement builds no object of its own. On the write side, write gets its node list from
 * getNodesFromParent, which holds only the parent. doWrite then builds one element whose children
 * come from the DEFAULT_VALUE, MAX_LENGTH, MIN_LENGTH and REGULAR_EXPRESSION writers, in that
 * order. Each step checks the shared OperationStatus and returns null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Generated class for parsing ECUC-FUNCTION-NAME-DEF-CONDITIONAL elements.
 */
public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader,
		IXSDAttributeContainer {

	/**
	 * Shared reader instance; the constructor is protected, so outside subclasses, this field is
	 * the way to get one.
	 */
	public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();

	public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";

	/**
	 * Only S and T are known attributes, and both map to IGNORE_ELEMENT so their values are
	 * dropped; any other name makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child tag names are looked up by local name; VARIATION-POINT is routed to
	 * VARIATION_NOT_SUPPORTED instead of a content reader.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			8);
	static {
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL() {
	}

	/**
	 * Writes this node.
	 *
	 * @param parent
	 *          not null
	 * @param options
	 *          not null
	 * @return content or null
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		// ret stays null until some node yields non-empty content, so a parent with nothing to
		// write gives null rather than an empty Content.
		Content ret = null;
		List<INode> nodeList = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode current : nodeList) {
			Content textContent = doWrite(current, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (textContent == null || textContent.isEmpty()) {
				continue;
			}
			if (ret == null) {
				ret = new Content();
			}
			ret.add(textContent);
		}
		return ret;
	}

	/**
	 * Returns a list of all ECUC-FUNCTION-NAME-DEF-CONDITIONAL nodes that have to be written.
	 *
	 * @param parent
	 *          not null
	 * @param options
	 *          not null
	 * @return list of nodes to be written, not null
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> nodeList = new ArrayList<INode>();
		// parent itself can be the only one which is to be written...
		INode[] tmp = new INode[]{parent};
		// The one-element array makes this loop run exactly once, with the parent itself as the
		// only candidate.
		for (INode node : tmp) {
			// valid node and to be written ?
			if (shallWrite(node, options, status)) {
				nodeList.add(node);
			}
			if (!status.isOk()) {
				return nodeList;
			}
		}
		return nodeList;
	}

	/**
	 * Tells if the given node is valid and shall be written.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// No filtering happens here, so the parent is always kept and the element is written
		// whenever doWrite produces content.
		return true;
	}

	/**
	 * Writes the given node. Returns content if written, null otherwise.
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// The position hint comes from Helper.getDesiredIndex for this node and is passed to the
		// Content constructor.
		final int desiredIndex = Helper.getDesiredIndex(node);
		Content ret = new Content(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.TAG, desiredIndex);

		{
			// All four sub-writers read from the same node, and their results are added in this
			// fixed order; a failure in any of them aborts the whole element.
			Content tmp = DEFAULT_VALUE.write(node, options, status);
			if (!status.isOk()) {
				return null;
			}
	    ret.add(tmp);
		}
		{
			Content tmp = MAX_LENGTH.write(node, options, status);
			if (!status.isOk()) {
				return null;
			}
	    ret.add(tmp);
		}
		{
			Content tmp = MIN_LENGTH.write(node, options, status);
			if (!status.isOk()) {
				return null;
			}
	    ret.add(tmp);
		}
		{
			Content tmp = REGULAR_EXPRESSION.write(node, options, status);
			if (!status.isOk()) {
				return null;
			}
	    ret.add(tmp);
		}
		// If none of the four children produced anything, the element is dropped so write skips
		// it.
		return ret.isEmpty() ? null : ret;
	}

	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Unknown tag names give null.
		return s_children.get(node.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String localName, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(localName);
	}

	public Object endElement(IXMLParser parser, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		// This element yields no value itself; its content is carried by the child readers.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
