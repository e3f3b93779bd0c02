/*
 * Converts a node into a MULTIPLICITY-CONFIG-CLASSES element that wraps what
 * ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write produces. During parsing it sends that nested
 * element to its reader. Control runs from write through getNodesFromParent and shallWrite to
 * doWrite, and each step returns null once the shared OperationStatus is not ok. write also
 * rejects more than one occurrence. INSTANCE serves the reading side, with startElement looking
 * names up in s_children.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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
	/**
	 * Because INSTANCE is initialised before the static block, s_children is still null while the
	 * constructor runs.
	 */
	public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();

	public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";

	/**
	 * A single-entry table from the nested element name to its reader.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
	}
	
	protected MULTIPLICITY_CONFIG_CLASSES() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Created lazily, so a node with no output leads to a null return.
		Content content = null;
		
		List<INode> nodeList = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		Content theContent;
		for (INode current : nodeList) {
			theContent = doWrite(current, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (theContent!=null && !theContent.isEmpty()) {
				if (content==null) {
					content = new Content();
				}
				content.add(theContent);
			}
		}
		
		// at most one occurrence is allowed
		if (content!=null && content.length()>1) {
			// Exceeding the limit of 1 is reported on the status, and nothing is returned.
			status.addStatus(ParserOperationStatus.
					VIOLATED_MAX_OCCURENCE_ATTRIBUTE(MULTIPLICITY_CONFIG_CLASSES.TAG, 1, parent));
			return null;
		}
		
		return content;
	}	
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> nodeList = new ArrayList<INode>();

		// The parent alone is checked, so at most one node reaches doWrite.
		for (INode current : new INode[] {parent}) {
			if (shallWrite(current, options, status)) {
				nodeList.add(current);	
			}
			if (!status.isOk()) {
				return nodeList;
			}
		}
		return nodeList;
	}
	
	public static boolean shallWrite(INode current, WriterOptions options, OperationStatus status) {
		// No node is filtered out.
		return true;
	}
	
	public static Content doWrite(INode current, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		// The element is built with TAG and the desired index -1.
		Content content = new Content(MULTIPLICITY_CONFIG_CLASSES.TAG, desiredIndex);
		
		// ECUC-MULTIPLICITY-CONFIGURATION-CLASS
		content.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(current, options, status));
		// If the nested writer fails, null is propagated up through write.
		if (!status.isOk()) {
			return null;
		}
		
		// Null for an empty element means write omits this tag entirely.
		return (content.isEmpty()) ? null : content;	
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// An unknown child name gives a null reader.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser reader, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// No value is produced when the element ends.
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Callers receive a copy and cannot change s_children.
		return new HashMap<String, IGenericReader>(MULTIPLICITY_CONFIG_CLASSES.s_children);
	}
}
