/*
 * Writes an INode as one ECUC-LINKER-SYMBOL-DEF-CONDITIONAL element and, while reading, sends that
 * element's children and attributes to their readers. write puts only the parent into the node
 * list through getNodesFromParent. doWrite then builds an element positioned by
 * Helper.getDesiredIndex, adding the output of the DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and
 * REGULAR-EXPRESSION writers in that order. Unlike its wrapper, write has no max-occurrence check.
 * On read, the attributes S and T go to ASParserFactory.IGNORE_ELEMENT, and VARIATION-POINT goes
 * to ASParserFactory.VARIATION_NOT_SUPPORTED. A failed shared OperationStatus after any step makes
 * the writer return null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Reader and writer for the ECUC-LINKER-SYMBOL-DEF-CONDITIONAL element.
 */
@SuppressWarnings("all")
public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The constructor is protected; the parser uses INSTANCE, and all tables are static.
	 */
	protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL() {
	};


	/**
	 * Shared reader instance.
	 */
	public static final ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();

	/**
	 * This name is used for the element built in doWrite and is the key under which the variants
	 * wrapper registers this reader.
	 */
	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";

	/**
	 * Attribute readers keyed by name; startAttribute returns null for names not listed.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static {
		// S and T are both handed to IGNORE_ELEMENT rather than to a reader specific to this
		// element.
		ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child readers keyed by local element name, used by startElement and copied by
	 * getChildReaders.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(8);

	static {
		ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE); /* AR:DEFAULT-VALUE*/
		ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE); /* AR:MAX-LENGTH*/
		ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE); /* AR:MIN-LENGTH*/
		ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE); /* AR:REGULAR-EXPRESSION*/
		// VARIATION-POINT maps to VARIATION_NOT_SUPPORTED here, not to IGNORE_ELEMENT as in
		// VALUE-IREF, so a VARIATION-POINT child is handed to a different reader in this element.
		ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED); /* AR:VARIATION-POINT*/
	}

	@SuppressWarnings("unused")
	public static Content write(final INode parent,
	                            final WriterOptions options, final OperationStatus status) {

		// Remains null when no node yields a non-empty entry, which lets the wrapper's doWrite see
		// that nothing was produced.
		Content content = null;

		final List<INode> nodes =
		        ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Each accepted node becomes its own entry; no upper limit on the number of entries is
		// checked, unlike the wrapper's write.
		for (final INode node : nodes) {
			final Content entry = ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Skips nodes for which doWrite returned null or an empty element.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		return content;
	}


	/**
	 * Gets the requested node of the parent node
	 */
	public static List<INode> getNodesFromParent(final INode parent,
	                                             final WriterOptions options,
	                                             final OperationStatus status) {

		final List<INode> children = new ArrayList<>();
		// The array holds only parent, so the list is [parent] when shallWrite accepts it and
		// empty otherwise.
		for (final INode child : new INode[] { parent }) {
			if (ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.shallWrite(child, options, status)) {
				children.add(child);
			}
			// On an error from shallWrite, the partial list is returned, and write aborts on the
			// failed status.
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}


	@SuppressWarnings("unused")
	public static boolean shallWrite(final INode node,
	                                 final WriterOptions options,
	                                 final OperationStatus status) {

		// Always returns true; neither options nor status is read.
		return true;
	}


	@SuppressWarnings("unused")
	public static Content doWrite(final INode node,
	                               final WriterOptions options,
	                               final OperationStatus status) {

		// Unlike the wrapper, which passes -1, this element takes its position value from
		// Helper.getDesiredIndex(node).
		final Content content =
		        new Content(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.TAG, Helper.getDesiredIndex(node));

		// Each of the four writers receives the same node and runs only if the previous one left
		// status OK, so an error in DEFAULT_VALUE means MAX_LENGTH and the rest are never called.
		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Returns null when none of the four writers added anything, so write drops the element.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
	                                   final AbstractReaderOptions options,
	                                   final OperationStatus status) {
		// Unknown local names return null.
		return ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_children.get(xmlNode.getLocalName());
	}


	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
	                                          final XMLNode xmlNode,
	                                          final AbstractReaderOptions options,
	                                          final OperationStatus status) {
		// Returns null for any attribute other than S or T.
		return ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser,
	                         final XMLNode xmlNode,
	                         final AbstractReaderOptions options,
	                         final OperationStatus status) {
		// No result object is built when the element ends.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so the static child table cannot be changed through the result.
		return new HashMap<>(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_children);
	}

}
