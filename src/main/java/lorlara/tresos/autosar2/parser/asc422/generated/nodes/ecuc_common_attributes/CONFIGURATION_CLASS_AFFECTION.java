/*
 * Reads and writes the CONFIGURATION-CLASS-AFFECTION element, which has the child elements
 * AFFECTED-REFS and AFFECTION-KIND plus the attributes S and T. write collects the nodes to emit
 * through getNodesFromParent and shallWrite, turns each into an element with doWrite, and caps the
 * result at one occurrence. doWrite calls the two child writers in a fixed order on the same node,
 * so their output appears in that order. When parsing, startElement and startAttribute resolve
 * readers from two static maps keyed by name, and endElement contributes no value. Any non-ok
 * OperationStatus ends writing with null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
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

public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader, IXSDAttributeContainer {
	public static final CONFIGURATION_CLASS_AFFECTION	INSTANCE = new CONFIGURATION_CLASS_AFFECTION();
	
	public static final String												TAG = "CONFIGURATION-CLASS-AFFECTION";
	
	/**
	 * Maps attribute names to readers. Both S and T go to ASParserFactory.IGNORE_ELEMENT, and any
	 * other attribute name gets null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	static {
		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);
	}

	protected CONFIGURATION_CLASS_AFFECTION() {}
	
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
		// At most one occurrence is allowed; more than one entry is recorded as
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE against the parent node and yields null.
		if(null != content){
			if(content.length() > 1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(CONFIGURATION_CLASS_AFFECTION.TAG,1,parent));
				return null;
			}
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status){
		List<INode> list = new ArrayList<INode>();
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
		final Content content = new Content(CONFIGURATION_CLASS_AFFECTION.TAG, -1);

		// write child elements
		content.add(AFFECTED_REFS.write(node, options,status));
		// Stops before AFFECTION-KIND once AFFECTED-REFS has failed, so a partly built element is
		// never returned.
		if(!status.isOk()) {
			return null;
		}
		content.add(AFFECTION_KIND.write(node, options,status));
		if(!status.isOk()) {
			return null;
		}
	
		// If content ends up empty, null is returned so the element is omitted rather than written
		// as a bare tag.
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	/**
	 * Looks up the raw attribute name; names that are not in s_attributes return null.
	 */
	public IXSDAttributeReader startAttribute(final String attribName, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attribName);
	}

	public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	/**
	 * Returns a copy, so a caller that changes the map cannot alter the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(CONFIGURATION_CLASS_AFFECTION.s_children);
	}
}
