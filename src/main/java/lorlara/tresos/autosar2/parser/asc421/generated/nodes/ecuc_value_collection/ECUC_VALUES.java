package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ECUC-VALUES XSD element.
 */
@Customized
public class ECUC_VALUES implements IGenericReader
{
	/** one instance of this reader */
	public final static ECUC_VALUES INSTANCE = new ECUC_VALUES();
	
	/** the XSD element nme in the AS file */
	public final static String TAG = "ECUC-VALUES";
	
	/** The data model node class created by this reader */
	public final static Class<? extends INode> CLASS = ListDataNode.class;
	
	/** The data model node type name created by this reader */
	public final static String TYPE = "";
	
	/** the child readers */
	private final static Map<String, IGenericReader> s_children;
	static
	{
		// The map only ever holds one child reader; its contents are fixed here and are never
		// changed afterwards, so the one shared instance may hand it to every parse.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL", ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE);
	}
	
	/**
	 * protected constructor
	 */
	protected ECUC_VALUES() {}
	
	/**
	 * Writes the XSD element for a data model node.
	 * This call may return no content in case the data model node has no value.
	 * At most one element may be written for the parent.
	 * 
	 * @param parent the <b>PARENT</b> data model node (!)
	 * @param options the parser options
	 * @param status the parser status
	 * @return the XML content for the AS XSD element
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// An error in collecting the children stops the write before anything is emitted, so no
		// partial element reaches the output.
		if (!status.isOk()) return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			// only if we have some we need the buffer
			if (entry != null && !entry.isEmpty()) {
				// only create buffer if we have some (entries)
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		// Content is only created when an entry was added, so a length over one means several list
		// children of the parent produced output, but the schema allows this element at most once.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/** Gets the children of the parent node beeing of the schema this class writes for */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) return children;
			// Unlike ECU-EXTRACT-REF, nested lists are not descended into here; only direct
			// children of the parent are candidates.
			if (shallWrite(child, options, status)) children.add(child);
			if (!status.isOk()) return children;
		}
		return children;
	}

	/** Checks if this writer shall write for the given node */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The type check needs an empty node type, so a list node carrying any other type belongs
		// to a different reader.
		return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
	}

	/** Checks and writes the single node */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// The single child element writes itself from this node; if it yields nothing the wrapper
		// stays empty and is dropped, so an empty ECUC-VALUES is never written.
		content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, options, status));
		if (!status.isOk()) return null;
		// remove if empty
		return content.isEmpty() ? null : content;
	}
	
	/**
	 * Called on parsing on the XML startElement method
	 * 
	 * @param xmlNode the XML container (this instance already exists)
	 * @param options the parser options
	 * @param status the parser status
	 * 
	 * @return the new IGenericReader instance, or null if no further elements
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Any child element name not in the map gives null, which tells the parser there is no
		// reader for it.
		return s_children.get(xmlNode.getLocalName());
	}
	
	/**
	 * Called on parsing when the XML endElement event occurs.
	 * 
	 * @param parser the XML parser instance
	 * @param xmlNode the XML node
	 * @param options the parser options
	 * @param status the parser status
	 * @return the parsed the data model node, must not be null if there 
	 * were no errors in the status
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// the data model node
		Object ret = null;
		// the node name
		String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) return null;
		INode node;
		try {
			// get type
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to the empty type, which is exactly the type
			// that shallWrite accepts when writing back.
			if (type == null) type = TYPE;
			// create the new node instance
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String v = null;
				if (xmlNode.hasAttribute("VALUE")) v = xmlNode.getAttribute("VALUE");
				// set the value
				if (v != null) {
					((IValueNode)node).setValue(v, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		}
		catch (InvalidOperationException ex) {
			// Factory or setValue failures are turned into status entries, so callers only ever
			// see a null result plus the error.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
	
	/** returns a new map list with all child readers */
	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
