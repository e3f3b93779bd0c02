/*
 * Writes and reads the VALUE-CONFIG-CLASSES element, whose single mapped child element is
 * ECUC-VALUE-CONFIGURATION-CLASS. On output, write takes the nodes from getNodesFromParent and
 * asks doWrite to wrap the result of ECUC_VALUE_CONFIGURATION_CLASS.write in this tag. It then
 * merges the non-empty results and fails if more than one entry remains. On input, INSTANCE serves
 * as the element reader: it maps nested element names to child readers through s_children and
 * produces no value in endElement. A non-ok OperationStatus at any point makes the writers return
 * null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.value_config_classes.ECUC_VALUE_CONFIGURATION_CLASS;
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

public class VALUE_CONFIG_CLASSES implements IGenericReader {
	public static final VALUE_CONFIG_CLASSES	INSTANCE = new VALUE_CONFIG_CLASSES();
	
	public static final String						TAG = "VALUE-CONFIG-CLASSES";
	
	private static final Map<String, IGenericReader> s_children;

	static {
		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("ECUC-VALUE-CONFIGURATION-CLASS", ECUC_VALUE_CONFIGURATION_CLASS.INSTANCE);
	}

	protected VALUE_CONFIG_CLASSES() {}
	
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		for(final INode child : nodes) {
			// The status is checked for each node before its result is used, so a failing child
			// never passes on partial output.
			Content child_content = doWrite(child, options, status);
			if(!status.isOk()){
				return null;
			}
			if(null != child_content){
				// Null and empty results are skipped; content is created only for the first
				// non-empty one.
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
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(VALUE_CONFIG_CLASSES.TAG,1,parent));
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
		// The wrapper is created first and returned only if the child writer's result left it
		// non-empty.
		final Content content = new Content(VALUE_CONFIG_CLASSES.TAG, -1);

		// write child elements
		content.add(ECUC_VALUE_CONFIGURATION_CLASS.write(node, options,status));
		if(!status.isOk()) {
			return null;
		}
	
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	/**
	 * Produces no object on close, so this element yields no value of its own to the parser.
	 */
	public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	/**
	 * Returns a fresh copy on each call; changes to it do not affect the lookups in startElement.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(VALUE_CONFIG_CLASSES.s_children);
	}
}
