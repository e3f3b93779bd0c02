/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF XML element, mapping it to and from a
 * ChoiceSchemaNode in the data model. When reading, the parser asks startElement and
 * startAttribute for a reader by element or attribute name, looked up in two static tables.
 * endElement then builds the node and passes it to the CHOICE_CONTAINER_DEF hook. When writing,
 * write gathers the qualifying nodes under a parent through getNodesFromParent, which flattens
 * list nodes, and doWrite emits each node's child elements in a fixed order, then its XSD
 * attributes. One OperationStatus is threaded through every call, and once it is not ok processing
 * stops early.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * Used as a singleton through INSTANCE; the constructor is protected, so other code reuses that
 * one instance instead of creating new ones.
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader,
		IXSDAttributeContainer {

	/** The singleton instance. */
	public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();

	/** The XML TAG of this class. */
	static public final String TAG = "ECUC-CHOICE-CONTAINER-DEF";

	/**
	 * Node class passed to ASDataModelFactory.createNode in endElement, so every element read
	 * becomes a ChoiceSchemaNode.
	 */
	static public final Class<? extends INode> CLASS = ChoiceSchemaNode.class;

	/**
	 * Type name passed to the shallWrite hook; endElement uses the same text as its fallback when
	 * the element has no TYPE attribute.
	 */
	static public final String TYPE = "IDENTIFIABLE";

	/**
	 * Attribute readers keyed by attribute name; S and T are consumed and ignored, and any name
	 * not in the table makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);

	/**
	 * Child element readers keyed by XML local name, filled once by the static block below; any
	 * local name not listed makes startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			32);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",
				lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID.INSTANCE); // identifiable

		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE); // referrable
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE); // multilanguage_referrable
		s_children.put("DESC", DESC.INSTANCE); // identifiable
		s_children.put("CATEGORY", CATEGORY.INSTANCE); // identifiable
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE); // identifiable
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE); // identifiable
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE); // ecuc_definition_element
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE); // ecuc_definition_element
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE); // ecuc_definition_element
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE); // ecuc_definition_element
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE); // ecuc_definition_element
		s_children.put("SCOPE", SCOPE.INSTANCE); // ecuc_definition_element
		s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE); // ecuc_container_def
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE); // ecuc_container_def
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE); // ecuc_container_def
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE); // ecuc_container_def
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE); // ecuc_container_def
		s_children.put("CHOICES", CHOICES.INSTANCE); // ecuc_choice_container_def
		// Ignored elements
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		// These children are accepted while reading but mapped to the ignore reader, so their
		// content is not kept in the node.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/** The constructor. */
	protected ECUC_CHOICE_CONTAINER_DEF() {
	}

	/**
	 * Builds one Content holding an element for each qualifying node; returns null when no node
	 * gives non-empty content, or as soon as status reports a failure.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content list = null;
		Content content;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;

		for (INode node : nodes) {
			content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// doWrite returns null for a node with nothing to write, so such nodes are skipped
			// rather than added as empty elements.
			if (content == null || content.isEmpty())
				continue;
			if (list == null)
				list = new Content();
			list.add(content);
		}
		return list;
	}

	/**
	 * Walks the parent's children depth first, keeping their order; children of list nodes are
	 * collected in place of the list itself, so nested lists come out as one flat sequence.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk())
				return children;

			// The shouldBeWritten filter runs before the list check, so a list node it rejects
			// hides its whole subtree.
			if (!options.shouldBeWritten(child))
				continue;

			if (child instanceof ListDataNode
					|| child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk())
					return children;
				continue;
			}
			// Non-list children are kept only when the CHOICE_CONTAINER_DEF hook accepts them for
			// this node class and TYPE.
			if (shallWrite(child, options, status))
				children.add(child);
			if (!status.isOk())
				return children;
		}
		return children;
	}

	/**
	 * Delegates to the customizing hook, passing this element's node class and type so the hook
	 * can decide per element kind.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node,
				ChoiceSchemaNode.class, TYPE, options, status);
	}

	/**
	 * Child elements are added in a fixed order that matches the element's sequence, and the index
	 * from Helper.getDesiredIndex goes into the Content along with the tag. Each writer's failure
	 * aborts the whole element with null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int index = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, index);
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(DESC.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk())
			return null;
		// Pre and post comments for the lower multiplicity come from the asc402 LOWER_MULTIPLICITY
		// hook and are attached to the freshly written element.
		Comments c = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		Content cont = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		// The comments are attached before the skip test below, so a dropped default multiplicity
		// also drops its comments.
		if (c != null) {
			cont.addPreComment(c.getPreComment());
			cont.addPostComment(c.getPostComment());
		}
		boolean remove = false;
		// With skipping of default multiplicities on, a lower multiplicity whose first written
		// value is exactly "0" is left out. The comparison is on the string, so "00" or " 0" is
		// still written.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> l = cont.getContent();
			if (l != null && !l.isEmpty()) {
				String sValue = l.get(0).getValue();
				if (sValue.equals("0"))
					remove = true;
			}
		}
		if (!remove)
			content.add(cont);
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		// Same skip rule as for the lower multiplicity, but the default compared here is the exact
		// string "1": with skipping on, a first value of "1" leaves the element out, and "true" is
		// still written.
		cont = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		remove = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> l = cont.getContent();
			if (l != null && !l.isEmpty()) {
				String sValue = l.get(0).getValue();
				if (sValue.equals("1"))
					remove = true;
			}
		}
		if (!remove) {
			content.add(cont);
			if (!status.isOk())
				return null;
		}
		content.add(SCOPE.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(DESTINATION_URI_REFS.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(CHOICES.write(node, options, status));
		if (!status.isOk())
			return null;

		// Attributes are set only after all children, with no value passed; only UUID can end up
		// in the map.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;
		// If neither children nor attributes produced anything, null is returned so write leaves
		// this node out.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Returns an insertion-ordered map holding UUID when the node has exactly one UUID value, and
	 * an empty map when it has none. With two or more values, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE
	 * status with limit 1 is added and the map stays empty.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues uuid;
		uuid = UUID.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		if (uuid != null && uuid.size() > 0) {
			if (uuid.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", uuid.getValues()[0]);
		}
		return attributes;
	}

	/*
	 * {@inheritdoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlnode,
			AbstractReaderOptions options, OperationStatus status) {
		// A null result tells the parser it has no reader for this child element.
		return s_children.get(xmlnode.getLocalName());
	}

	/*
	 * {@inheritdoc}
	 */
	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode xmlnode,
			AbstractReaderOptions options, OperationStatus status) {
		// Lookup by attribute name only; the XML node is not consulted.
		return s_attributes.get(name);
	}

	/*
	 * {@inheritdoc}
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlnode,
			AbstractReaderOptions options, OperationStatus status) {
		// NAME is read only when present, so a node may be created with a null name.
		Object ret = null;
		String name = null;
		if( xmlnode.hasAttribute("NAME") )
			name = xmlnode.getAttribute("NAME");
		INode node;
		try {
			String type = xmlnode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to IDENTIFIABLE, the same text as TYPE.
			if( type == null ) type="IDENTIFIABLE";
			node = ASDataModelFactory.INSTANCE
					.createNode(name, CLASS, type);
			
			// VALUE is applied only when the created node is an IValueNode and the attribute is
			// present; a failed setValue aborts with null.
			if (node instanceof IValueNode) {
				String val = null;
				if( xmlnode.hasAttribute("VALUE") )
					val = xmlnode.getAttribute("VALUE");
				if (val != null) {
					((IValueNode) node).setValue(val, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}		
		ret = node;
		// The CHOICE_CONTAINER_DEF hook receives the new node and returns the final result for
		// this element.
		return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlnode, options, status);
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change the map without touching the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
