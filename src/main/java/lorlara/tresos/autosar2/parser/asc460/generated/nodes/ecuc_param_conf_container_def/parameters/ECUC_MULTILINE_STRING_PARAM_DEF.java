/*
 * Converts data-model nodes of the MULTILINE-STRING parameter type to and from the XML element
 * named by TAG. On the write side, write gathers matching nodes under a parent through
 * getNodesFromParent, which descends through list nodes. doWrite then builds one Content per node
 * by calling each child-element writer in a fixed order and attaching the UUID attribute from
 * getXSDAttributes. On the read side, the parser gets readers from startElement and
 * startAttribute, which look them up in two static maps, and endElement creates the data-model
 * node from the element's NAME, TYPE and VALUE attributes. All steps share one OperationStatus;
 * once it is not ok, the methods stop and return null or what they had gathered so far.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * reads/writes ECUC-MULTILINE-STRING-PARAM-DEF, parent: ECUC-PARAM-CONF-CONTAINER-DEF-PARAMETERS, parent type: ECUC-PARAM-CONF-CONTAINER-DEF
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Protected, so code outside the package and subclasses uses the single shared INSTANCE.
	 */
	protected ECUC_MULTILINE_STRING_PARAM_DEF() {};

	/**
	 * Stateless shared reader; its only data is in the static maps, which are filled once in the
	 * static block and afterwards only read or copied by the code here.
	 */
	public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();
	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";
	/**
	 * CLASS and TYPE are passed to the node factory in endElement, and shallWrite matches nodes of
	 * this class with this node type, so reading and writing agree on which nodes belong here.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public static final String TYPE = "MULTILINE-STRING";

	/**
	 * Returns a Content with one entry per matching node. It returns null when no node produced
	 * non-empty content or when any step left the status not ok. Example: three matching nodes,
	 * one of which writes nothing, give a container with two entries.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk())
        {
            return null;
        }
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if(!status.isOk())
            {
                return null;
            }
            // Null or empty entries are dropped, so a node with nothing to write leaves no empty
            // element. The container is created lazily, so the case with no output returns null
            // rather than an empty container.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Collects candidate nodes depth first in child order; the writer-options flag decides whether
     * Helper returns the children of all variants. On a failed status it returns the nodes
     * collected so far, so callers must check the status before using the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return children;
            }
            // Nodes excluded by the options are skipped entirely, including list nodes, so nothing
            // beneath an excluded list is visited.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            // List nodes are containers and are never written themselves; their matching
            // descendants are added in place, which keeps document order.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                // traverse into child
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return children;
                }
            }
            else
            {
                if (shallWrite(child, options, status))
                {
                    children.add(child);
                }
                if (!status.isOk())
                {
                    return children;
                }
            }
        }
        return children;
    }
    /**
     * Matches on both the node class and the node type string; options and status are not
     * consulted, so this never changes the status.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return node instanceof AbstractVariableSchemaNode && TYPE.equals(node.getNodeType());
    }

	/**
	 * Builds one element for the node from the parts returned by the writers below, called in this
	 * order. The index from Helper is stored with the Content. Returns null on any failed step, or
	 * when the assembled content is empty.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
        int desiredIndex = Helper.getDesiredIndex(node);

        Content content = new Content(TAG, desiredIndex);

        // Each writer reads the node and returns its part; a failed status ends the method before
        // later parts are produced.
        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(DESC.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(ECUC_COND.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        // Comments come from the asc402 hook for LOWER_MULTIPLICITY and are attached to the
        // written content.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        // The lower multiplicity is produced here but added only later, because the comments must
        // be attached and the default check made first.
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk())
        {
            return null;
        }

        if (comments_LOWER_MULTIPLICITY != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        boolean skipLowerMultiplicity = false;
        // With default-multiplicity skipping on, a lower multiplicity whose first value is "0" is
        // left out. For example, a lower multiplicity of 0 adds nothing here, while 1 is added as
        // usual.
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty())
            {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity)
        {
            content.add(content_LOWER_MULTIPLICITY);
        }

        // The upper multiplicity is always added; only the infinite flag below goes through a
        // default check.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        // Same default check for the infinite flag, but against "1": with skipping on, a first
        // value of "1" omits the flag, and any other value keeps it.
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
            if(!status.isOk())
            {
                return null;
            }
        }

        content.add(SCOPE.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(ORIGIN.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(REQUIRES_INDEX.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(DERIVATION.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        content.add(WITH_AUTO.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        // Variant-specific content is appended after all the common parts.
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

		// Attributes are set last, after all children, and come from the node alone; the value
		// argument is passed as null.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk())
		{
			return null;
		}

		return content.isEmpty() ? null : content;
	}

	/**
	 * Collects XML attributes in insertion order, and only UUID is produced. If there is more than
	 * one UUID value, a max-occurrence violation is recorded on the status and the map is returned
	 * without it. If there is no value, the map is left empty.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		values = UUID.getValues(node, options, status);
		if (!status.isOk())
		{
			return attributes;
		}
		if (values != null && values.size() > 0)
		{
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	/**
	 * Returns the reader registered for the child's local name, or null for any name not in
	 * s_children.
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}
	/**
	 * Looks up an attribute reader by attribute name; unknown names give null.
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	/**
	 * Turns the finished element into a data-model node. NAME gives the node name (null if
	 * absent), TYPE overrides the default node type, and a VALUE attribute is stored only when the
	 * created node holds values. Returns null and records the status if node creation or setting
	 * the value fails.
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		INode node;
		try
		{
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the node gets MULTILINE-STRING, the type that shallWrite
			// later matches when writing.
			if (type == null)
				type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		return ret;
	}
	/**
	 * Returns a copy, so callers can change the map without altering the shared reader table.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}

    /**
     * Attribute readers keyed by attribute name; S and T map to the factory's ignore reader rather
     * than to an attribute reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Child-element readers keyed by local XML name; startElement resolves each child element
     * through this map.
     */
    private static final Map<String, IGenericReader> s_children;
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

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
		s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);

		// These elements map to the ignore reader, so startElement returns a reader for them
		// instead of null.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}
}
