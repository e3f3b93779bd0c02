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
 * MULTIPLICITY-CONFIG-CLASSES
 *
 * This file is generated!!!
 *
 */
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {


	/**
	 * Maps the single known child element to its reader. Any other name gives null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
	}


	/**
	 * Single shared instance. The protected constructor allows subclassing only.
	 */
	public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();
	public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";
	protected MULTIPLICITY_CONFIG_CLASSES() {
	}


	/**
	 * Write multiplicity-config-classes for a parent node.
	 * @param parent: The current configuration node with ...
	 * @param options: Customization/Options for writer.
	 * @param status: Returns ok if nodes have been written without error, otherwise SEVERE.
	 * @return Content of sub tree (= multiplicity-config-classes).
	 */
	public static Content write(INode parent, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status){
		// Remains null when nothing is produced, so this element is not written.
		Content result = null;
		// first get all nodes
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// error detected => stop
		if(!status.isOk()) return null;
		// put nodes into tags - possibly with specific attributes for concrete node (try to write all nodes => detect all write errors)
		for(INode node : nodes){
			Content cont = doWrite(node, options, status);
			// Returns on the first error, and anything already collected is lost.
			if(!status.isOk()) return null;
			if(cont!=null && !cont.isEmpty()){
				if(result==null){
					result = new Content();
				}
				result.add(cont);
			}
		}
		// With one candidate at most, a length above one means a second occurrence, which is
		// reported and nothing is returned.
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
		// Holds only the node passed in, because shallWrite always returns true.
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
		result.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status));
		// If the child writer reports an error, the partial tag is dropped.
		if(!status.isOk()) return null;
		// Empty wrapper tags are returned as null.
		return result.isEmpty() ? null : result;
	}
 
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Uses the local name; an unknown child gives null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// No value is produced when the element ends.
		return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// Returns a defensive copy of the static table.
		return new HashMap<String,IGenericReader>(s_children);
	}

}
