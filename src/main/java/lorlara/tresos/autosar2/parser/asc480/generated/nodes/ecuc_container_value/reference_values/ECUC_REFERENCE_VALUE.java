/*
 * Serializes reference data nodes of node type REFERENCE into ECUC-REFERENCE-VALUE elements, and
 * reads such elements back into nodes. Writing runs from write through getNodesFromParent, which
 * flattens list nodes and filters with shallWrite, to doWrite, which fills one element per node
 * from the sub-element writers in a fixed sequence. Reading goes through startElement and
 * startAttribute for each child element and attribute; endElement then builds the node and passes
 * it to a customizing hook. An error in status stops each stage, which then returns null or the
 * partial node list.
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
import lorlara.tresos.autosar2.parser.asc480.generated.values.ecuc_reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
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
public class ECUC_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {
	public static final ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();
	public static final String TAG = "ECUC-REFERENCE-VALUE";
	/**
	 * endElement creates this class with TYPE when no TYPE attribute is present, and shallWrite
	 * accepts only nodes matching both, so the two constants bind reading to writing.
	 */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	public static final String TYPE = "REFERENCE";

	/**
	 * Attributes S and T go to the ignore reader; any other attribute name gets null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// VALUE-REF is the only child read here that differs from the instance-reference variant;
		// IS-AUTO-VALUE is read but never written by doWrite.
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
		s_children.put("IS-AUTO-VALUE", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * No instance fields exist, so the shared INSTANCE holds no parse state.
	 */
	protected ECUC_REFERENCE_VALUE() {
	}
	
	/**
	 * This method writes a REFERENCE-VALUE node to xml.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until some node yields a non-empty entry, so an empty result is reported as
		// null, not as an empty Content.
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
			// Nodes whose sub-writers all produced nothing are left out rather than written as
			// empty elements.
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
	 * Collects REFERENCE reference nodes below parent depth first, recursing into list data and
	 * list schema nodes so that nested lists are flattened in child order; other node kinds are
	 * ignored. Example: a parent holding a list with two REFERENCE nodes and, after it, one
	 * REFERENCE node of its own returns all three, the list's two first. On an error the partial
	 * list is returned and status carries the failure.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// Rejection by the options happens before the recursion, so a rejected list hides all
			// of its elements.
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
				if (ECUC_REFERENCE_VALUE.shallWrite(child, options, status)) {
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
	 * Ignores options and status; only the node class and node type decide.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return (node instanceof ReferenceDataNode) &&
			TYPE.equals(node.getNodeType());
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index from Helper is stored on the element together with TAG.
		int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Each sub-writer runs in this sequence; the first error status discards the element built
		// so far and returns null.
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
		content.add(VALUE_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A node that contributes nothing yields null, which write then skips.
		return content.isEmpty() ? null : content;
	}
	

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status) {
		// An unrecognised child element name returns null.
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
		// Without a NAME attribute the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// A TYPE attribute, when present, replaces the default REFERENCE type passed to the
			// factory.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				// not found, infer type
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// The VALUE attribute is used only if the factory returned an IValueNode; a failing
			// setValue returns null before the hook runs.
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
			// The exception's status is merged into status and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The created node is passed to the ECUC_REFERENCE_VALUE hook from the asc402 customizing
		// package, and the hook's return value becomes the result; it runs only after node
		// creation succeeded, since every failure path has already returned null.
		ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret, xmlNode, options, status);
		return ret;
	}

	/**
	 * A copy is returned, so changes by the caller never reach s_children.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
