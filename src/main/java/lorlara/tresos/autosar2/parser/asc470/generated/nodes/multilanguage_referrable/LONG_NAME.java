/*
 * Reads and writes the LONG-NAME element, which may appear at most once per parent.
 * getNodesFromParent treats the parent node itself as the single candidate. doWrite wraps it in a
 * LONG-NAME element whose body is produced by L_4.write. write reports a max-occurrence violation
 * and returns null if more than one entry results. On reading, the only known child is L-4,
 * attributes S and T go to the ignore handler, and endElement yields no object.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.multilanguage_long_name.L_4;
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

/** Auto-generated reader and writer for element LONG-NAME */
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {
	public static final LONG_NAME INSTANCE = new LONG_NAME();
	public static final String TAG = "LONG-NAME";

	/**
	 * Attribute handlers by local name; names other than the two registered ones give null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("L-4",            L_4.INSTANCE);

	}

	protected LONG_NAME() {
		super();
	}

	/**
	 * Returns null if the status fails, if the parent yields no non-empty LONG-NAME, or if the
	 * one-occurrence bound is broken. Otherwise returns a Content holding the single element.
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
			// Empty results are skipped, so a parent with no L-4 content leaves content null.
			if (null == entry || entry.isEmpty()) { continue; }
			if (null == content) { content = new Content(); }
			content.add(entry);
		}
		// An entry count above one violates the limit of 1 for LONG-NAME. It is recorded against
		// the parent, and the whole result is dropped.
		if ((null != content) && (1 < (content.length()))) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("LONG-NAME",1,parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
												 WriterOptions options,
												 OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Only the parent is considered, so at most one LONG-NAME comes from each call.
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child,options,status)) { children.add(child); }
			if (!status.isOk()) { return children; }
		}
		return children;
	}
	
	/**
	 * Filter hook; returns true for every node.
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
		// Fixed index of -1 rather than a per-node position from Helper.
		int desiredIndex = -1;

		content = new Content("LONG-NAME",desiredIndex);

		// L_4.write runs on the same node as the LONG-NAME itself, not on a child of it.
		entry = L_4.write(node,options,status);
		content.add(entry);
		// On failure the partly built element is thrown away, even though the entry was already
		// added.
		if (!status.isOk()) { return null; }

		return content.isEmpty() ? null : content;
	}
    
	/*
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
									   AbstractReaderOptions options,
									   OperationStatus status) {
		// Unregistered child names give null.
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
        // No object is built when the element ends.
        return null;
	}
    
    /**
     * Copy of the child table, so changes by the caller do not reach the static map.
     */
    public Map<String, IGenericReader> getChildReaders() { 
    	return new HashMap<String, IGenericReader>(s_children);
    }	
}
