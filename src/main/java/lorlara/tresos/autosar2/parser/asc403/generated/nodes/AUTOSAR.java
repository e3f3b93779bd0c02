/*
 * Reads and writes the root AUTOSAR element, which maps to a container node of type "AUTOSAR". On
 * reading, startElement sends ADMIN-DATA and AR-PACKAGES children to their own readers and ignores
 * INTRODUCTION, and endElement builds the node from the NAME, TYPE and VALUE attributes. On
 * writing, write gathers matching nodes under a parent through getNodesFromParent, renders each
 * with doWrite, and requires exactly one non-empty result. Each step checks the shared
 * OperationStatus and returns null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer {

	
    /** The bean instance */
    public static final AUTOSAR INSTANCE = new AUTOSAR();

    /** The element-tag */
    public static final String TAG = "AUTOSAR";

    /**
     * CLASS and TYPE are used by endElement to create the node and by shallWrite to pick nodes for
     * writing.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    public static final String TYPE = "AUTOSAR";

    /** The handlers of sub-attributes */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	
	/** The handlers of child elements */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(4);

	
	static {
		
		// S and T map to the ignore reader, so startAttribute returns it for these names and null
		// for any other.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		// ADMIN-DATA and AR-PACKAGES get their own readers, while INTRODUCTION is skipped.
		s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc403.generated.attribs.autosar.ADMIN_DATA.INSTANCE);
		s_children.put("AR-PACKAGES", lorlara.tresos.autosar2.parser.asc403.generated.nodes.autosar.AR_PACKAGES.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

		
	}
	
	
	protected AUTOSAR() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {

		Content content = null;

		// The returned nodes are already flattened out of list levels; an empty list leads to the
		// minimum-occurrence error below.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Entries that doWrite returns as null or empty are dropped, so they count toward
			// neither bound.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		// Exactly one AUTOSAR element is allowed. Zero entries reports a minimum-occurrence
		// violation against the parent, and more than one (for example two matching containers)
		// reports a maximum-occurrence violation; both cases return null.
		if (content == null || content.length() < 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		if (!(content == null || content.length() <= 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// list nodes are descended into, all other children are filtered by shallWrite()
		List<INode> children = new ArrayList<INode>();
		// Status is checked at the top of each pass, so a failure from the fetch or from the
		// previous child stops the loop.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			
			if (!status.isOk()) { break; }

			if (!options.shouldBeWritten(child)) continue;
			
			// List nodes are transparent, but only if shouldBeWritten accepted them. Recursion
			// adds their matching descendants in place, so nested lists flatten into one ordered
			// list.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));			
				if (!status.isOk()) { break; }
			} else if (shallWrite(child, options, status)) {
				children.add(child);			
				if (!status.isOk()) { break; }				
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {


		// A node qualifies only if it is a ContainerDataNode whose node type is exactly "AUTOSAR";
		// status is not consulted.
		return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());


	}
	

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;

		Content content = new Content(TAG, desiredIndex);

		// Children are written in the order ADMIN-DATA then AR-PACKAGES, with XSD attributes set
		// last. Any failure discards the whole element.
		content.add(lorlara.tresos.autosar2.parser.asc403.generated.attribs.autosar.ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(lorlara.tresos.autosar2.parser.asc403.generated.nodes.autosar.AR_PACKAGES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}


		content.setAttributes(AUTOSAR.getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// If nothing was produced, null is returned, which write treats as no entry.
		return content.isEmpty() ? null : content;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(node, value, options, status);
	}	
	
	
	/**
	 * 
	 * This method will be called if a start-element is detected. Depending on the return-type of this method 
	 * the following behavior is specified:
	 * 	<ul>
	 * 		<li>null: this element will be parsed in this readers context (within this objects)</li>
	 * 		<li>x instanceof IGenericReader: this reader will be asked to handle the specified element(x) 
	 * </ul>
	 * 
	 * 
	 * @param xmlNode
	 * @param options
	 * @param status
	 * @return null -> this reader will handle this elements context.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
		// Unknown child tags give null, which per the comment above means the element is handled
		// in this reader's context.
		return s_children.get(xmlNode.getLocalName());
	}
	
	



	/**
	 * The IXSDAttributeReader will be asked by the parser to return the value of
	 * the attribute. 
	 * @param attrName
	 * @param xmlNode
	 * @param options
	 * @param status
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	
	public Object endElement(IXMLParser parser,XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;		
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
	
		
		
		
		INode node = null;
		
		try {
			String type = xmlNode.getAttribute("TYPE");
			
			// A missing TYPE falls back to "AUTOSAR", the type shallWrite looks for when writing
			// back.
			if (type == null) {
				type = TYPE;
			}
			
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the factory returns a value node, and a failure in
			// setValue ends parsing with null.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Creation errors are folded into the status, and null is returned instead of a
			// partial node.
			status.addStatus(ex.getStatus());	
			return null;
		}
		
		
		ret = node;
		
		
		
		
		return ret;
	}
	


	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared child-reader map.
		return new HashMap<String, IGenericReader>(s_children);
	}

	
}
