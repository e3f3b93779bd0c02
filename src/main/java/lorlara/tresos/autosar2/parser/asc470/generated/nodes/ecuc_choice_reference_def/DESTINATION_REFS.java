/*
 * Writes a data-model node as a DESTINATION-REFS element and tells an XML reader which child
 * elements that element may hold. On the write side, write gets its candidates from
 * getNodesFromParent, which keeps those that shallWrite accepts. It then builds each candidate
 * through doWrite, which hands the inner part to DESTINATION_REF.write. On the read side, the
 * shared INSTANCE maps child element names to their readers. One OperationStatus is passed through
 * every call, and each step returns null as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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

public class DESTINATION_REFS implements IGenericReader
{

	/**
	 * Shared reader instance; it holds no per-call state, so one object serves every parse.
	 */
	public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

	public static final String TAG = "DESTINATION-REFS";

	protected DESTINATION_REFS() {}

	/**
	 * Maps a child element's local name to its reader; filled once in the static block and only
	 * read afterwards.
	 */
	private final static Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
	static {

		s_children.put("DESTINATION-REF",DESTINATION_REF.INSTANCE);

	}

	/**
	 * Returns null if the status fails or no candidate yields non-empty content. The result
	 * container is created only when the first non-empty piece arrives.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> children = getNodesFromParent( parent, options, status );
		if (!status.isOk()) return null;
		for (INode child : children) {
			Content content = doWrite( child, options, status );
			if (!status.isOk()) return null;
			if ( (content == null) ||content.isEmpty()) continue;
			if (ret == null) ret = new Content();
			ret.add(content);
		}
		// A result longer than one breaks the limit of one occurrence, so an error naming TAG and
		// the parent is recorded and nothing is returned.
		if ( (ret != null) && (ret.length() > 1) )  {
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent ));
			return null;
		}
		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// The parent is the only candidate; no child lookup happens here, so the list holds at
		// most that one node.
		INode[] nodes = new INode[] {parent};
		List<INode> ret = new ArrayList<INode>();
		for (INode node : nodes) {
  		if (shallWrite( node, options, status)) ret.add( node );
  		if (!status.isOk()) return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) { return true;}

	/**
	 * For example, if DESTINATION_REF.write adds nothing, ret stays empty and null is returned, so
	 * write skips this node rather than emit an empty tag.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content ret = new Content(TAG, -1);
		ret.add( DESTINATION_REF.write(node, options, status ) );
		if (!status.isOk()) return null;
		if (ret.isEmpty()) return null;
		return ret;
	}

  @Override
	public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
		// A name missing from the map gives null, meaning no reader is registered for that child.
		return s_children.get(xmlnode.getLocalName());
	}

  public Object endElement(IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
	  return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// Returns a new map, so callers can change it without touching the shared static one.
		return new HashMap<String,IGenericReader>(s_children);
	}

}
