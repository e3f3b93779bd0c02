package lorlara.tresos.autosar2.parser.asc402.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.autosar.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * Represents the generated parser hook for AUTOSAR META-MODEL type
 * {@value #TYPE}.
 */
@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * The TYPE of this type.
	 */
	public static final String TYPE = "AUTOSAR";
	
	/**
	 * The TAG of this type.
	 */
	public static final String TAG = "AUTOSAR";
	
	/**
	 * The target container node class for this type.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/**
	 * The immutable static instance of this generated parser hook.
	 */
	public static final AUTOSAR INSTANCE = new AUTOSAR();
	
	/**
	 * The map containing all needed instances of schema attribute parser for
	 * this type.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	
	/**
	 * The map containing all needed instances of XML child element parser for
	 * this type.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// add generated element parser
         s_children = new HashMap<String, IGenericReader>(4);
         s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
         s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
         s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		// add generated attribute parsers
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 *  Protected constructor for this singleton instance.
	 */
	protected AUTOSAR() {
		super();
	}
	
	/**
	 * The generated write method for the related type. The method is generated
	 * from the usage patterns from the model and implemented in terms of
	 * generated facades and decorators.
	 * 
	 * @param parent
	 *            The node that will be used to create the element content for
	 * @param options
	 *            The writer options to determine which state (e.g. write all
	 *            variants) should be used
	 * @param status
	 *            The operation status to report error and success
	 * @return A Content object holding exactly one entry, otherwise null and
	 *         an error status is set.
	 */
	public static Content write(INode parent,WriterOptions options, OperationStatus status) {
		Content content = null;
		
		// Nested list nodes are flattened here, so the loop sees only candidate AUTOSAR
		// containers.
		List<INode> nodes = getNodesFromParent(parent,options,status);
		if(!status.isOk()) { return null; }
		for (INode node : nodes) {
			Content entry = doWrite(node,options, status);
			// The first failing entry stops the whole write; content built before it is discarded.
			if(!status.isOk()) { return null; }
			// Empty entries are skipped so they do not count toward the occurrence limits below.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// Exactly one AUTOSAR root must be written: none is a minimum violation, two or more a
		// maximum violation, and either way null is returned.
		if(content == null || content.length() < 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		if(content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/**
	 * Returns the list of node(s) from the parent node which shall be written
	 * to the ASC file.
	 * 
	 * @param parent
	 *            The parent to extract nodes of interest from
	 * @param options
	 *            The writer options to determine which state (e.g. write all
	 *            variants) should be used
	 * @param status
	 *            The operation status to report success and error
	 * @return A list of INode object(s) which are written
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
			OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper
				.getChildren(parent,
						options.getAscWriterOptions().isWriteAllVariants(),
						status)) {
			// On an error the nodes gathered so far are returned, so the caller must check the
			// status rather than trust the list.
			if (!status.isOk())
				return children;
			// Children excluded by the writer options are skipped before the list check, so an
			// excluded list hides everything inside it.
			if (!options.shouldBeWritten(child))
				continue;
			if (child instanceof ListDataNode
					|| child instanceof ListSchemaNode) {
				// The recursion goes into list nodes of any type, so a qualifying container at any
				// depth below a list is collected.
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk())
					return children;
			} else {
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
				if (!status.isOk())
					return children;
			}
		}
		return children;
	}
	
	/**
	 * Returns whether the given node shall be written, which is the case for
	 * container data nodes of type {@value #TYPE}.
	 * 
	 * @param node
	 *            the node to be written
	 * @param options
	 *            the current writer options
	 * @param status
	 *            the current operation status
	 * @return {@code true} if the node shall be written otherwise {@code false}.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// Both the node class and the node type name must match; a container of another type is
		// not written as an AUTOSAR element.
		return node instanceof ContainerDataNode
				&& AUTOSAR.TYPE.equals(node.getNodeType());
	}

	/**
	 * The generated write method for the related type. The method is generated
	 * from the usage patterns from the model and implemented in terms of
	 * generated facades and decorators.
	 * 
	 * @param node
	 *            The node that will be used to create the element content for
	 * @param options
	 *            The writer options to determine which state (e.g. write all
	 *            variants) should be used
	 * @param status
	 *            The operation status to report error and success
	 * @return A Content object. If the parent node does not contain any valid
	 *         data to be written it will return null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// ADMIN-DATA is added before AR-PACKAGES, which fixes their order in the output.
		Content content = new Content(TAG, -1);
		content.add(ADMIN_DATA.write(node,options, status));
		if(!status.isOk()) { return null; }
		content.add(AR_PACKAGES.write(node,options, status));
		if(!status.isOk()) { return null; }
		// Attributes are set after the children and are left out of the emptiness test below, so
		// attributes alone do not keep the element.
		content.setAttributes(AUTOSAR.getXSDAttributes(node, null,options, status));
		if(!status.isOk()) { return null; }
		// return memory efficient null if there is no value for the enclosed
		// elements
		return (content.isEmpty()) ? null : content;
	}
	
	/**
	 * This parser hook specific method will be invoked for the initialization of the
	 * attributes of the given node.
	 * 
	 * @param node
	 *            the current node to initialize attributes for.
	 * @param value
	 *            the value passed on to the customizing hook.
	 * @param options
	 *            the current options which are used to generate the attributes.
	 * @param status
	 *            the operation status to return success and errors.
	 * @return a map of Attribute Name to Attribute Value pairs to be
	 *         initialized.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		// Attribute values come from the customizing hook and are passed through unchanged.
		Map<String, String> attribs = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(
		node, value,options, status);
		return attribs;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode node,AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Child elements are matched by local name only; unknown names give null, and INTRODUCTION
		// is read and then ignored.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		Object ret = null;
		// create node
		String name = null;
		if(xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// A missing TYPE attribute falls back to the AUTOSAR type, so a bare element still
			// builds a node of the expected type.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) 
				type = AUTOSAR.TYPE;
			INode node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
			// The VALUE attribute is applied only when the created node holds a value, and is
			// passed with a limit of 1024.
			if(node instanceof IValueNode)
			{
				String value = null;
				if(xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()) { return null; }
				}
			}
			ret = node;
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that callers cannot change the shared reader map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
