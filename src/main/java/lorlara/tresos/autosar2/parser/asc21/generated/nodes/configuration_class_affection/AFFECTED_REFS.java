/*
 * Reads and writes the AFFECTED-REFS element, whose only known child is AFFECTED-REF. While
 * parsing, startElement looks up that child's reader in the static s_children map. While writing,
 * write sends the parent node through getNodesFromParent. doWrite wraps whatever
 * AFFECTED_REF.write produces for that same node in an AFFECTED-REFS Content, and write returns it
 * only if it is not empty. Each method checks the shared OperationStatus after the nested call and
 * returns null when it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.configuration_class_affection.affected_refs.AFFECTED_REF;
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

public class AFFECTED_REFS implements IGenericReader {

	/**
	 * Single shared reader; the constructor is protected, so callers use this instance.
	 */
	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();

	/**
	 * Maps a child local name to its reader. It is filled once in the static block and not changed
	 * afterwards.
	 */
	private static final Map<String, IGenericReader> s_children;

	public static final String TAG = "AFFECTED-REFS";

	static {
		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);

	}

	protected AFFECTED_REFS() {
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
				// Created lazily, so a node that writes nothing leaves the result null.
				if (retval == null) {
					retval = new Content();
				}
				retval.add(content);
			}
		}
		
		// Now check, if more than one element was written (although just one is allowed)
		if ((retval != null) && (retval.length() > 1) ) {
			String tag = "AFFECTED-REFS";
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
	 * Accepts every node, so getNodesFromParent always returns the parent.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus stat) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus stat) {
		Content content = new Content(TAG, -1);
		// AFFECTED_REF works on the same node as this wrapper and decides for itself how many
		// entries to emit.
		content.add(AFFECTED_REF.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}

		// An empty wrapper becomes null, so no empty AFFECTED-REFS tag is written.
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
		// A name that is not a known child returns null from the map.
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
