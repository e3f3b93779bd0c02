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
 * VALUE-CONFIG-CLASSES
 *
 * This file is generated!!!
 *
 */
public class VALUE_CONFIG_CLASSES implements IGenericReader {


	/**
	 * Only one child element name is mapped. Lookups for other names return null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("ECUC-VALUE-CONFIGURATION-CLASS", lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.value_config_classes.ECUC_VALUE_CONFIGURATION_CLASS.INSTANCE);
	}


	/**
	 * Singleton used by the parent reader tables.
	 */
	public static final VALUE_CONFIG_CLASSES INSTANCE = new VALUE_CONFIG_CLASSES();
	public static final String TAG = "VALUE-CONFIG-CLASSES";
	protected VALUE_CONFIG_CLASSES() {
	}


	/**
	 * Write value-config-classes for a parent node.
	 * @param parent: The current configuration node with ...
	 * @param options: Customization/Options for writer.
	 * @param status: Returns ok if nodes have been written without error, otherwise SEVERE.
	 * @return Content of sub tree (= value-config-classes).
	 */
	public static Content write(INode parent, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status){
		// Null unless a node produced content, so the parent can leave the element out.
		Content result = null;
		// first get all nodes
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// error detected => stop
		if(!status.isOk()) return null;
		// put nodes into tags - possibly with specific attributes for concrete node (try to write all nodes => detect all write errors)
		for(INode node : nodes){
			Content cont = doWrite(node, options, status);
			// An error stops the loop and discards everything collected so far.
			if(!status.isOk()) return null;
			if(cont!=null && !cont.isEmpty()){
				if(result==null){
					result = new Content();
				}
				result.add(cont);
			}
		}
		// The candidate is always the single parent, so more than one entry breaks the maximum of
		// one and is reported.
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
		// Always contains only the given node, because shallWrite never says no.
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
		result.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.value_config_classes.ECUC_VALUE_CONFIGURATION_CLASS.write(node, options, status));
		// Child write errors turn the whole tag into null.
		if(!status.isOk()) return null;
		// A tag without children is left out rather than written empty.
		return result.isEmpty() ? null : result;
	}
 
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Matches on local name, so namespace prefixes make no difference.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Nothing is built when this element ends.
		return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// A copy, so the static map cannot be changed from outside.
		return new HashMap<String,IGenericReader>(s_children);
	}

}
