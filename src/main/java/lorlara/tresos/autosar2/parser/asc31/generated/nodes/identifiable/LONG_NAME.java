/*
 * Reads and writes the LONG-NAME element. On writing, the parent node is the sole candidate: the
 * L_4 writer fills a LONG-NAME element, and more than one resulting entry counts as a
 * max-occurrence violation. On reading, L-4 is the only child tag with a reader, the S and T
 * attributes are routed to the ignore reader, and finishing the element yields null. Every step
 * reports errors through the shared status object and returns null once it fails.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.ml_data_model_4.L_4;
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
 * <p>This is the class for XML tag LONG-NAME.</p>
 *
 */
@SuppressWarnings("unused")
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared stateless instance; subclasses are the only other way to create one, because the
	 * constructor is protected.
	 */
	public static final LONG_NAME INSTANCE = new LONG_NAME();

	public static final String TAG = "LONG-NAME";

	/** mapping for attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static {
		// S and T resolve to the ignore reader; startAttribute returns null for any other name.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/** mapping for supported child tags. */
	private static final Map<java.lang.String, IGenericReader> s_children = new HashMap<>(2);

	static {
		// L-4 is the single child with a reader; other local names make startElement return null.
		s_children.put("L-4", lorlara.tresos.autosar2.parser.asc31.generated.attribs.ml_data_model_4.L_4.INSTANCE);
	}

	protected LONG_NAME() {
		super();
	}

	/**
	 * Writes every node from getNodesFromParent through doWrite and gathers the non-empty results;
	 * null comes back when nothing was produced or when status fails.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			// some error occured
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				// some error occured
				return null;
			}
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// More than one collected entry breaks the limit of one LONG-NAME per parent, so a
		// violation is recorded and nothing is returned.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * The loop runs over an array holding only the parent, and shallWrite accepts any node, so the
	 * list is the parent by itself.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<>();
	    // check if parent itself is a child
		for (INode child : new INode[] { parent })
		{
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	} 

	/**
	 * The L_4 writer produces the body for the node; an empty element is turned into null so that
	 * write skips it.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content content = new Content(TAG, -1);
		content.add(lorlara.tresos.autosar2.parser.asc31.generated.attribs.ml_data_model_4.L_4.write(node, options, status));
		if (!status.isOk()) {
			// some error occured
			return null;
		}
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(java.lang.String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser rdrParser, XMLNode node, AbstractReaderOptions rdrOptions, OperationStatus status) {
		// Finishing the element produces no result object of its own.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a fresh copy, which keeps the shared static map unchanged.
		return new HashMap<>(s_children);
	}

}
