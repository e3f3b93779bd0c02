/*
 * Converts a data-model INode into a VALUE-IREF XML element and, while reading, sends that
 * element's child elements and attributes to their own readers. On the write side, write calls
 * getNodesFromParent, which puts only the parent itself into the list (shallWrite accepts every
 * node). doWrite then builds the element from the CONTEXT_ELEMENT_REF and TARGET_REF output, and
 * write keeps the non-empty results and rejects more than one occurrence. On the read side, the
 * parser calls startElement and startAttribute on INSTANCE, and these look names up in two static
 * maps. One OperationStatus is passed through every call and checked after each step, so any
 * recorded error ends the write with null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.any_instance_ref.TARGET_REF;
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
 * Reader and writer for the VALUE-IREF element.
 */
@SuppressWarnings("all")
public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The constructor is protected so callers use the shared INSTANCE; every lookup table is
	 * static, so an instance carries no state of its own.
	 */
	protected VALUE_IREF() {
	};


	/**
	 * Shared reader instance.
	 */
	public static final VALUE_IREF INSTANCE = new VALUE_IREF();

	/**
	 * This element name is used for the Content built in doWrite and in the max-occurrence status
	 * raised by write.
	 */
	public static final String TAG = "VALUE-IREF";

	/**
	 * Attribute readers keyed by attribute name; startAttribute returns null for any name not in
	 * this map.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static {
		// Both known attributes map to ASParserFactory.IGNORE_ELEMENT rather than to a reader
		// specific to this element.
		VALUE_IREF.s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		VALUE_IREF.s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child readers keyed by local element name; startElement reads this map and getChildReaders
	 * copies it.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(4);

	static {
		VALUE_IREF.s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE); /* AR:CONTEXT-ELEMENT-REF*/
		VALUE_IREF.s_children.put("TARGET-REF", TARGET_REF.INSTANCE); /* AR:TARGET-REF*/
		// VARIATION-POINT is accepted on read but mapped to IGNORE_ELEMENT, and doWrite never
		// emits it.
		VALUE_IREF.s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT); /* AR:VARIATION-POINT*/
	}

	@SuppressWarnings("unused")
	public static Content write(final INode parent,
	                            final WriterOptions options, final OperationStatus status) {

		// Stays null until a non-empty entry appears, so when nothing is written the result is
		// null rather than an empty Content.
		Content content = null;

		final List<INode> nodes =
		        VALUE_IREF.getNodesFromParent(parent, options, status);
		// getNodesFromParent shares this status, so an error recorded there ends the write before
		// any node is processed.
		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = VALUE_IREF.doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty entries from doWrite are dropped, so a node with neither context nor
			// target references adds nothing.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// check max occurs for attributes
		if ((content != null) && (content.length() > 1)) {
			// VALUE-IREF may occur at most once; the violation is recorded against parent with the
			// limit 1, and the collected content is discarded.
			status.addStatus(
			        ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
			                VALUE_IREF.TAG, 1, parent));
			return null;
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
		// The array holds only parent, so the result is either [parent] or empty; the children of
		// parent are never walked.
		for (final INode child : new INode[] { parent }) {
			if (VALUE_IREF.shallWrite(child, options, status)) {
				children.add(child);
			}
			// If shallWrite recorded an error, the list collected so far is returned; write then
			// sees the failed status and returns null.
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

		// Accepts every node without consulting options or status.
		return true;
	}


	@SuppressWarnings("unused")
	public static Content doWrite(final INode node,
	                               final WriterOptions options,
	                               final OperationStatus status) {

		// Holds one VALUE-IREF element; context references are added before the target reference.
		final Content content =
		        new Content(VALUE_IREF.TAG, -1);

		// CONTEXT_ELEMENT_REF.write receives the same node, not a child of it, and so reads its
		// data from the node being written.
		content.add(CONTEXT_ELEMENT_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(TARGET_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Returns null when neither child produced output, so write leaves out the element instead
		// of emitting an empty tag.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
	                                   final AbstractReaderOptions options,
	                                   final OperationStatus status) {
		// Returns null for any local name that is not in s_children.
		return VALUE_IREF.s_children.get(xmlNode.getLocalName());
	}


	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
	                                          final XMLNode xmlNode,
	                                          final AbstractReaderOptions options,
	                                          final OperationStatus status) {
		return VALUE_IREF.s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser,
	                         final XMLNode xmlNode,
	                         final AbstractReaderOptions options,
	                         final OperationStatus status) {
		// No object is built when the element ends.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change the result without altering the static table that
		// startElement uses.
		return new HashMap<>(VALUE_IREF.s_children);
	}

}
