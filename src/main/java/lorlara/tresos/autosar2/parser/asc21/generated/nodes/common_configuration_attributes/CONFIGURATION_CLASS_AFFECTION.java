/*
 * Reads and writes the CONFIGURATION-CLASS-AFFECTION element with its AFFECTED-REFS and
 * AFFECTION-KIND children. While reading, startElement resolves child tags through s_children, and
 * startAttribute resolves attribute names through s_attributes; the S and T attributes are handed
 * to the factory's ignore reader. While writing, write passes the parent node through
 * getNodesFromParent. doWrite then asks AFFECTED_REFS and AFFECTION_KIND, in that order, to write
 * from that same node, and write returns the combined result if it is not empty. All calls share
 * one OperationStatus, and each returns null once that status is not OK.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.configuration_class_affection.AFFECTED_REFS;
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

public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader,
		IXSDAttributeContainer {

	/**
	 * Single shared instance; the protected constructor keeps other code from creating new ones.
	 */
	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

	public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";

	/**
	 * Maps a child element's local name to the reader for it. It is filled once in the static
	 * block and never changed afterwards.
	 */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * Maps an attribute name to its reader. S and T are recognised but passed to
	 * ASParserFactory.IGNORE_ELEMENT, so they are read and then skipped.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {

		s_attributes = new HashMap<String, IXSDAttributeReader>(2);

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);

		s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);

	}

	protected CONFIGURATION_CLASS_AFFECTION() {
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
				// Created only when a node yields output, so nothing written means a null result.
				if (retval == null) {
					retval = new Content();
				}
				retval.add(content);
			}
		}
		
		// Now check, if more than one element was written (although just one is allowed)
		if ((retval != null) && (retval.length() > 1) ) {
			String tag = "CONFIGURATION-CLASS-AFFECTION";
			// set status
			stat.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(tag, 1, parentOfNodes));
			// signal problem to calling method
			return null;
		}

		return retval;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus stat) {
		List<INode> retval = new ArrayList<INode>();

		// The parent is the only candidate, so at most one node reaches doWrite.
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
	 * Accepts every node, so the parent is always passed on.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus stat) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus stat) {
		Content content = new Content(TAG, -1);
		// The order here sets the element order in the output: AFFECTED-REFS comes before
		// AFFECTION-KIND. If AFFECTED_REFS fails, AFFECTION_KIND is never called, and anything
		// already added is discarded.
		content.add(AFFECTED_REFS.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}
		content.add(AFFECTION_KIND.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}

		// If neither child produced anything, null is returned instead of an empty tag.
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
		// A child name not in s_children returns null.
		return s_children.get(xmlnode.getLocalName());
	}

	/**
	 * Inherited from IGenericReader
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions opts, OperationStatus stat) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so the shared static map stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}

	public IXSDAttributeReader startAttribute(final String name, final XMLNode xmlnode, final AbstractReaderOptions opts,
			final OperationStatus stat) {
		// Uses the plain attribute name as the key; any name other than S or T returns null.
		return s_attributes.get(name);
	}

}
