/*
 * Converts a data-model node into a DESTINATION-REFS XML element and, during parsing, hands nested
 * DESTINATION-REF elements to their reader. Output starts at write, which gets its nodes from
 * getNodesFromParent, builds each element through doWrite and rejects more than one occurrence.
 * Every stage checks the shared OperationStatus and returns null once it is not ok, so the first
 * failure stops all further output. Reading goes through INSTANCE, whose startElement looks up
 * child readers in s_children.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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

public class DESTINATION_REFS implements IGenericReader {
	/**
	 * INSTANCE is created before the static block fills s_children, so the constructor must not
	 * use that map.
	 */
	public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

	public static final String TAG = "DESTINATION-REFS";

	/**
	 * Maps child local names to their readers. It is filled once in the static block and only read
	 * after that.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
	}
	
	protected DESTINATION_REFS() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// This stays null until a non-empty element is produced, so a parent with nothing to write
		// gives null and not an empty wrapper.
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
			// Reports the limit of 1 against the parent and returns null, so no partial output
			// leaves this method.
			status.addStatus(ParserOperationStatus.
					VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESTINATION_REFS.TAG, 1, parent));
			return null;
		}
		
		return content;
	}	
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> nodeList = new ArrayList<INode>();

		// The only candidate is the parent, so the list holds zero or one node.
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
		// Keeps every node without looking at the options or the status.
		return true;
	}
	
	public static Content doWrite(INode current, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(DESTINATION_REFS.TAG, desiredIndex);
		
		// DESTINATION-REF
		content.add(DESTINATION_REF.write(current, options, status));
		// If DESTINATION_REF.write marks the status as failed, this returns null and write returns
		// null too.
		if (!status.isOk()) {
			return null;
		}
		
		// Returning null for an empty element lets write skip it, so no bare DESTINATION-REFS tag
		// is written.
		return (content.isEmpty()) ? null : content;	
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// A child name that is not in the map gets a null reader.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser reader, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(DESTINATION_REFS.s_children);
	}
}
