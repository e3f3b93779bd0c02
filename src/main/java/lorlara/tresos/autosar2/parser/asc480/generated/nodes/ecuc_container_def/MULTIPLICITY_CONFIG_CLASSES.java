/*
 * Wraps all ECUC-MULTIPLICITY-CONFIGURATION-CLASS elements of a node in one
 * MULTIPLICITY-CONFIG-CLASSES element and maps that child tag to its reader when parsing. write
 * asks getNodesFromParent for the nodes to emit, and doWrite places whatever
 * ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write returns for a node inside a single wrapper. The
 * child writer can return several elements, and all of them go into that one wrapper. Errors pass
 * through the shared OperationStatus, and each method returns null once it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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

public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader
{
	/** Default instance (singleton). */
	public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE =
	   new MULTIPLICITY_CONFIG_CLASSES();

	/** Tag of this element. */
	public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";

	/**
	 * Constructor.
	 */
	protected MULTIPLICITY_CONFIG_CLASSES()
	{
		super();
	}

	/** Child readers. */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * Collects the wrapper produced for each node and skips null or empty ones. A null return
	 * means either a failure or no output, and only status shows which.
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
		// The wrapper may appear at most once per parent; a second entry records a max-occurrence
		// violation for TAG and discards the result.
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
		// The only candidate is the parent node itself; the one-element array keeps the same loop
		// shape as writers with many candidates.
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
		// Every node passes, so filtering never removes the parent.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The wrapper gets no position of its own, shown by the -1 index.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// A single call may add several child elements, one for each node the child writer
		// selects.
		content.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A wrapper with no children is dropped by returning null.
		return content.isEmpty() ? null : content;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, 
	   AbstractReaderOptions options, OperationStatus status)
	{
		// Only the child tag registered in s_children resolves; any other local name gets null.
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

	/**
	 * Callers receive a copy of the static map and cannot change the reader table.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}

	static
	{
		s_children = new HashMap<String, IGenericReader>(2);
		// The key comes from the child's TAG constant, so the reader lookup and the written tag
		// use the same string.
		s_children.put(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.TAG,
		   ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
	}

}
