/*
 * Reads and writes the DESC element, which may appear at most once per parent. On writing,
 * getNodesFromParent yields only the parent node itself. doWrite then builds one DESC from that
 * node, with its body taken from L_2.write. write rejects more than one entry with a
 * max-occurrence status. On reading, the only known child is L-2, and endElement passes the
 * finished element to the DESC hook in the asc21 customizing package.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.multi_language_overview_paragraph.L_2;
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

/** Auto-generated reader and writer for element DESC */
@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer {
	public static final DESC INSTANCE = new DESC();
	public static final String TAG = "DESC";

	/**
	 * Both registered attribute names map to IGNORE_ELEMENT; unknown names give null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("L-2",            L_2.INSTANCE);

	}

	protected DESC() {
		super();
	}

	/**
	 * Same collect-and-wrap loop as other generated writers, plus an upper bound of one DESC.
	 * Returns null when the status fails, when nothing was written, or when that bound is
	 * exceeded.
	 */
	public static Content write(INode parent,
								WriterOptions options,
								OperationStatus status) {
		Content entry = null;
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }
		for (INode node : nodes) {
			entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			if (null == entry || entry.isEmpty()) { continue; }
			if (null == content) { content = new Content(); }
			content.add(entry);
		}
		// More than one entry breaks the one-occurrence limit. The limit of 1 and the parent go
		// into the status, and nothing is returned.
		if ((null != content) && (1 < (content.length()))) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESC",1,parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
												 WriterOptions options,
												 OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The parent is wrapped in a one-element array, so DESC is written from the parent node
		// itself rather than from its children. The list therefore holds zero or one node.
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child,options,status)) { children.add(child); }
			if (!status.isOk()) { return children; }
		}
		return children;
	}
	
	/**
	 * Filter hook; accepts every node, so getNodesFromParent always returns the parent.
	 */
	public static boolean shallWrite(INode node,
									 WriterOptions options,
									 OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node,
								  WriterOptions options,
								  OperationStatus status) {
		Content entry = null;
		Content content = null;
		// A fixed index of -1 is passed instead of a per-node position from
		// Helper.getDesiredIndex.
		int desiredIndex = -1;

		content = new Content("DESC",desiredIndex);

		entry = L_2.write(node,options,status);
		content.add(entry);
		if (!status.isOk()) { return null; }

		// Null when L_2 wrote nothing, which makes write return null for the parent.
		return content.isEmpty() ? null : content;
	}
    
	/*
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
									   AbstractReaderOptions options,
									   OperationStatus status) {
		// Only L-2 is registered, so every other child name yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	/*
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName,
											  XMLNode xmlNode,
											  AbstractReaderOptions options,
											  OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/*
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser,
							 XMLNode xmlNode,
							 AbstractReaderOptions options,
							 OperationStatus status) {
    	// Starts as null and is passed unchanged to the hook as its first argument.
    	Object ret = null;
    	
    	

        // The result of the element comes entirely from the asc21 customizing hook, not from
        // anything in this package.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret, xmlNode, options, status);
        
	}
    
    /**
     * Returns a copy, leaving the static child table untouched.
     */
    public Map<String, IGenericReader> getChildReaders() { 
    	return new HashMap<String, IGenericReader>(s_children);
    }	
}
