/*
 * Writes and reads the CHOICES wrapper, whose only recognized child is
 * ECUC-PARAM-CONF-CONTAINER-DEF. Writing does not search below the parent: the parent itself is
 * the single candidate, shallWrite always accepts it, and doWrite wraps whatever container
 * definitions the child writer produces for it. An empty result is dropped, so no bare CHOICES
 * element is emitted. Reading returns no object from endElement.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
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

public class CHOICES implements IGenericReader {
	public static final CHOICES INSTANCE = new CHOICES();
	public static final String TAG = "CHOICES";

	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	/** protected constructor */
	protected CHOICES() {
	}
	/**
	 * Allows at most one CHOICES entry. If the collected content's length exceeds one, a
	 * max-occurrence status naming the parent is added and null is returned.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes =  getNodesFromParent(parent, options, status);
		if(!status.isOk()) { return null;}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) { return null;}
			if (entry == null || entry.isEmpty()) {
				continue;
			}
			if(content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		if(content != null) {
			if(content.length() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
				return null;
			}
		}
		return content;
	}
	
	
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// A one-element array, so the parent is the only node ever considered.
		for (INode child : new INode[] { parent } ) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/**
	 * Always true, so every node passed in is written.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// Uses a fixed -1 instead of asking Helper for a desired index.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
		
		if(!status.isOk()) { return null;}
		// Returns null when the child writer added nothing, so the caller skips it.
		return content.isEmpty() ? null : content; // return null if nothing to write
	}
	
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		// Returns null, so the parent receives no object from this wrapper; its children are
		// handled by their own readers.
		return null;
	}
	public Map<String, IGenericReader> getChildReaders() {
		// A copy, which keeps the static map unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
