package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes;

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
 * IMPLEMENTATION-CONFIG-CLASSES
 *
 * This file is generated!!!
 *
 */
public class IMPLEMENTATION_CONFIG_CLASSES implements IGenericReader {


	/**
	 * One child element name is recognised; lookups for any other name return null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("ECUC-IMPLEMENTATION-CONFIGURATION-CLASS", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.implementation_config_classes.ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.INSTANCE);
	}


	/**
	 * Shared singleton, created once during class initialization.
	 */
	public static final IMPLEMENTATION_CONFIG_CLASSES INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES();
	public static final String TAG = "IMPLEMENTATION-CONFIG-CLASSES";
	protected IMPLEMENTATION_CONFIG_CLASSES() {
	}


	/**
	 * Write implementation-config-classes for a parent node.
	 * @param parent: The current configuration node with ...
	 * @param options: Customization/Options for writer.
	 * @param status: Returns ok if nodes have been written without error, otherwise SEVERE.
	 * @return Content of sub tree (= implementation-config-classes).
	 */
	public static Content write(INode parent, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status){
		// Returned as null when no node produces content, so the parent leaves this element out.
		Content result = null;
		// first get all nodes
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// error detected => stop
		if(!status.isOk()) return null;
		// put nodes into tags - possibly with specific attributes for concrete node (try to write all nodes => detect all write errors)
		for(INode node : nodes){
			Content cont = doWrite(node, options, status);
			// Fails fast: content already collected is discarded.
			if(!status.isOk()) return null;
			if(cont!=null && !cont.isEmpty()){
				if(result==null){
					result = new Content();
				}
				result.add(cont);
			}
		}
		// Only one candidate is ever produced, so more than one entry means this element would
		// appear twice, which breaks its limit of one.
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
		// Holds only the parent itself, because shallWrite always agrees.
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
		result.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.implementation_config_classes.ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write(node, options, status));
		// Any child error turns the result into null and keeps a partial tag from being returned.
		if(!status.isOk()) return null;
		// A tag without child content is not emitted.
		return result.isEmpty() ? null : result;
	}
 
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Dispatch is by local name, so namespace prefixes are ignored.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// This element contributes no value when it closes.
		return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// Copy of the table, so callers cannot change the shared static map.
		return new HashMap<String,IGenericReader>(s_children);
	}

}
