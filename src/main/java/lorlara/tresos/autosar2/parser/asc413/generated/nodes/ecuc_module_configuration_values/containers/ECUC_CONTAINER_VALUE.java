/*
 * Reads and writes ECUC-CONTAINER-VALUE elements, each backed by a ContainerDataNode. On writing,
 * getNodesFromParent collects matching container nodes below the parent, descending into list
 * nodes. doWrite builds one element per node by calling each child writer in a fixed sequence,
 * then adds the UUID attribute through getXSDAttributes. Unlike the single-occurrence writers,
 * write keeps every entry. On reading, startElement and startAttribute look up readers by name,
 * and endElement creates a ContainerDataNode named by the NAME attribute.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {
	public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
	public static final String TAG = "ECUC-CONTAINER-VALUE";
	/**
	 * CLASS and TYPE are used by endElement for node creation; shallWrite passes the same class
	 * and type as literals.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "IDENTIFIABLE";
	/**
	 * Only UUID has a real reader; S and T are mapped to the ignore reader, and other attribute
	 * names get null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Maps each child element's local name to the reader that parses it; names not listed get null
	 * from startElement.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",	UUID.INSTANCE);
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME",	SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME",	LONG_NAME.INSTANCE);
		s_children.put("DESC",	DESC.INSTANCE);
		s_children.put("CATEGORY",	CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA",	ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS",	ANNOTATIONS.INSTANCE);
		s_children.put("INDEX",	INDEX.INSTANCE);
		s_children.put("DEFINITION-REF",	DEFINITION_REF.INSTANCE);
		s_children.put("PARAMETER-VALUES",	PARAMETER_VALUES.INSTANCE);
		s_children.put("REFERENCE-VALUES",	REFERENCE_VALUES.INSTANCE);
		s_children.put("SUB-CONTAINERS",	SUB_CONTAINERS.INSTANCE);
		s_children.put("VARIATION-POINT",	VARIATION_POINT.INSTANCE);

		// Introduction node is ignored when parsing.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	protected ECUC_CONTAINER_VALUE() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = ECUC_CONTAINER_VALUE.getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;

		for(INode node : nodes) {
			Content entry = ECUC_CONTAINER_VALUE.doWrite(node, options, status);
			if(!status.isOk())
				return null;
			if(entry == null || entry.isEmpty())
				continue;
			if(content == null)
				content = new Content();
			content.add(entry);
		}


		// There is no max-occurrence check, so each matching container adds its own entry; the
		// result is null when none was written.
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// A failed status returns the partial list, which write discards after its own status
		// check.
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk())
				return children;

			// Excluding a list node also drops every container inside it, since the list is
			// skipped before recursion.
			if(!options.shouldBeWritten(child))
				continue;

			// List nodes are flattened: the containers inside them are collected as if they were
			// direct children.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(ECUC_CONTAINER_VALUE.getNodesFromParent(child, options, status));
				if(!status.isOk()) {
					return children;
				}
			} else {
				if(ECUC_CONTAINER_VALUE.shallWrite(child, options, status))
					children.add(child);

				if(!status.isOk())
					return children;
			}
		}

		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The selection is delegated to the asc30 CONTAINER_DATA_CHOICE hook, together with the
		// expected class and type.
		return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, ContainerDataNode.class, "IDENTIFIABLE", options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index comes from Helper.getDesiredIndex, so each entry carries its node's own index
		// rather than -1.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(ECUC_CONTAINER_VALUE.TAG, desiredIndex);

		// The order of these calls fixes the order of child elements in the output, from
		// SHORT-NAME through VARIATION-POINT; reordering them changes the written sequence.
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(DESC.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(ANNOTATIONS.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(INDEX.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(DEFINITION_REF.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(PARAMETER_VALUES.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(REFERENCE_VALUES.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(SUB_CONTAINERS.write(node, options, status));
		if(!status.isOk())
			return null;

		content.add(VARIATION_POINT.write(node, options, status));
		if(!status.isOk())
			return null;

		// Attributes are set after all children; null is passed as the value because the UUID
		// lookup does not use it.
		content.setAttributes(ECUC_CONTAINER_VALUE.getXSDAttributes(node, null, options, status));
		if(!status.isOk())
			return null;

		// A container with no children and no attributes is dropped as null.
		return(content.isEmpty()) ? null : content;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps attributes in insertion order.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) return attributes;

		// No UUID values means no attribute; one value, such as a single UUID string, is written
		// as-is; two or more report a max-occurrence violation and return the map without UUID.
		if((values != null) && (values.size() > 0)) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return ECUC_CONTAINER_VALUE.s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return ECUC_CONTAINER_VALUE.s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// When NAME is absent, name stays null and is passed to the factory as null.
		if(xmlNode.hasAttribute("NAME")) {
		    name = xmlNode.getAttribute("NAME");
        }

		try {
			INode node;
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute, the node is created as IDENTIFIABLE.
			if(type == null) type = ECUC_CONTAINER_VALUE.TYPE;

			node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_CONTAINER_VALUE.CLASS, type);

			// The value is set only when the factory returns an IValueNode, and only from the
			// VALUE attribute, with no fallback to element text.
			if(node instanceof IValueNode) {
				String value = null;
				if(xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk())
						return null;
				}
			}
			ret = node;
		} catch(InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(ECUC_CONTAINER_VALUE.s_children);
	}
}
