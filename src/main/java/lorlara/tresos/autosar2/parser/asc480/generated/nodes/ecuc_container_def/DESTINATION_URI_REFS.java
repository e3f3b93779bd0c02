/*
 * Turns one data-model node into a DESTINATION-URI-REFS XML element and, when reading, sends its
 * DESTINATION-URI-REF children to their reader. write gets the candidate nodes from
 * getNodesFromParent, builds an element for each with doWrite, and rejects a result holding more
 * than one element. doWrite fills the element from DESTINATION_URI_REF.write. Every write method
 * shares the caller's OperationStatus and returns as soon as it stops being OK.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.destination_uri_refs.DESTINATION_URI_REF;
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

public class DESTINATION_URI_REFS implements IGenericReader
{
	/** Default instance (singleton). */
	public static final DESTINATION_URI_REFS INSTANCE =
	   new DESTINATION_URI_REFS();

	/** Tag of this element. */
	public static final String TAG = "DESTINATION-URI-REFS";

	/**
	 * Constructor.
	 */
	protected DESTINATION_URI_REFS()
	{
		super();
	}

	/** Child readers. */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * Returns null both on error and when nothing was produced, so callers must check status to
	 * tell the two apart. Null or empty entries are skipped, and content stays null if every entry
	 * was skipped.
	 */
	public static Content write(INode parent, WriterOptions options,
	   OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node: nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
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
		// The element may appear at most once; more than one collected entry records a
		// max-occurrence violation against the parent and drops the whole output.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.
			   VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
	   WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		// The parent itself is the only candidate; shallWrite decides whether it is kept.
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// A desired index of -1 is passed instead of one read from the node.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		content.add(DESTINATION_URI_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Returning null for an empty element lets write skip it, so no bare DESTINATION-URI-REFS
		// tag is emitted.
		return content.isEmpty() ? null : content;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, 
	   AbstractReaderOptions options, OperationStatus status)
	{
		// A local name with no entry in the child map returns null from the lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
	   AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}

	static
	{
		// Filled in the static initializer, so the map holds its single entry before startElement
		// can be called on the loaded class.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("DESTINATION-URI-REF",
		   DESTINATION_URI_REF.INSTANCE);
	}

}
