/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL XML element. For writing,
 * write gathers the nodes to emit through getNodesFromParent, which flattens nested list nodes. It
 * then calls doWrite once per node, and each element's body comes from
 * ECUC_MODULE_CONFIGURATION_VALUES_REF.write. For reading, the parser looks up handlers by local
 * name in two static tables, and endElement builds no object. Each step checks the shared
 * OperationStatus, and the first failure aborts the write with null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Auto-generated reader and writer for element ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL */
public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader,
							 								  IXSDAttributeContainer {
	/**
	 * Single shared reader; it carries no per-instance state, because both lookup tables are
	 * static.
	 */
	public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE =
		new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();
	public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";

	/**
	 * Attribute readers keyed by attribute local name; both registered names map to
	 * ASParserFactory.IGNORE_ELEMENT, and any other name looks up as null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Child element readers keyed by local name; filled once in the static block and only read
	 * afterwards.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF",
					   ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
		// VARIATION-POINT is registered with its own handler rather than left out, so startElement
		// hands it to VARIATION_NOT_SUPPORTED instead of returning null.
		s_children.put("VARIATION-POINT",ASParserFactory.VARIATION_NOT_SUPPORTED);

	}

	protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL() {
		super();
	}

	/**
	 * Returns null if the status fails or if no node yields a non-empty element. Otherwise returns
	 * one Content holding an entry per written node, in node order. For example, with three nodes
	 * where the second writes nothing, the result holds two entries.
	 */
	public static Content write(INode parent,
								WriterOptions options,
								OperationStatus status) {
		Content content = null;
		Content entry = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }
		for (INode node : nodes) {
			entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			// Content is created lazily so that null, not an empty container, tells the caller
			// there is nothing to write.
			if (null == entry || entry.isEmpty()) { continue; }
			if (null == content) { content = new Content(); }
			content.add(entry);
		}
		return content;
	}

	/**
	 * Walks the parent's children depth-first and descends into ListDataNode and ListSchemaNode
	 * instead of keeping them. For example, list L holding A and B followed by leaf C gives [A, B,
	 * C]. On failure the partial list is returned, so callers must check the status.
	 */
	public static List<INode> getNodesFromParent(INode parent,
												 WriterOptions options,
												 OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The write-all-variants option is forwarded to Helper.getChildren, which chooses the
		// children iterated here.
		for (INode child : Helper.getChildren(
									  parent,
									  options.getAscWriterOptions().isWriteAllVariants(),
									  status)) {
			if (!status.isOk()) { return children; }
			// The filter runs before the list check, so a list node that should not be written
			// hides all of its members too.
			if (!(options.shouldBeWritten(child))) { continue; }
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child,options,status));
				if (!status.isOk()) { return children; }
			} else {
				if (shallWrite(child,options,status)) { children.add(child); }
				if (!status.isOk()) { return children; }
			}
		}
		return children;
	}
	
	/**
	 * Per-node filter used by getNodesFromParent; it accepts every node.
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
		// Position for this element comes from the node via Helper, unlike the fixed index used by
		// single-occurrence writers.
		int desiredIndex = Helper.getDesiredIndex(node);

		content = new Content("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL",desiredIndex);

		entry = ECUC_MODULE_CONFIGURATION_VALUES_REF.write(node,options,status);
		content.add(entry);
		if (!status.isOk()) { return null; }

		// Null when the reference child produced nothing, so write skips this node.
		return content.isEmpty() ? null : content;
	}
    
	/*
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
									   AbstractReaderOptions options,
									   OperationStatus status) {
		// Returns null for any child name not registered in s_children.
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
        return null;
	}
    
    /**
     * Hands out a copy so callers can change it without altering the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() { 
    	return new HashMap<String, IGenericReader>(s_children);
    }	
}
