/*
 * Maps ECUC-LINKER-SYMBOL-DEF-CONDITIONAL, which holds the string-parameter settings
 * DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION. Reading dispatches those child
 * names to their attribute readers, routes VARIATION-POINT to VARIATION_NOT_SUPPORTED, and ignores
 * the S and T attributes. Writing runs the four attribute writers on the node and wraps their
 * output. Unlike its VARIANTS parent, write places no limit on the number of entries. Every step
 * returns null once the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Implementation of generic reader for ECUC-LINKER-SYMBOL-DEF-CONDITIONAL.
 *
 */
public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
	//Singleton
	public static final ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();

	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";

	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;

	static {
		// Only S and T are known attributes, and both are ignored; other names return null from
		// startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		// VARIATION-POINT can be read, but only through VARIATION_NOT_SUPPORTED, and doWrite never
		// writes it.
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/** Protected constructor - singleton class. */
	protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL() {
		//nothing to do
		}

	/**
	 * There is no max-occurrence check here. The result is null when the status fails or when
	 * every entry is empty.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if ( !(status.isOk()) ) {
			return null;
		}

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if ( !(status.isOk()) ) {
				return null;
			}

			if (entry == null || entry.isEmpty()) {
				continue;
			}

			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}

		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The only candidate is the parent, and shallWrite always returns true, so exactly one
		// entry is built.
		INode[] poor_mans_chain_of_children = new INode[] {parent};
		for (INode child : poor_mans_chain_of_children) {
			if (ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.shallWrite(child, options, status)) {
				children.add(child);
			}
			if ( !(status.isOk()) ) {
				return children;
			}
		}
		return children;
	}
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// Unlike the -1 used by the VARIANTS wrapper, the index here is taken from the node
		// through Helper.getDesiredIndex.
		final int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		// The writers run in a fixed order: DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH, then
		// REGULAR-EXPRESSION. This order sets the child order in the output, and the first failing
		// status stops the remaining writers.
		content.add(DEFAULT_VALUE.write(node, options, status));
		if ( !(status.isOk()) ) {
			return null;
		}

		content.add(MAX_LENGTH.write(node, options, status));
		if ( !(status.isOk()) ) {
			return null;
		}

		content.add(MIN_LENGTH.write(node, options, status));
		if ( !(status.isOk()) ) {
			return null;
		}

		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if ( !(status.isOk()) ) {
			return null;
		}

		// If none of the four attributes produced output, null is returned, so write omits this
		// conditional entirely.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unregistered child names return null from the map.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Attribute lookup is by name only; the XML node and options are not consulted.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so the shared static map cannot be changed through it.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
