/*
 * Maps the DESTINATION-REFS XML element in both directions. On the writing side, write asks
 * getNodesFromParent for the nodes to emit and builds one element per node through doWrite, which
 * delegates to DESTINATION_REF.write. It then rejects the result if it holds more than one entry.
 * On the reading side, the singleton INSTANCE gives the parser a child reader for each element
 * name from a shared static map, and yields no value of its own when the element closes. A non-ok
 * OperationStatus at any step makes the writer return null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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
	public static final DESTINATION_REFS	INSTANCE = new DESTINATION_REFS();
	
	public static final String						TAG = "DESTINATION-REFS";
	
	/**
	 * Maps each element local name to its reader. It is filled once in the static block and only
	 * read afterwards, so every lookup shares the same table.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
	}

	protected DESTINATION_REFS() {}
	
	/**
	 * Returns null both on error and when nothing was written, so callers must check status to
	 * tell the two cases apart.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		for(final INode child : nodes) {
			Content child_content = doWrite(child, options, status);
			if(!status.isOk()){
				return null;
			}
			if(null != child_content){
				if(!child_content.isEmpty()){
					if(null == content){
						content = new Content();
					}
					content.add(child_content);
				}
			}
		}
		// The element may occur at most once; a result with more than one entry is reported
		// against parent and discarded.
		if(null != content){
			if(content.length() > 1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESTINATION_REFS.TAG,1,parent));
				return null;
			}
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status){
		List<INode> list = new ArrayList<INode>();
		// Iterates over a one-element array holding just parent, so the returned list contains at
		// most parent itself.
		for(final INode node : new INode[]{parent}){
			if(shallWrite(node,options, status)){
				list.add(node);
			}
			if(!status.isOk()){
				break;
			}
		}
		return list;
	}
	
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status){
		return true;
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		final Content content = new Content(DESTINATION_REFS.TAG, -1);

		// write child elements
		content.add(DESTINATION_REF.write(node, options,status));
		if(!status.isOk()) {
			return null;
		}
	
		// An element with no child content is dropped instead of being written as an empty tag.
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(DESTINATION_REFS.s_children);
	}
}
