/*
 * Writes and reads the AFFECTED-REFS wrapper element. On writing, write gets its candidate nodes
 * from getNodesFromParent, which offers only the given parent, and doWrite wraps whatever
 * AFFECTED_REF.write produces for that node in an AFFECTED-REFS element. On reading, the parser
 * calls startElement for each nested element and receives the AFFECTED_REF reader from the static
 * child table, while endElement produces no value of its own. A failed OperationStatus at any step
 * makes the writer return null instead of partial output.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.configuration_class_affection.affected_refs.AFFECTED_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AFFECTED_REFS implements IGenericReader {

	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();
	public static final String TAG = "AFFECTED-REFS";
	/**
	 * Maps a nested element's local name to the reader that handles it; filled once in the static
	 * block and shared by all callers.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);

	}

	protected AFFECTED_REFS() {
		;
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		Content tmp = null;
		// ret stays null until some node yields non-empty content, so a parent with nothing to
		// write returns null rather than an empty wrapper.
		List<INode> list = AFFECTED_REFS.getNodesFromParent(parent, options, status);
		if (status.isOk()) {
			Iterator<INode> it = list.iterator();
			while (it.hasNext()) {
				INode node = it.next();
				tmp = AFFECTED_REFS.doWrite(node, options, status);
				if (!status.isOk()) {
					return null;
				} else {
					// lazy init
					if ((tmp != null) && (!tmp.isEmpty())) {
						if (ret == null) {
							ret = new Content();
						}
						ret.add(tmp);
					}
				}
			}

			// At most one AFFECTED-REFS may come out per parent; more than one collected entry is
			// recorded against the parent as a max-occurrence violation and nothing is returned.
			if ((ret != null) && (ret.length() > 1)) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"AFFECTED-REFS", 1, parent));
				return null;
			}
		}
		return ret;
	}

	/**
	 *  type = EMBEDDED
	 * 
	 * @return List<INode>
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> list = new ArrayList<INode>();
		// The array holds only the parent itself, so the returned list has at most one entry.
		INode[] childarray = new INode[] { parent };
		for (int i = 0; i < childarray.length; i++) {
			INode node = childarray[i];
			if (AFFECTED_REFS.shallWrite(node, options, status)) {
				list.add(node);
			}
			if (!status.isOk())
				return list;
		}
		return list;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;

		Content ret = null;

		ret = new Content(AFFECTED_REFS.TAG, desiredIndex);

		// A failed child write discards the half-built wrapper.
		Content con = AFFECTED_REF.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);

		// A wrapper with no children becomes null so write skips it.
		if (ret.isEmpty())
			ret = null;

		return ret;
	}
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// A name missing from the table gives null from the map lookup.
		return s_children.get(xmlNode.getLocalName());
	}
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so changes made by callers never reach s_children.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
