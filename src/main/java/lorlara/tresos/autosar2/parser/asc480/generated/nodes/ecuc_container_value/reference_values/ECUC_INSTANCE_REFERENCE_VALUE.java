/*
 * Serializes container data nodes of node type INSTANCE into ECUC-INSTANCE-REFERENCE-VALUE
 * elements, and reads such elements back into nodes. On writing, write collects the matching nodes
 * below a parent through getNodesFromParent and shallWrite, then doWrite asks each sub-element
 * writer, in a fixed sequence, to fill one element per node. On reading, the parser consults
 * startElement and startAttribute for each child element and attribute, then calls endElement to
 * create the node. An error in status stops each stage, which then returns null or the nodes
 * gathered so far.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

public class ECUC_INSTANCE_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {
	public static final ECUC_INSTANCE_REFERENCE_VALUE INSTANCE = new ECUC_INSTANCE_REFERENCE_VALUE();
	public static final String TAG = "ECUC-INSTANCE-REFERENCE-VALUE";
	/**
	 * CLASS and TYPE set the node that endElement creates when no TYPE attribute is given, and the
	 * same pair is what shallWrite requires on writing, so reading and writing stay in step only
	 * while both use these constants.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "INSTANCE";

	/**
	 * Attributes S and T are handed to ASParserFactory.IGNORE_ELEMENT; startAttribute returns null
	 * for any other attribute name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// Keyed by the child element's local name; IS-AUTO-VALUE goes to the ignore reader and has
		// no matching writer call in doWrite.
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
		s_children.put("IS-AUTO-VALUE", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * The class has no instance fields, so the single INSTANCE can serve every parse.
	 */
	protected ECUC_INSTANCE_REFERENCE_VALUE() {
	}
	
	/**
	 * This method writes an INSTANCE-REFERENCE-VALUE node to xml.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Created lazily, so a parent with no node that writes anything yields null rather than an
		// empty Content; for example, two matching nodes where one writes nothing give a Content
		// holding one entry.
		Content content = null;
		// get all nodes representing the current content
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		// get and write content of each node
		for (INode node : nodes) {
			// write the content of current node
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// doWrite returns null for a node whose sub-writers all produce nothing; such nodes
			// are skipped.
			if (entry == null || entry.isEmpty()) {
				continue;
			}
			// add entry to content
			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		return content;
	}
	
	/**
	 * Walks the children of parent depth first, descending through list data and list schema nodes
	 * and keeping only nodes accepted by shallWrite, so nested lists are flattened into one list
	 * in child order. Example: a list holding two INSTANCE containers and one REFERENCE node,
	 * followed by one INSTANCE container directly under parent, returns three nodes. On an error
	 * status the nodes gathered so far are returned, so callers must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The check at the top of the loop stops the walk if Helper.getChildren or an earlier step
		// reported an error.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// A rejected child is dropped together with everything below it, lists included, since
			// the skip comes before the recursion.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// recursive call for all schemanodes and list elements
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				// return if errors occurred, no need to continue
				if (!status.isOk()) {
					return children;
				}
			} else {
				if (ECUC_INSTANCE_REFERENCE_VALUE.shallWrite(child, options, status)) {
					children.add(child);
				}
				// return if errors occurred, no need to continue
				if (!status.isOk()) {
					return children;
				}
			}
		}
		return children;
	}
	
	/**
	 * options and status are not used; the decision rests only on the node class and its node
	 * type.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return (node instanceof ContainerDataNode) &&
			TYPE.equals(node.getNodeType());
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index from Helper is stored on the element together with TAG.
		int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Sub-elements are added in this sequence; if any writer reports an error, the whole
		// element is dropped along with what was already added.
		content.add(INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(VARIATION_POINT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(VALUE_IREF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A node whose writers all returned nothing produces null instead of an empty element.
		return content.isEmpty() ? null : content;
	}
	

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status) {
		// Unknown child names give null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// An explicit TYPE attribute overrides the default, so a container of another node
			// type can be produced here.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				// not found, infer type
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// Applies only when the factory returns an IValueNode; a VALUE attribute is then set
			// on it, and a failed setValue ends the call with null.
			if (node instanceof IValueNode) {
				// using value attribute when available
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
			// A thrown InvalidOperationException has its status merged into status, and null is
			// returned instead of a node.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	/**
	 * Returns a new map on each call, so a caller changing it does not change the readers used by
	 * startElement.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
