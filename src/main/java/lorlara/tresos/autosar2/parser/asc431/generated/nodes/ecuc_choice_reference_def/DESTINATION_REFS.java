package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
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

/**
 * DESTINATION-REFS
 *
 * This file is generated!!!
 *
 */
public class DESTINATION_REFS implements IGenericReader {


	/**
	 * Maps a child element's local name to its reader; any name not present here makes
	 * startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("DESTINATION-REF", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF.INSTANCE);
	}


	/**
	 * Shared singleton; the constructor is protected, so the static readers and the writer refer
	 * to this one object.
	 */
	public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();
	public static final String TAG = "DESTINATION-REFS";
	protected DESTINATION_REFS() {
	}


	/**
	 * Write destination-refs for a parent node.
	 * @param parent: The current configuration node with ...
	 * @param options: Customization/Options for writer.
	 * @param status: Returns ok if nodes have been written without error, otherwise SEVERE.
	 * @return Content of sub tree (= destination-refs).
	 */
	public static Content write(INode parent, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status){
		// Stays null until at least one non-empty tag is produced, so a node with nothing to write
		// yields null rather than an empty wrapper.
		Content result = null;
		// first get all nodes
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// error detected => stop
		if(!status.isOk()) return null;
		// put nodes into tags - possibly with specific attributes for concrete node (try to write all nodes => detect all write errors)
		for(INode node : nodes){
			Content cont = doWrite(node, options, status);
			// Stops at the first failing node; content already collected for earlier nodes is
			// dropped.
			if(!status.isOk()) return null;
			if(cont!=null && !cont.isEmpty()){
				if(result==null){
					result = new Content();
				}
				result.add(cont);
			}
		}
		// The list holds only the node passed in, so more than one entry here means the element
		// would occur twice, which breaks its limit of one.
		if(result!=null && result.length()>1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return result;
	}

	/**
	 * Check for each desired child if further writing is necessary - returns list of wanted children nodes.
	 * @param parent: Candidate for writing to file.
	 * @param options: Customization options for writing to file.
	 * @param status: Returning WARNING if failures occured for some children (maybe incomplete parents get written).
	 * @return List of the generic children of type configurationparameter.
	 */
	public static List<INode> getNodesFromParent(INode parent, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status){
		// The result holds exactly one entry, the parent node itself, because shallWrite always
		// returns true.
		List<INode> toWrite = new ArrayList<INode>();
		// needs special treatment -> getNodesFromParent returns several generic children:
		INode[] candidates = new INode[] {
			// choice element
			parent,
			}	;
		// get candidates for child nodes
		for(INode child : candidates) {
			if(shallWrite(child, options, status)){
				toWrite.add(child);
			}
			// return immediately if an error occurred
			if(!status.isOk()) return toWrite;
		}
		return toWrite;
	}
	
	/**
	 * Is the generic node writable? Check node or (mandatory) parents and children.
	 * @param node: Candidate for writing to file.
	 * @param options: Customization options for writing to file.
	 * @param status: Returning ERROR if failures occured for some children (maybe incomplete parents get written).
	 * @return true if child candidate can be written, false else.
	 */
	public static boolean shallWrite(INode node, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status) {
		// contains choice => is needed for parent elements:
		return true;
	}	

	/**
	 * Write a node into xml tree in dom.
	 * @param node: Generic node to write.
	 * @param options: Customization options to write node to tree.
	 * @param status: Returns OK or WARNING.
	 * @return Content to write for given node.
	 */
	public static Content doWrite(INode node, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status){
		// create new content for tag with empty value
		Content result = new Content(TAG, -1);
		// in preorder manner into each specialized child tag
		result.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF.write(node, options, status));
		// A child writer that fails discards the whole tag, even when part of it was built.
		if(!status.isOk()) return null;
		// An element with no child content is left out completely instead of being written as an
		// empty tag.
		return result.isEmpty() ? null : result;
	}
 
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup uses the local name, so a namespace prefix on the element does not affect which
		// reader is chosen.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// This element produces no value of its own; its children are handled by their own
		// readers.
		return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String,IGenericReader>(s_children);
	}

}
