/*
 * Reads and writes the STRING-PARAM-DEF element of the configuration XML, converting it to and
 * from data-model nodes built as AbstractVariableSchemaNode with type STRING. While parsing, the
 * XML parser calls startElement and startAttribute to get a reader for each child tag or attribute
 * from two static lookup tables. It then calls endElement, which builds the node and hands it to
 * the customizing hook of the same name. While writing, write flattens the parent's children
 * through getNodesFromParent, renders each one with doWrite and collects the non-empty results.
 * Every step reports problems through the shared OperationStatus and stops with null or a partial
 * result as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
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
 * Holds no instance state beyond the static tables built once at class load, so every caller
 * shares INSTANCE; the protected constructor still allows subclassing.
 */
@Customized
public class STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	/**The singleton instance of this reader*/
	public final static STRING_PARAM_DEF INSTANCE = new STRING_PARAM_DEF();
	/**XML-tag for element*/
	public final static String TAG = "STRING-PARAM-DEF";
	/**class used when creating node of this reader*/
	public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**type of node to be created by this reader*/
	public final static String TYPE = "STRING";

	/**Map containing all valid attributes for this reader*/
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		// TYPE is the constant "STRING", so both checks pass and S and T always map to the
		// ignoring reader; any attribute name not put here makes startAttribute return null.
		if(!"S".equals(TYPE)) {
			s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		}
		if(!"T".equals(TYPE)) {
			s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		}
		// UUID is the only attribute with a real reader, and getXSDAttributes writes back only
		// that same attribute.
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**Map containing all valid child-nodes for this reader*/
	private final static Map<String, IGenericReader> s_children;
	static {
		// Keys are local element names, which startElement looks up directly, so a tag that is not
		// listed here gets a null reader.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		// ADMIN-DATA is accepted while parsing but mapped to the ignoring reader, and doWrite
		// never emits it.
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected constructor. use singleton instance
	 */
	protected STRING_PARAM_DEF() {}

	/**
	 * Returns null both when nothing is written and when a step fails, so callers must check the
	 * status to tell the two apart. For example, two matching children whose doWrite calls yield
	 * one entry and one null produce a wrapper Content holding just that one entry.
	 */
	public static Content write(final INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		for(final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			// The wrapper Content is created only on the first non-empty entry, so when every
			// entry is null or empty the result stays null rather than an empty Content.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Flattens list nodes recursively: for a parent holding a list L with children A and B, plus a
	 * plain node C, the result is [A, B, C] if shallWrite accepts all three. On a failing status
	 * it returns what it has gathered so far, and write then discards that partial list.
	 */
	public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// The writer option isWriteAllVariants is passed to Helper.getChildren to choose which
		// children are visited.
		for(final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) {
				return children;
			}
			// Nodes rejected by the options are skipped whole; for a list node that means none of
			// its contents are visited.
			if(!options.shouldBeWritten(child)) {
				continue;
			}
			// List containers are never added themselves; only their non-list descendants go
			// through shallWrite.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(STRING_PARAM_DEF.getNodesFromParent(child, options, status));
				if(!status.isOk()) {
					return children;
				}
			} else if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if(!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/**
	 * Passes this reader's CLASS and TYPE to the hook, which gives the boolean that decides
	 * whether the node is written as this element.
	 */
	public static boolean shallWrite(final INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * The child writers run in the fixed order below, which is the order their output is added to
	 * the Content; keep that order when inserting a new child writer.
	 */
	public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);

		content.add(SHORT_NAME.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(LONG_NAME.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(DESC.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(CATEGORY.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(LOWER_MULTIPLICITY.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(UPPER_MULTIPLICITY.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(IMPLEMENTATION_CONFIG_CLASS.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(ORIGIN.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(SYMBOLIC_NAME_VALUE.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}
		content.add(DEFAULT_VALUE.write(node,options, status));
		if(!status.isOk()) {
			return null;
		}

		// Attributes are computed only after every child writer succeeded, so a failing child
		// means no UUID lookup takes place.
		content.setAttributes(getXSDAttributes(node,null, options, status));
		if(!status.isOk()) {
			return null;
		}
		// When Content reports itself empty the element is dropped as null, and write leaves it
		// out of the result.
		return content.isEmpty() ? null: content;
	}

	/**
	* Write the XSD-Attributes for this node.
	* @param node <b>required</b> <i>INode</i>
	* @param value <b>optional</b> <i>String</i> value of attribute
	* @param options <b>required</b> <i>WriterOptions</i> WriterOptions to be used
	* @param status OperationStatus to put errors and warnings into
	* @return map containing XSD attributes as strings
	*/
	public static Map<String, String> getXSDAttributes(final INode node,final String value, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order; here it can hold at most the single
		// UUID entry.
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		String newValue;
		values = UUID.getValues(node, options, status);
		if(!status.isOk()) {
			return attributes;
		}
		// Null or zero values add no UUID; exactly one value is written; two or more add a
		// max-occurrence violation to the status and return the map without UUID.
		if(values != null && values.size() > 0) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			newValue = values.getValues()[0];
			attributes.put("UUID", newValue);
		}

		return attributes;
	}

	/**
	 * method called when reader is started
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An unlisted child tag gives null, and the calling parser has to deal with that.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Method called when attribute is started
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * method called when reader ends
	 * @param parser unused
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;
		INode node;

		// NAME is optional; without it the node is created with a null name.
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		try {
			// A TYPE attribute replaces the default STRING type, and the hook may then change
			// either value before the node is created.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) type = TYPE;
			type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if(!status.isOk()) {
				return null;
			}
			// createNode can throw InvalidOperationException, which the catch below turns into a
			// status entry.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// Only value nodes take the VALUE attribute; for any other node kind it is ignored.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				// setValue runs only when the VALUE attribute exists, and a failure it reports
				// abandons the whole node.
				if (value != null) {
					((IValueNode) node).setValue(value,
												 1024,
												 status);
					if(!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// The exception's own status is added to the shared status, and the element yields
			// null.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The hook receives the created node and chooses the object that is returned to the
		// parser.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Returns a copy, so a caller can change the map without touching the static lookup table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
