/*
 * Reads and writes the ECUC-ENUMERATION-PARAM-DEF XML element between XML and the data model
 * through one shared singleton. On reading, the parser asks startElement and startAttribute for
 * child and attribute readers, which are looked up in two static tables, and endElement then
 * builds a data-model node. On writing, write gathers candidate nodes with getNodesFromParent,
 * which flattens list nodes and filters through shallWrite. doWrite then turns each node into a
 * Content whose children follow a fixed order, with the UUID attribute taken from
 * getXSDAttributes. Every method reports failure through the shared OperationStatus and stops with
 * null or a partial result once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader for instances of type "ECUC-ENUMERATION-PARAM-DEF".
 **/
@Customized
public class ECUC_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Maps the local name of each accepted child element to its reader; it is filled once in the
	 * static block, read by startElement and copied by getChildReaders.
	 */
	private static final Map<String, IGenericReader> s_children;
	/**
	 * Node class handed to the data-model factory in endElement and to the shallWrite hook, so
	 * reading and writing agree on the node kind.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**
	 * Element name given to each Content built by doWrite.
	 */
	public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";
	/**
	* Singleton instance of this class.
	*/
	public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new ECUC_ENUMERATION_PARAM_DEF();
	public static final String TYPE = "ENUMERATION";

	/**
	 * Maps attribute names to readers for startAttribute; any attribute name not put here yields
	 * null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		// predefined autosar attributes
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		// UUID is the only attribute with a real reader; on the write side getXSDAttributes
		// produces the same attribute.
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	static {
		// The initial capacity of 64 leaves room for the 28 names put below.
		s_children = new HashMap<String, IGenericReader>(64);

		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("LITERALS", LITERALS.INSTANCE);

		// These three child elements are accepted but go to the ignore reader, so their content
		// does not reach the node; doWrite writes no counterpart for them.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	* Default constructor. Singleton.
	*/
	protected ECUC_ENUMERATION_PARAM_DEF() {
		super();
	}

	/**
	 * Returns null both on failure and when no node yields any content, so callers must check the
	 * status to tell the two apart.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content nodeCont = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content c = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty per-node results are dropped, and the container is created only for
			// the first real result; for example, with two nodes of which only one yields content,
			// the container holds just that one.
			if (c != null && !c.isEmpty()) {
				if (nodeCont == null) {
					nodeCont = new Content();
				}
				nodeCont.add(c);
			}
		}
		return nodeCont;
	}

	/**
	 * The returned list can be partial when the status fails, so callers check the status before
	 * using it, as write does.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> nodes = new ArrayList<>();
		for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return nodes;
			}
			// This filter runs before the list check, so a list node it rejects hides all of its
			// children as well.
			if (!options.shouldBeWritten(node)) {
				continue;
			}
			// List nodes are never written themselves; their children are searched recursively and
			// added in place, so nested lists flatten into one list in traversal order.
			if (   (node instanceof ListDataNode)
				|| (node instanceof ListSchemaNode)
			) {
				nodes.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk()) {
					return nodes;
				}
				continue;
			}
			// Nodes that are not lists are kept only if the hook accepts them; the status is
			// checked afterwards because the hook may fail.
			if (shallWrite(node, options, status)) {
				nodes.add(node);
			}
			if (!status.isOk()) {
				return nodes;
			}
		}
		return nodes;
	}

	/**
	 * The answer comes wholly from the asc402 hook, given this reader's node class and the
	 * ENUMERATION type name.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, "ENUMERATION", options, status);
	}


	/**
	 * Children are added in a fixed order, which sets their order in the output; after each step a
	 * failed status discards the partial Content and returns null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index read from the node is stored in the Content so the element can be placed at
		// that position.
		int desiredIndex = Helper.getDesiredIndex(node);

		// create content object
		Content cont = new Content(TAG, desiredIndex);

		// add children
		cont.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// LOWER_MULTIPLICITY
		Comments commentsLOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		// Comments from the hook are read before the element is written and then attached before
		// and after the written LOWER-MULTIPLICITY content.
		Content contLOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write (node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (commentsLOWER_MULTIPLICITY!=null) {
			contLOWER_MULTIPLICITY.addPreComment(commentsLOWER_MULTIPLICITY.getPreComment());
			contLOWER_MULTIPLICITY.addPostComment(commentsLOWER_MULTIPLICITY.getPostComment());
		}
		// With the skip option set, a lower multiplicity whose first value is "0" is left out; for
		// example, "0" is omitted, while "1", or any value when the option is off, is written.
		boolean canskip = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> cl = contLOWER_MULTIPLICITY.getContent();
			if ((cl!=null)&&(!cl.isEmpty())) {
				String defaultLMValue = cl.get(0).getValue();
				if (defaultLMValue.equals("0")) canskip=true;
			}
		}
		if (!canskip) cont.add(contLOWER_MULTIPLICITY);

		// UPPER_MULTIPLICITY
		cont.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// UPPER_MULTIPLICITY_INFINITE
		Content contUPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write (node, options, status);
		// The same skip rule applies here with "1" as the default value; the status is checked
		// only when the element is kept.
		canskip = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> cl = contUPPER_MULTIPLICITY_INFINITE.getContent();
			if ((cl!=null)&&(!cl.isEmpty())) {
				String defaultUM = cl.get(0).getValue();
				if (defaultUM.equals("1")) canskip=true;
			}
		}
		if (!canskip) {
			cont.add(contUPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}
		// The remaining children follow one at a time with the same stop-on-failure pattern.
		cont.add(SCOPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(DERIVATION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		cont.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// LITERALS is the last child element written.
		cont.add(LITERALS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// set xsd attributes
		cont.setAttributes(getXSDAttributes(node, null,  options, status));
		if (!status.isOk()) {
			return null;
		}

		// A Content with nothing in it becomes null, so write drops it.
		return cont.isEmpty() ? null : cont;
	}


	/**
	 * Returns an insertion-ordered map; on failure it returns whatever was collected so far, which
	 * is empty here.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// add uuid attribute
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No UUID value leaves the map empty; more than one records a max-occurrence violation on
		// the status and returns the map without any UUID.
		if (values!=null && values.size()>0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			// With exactly one value, that value becomes the UUID attribute.
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xnode, AbstractReaderOptions options, OperationStatus status) {
		// The local name, without namespace prefix, selects the child reader; names not in the
		// table give null.
		return s_children.get(xnode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attributeName, XMLNode xnode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attributeName);
	}

	/**
	 * Builds the node once the element is closed and returns it, or returns null after recording a
	 * failure on the status.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xnode, AbstractReaderOptions options, OperationStatus status) {
		INode ret = null;
		String name = null;

		// NAME is optional; without it the node is created with a null name.
		if (xnode.hasAttribute("NAME")) {
			name = xnode.getAttribute("NAME");
		}

		INode node;
		try {
			String type = xnode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to ENUMERATION before the hook sees it.
			if (type == null) {
				type = "ENUMERATION";
			}
			// allow to override the node type
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xnode, type, options, status);
			if (!status.isOk()) {
				return null;
			}
			// create the node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// A VALUE attribute is applied only when the created node holds values; a node that
			// does not hold values ignores it.
			if (node instanceof IValueNode) {
				String value = null;
				if (xnode.hasAttribute("VALUE")) {
					value = xnode.getAttribute("VALUE");
				}
				// The value is set only when the attribute is present, so a node without VALUE
				// keeps whatever the factory gave it.
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Exceptions from node creation or setValue are turned into status entries instead of
			// propagating, and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so changes made by the caller do not alter the shared static table used
		// by startElement.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
