/*
 * Converts the ECUC-STRING-PARAM-DEF-CONDITIONAL element, which holds a string parameter's default
 * value, maximum and minimum length, and regular expression. write takes the node from
 * getNodesFromParent. doWrite sets the element's index through Helper.getDesiredIndex and then
 * calls the four value writers in turn on that same node, all sharing one OperationStatus. For
 * reading, startElement and startAttribute look up readers in static maps that the static block
 * fills once.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
	public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();
	public static final String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";
	/**
	 * S and T attributes are read with the ignore reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		// VARIATION-POINT is recognised while reading only so it can be routed to the
		// not-supported reader; doWrite never produces it.
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	protected ECUC_STRING_PARAM_DEF_CONDITIONAL() {
	}

	/**
	 * No occurrence limit is checked here, so every non-empty doWrite result for the selected
	 * nodes is added. Returns null if nothing was produced or status went bad.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (INode node : nodes) {
			Content next = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (next != null && !next.isEmpty()) {
				if (ret == null) ret = new Content();
				ret.add(next);
			}
		}
		return ret;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		final INode children[] = new INode[] {
			parent
		};
		// The candidate array holds only the parent, and shallWrite always accepts it.
		for (INode child : children) {
			if (shallWrite(child, options, status)) ret.add(child);
			if (!status.isOk()) return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index comes from Helper for this node, instead of the fixed -1 the wrapper uses.
		int index = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, index);
		
		// After each writer, a failed status aborts with null. For example, a failing MAX-LENGTH
		// leaves MIN-LENGTH and REGULAR-EXPRESSION unwritten.
		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if (!status.isOk()) return null;
		
		// A node with none of the four values yields null, and write then adds nothing for it.
		return (content.isEmpty()) ? null : content;
	}
	
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Names outside the five registered children get null.
		return s_children.get(node.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(name);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	
	/**
	 * Returns a copy, so the static map stays unchanged by callers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
