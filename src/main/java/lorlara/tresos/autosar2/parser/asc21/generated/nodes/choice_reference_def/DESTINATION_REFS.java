/*
 * Reads and writes the DESTINATION-REFS element. While parsing, startElement passes each nested
 * DESTINATION-REF tag to the DESTINATION_REF reader found in the static s_children map. While
 * writing, write wraps the given node in a one-element list, and doWrite builds a DESTINATION-REFS
 * Content from whatever DESTINATION_REF.write produces for that same node. Every step checks the
 * shared OperationStatus and returns null as soon as it is not OK, so a failure in the child
 * writer cancels the whole element.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.choice_reference_def.destination_refs.DESTINATION_REF;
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

public class DESTINATION_REFS implements IGenericReader {

	/**
	 * Single shared instance; the constructor is protected, so other code uses this object instead
	 * of creating its own.
	 */
	public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

	/**
	 * Maps a child element's local name to the reader for it. The static block fills it once, and
	 * it is never changed afterwards.
	 */
	private static final Map<String, IGenericReader> s_children;

	public static final String TAG = "DESTINATION-REFS";

	static {
		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);

	}

	protected DESTINATION_REFS() {
	}

	public static Content write(INode parentOfNodes, WriterOptions options, OperationStatus stat) {
		Content retval = null;

		List<INode> nodes = getNodesFromParent(parentOfNodes, options, stat);

		// check whether some problem occured
		if (! stat.isOk()) {
			return null;
		}

		for (INode node : nodes) {
			Content content = doWrite(node, options, stat);
			
			// check whether some problem occured
			if (! stat.isOk()) {
				return null;
			}

			//add written content, if something could be written
			if ((content != null) && (! content.isEmpty())) {
				// Created only when a node yields something, so a node that writes nothing leaves
				// the result null instead of an empty wrapper.
				if (retval == null) {
					retval = new Content();
				}
				retval.add(content);
			}
		}
		
		// Now check, if more than one element was written (although just one is allowed)
		if ((retval != null) && (retval.length() > 1) ) {
			String tag = "DESTINATION-REFS";
			// set status
			stat.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(tag, 1, parentOfNodes));
			// signal problem to calling method
			return null;
		}

		return retval;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus stat) {
		List<INode> retval = new ArrayList<INode>();

		// The parent itself is the only candidate, so the list holds at most one node.
		INode[] children = new INode[]{parent};
		for (INode child : children) {
			if (shallWrite(child, options, stat)) {
				retval.add(child);
			}

			// if a problem occurred return immediately
			if (! stat.isOk()) {
				return retval;
			}
		}

		return retval;
	}

	/**
	 * Accepts every node, so getNodesFromParent always returns exactly the parent.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus stat) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus stat) {
		Content content = new Content(TAG, -1);
		// The child writer gets the same node, not a child of it, and decides for itself what to
		// emit.
		content.add(DESTINATION_REF.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}

		// A wrapper with no children is dropped, so callers get null instead of an empty
		// DESTINATION-REFS tag.
		if (content.isEmpty()) {
			return null;
		} else {
			return content;
		}
	}

	/**
	 * Inherited from IGenericReader
	 */
	public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions opts, OperationStatus stat) {
		// Looks the child up by its local name; a name not in the map returns null.
		return s_children.get(xmlnode.getLocalName());
	}

	/**
	 * Inherited from IGenericReader
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions opts, OperationStatus stat) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
