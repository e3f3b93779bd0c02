/*
 * Writes a node as a MULTIPLICITY-CONFIG-CLASSES XML element around the output of
 * ECUC_MULTIPLICITY_CONFIGURATION_CLASS, and routes that child element to its reader when parsing.
 * write passes the parent to doWrite as the only node, since shallWrite accepts every node. Any
 * failure recorded in the shared OperationStatus makes the methods return null immediately.
 * Reading and getChildReaders both rely on the same static map from element name to reader.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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

public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {
	 
	// --- Singleton instance
	public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();
	// --- Names
	public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";
	
	protected MULTIPLICITY_CONFIG_CLASSES() {
	}
	
	/**
	 * The result is null if the status failed or nothing was written, and otherwise a Content with
	 * one wrapped MULTIPLICITY-CONFIG-CLASSES entry. For example, empty child output makes doWrite
	 * return null, so content stays null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		// Content longer than 1 breaks the one-occurrence limit for TAG. The violation is added to
		// the status with the parent, and null is returned.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1,
					 parent));
			return null;
		}
		return content;
	}
	
	
	
	public static List < INode > getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		
		List<INode> children = new ArrayList<INode>();
		
		
		INode child = parent;
		if (shallWrite(child, options, status)) {
			children.add(child);
		}
		if (!status.isOk()) {
			return children;
		}
		
		
		
		return children;
	}
	
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	
	
	/**
	 * Wraps the child writer's output for the same node. It returns null when that write fails or
	 * leaves the element empty, so no bare tag reaches write.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		
		
		content.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		
		return content.isEmpty() ? null : content;
	}
	
	// --- Children
	 
	private static final Map<String, IGenericReader>  s_children = new HashMap<>(2);
	
	static {
		s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Resolves only ECUC-MULTIPLICITY-CONFIGURATION-CLASS; other local names give null.
		return s_children.get(xmlNode.getLocalName());
	}
	
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so edits by the caller do not reach the static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
	
}
