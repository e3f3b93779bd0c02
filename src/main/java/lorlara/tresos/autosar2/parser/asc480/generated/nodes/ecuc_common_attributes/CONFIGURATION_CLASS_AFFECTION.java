/*
 * Converts a node into a CONFIGURATION-CLASS-AFFECTION element that holds AFFECTED-REFS followed
 * by AFFECTION-KIND. During parsing it also supplies readers for those two children and for the S
 * and T attributes. write gets its nodes from getNodesFromParent, builds each element through
 * doWrite and rejects more than one occurrence. Each stage returns null as soon as the shared
 * OperationStatus is not ok. Reading uses INSTANCE: startElement picks a child reader from
 * s_children, and startAttribute picks an attribute reader from s_attributes.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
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

public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader,
		IXSDAttributeContainer {
	/**
	 * INSTANCE is built before the static block runs, so the constructor must not touch
	 * s_attributes or s_children.
	 */
	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

	public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";

	/**
	 * Both S and T map to ASParserFactory.IGNORE_ELEMENT. Any other attribute name has no entry
	 * here.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("AFFECTED-REFS",
				AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND",
				AFFECTION_KIND.INSTANCE);
	}

	protected CONFIGURATION_CLASS_AFFECTION() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// The wrapper is created only when a non-empty element appears, so null means there is
		// nothing to write.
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
			// The occurrence limit is 1. Breaking it is recorded on the status, and the whole
			// result is dropped.
			status.addStatus(ParserOperationStatus.
					VIOLATED_MAX_OCCURENCE_ATTRIBUTE(CONFIGURATION_CLASS_AFFECTION.TAG, 1, parent));
			return null;
		}
		
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> nodeList = new ArrayList<INode>();

		// The parent is the only candidate node. On a bad status the list built so far is
		// returned, and write then returns null.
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

	public static boolean shallWrite(INode current, WriterOptions options,
			OperationStatus status) {
		// Accepts every node unconditionally.
		return true;
	}

	public static Content doWrite(INode current, WriterOptions options,
			OperationStatus status) {
		int desiredIndex = -1;
		// The new element is created with TAG and -1 as the desired index.
		Content content = new Content(TAG, desiredIndex);

		// SEQUENCE: (AFFECTED-REFS, AFFECTION-KIND)
		Content theContent;

		// AFFECTED-REFS
		theContent = AFFECTED_REFS.write(current, options, status);
		if (!status.isOk()) {
			// If AFFECTED-REFS fails, AFFECTION-KIND is never attempted.
			return null;
		}
		// AFFECTED-REFS is added before AFFECTION-KIND to keep the sequence order. Swapping these
		// two blocks would swap the elements in the output.
		content.add(theContent);

		// AFFECTION-KIND
		theContent = AFFECTION_KIND.write(current, options, status);
		if (!status.isOk()) {
			// A failure here throws away the AFFECTED-REFS part that was already added, because
			// the whole element is returned as null.
			return null;
		}
		content.add(theContent);

		// The result is null when neither child produced anything, so write leaves this element
		// out.
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// An element name that is not mapped returns a null reader.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object endElement(IXMLParser reader, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Closing this element yields no value.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Hands out a copy so the static map cannot be changed from outside.
		return new HashMap<String, IGenericReader>(CONFIGURATION_CLASS_AFFECTION.s_children);
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// S and T resolve to the ignoring reader. Every other name returns null.
		return CONFIGURATION_CLASS_AFFECTION.s_attributes.get(name);
	}
}
