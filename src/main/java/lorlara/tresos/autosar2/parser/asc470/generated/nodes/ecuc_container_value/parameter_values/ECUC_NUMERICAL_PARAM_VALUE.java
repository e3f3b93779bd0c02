/*
 * Maps the ECUC-NUMERICAL-PARAM-VALUE element between XML and data-model nodes, and hands node
 * selection, value conversion and final handling to the customizing hook of the same name in the
 * asc402 package. Writing runs write, then getNodesFromParent to gather matching nodes below a
 * parent through nested lists, then doWrite to emit one tagged Content per node. Reading goes
 * through startAttribute and startElement, which look up readers in two static tables. It ends in
 * endElement, which builds a VariableDataNode and passes it to the hook. All methods share one
 * OperationStatus and stop at its first error.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc470.generated.values.ecuc_numerical_param_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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
public class ECUC_NUMERICAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Holds no state of its own, because all lookups use the static tables, so the single instance
	 * is reused for every call.
	 */
	public static final ECUC_NUMERICAL_PARAM_VALUE INSTANCE = new ECUC_NUMERICAL_PARAM_VALUE();

	public static final String TAG = "ECUC-NUMERICAL-PARAM-VALUE";
	public static final Class<? extends INode> CLASS = VariableDataNode.class; // Default
	/**
	 * Used when the element has no TYPE attribute, and passed with CLASS to the hook that decides
	 * which nodes are written.
	 */
	public static final String TYPE = "STRING"; // Default

	/**
	 * Only S and T have readers here; startAttribute returns null for every other attribute name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Child element readers keyed by local name; the static block fills this map once, and
	 * getChildReaders returns copies of it.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
	}

	protected ECUC_NUMERICAL_PARAM_VALUE() {
		/* Avoid instantiated. Use INSTANCE */
	}

	/**
	 * Yields null instead of an empty Content when nothing non-empty was produced or when a step
	 * fails. Example: three matching nodes whose entries are all empty give null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus rStatus) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, rStatus);
		if (!rStatus.isOk()) {
			return null;
		}
		for (INode node: nodes) {
			Content entry = doWrite(node, options, rStatus);
			if (!rStatus.isOk()) {
				return null;
			}
			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Searches depth first. List data and list schema nodes are only looked through, so matches
	 * nested at any list depth end up in one flat list in traversal order. A child refused by
	 * options.shouldBeWritten is skipped with everything below it. On failure the partial list is
	 * returned, so the caller must check rStatus.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus rStatus) {
		List<INode> children = new ArrayList<INode>();
		for (INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), rStatus)) {
			if (!rStatus.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, rStatus));
				if (!rStatus.isOk()) {
					return children;
				}
			} else {
				if (shallWrite(child, options, rStatus)) {
					children.add(child);
				}
				if (!rStatus.isOk()) {
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * The hook makes the whole decision; it receives the node together with CLASS and TYPE.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus rStatus) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE
				.shallWrite(node, CLASS, TYPE, options, rStatus);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus rStatus) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		
		// The sequence of these calls fixes the order of the children in the written element.
		content.add(INDEX.write(node, options, rStatus));
			if (!rStatus.isOk()) {
				return null;
			}
		
		content.add(DEFINITION_REF.write(node, options, rStatus));
			if (!rStatus.isOk()) {
				return null;
			}
		
		content.add(ANNOTATIONS.write(node, options, rStatus));
			if (!rStatus.isOk()) {
				return null;
			}
		
		content.add(IS_AUTO_VALUE.write(node, options, rStatus));
			if (!rStatus.isOk()) {
				return null;
			}
		
		content.add(VARIATION_POINT.write(node, options, rStatus));
			if (!rStatus.isOk()) {
				return null;
			}
		
		content.add(VALUE.write(node, options, rStatus));
			if (!rStatus.isOk()) {
				return null;
			}
		
		// If every child writer added nothing, null is returned so that write leaves this node
		// out.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus rStatus) {
		// Names missing from s_children give null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus rStatus) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus rStatus) {
		Object ret = null;

		String name = null;
		// Without a NAME attribute the node gets a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// An explicit TYPE attribute replaces the default, so the node's type can differ from
			// TYPE.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			{
				if (node instanceof IValueNode) {
					String value = null;
					if (xmlNode.hasAttribute("VALUE")) {
						value = xmlNode.getAttribute("VALUE");
					}
					// The hook receives the XML node and the attribute value, which may be null,
					// and returns the value to store; a failure it reports ends the method with
					// null.
					value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE
							.getValue(xmlNode, value, options, rStatus);
					if (!rStatus.isOk()) {
						return null;
					}
					// When the hook returns null, no value is set on the node.
					if (value != null) {
						((IValueNode) node).setValue(value, 1024, rStatus);
						if (!rStatus.isOk()) {
							return null;
						}
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Exceptions from creating the node or setting its value go into rStatus, and the
			// caller gets null.
			rStatus.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		// The hook sees the new node last, and whatever it returns is passed back to the parser,
		// so it can replace the node. It is not reached when creation failed above.
		ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE
				.endElement(ret, xmlNode, options, rStatus);

		return ret;
	}

	/**
	 * A copy, so changes by the caller leave the shared table as it is.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
