/*
 * Maps a derivation element between the data model and XML in both directions. To write, write
 * asks getNodesFromParent for the nodes to emit, which is just the parent node itself. doWrite
 * then builds one DERIVATION element from that node by calling the ECUC_QUERYS and
 * INFORMAL_FORMULA writers. To read, the shared INSTANCE acts as the parser callback and hands
 * each child element and attribute to the reader registered for its name in the static maps. Every
 * write step checks the shared OperationStatus and returns null as soon as it reports an error.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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
 * This class with static methods covers a single autosar node.
 */
public class DERIVATION implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Single instance given to the parser as the reader for this element; it has no instance
	 * fields, so one object serves every occurrence.
	 */
	public static final DERIVATION INSTANCE = new DERIVATION();

	public static final String TAG = "DERIVATION";

	private static final Map<String, IXSDAttributeReader> s_attributes;

	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		// Attributes S and T are both mapped to ASParserFactory.IGNORE_ELEMENT, and any other
		// attribute name finds no reader in this map.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children = new HashMap<String, IGenericReader>(4);
		s_children.put("ECUC-QUERYS", ECUC_QUERYS.INSTANCE);
		s_children.put("INFORMAL-FORMULA", INFORMAL_FORMULA.INSTANCE);
		// CALCULATION-FORMULA is recognised when reading but routed to VARIATION_NOT_SUPPORTED,
		// and doWrite has no writer for it.
		s_children.put("CALCULATION-FORMULA", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	protected DERIVATION() {
		super();
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if (content != null && !content.isEmpty()) {
				if (ret == null)
					ret = new Content();
				ret.add(content);
			}
		}
		// getNodesFromParent yields only the parent, so at most one doWrite result is added; if
		// the gathered content still has a length above one, a max-occurrence status for TAG with
		// limit 1 is recorded and null is returned.
		if (ret != null && ret.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// this element is written from the parent node itself
		for (INode child : new INode[]{parent}) {
			if (shallWrite(child, options, status))
				ret.add(child);
			if (!status.isOk())
				return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		// Index -1 is passed as the desired position; children are then added with the queries
		// first and the informal formula second.
		Content content = new Content(TAG, desiredIndex);
		content.add(ECUC_QUERYS.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(INFORMAL_FORMULA.write(node, options, status));
		if (!status.isOk())
			return null;
		// A derivation with no children yields null, so write drops it instead of emitting an
		// empty element.
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
		// An unknown child name returns null from the map, which leaves the handling of
		// unrecognised elements to the caller.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
