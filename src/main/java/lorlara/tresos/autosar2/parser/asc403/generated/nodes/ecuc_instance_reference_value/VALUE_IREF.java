/*
 * Maps the VALUE-IREF element in both directions. On reading, child elements are dispatched by
 * local name to the CONTEXT_ELEMENT_REF and TARGET_REF readers, and the S and T attributes are
 * ignored. On writing, write collects candidate nodes through getNodesFromParent and shallWrite,
 * builds each one with doWrite, and allows at most one resulting entry. Every step checks the
 * shared OperationStatus and returns null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.any_instance_ref.TARGET_REF;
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
 * Implementation of generic reader for VALUE-IREF.
 *
 */
public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer {
	//Singleton
	public static final VALUE_IREF INSTANCE = new VALUE_IREF();

	/**
	 * Element name given to the Content built by doWrite and reported in the max-occurrence
	 * status.
	 */
	public static final String TAG = "VALUE-IREF";

	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;

	static {
		// Only S and T have readers, both IGNORE_ELEMENT, so any other attribute name gets null
		// from startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		// Keyed by XML local name, which is what startElement looks up.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE);
		s_children.put("TARGET-REF", TARGET_REF.INSTANCE);
	}

	/** Protected constructor - singleton class. */
	protected VALUE_IREF() {
		//nothing to do
		}

	/**
	 * Returns null in three cases: the status turns bad, no node yields non-empty content, or more
	 * than one entry is collected.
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

		if (content == null) {
			return null;
		}

		final int maxOccurences = 1;
		// Too many entries records VIOLATED_MAX_OCCURENCE_ATTRIBUTE against the parent and
		// discards the output instead of writing it.
		if (content.length() > maxOccurences) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, maxOccurences, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The array holds only the parent, and shallWrite always returns true, so the list is just
		// the parent itself.
		INode[] poor_mans_chain_of_children = new INode[] {parent};
		for (INode child : poor_mans_chain_of_children) {
			if (VALUE_IREF.shallWrite(child, options, status)) {
				children.add(child);
			}
			// Checked after each candidate so that a failure stops collection and returns what was
			// gathered so far.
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
		// A fixed index of -1 is used here, while the conditional writer takes its index from
		// Helper for each node.
		final int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		// CONTEXT-ELEMENT-REF is added before TARGET-REF, both written from the same node, so this
		// fixes the child order in the output.
		content.add(CONTEXT_ELEMENT_REF.write(node, options, status));
		if ( !(status.isOk()) ) {
			return null;
		}

		content.add(TARGET_REF.write(node, options, status));
		if ( !(status.isOk()) ) {
			return null;
		}

		// If neither child wrote anything, null is returned, and write then skips the entry rather
		// than emitting an empty VALUE-IREF.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An unknown child name yields null from the map.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so that callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
