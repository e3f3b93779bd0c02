/*
 * Reads and writes ECUC-CHOICE-CONTAINER-DEF elements as ChoiceSchemaNode nodes. On writing,
 * getNodesFromParent flattens list nodes under the parent and keeps the children that the asc30
 * CHOICE_CONTAINER_DEF hook accepts. doWrite then emits the child elements in a fixed order, with
 * the UUID attribute, and can leave out default multiplicity values. On reading, startElement and
 * startAttribute look up readers in two static maps. endElement builds the node from the NAME,
 * TYPE and VALUE attributes and hands it to the same hook. Each step stops and returns null or a
 * partial result once the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Model for node ECUCCHOICECONTAINERDEF
 * 
 * Class is customized
 *
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Shared singleton; the protected constructor keeps other code from making more.
	 */
	public final static ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
	public final static String TAG = "ECUC-CHOICE-CONTAINER-DEF";
	public final static Class<? extends INode> CLASS = ChoiceSchemaNode.class;
	public final static String TYPE = "IDENTIFIABLE";
	
	protected ECUC_CHOICE_CONTAINER_DEF() {
		// do not instantiate from outside
	}
	
	/**
	 * XML attribute readers: S and T are read and discarded, and only UUID is kept.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	/**
	 * Child tag to reader lookup; the last three tags are accepted but ignored, and any tag not
	 * listed here makes startElement return null.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
	static {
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
		s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("CHOICES", CHOICES.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Unlike the single-occurrence writers, this one allows any number of elements; it returns
	 * null when nothing was written or when an error was recorded.
	 */
	public static Content write(INode parent, lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				
				content.add(entry);
			}
		}
		return content;
	}
	/**
	 * Walks the parent's children depth-first, replacing each list node with its own filtered
	 * children. A node under a list under the parent is therefore collected as if it were a direct
	 * child. On error, the list gathered so far is returned.
	 */
	public static List<INode> getNodesFromParent(INode parent, lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Whether all variants or only the active one are walked depends on the asc writer
		// options.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) { return children; }
			// Children the options exclude are skipped before the list check, so an excluded list
			// node hides its whole subtree.
			if (!options.shouldBeWritten(child)) { continue; }
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) { return children; }
			}
			else if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) { return children; }
		}
		return children;
	}
	/**
	 * The asc30 hook decides, by node class and the IDENTIFIABLE type, whether a node counts as a
	 * choice container.
	 */
	public static boolean shallWrite(INode node, lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions options, OperationStatus status) {
		return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
	}
	/**
	 * The order of the add calls sets the order of the child elements in the output, so reordering
	 * them changes the written XML.
	 */
	public static Content doWrite(INode node,  lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) { return null; }

		// Comments attached to the lower multiplicity are fetched through the asc402 hook and
		// placed before and after that element.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) { return null; }
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// With the skip option set, a lower multiplicity whose first value is "0" is left out; for
		// example, a value of "1" is still written.
		boolean skipLowerMultiplicity = false;
		
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		// The status is not checked straight after this call, only inside the later branch that
		// adds the content.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		
		// With the skip option set, the upper-multiplicity-infinite element is left out when its
		// first value is "1"; any other value, or the option being off, keeps it.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			
			if (contents != null && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) { return null; }
		}
		
		content.add(SCOPE.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(DESTINATION_URI_REFS.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(CHOICES.write(node, options, status));
		if (!status.isOk()) { return null; }
		// Attributes are set last; the content is still returned only if it holds something.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) { return null; }
		return content.isEmpty() ? null : content;
	}

	/**
	 * Builds the attribute map in insertion order and holds at most a UUID entry. If the UUID
	 * reader returns more than one value, a max-occurrence error is added and an empty map is
	 * returned.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,  lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) { return attributes; }
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * Returns the reader registered for the element's local name, or null for an unknown tag.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	/**
	 * Returns the reader registered for the attribute name, or null for an unknown attribute.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	/**
	 * Builds the node once the element is closed, then passes it to the asc30 hook, whose return
	 * value becomes the result.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// Without a TYPE attribute the node falls back to the IDENTIFIABLE type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) { return null; }
				}
			}
		} catch (InvalidOperationException ex) {
			// A failure to create the node or set its value becomes an entry in the status, and no
			// node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	/**
	 * Returns a copy, so callers cannot change the shared static map.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
