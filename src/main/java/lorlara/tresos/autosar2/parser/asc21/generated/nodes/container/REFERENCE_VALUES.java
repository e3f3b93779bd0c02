/*
 * Reads and writes the REFERENCE-VALUES element, whose children are INSTANCE-REFERENCE-VALUE and
 * REFERENCE-VALUE. While parsing, startElement finds the reader for each nested tag in the static
 * s_children map. While writing, write passes the parent node through getNodesFromParent. doWrite
 * asks INSTANCE_REFERENCE_VALUE and then REFERENCE_VALUE to write from that same node and wraps
 * their output in one REFERENCE-VALUES Content. A single OperationStatus runs through all these
 * calls, and each one returns null once it reports a problem.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.reference_values.INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.reference_values.REFERENCE_VALUE;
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

public class REFERENCE_VALUES implements IGenericReader {

	/**
	 * Single shared reader; the protected constructor keeps other code from creating more.
	 */
	public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

	/**
	 * Maps a child local name to its reader; filled once in the static block and not changed
	 * afterwards.
	 */
	private static final Map<String, IGenericReader> s_children;

	public static final String TAG = "REFERENCE-VALUES";

	static {
		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("INSTANCE-REFERENCE-VALUE", INSTANCE_REFERENCE_VALUE.INSTANCE);

		s_children.put("REFERENCE-VALUE", REFERENCE_VALUE.INSTANCE);

	}

	protected REFERENCE_VALUES() {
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
				// Created lazily, so a node that yields nothing leaves the result null.
				if (retval == null) {
					retval = new Content();
				}
				retval.add(content);
			}
		}
		
		// Now check, if more than one element was written (although just one is allowed)
		if ((retval != null) && (retval.length() > 1) ) {
			String tag = "REFERENCE-VALUES";
			// set status
			stat.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(tag, 1, parentOfNodes));
			// signal problem to calling method
			return null;
		}

		return retval;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus stat) {
		List<INode> retval = new ArrayList<INode>();

		// The parent itself is the only candidate, so the list never holds more than one node.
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
		// Instance references are written before plain references, and that order carries into the
		// output. If the first writer fails, REFERENCE_VALUE is not called.
		content.add(INSTANCE_REFERENCE_VALUE.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}
		content.add(REFERENCE_VALUE.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}

		// With no output from either writer, null is returned instead of an empty REFERENCE-VALUES
		// tag.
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
		// A name that is neither of the two known children returns null.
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
