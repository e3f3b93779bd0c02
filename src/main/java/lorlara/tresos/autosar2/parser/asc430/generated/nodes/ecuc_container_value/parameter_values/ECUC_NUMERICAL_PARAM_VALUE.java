/*
 * Converts between the ECUC-NUMERICAL-PARAM-VALUE XML element and a VariableDataNode whose type
 * defaults to STRING. When reading, delegate readers for attributes and children come from two
 * static tables. endElement then creates the node, and the asc402 hook of the same name both
 * supplies the stored value and post-processes the result. When writing, getNodesFromParent
 * gathers nodes using a per-node test that is delegated to that hook, and doWrite writes each node
 * as one element. One OperationStatus runs through every step, and any recorded failure ends the
 * work with null or a stopped scan.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc430.generated.values.ecuc_numerical_param_value.VALUE;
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

/**
 * Reader for node <i>ECUC-NUMERICAL-PARAM-VALUE</i>.
 */
@Customized
public class ECUC_NUMERICAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared instance. The reader methods keep no instance state, so one object serves every
	 * occurrence of the element.
	 */
	public static final ECUC_NUMERICAL_PARAM_VALUE INSTANCE = new ECUC_NUMERICAL_PARAM_VALUE();

	public static final String TAG = "ECUC-NUMERICAL-PARAM-VALUE";

	// the node representation
	public static final Class<? extends INode> CLASS = VariableDataNode.class;

	// the default variable node type, may be overwritten through a type attribute
	public static final String TYPE = "STRING";

	// attribute readers of this element
	private static final Map<String, IXSDAttributeReader> s_attributes = //
	new HashMap<>(2);
	static {
		// S and T are accepted through the ignore reader and not stored. Any other attribute name
		// gets null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	// child element readers of this element
	private static final Map<String, IGenericReader> s_children = //
	new HashMap<>(8);
	static {
		// Keyed by XML local name. The written child order comes from the call sequence in
		// doWrite, not from this unordered map.
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
	}

	protected ECUC_NUMERICAL_PARAM_VALUE() {
	}

	/**
	 * Generates content for specified parent node.
	 * 
	 * @param nodeFromParent		the parent node for which the content will be generated
	 * @param as430SvWriterOptions	the writer options
	 * @param opStatus				the operation status
	 * @return the content representing the new node(s) which is/are added to the parent, or null.
	 */
	public static Content write(INode nodeFromParent, WriterOptions as430SvWriterOptions, //
			OperationStatus opStatus) {

		// Created only on the first non-empty element, so null means there was nothing to write.
		Content parentContent = null;
		// A failure anywhere in the recursive search discards the nodes found and returns null.
		List<INode> nodesToBeWritten = getNodesFromParent(nodeFromParent, as430SvWriterOptions, opStatus);
		if (!opStatus.isOk()) {
			return null;
		}
		// Elements are added in the order getNodesFromParent found them. A failed doWrite returns
		// null and drops everything built so far.
		for (INode singleNode : nodesToBeWritten) {
			Content content = ECUC_NUMERICAL_PARAM_VALUE.doWrite(singleNode, as430SvWriterOptions, opStatus);
			if (!opStatus.isOk()) {
				return null;
			} else if (content == null || content.isEmpty()) {
				// nothing.
			} else {
				if (parentContent == null) {
					parentContent = new Content();
				}
				parentContent.add(content);
			}
		}

		return parentContent;
	}

	/**
	 * If the node from parent is a list or a schema then the children are probably values!<br>
	 * Recursively search for values starting at the parent.
	 */
	public static List<INode> getNodesFromParent(INode nodeFromParent, WriterOptions as430SvWriterOptions, //
			OperationStatus opStatus) {

		List<INode> localNodes = new ArrayList<>();

		for (INode childNode : Helper.getChildren(nodeFromParent, //
				as430SvWriterOptions.getAscWriterOptions().isWriteAllVariants(), opStatus)) {
			// Checked before each child, so a failure from getChildren or from an earlier child
			// stops the scan at once.
			if (!opStatus.isOk()) {
				break;
			} else if (!as430SvWriterOptions.shouldBeWritten(childNode)) {
				// A child rejected by the options is skipped together with its subtree, because no
				// recursion happens for it.
				continue;
			}
			// List nodes are never returned themselves. Their accepted descendants are appended in
			// order, so nested lists flatten into one result list.
			if (childNode instanceof ListDataNode || childNode instanceof ListSchemaNode) {
				List<INode> children = ECUC_NUMERICAL_PARAM_VALUE.getNodesFromParent(childNode, as430SvWriterOptions, opStatus);
				localNodes.addAll(children);
				// Nodes found before a failed recursion are already added. write drops them on
				// seeing the failed status.
				if (!opStatus.isOk()) {
					break;
				}
			}
			else {
				if (ECUC_NUMERICAL_PARAM_VALUE.shallWrite(childNode, as430SvWriterOptions, opStatus)) {
					localNodes.add(childNode);
				}
				if (!opStatus.isOk()) {
					break;
				}
			}
		}

		return localNodes;
	}

	public static boolean shallWrite(INode nodeFromParent, WriterOptions as430SvWriterOptions, //
			OperationStatus opStatus) {

		// The decision is made by the asc402 hook. The hook receives this class's CLASS and
		// default TYPE, together with the options and the status. getNodesFromParent checks the
		// status right after each call.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.shallWrite(nodeFromParent, //
				ECUC_NUMERICAL_PARAM_VALUE.CLASS, ECUC_NUMERICAL_PARAM_VALUE.TYPE, as430SvWriterOptions, opStatus);
	}

	@SuppressWarnings("unused")
	public static Content doWrite(INode nodeFromParent, WriterOptions as430SvWriterOptions, //
			OperationStatus opStatus) {

		Content content;

		// Helper.getDesiredIndex supplies the index that is passed with the tag to the new
		// Content.
		int atStartIdx = Helper.getDesiredIndex(nodeFromParent);
		content = new Content(ECUC_NUMERICAL_PARAM_VALUE.TAG, atStartIdx);

		// The six children are written in this fixed order, each writer reading the same node. A
		// failure after any step returns null, discarding the partly built element.
		content.add(INDEX.write(nodeFromParent, as430SvWriterOptions, opStatus));
		if (!opStatus.isOk()) {
			return null;
		}
		content.add(DEFINITION_REF.write(nodeFromParent, as430SvWriterOptions, opStatus));
		if (!opStatus.isOk()) {
			return null;
		}
		content.add(ANNOTATIONS.write(nodeFromParent, as430SvWriterOptions, opStatus));
		if (!opStatus.isOk()) {
			return null;
		}
		content.add(IS_AUTO_VALUE.write(nodeFromParent, as430SvWriterOptions, opStatus));
		if (!opStatus.isOk()) {
			return null;
		}
		content.add(VARIATION_POINT.write(nodeFromParent, as430SvWriterOptions, opStatus));
		if (!opStatus.isOk()) {
			return null;
		}
		content.add(VALUE.write(nodeFromParent, as430SvWriterOptions, opStatus));
		if (!opStatus.isOk()) {
			return null;
		}

		// When no child writer added anything, null is returned so that write leaves this node
		// out.
		if (content.isEmpty()) {
			content = null;
		}
		return content;
	}

	// IGenericReader
	@Override
	public IGenericReader startElement(XMLNode xmlNodeFromParent, AbstractReaderOptions readerOptions, //
			OperationStatus opStatus) {

		// Lookup by local name. Names outside the six registered children give null.
		return s_children.get(xmlNodeFromParent.getLocalName());
	}

	// IXSDAttributeContainer
	@Override
	public IXSDAttributeReader startAttribute(String attributeTag, XMLNode xmlNodeFromParent, //
			AbstractReaderOptions readerOptions, OperationStatus opStatus) {

		return s_attributes.get(attributeTag);
	}

	// IGenericReader
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNodeFromParent, AbstractReaderOptions opts, //
			OperationStatus opStatus) {

		Object ret = null;

		String nameValue = null;
		// NAME is optional. Without it, createNode receives a null name.
		if (xmlNodeFromParent.hasAttribute("NAME")) {
			nameValue = xmlNodeFromParent.getAttribute("NAME");
		}
		INode valueNode = null;
		try {
			String typeValue = xmlNodeFromParent.getAttribute("TYPE");
			// A TYPE attribute overrides the default. Example: with no TYPE the node is created
			// with type STRING.
			typeValue = typeValue != null ? typeValue : ECUC_NUMERICAL_PARAM_VALUE.TYPE;
			valueNode = ASDataModelFactory.INSTANCE.createNode(nameValue, ECUC_NUMERICAL_PARAM_VALUE.CLASS, typeValue);
			// Only value nodes receive a value. Other node kinds go straight to the
			// post-processing hook below.
			if (valueNode instanceof IValueNode) {
				String attrVal = null;
				if (xmlNodeFromParent.hasAttribute("VALUE")) {
					attrVal = xmlNodeFromParent.getAttribute("VALUE");
				}
				// The hook receives the raw VALUE attribute, or null when it is absent. Whatever
				// it returns is what gets stored, so the hook can supply or rewrite the value. A
				// failed status aborts with null.
				attrVal = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.getValue(xmlNodeFromParent, //
						attrVal, opts, opStatus);
				if (!opStatus.isOk()) {
					return null;
				}
				// A null value leaves the node's value unset.
				if (attrVal != null) {
					((IValueNode) valueNode).setValue(attrVal, 1024, opStatus);
					if (!opStatus.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException e) {
			// An InvalidOperationException from creation or value setting has its status merged
			// into opStatus, and nothing is returned.
			opStatus.addStatus(e.getStatus());
			return null;
		}
		// The hook's endElement receives the new node, and its return replaces it as the result,
		// so the hook can adjust or swap the node. It runs only on success, since every failure
		// above returns earlier.
		ret = valueNode;
		// let the customizing hook post-process the created node
		ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.endElement(ret,
				xmlNodeFromParent, opts, opStatus);
		// Whatever the hook produced, including null, is what the caller receives.
		return ret;
	}

	/**
	 * @return a temporary Map with available children of this element.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can edit it without touching the shared static table.
		return new HashMap<>(ECUC_NUMERICAL_PARAM_VALUE.s_children);
	}
}
