/*
 * Handles the IMPLEMENTATION-CONFIG-CLASSES wrapper element, whose only mapped child element is
 * ECUC-IMPLEMENTATION-CONFIGURATION-CLASS. For writing, write gathers candidate nodes, which is
 * just the parent because shallWrite accepts every node. It wraps each one in the tag through
 * doWrite and ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write, and allows at most one resulting
 * entry. For reading, the INSTANCE singleton resolves nested elements by local name from a static
 * map and returns nothing from endElement. Each step checks the shared OperationStatus and returns
 * null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.implementation_config_classes.ECUC_IMPLEMENTATION_CONFIGURATION_CLASS;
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

public class IMPLEMENTATION_CONFIG_CLASSES implements IGenericReader {
	public static final IMPLEMENTATION_CONFIG_CLASSES	INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES();
	
	public static final String						TAG = "IMPLEMENTATION-CONFIG-CLASSES";
	
	private static final Map<String, IGenericReader> s_children;

	static {
		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("ECUC-IMPLEMENTATION-CONFIGURATION-CLASS", ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.INSTANCE);
	}

	protected IMPLEMENTATION_CONFIG_CLASSES() {}
	
	/**
	 * The result is built lazily: content stays null until some node yields non-empty output, so a
	 * walk with only empty output returns null while status is still ok.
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
		if(null != content){
			if(content.length() > 1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(IMPLEMENTATION_CONFIG_CLASSES.TAG,1,parent));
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
	
	/**
	 * Accepts every node regardless of options or status, so the parent is always passed on to
	 * doWrite.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status){
		return true;
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		final Content content = new Content(IMPLEMENTATION_CONFIG_CLASSES.TAG, -1);

		// write child elements
		content.add(ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write(node, options,status));
		if(!status.isOk()) {
			return null;
		}
	
		return content.isEmpty() ? null : content;
	}

	/**
	 * Local names that are not in s_children come back as null.
	 */
	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(IMPLEMENTATION_CONFIG_CLASSES.s_children);
	}
}
