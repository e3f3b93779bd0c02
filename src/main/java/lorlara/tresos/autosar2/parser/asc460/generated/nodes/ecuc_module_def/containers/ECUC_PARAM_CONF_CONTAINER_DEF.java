/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element as a ContainerSchemaNode of type
 * IDENTIFIABLE. On reading, startElement and startAttribute dispatch nested tags and attributes
 * through two static lookup tables, endElement builds the node from the NAME, TYPE and VALUE
 * attributes, and the second endElement passes the finished object to the shared
 * PARAM_CONF_CONTAINER_DEF hook. On writing, write gathers eligible nodes under a parent,
 * flattening list nodes on the way, and doWrite turns each into a Content with child elements in a
 * fixed order plus a UUID attribute from getXSDAttributes. Each step checks the shared
 * OperationStatus and stops early, usually returning null, once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * A single shared reader is exposed as INSTANCE, and the constructor is protected, so other code
 * uses that instance or a subclass rather than creating its own.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

	/**
	 * TAG names the written element, while CLASS and TYPE are used both to create nodes in
	 * endElement and to select nodes in shallWrite.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	public static final String TYPE = "IDENTIFIABLE";

	/**
	 * Maps attribute names to their readers. A name missing from this table makes startAttribute
	 * return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;

	static
	{
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		// S and T are recognized but routed to the ignore reader, so their values are dropped.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_attributes.put("UUID", UUID.INSTANCE);

		// Maps child element local names to their readers. Any name missing from this table makes
		// startElement return null.
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
		s_children.put("DESC",DESC.INSTANCE);
		s_children.put("CATEGORY",CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS",ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND",ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE",UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE",SCOPE.INSTANCE);
		s_children.put("DESTINATION-URI-REFS",DESTINATION_URI_REFS.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES",MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE",POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX",REQUIRES_INDEX.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER",MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS",PARAMETERS.INSTANCE);
		s_children.put("REFERENCES",REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS",SUB_CONTAINERS.INSTANCE);
		// These three children are accepted but skipped through the ignore reader rather than
		// being mapped to a node.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

		// The hook is handed the table only after every standard entry is in place, so whatever it
		// registers exists before the first lookup in startElement.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}

	protected ECUC_PARAM_CONF_CONTAINER_DEF()
	{
	}

	/**
	 * Returns null when no node produced non-empty content, which lets the caller leave the
	 * element out. Any status failure returns null even if earlier entries were written
	 * successfully.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) return null;

		for(INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) return null;

			if (entry != null && !entry.isEmpty())
			{
				// The result is created lazily on the first non-empty entry, so an input with
				// nothing to write stays null instead of becoming an empty Content.
				if (content == null) content = new Content();
				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Descends recursively into ListDataNode and ListSchemaNode children, so items nested in lists
	 * come back as one flat list in traversal order. A child rejected by shouldBeWritten is
	 * skipped together with everything below it. On failure the nodes gathered so far are
	 * returned, and write then discards them by checking the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();

		// The isWriteAllVariants flag is passed through to Helper, so it decides which children
		// are visited.
		List<INode> parentList = Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status);
		for(INode child : parentList)
		{
			if(!status.isOk()) return children;
			if(!options.shouldBeWritten(child)) continue;

			if((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
			{
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) return children;
			}
			else
			{
				if(shallWrite(child, options, status)) children.add(child);
				if(!status.isOk()) return children;
			}
		}

		return children;
	}

	/**
	 * Delegates to the hook and supplies this element's node class and default type, so the hook
	 * decides which nodes count as this kind of container.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node,CLASS,TYPE,options,status);
	}

	/**
	 * The order of the write calls below is the order of the child elements in the output. Each
	 * call is followed by a status check that aborts with null, and the result is null as well if
	 * nothing at all was written.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The index Helper finds for the node is stored on the Content together with the tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(ANNOTATIONS.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(ECUC_COND.write(node, options, status));
		if(!status.isOk()) return null;

		// The comments come from a separate hook and are fetched before the value is written. They
		// are attached only when that hook returns something.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if(!status.isOk()) return null;
		if(comments_LOWER_MULTIPLICITY != null)
		{
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// Example: with default skipping enabled and a first value of "0", the whole
		// LOWER-MULTIPLICITY content is left out, including any comments attached above.
		boolean skipLowerMultiplicity = false;

		// a lower multiplicity of "0" is the default and may be left out
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty())
			{
				// Only the first written value is compared. An empty or null content list leaves
				// the element in place.
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}

		if (!skipLowerMultiplicity)
		{
			content.add(content_LOWER_MULTIPLICITY);
		}
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;

		// The same skipping rule applies to the infinite upper multiplicity. With skipping enabled
		// and a first value of "1" the element is omitted, and any other value or an empty list
		// keeps it.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;

		// an infinite upper multiplicity of "1" is the default and may be left out
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty())
			{
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}

		if (!skipUpperMultiplicity)
		{
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if(!status.isOk()) return null;
		}

		content.add(SCOPE.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(DESTINATION_URI_REFS.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(REQUIRES_INDEX.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(PARAMETERS.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(REFERENCES.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(SUB_CONTAINERS.write(node, options, status));
		if(!status.isOk()) return null;
		// Attributes are set after all children have been added. The null value argument means no
		// element value is passed into attribute creation.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) return null;

		// An element with no children and no attributes is reported as null, so write drops it.
		return content.isEmpty() ? null : content;
	}

	/**
	 * A LinkedHashMap keeps the attributes in insertion order. UUID may appear at most once: more
	 * than one value records VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns the map without a UUID
	 * entry.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new  LinkedHashMap<String, String>();
		CommentedValues values = null;
		values = UUID.getValues(node, options, status); // optional UUID
		if(!status.isOk()) return attributes;
		if(values != null && values.size()>0)
		{
			if(values.size() > 1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID" , values.getValues()[0]);
		}

		return attributes;
	}

	/**
	 * Picks the reader for a nested element by its local name alone, so a namespace prefix does
	 * not affect the lookup.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the node when the closing tag is reached. NAME is optional and passes null when
	 * absent, and TYPE falls back to IDENTIFIABLE. VALUE is applied only when the factory returns
	 * an IValueNode, and a failure while setting it returns null.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		INode node = null;
		Object ret = null;

		String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}

		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()) return null;
				}
			}
		}
		catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		return ret;
	}

	/**
	 * Called with the object built by the other endElement, and hands all post-processing to the
	 * shared hook.
	 */
	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	/**
	 * Returns a copy, so callers can change the result without touching the static table used by
	 * startElement.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}
}
