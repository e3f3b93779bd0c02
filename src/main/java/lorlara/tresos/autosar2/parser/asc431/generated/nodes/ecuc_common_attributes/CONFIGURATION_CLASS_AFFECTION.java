package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
 * CONFIGURATION-CLASS-AFFECTION
 *
 * This file is generated!!!
 *
 */
public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader, IXSDAttributeContainer {


	/**
	 * Both known attributes map to the ignore reader: they are accepted while reading but carry no
	 * data.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Two possible children. startElement dispatches each by local name, and the writer emits them
	 * in a fixed order.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("AFFECTED-REFS", lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND.INSTANCE);
	}


	/**
	 * Shared singleton; the constructor is protected, so this is the one instance the parent
	 * tables point to.
	 */
	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();
	public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";
	protected CONFIGURATION_CLASS_AFFECTION() {
	}


	/**
	 * Write configuration-class-affection for a parent node.
	 * @param parent: The current configuration node with ...
	 * @param options: Customization/Options for writer.
	 * @param status: Returns ok if nodes have been written without error, otherwise SEVERE.
	 * @return Content of sub tree (= configuration-class-affection).
	 */
	public static Content write(INode parent, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status){
		// Stays null unless some node produces non-empty content, so no empty wrapper element is
		// ever returned.
		Content result = null;
		// first get all nodes
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// error detected => stop
		if(!status.isOk()) return null;
		// put nodes into tags - possibly with specific attributes for concrete node (try to write all nodes => detect all write errors)
		for(INode node : nodes){
			Content cont = doWrite(node, options, status);
			// Any error from doWrite ends the whole write and drops content collected so far.
			if(!status.isOk()) return null;
			if(cont!=null && !cont.isEmpty()){
				if(result==null){
					result = new Content();
				}
				result.add(cont);
			}
		}
		// The candidate list contains only the parent itself, so a second entry breaks the maximum
		// of one occurrence and is reported instead of written.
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
		// shallWrite always returns true, so this list always holds just the node passed in.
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
		result.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS.write(node, options, status));
		// Checked before the second child is written, so an error in AFFECTED-REFS keeps
		// AFFECTION-KIND from running.
		if(!status.isOk()) return null;
		// Written after AFFECTED-REFS. Changing the order of these calls changes the order of the
		// child elements in the output.
		result.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND.write(node, options, status));
		if(!status.isOk()) return null;
		// When neither child contributes anything, the whole element is left out.
		return result.isEmpty() ? null : result;
	}
 
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child names give null, which leaves that element without a reader.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override // from IXSDAttributeContainer
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup is by the plain attribute name. Names other than the two listed return null.
		return s_attributes.get(attrName);
	}



	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Nothing is built when the element closes; the child readers do the work.
		return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// A fresh copy on each call keeps the static table unchanged.
		return new HashMap<String,IGenericReader>(s_children);
	}

}
