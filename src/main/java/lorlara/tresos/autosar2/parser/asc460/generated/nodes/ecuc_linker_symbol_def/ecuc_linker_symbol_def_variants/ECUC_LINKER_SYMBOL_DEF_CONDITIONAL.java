/*
 * Reads and writes ECUC-LINKER-SYMBOL-DEF-CONDITIONAL, the element that holds DEFAULT-VALUE,
 * MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION children. Reading resolves those four child tags
 * and the S and T attributes through static maps, sends VARIATION-POINT to the
 * variation-not-supported reader, and creates no node at the end tag. Writing runs write, then
 * getNodesFromParent, then doWrite, which calls the four child writers in a fixed order into one
 * Content positioned by Helper.getDesiredIndex. Unlike the VARIANTS wrapper, write here checks no
 * maximum occurrence.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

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

public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader,

IXSDAttributeContainer {

	public static final ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();
	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";

	/**
	 * S and T attributes are recognized but ignored; other attribute names get null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// --- B : S
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// --- B : T
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * VARIATION-POINT is mapped to VARIATION_NOT_SUPPORTED rather than to the ignore reader that
	 * VALUE-IREF uses, so a variation point found here is not silently skipped in the same way.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
	static {
		// --- B-R ---
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		// --- B-I ---
		s_children.put("VARIATION-POINT",  ASParserFactory.VARIATION_NOT_SUPPORTED);	}

	protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL() {
		super();
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// A node whose four children all wrote nothing is skipped, so write returns null when
			// nothing is produced.
			if (entry == null || entry.isEmpty())
				continue;

			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		// No max-occurrence check is made, so the collected content is returned as it is; with the
		// one-node list from getNodesFromParent, at most one entry is ever added.
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Iterates only parent; because shallWrite always returns true and does not touch status,
		// the list is exactly parent.
		for (INode child : new INode[] {parent}) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk())
				return children;
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// no foreign namespaces - always write
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// Index of the node within its parent, as provided by the helper.
		int desiredIndex = Helper.getDesiredIndex(node);
		// The wrapper passes -1, while this element passes the node's own index into its Content.
		Content content = new Content(TAG, desiredIndex);

		// DEFAULT-VALUE
		content.add(DEFAULT_VALUE.write(node, options, status));
		// Each child writer reports into the same status; the first failure discards the partly
		// built Content and returns null, so later children are not written.
		if (!status.isOk())
			return null;

		// MAX-LENGTH
		content.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk())
			return null;

		// MIN-LENGTH
		content.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk())
			return null;

		// REGULAR-EXPRESSION
		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if (!status.isOk())
			return null;

		// null when none of the four writers added content.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * No need to create a node here.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
