/*
 * Writes a node as a CONFIGURATION-CLASS-AFFECTION XML element with AFFECTED-REFS and
 * AFFECTION-KIND inside it, and supplies the readers for those children and for its XML attributes
 * when parsing. write takes the parent as its only node, since shallWrite accepts every node.
 * doWrite then asks each child writer in turn for output, stopping at the first failure recorded
 * in the shared OperationStatus. While reading, startElement resolves child elements and
 * startAttribute resolves attributes, each from its own static name map. The attributes S and T
 * are both given the ignore reader.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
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
	IXSDAttributeContainer  {
	 
	// --- Singleton instance
	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();
	// --- Names
	public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";
	
	protected CONFIGURATION_CLASS_AFFECTION() {
	}
	
	/**
	 * Yields null on a failed status or when doWrite produced nothing, otherwise a Content with
	 * the one wrapped CONFIGURATION-CLASS-AFFECTION entry. For example, a node for which both
	 * child writers produce nothing leaves content null.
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
		
		// Exceeding length 1 violates the single-occurrence limit for TAG. The violation is added
		// to the status with the parent as context, and null is returned.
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
	 * Each child write is checked right away, so if AFFECTED_REFS.write fails then
	 * AFFECTION_KIND.write is never called. Nothing is returned when either child write fails.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		
		
		content.add(AFFECTED_REFS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// Added after AFFECTED-REFS; swapping these two calls changes the order in which the
		// children are added to the element.
		content.add(AFFECTION_KIND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		
		// If neither child added anything, null is returned so write leaves the element out.
		return content.isEmpty() ? null : content;
	}
	
	// --- Children
	 
	private static final Map<String, IGenericReader>  s_children = new HashMap<>(2);
	
	static {
		s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Looks up the child reader by the element's local name, giving null for names other than
		// AFFECTED-REFS and AFFECTION-KIND.
		return s_children.get(xmlNode.getLocalName());
	}
	
	// --- Attributes
	 
	private static final Map<String, IXSDAttributeReader>  s_attributes = new HashMap<>(2);
	
	 
	
	
	
	static {
		 
		// Both S and T map to ASParserFactory.IGNORE_ELEMENT, so startAttribute returns that
		// reader for them.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String localName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Any attribute name other than S or T gets null from this lookup.
		return s_attributes.get(localName);
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a fresh copy, which protects the static map from changes by the caller.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
	
}
