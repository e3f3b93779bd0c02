/*
 * Reads and writes the DESC element. When writing, the parent node itself is the only candidate:
 * its content comes from the L_2 writer and is wrapped in a DESC element, and more than one
 * resulting entry is reported as a max-occurrence violation. When reading, only the L-2 child tag
 * gets a reader, the S and T attributes go to the ignore reader, and finishing the element is
 * handed to the asc21 DESC hook. All steps share one status object, and each returns null as soon
 * as that status reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.ml_data_model_2.L_2;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * <p>This is the class for XML tag DESC.</p>
 *
 */
@Customized
@SuppressWarnings("unused")
public class DESC implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared stateless instance; the constructor is protected, so the only other way to get one is
	 * through a subclass.
	 */
	public static final DESC INSTANCE = new DESC();

	public static final String TAG = "DESC";

	/** mapping for attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static {
		// Both attributes resolve to the ignore reader, so they are accepted but add nothing; any
		// other attribute name gets null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/** mapping for supported child tags. */
	private static final Map<java.lang.String, IGenericReader> s_children = new HashMap<>(2);

	static {
		// The only child tag with a reader; startElement returns null for every other local name.
		s_children.put("L-2", lorlara.tresos.autosar2.parser.asc31.generated.attribs.ml_data_model_2.L_2.INSTANCE);
	}

	protected DESC() {
		super();
	}

	/**
	 * Collects the candidate nodes, writes each through doWrite and gathers the non-empty results
	 * into one Content; returns null when nothing was written or when status fails at any step.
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
		// DESC may occur at most once under its parent, so more than one collected entry records a
		// violation and discards the output.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Walks a one-element array holding the parent, and shallWrite accepts every node, so the
	 * result is always the parent alone.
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
	 * Wraps whatever the L_2 writer produces for the node in a DESC element; an empty element
	 * becomes null, so write leaves it out.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content content = new Content(TAG, -1);
		content.add(lorlara.tresos.autosar2.parser.asc31.generated.attribs.ml_data_model_2.L_2.write(node, options, status));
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
		Object ret = null;
		// Hands a null result to the asc21 DESC hook, so that hook alone decides what the finished
		// element yields.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret, node, rdrOptions, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
