package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Tag class, that implements IGenericReader, IXSDAttributeContainer.
 * 
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /** The instance is for internal use only. */
    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();

    /** The tag-name of this class. */
    public static final String TAG = "ECUC-CONTAINER-VALUE";

    /**
     * The map of all attribute readers (attribute-names to reader-instances).
     * This map is immutable.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /**
     * The map of all child readers (tag-names to reader-instances).
     * This map is immutable.
     */
    private static final Map<String, IGenericReader> s_children;

    /**
     * UUID is the only attribute read into data; S and T are ignored.
     */
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // SHORT-NAME-FRAGMENTS and INTRODUCTION are accepted but ignored, and any unlisted tag
        // gets a null reader.
        s_children = new HashMap<String, IGenericReader>(32);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("INDEX", INDEX.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /** For internal use only. Use ECUC_CONTAINER_VALUE.INSTANCE instead */
    protected ECUC_CONTAINER_VALUE() {}

    /**
     * Writes this node and its children.
     * @param parent The node.
     * @param options the options.
     * @param status the status.
     * @return The content or null, if an error occured.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        // Unlike the single-occurrence tags, any number of container values may be written, so no
        // count check follows.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // Null when no child produced content; the enclosing CONTAINERS writer then emits nothing.
        return content;
    }

    /** This method returns all parent's children, that should be written.
     *  Overwrite this method for change the default behaviour of this tag.
     *  Write all Variants: options.getAscWriterOptions().isWriteAllVariants();
     *  @param parent the parent node.
     *  @param options the default options.
     *  @param status the status.
     *  @return The list of all parent's children, that should be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
    	List<INode> children = new ArrayList<INode>();
        // List children are expanded recursively, so entries of nested lists appear in traversal
        // order.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
                if (!status.isOk())
                {
                    return children;
                }
                if (!options.shouldBeWritten(child))
                {
                    continue;
                }
                if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
                {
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

    /** This method determines whether a node shall be transformed
     *  by this product or not.
     *  You can customize the next line to check for
     *  getNodeName(node) or node.getClass() or both.
     *  @param node The current node.
     *  @param options the options.
     *  @param status the status.
     *  @return true, if this node shall be transformed by this product.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Matching is delegated to the shared choice hook, keyed on ContainerDataNode and
        // IDENTIFIABLE.
        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Does the actual writing for the supplied node.
     * @param node The node.
     * @param options the options.
     * @param status the status.
     * @return The content or null, if an error occured.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The desired index is carried on the content so the element can be placed by position.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Child elements are added in this fixed sequence, which sets their order in the output;
        // moving a call reorders the XML.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(INDEX.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(PARAMETER_VALUES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(REFERENCE_VALUES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(VARIATION_POINT.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // Attributes are set after all children, so a UUID violation still drops the whole element
        // through the status check.
        content.setAttributes(ECUC_CONTAINER_VALUE.getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // A container whose children and attributes all came out empty is omitted entirely.
        return content.isEmpty() ? null : content;
    }

	/**
	 * Collects the XSD attributes (the UUID) of the supplied node.
         * @param node The current node that will be written.
         * @param value not used.
         * @param options the options.
         * @param status the status.
         * @return the map of all attribute-values, never null.
	 */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
    	// LinkedHashMap keeps attribute insertion order in the output.
    	Map<String, String> attributes = new LinkedHashMap<String, String>();
    	CommentedValues values =  UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }

		// No UUID values means no attribute; the returned map is never null.
		if (values != null && values.size() > 0)
		{
			// More than one UUID breaks the single-occurrence rule; an error is recorded and no
			// UUID is written.
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
        return attributes;
    }

    /** The base type of this node. You may change this, but you should know why. */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /** The type of this node. You may change this, but you should know why. */
    public static final String TYPE = "IDENTIFIABLE";

    // Reader implementation:


    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        // The name is taken from the NAME attribute if present and stays null otherwise.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            // createNode may throw InvalidOperationException, which is turned into a status and a
            // null result.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
        
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                // Only a VALUE attribute sets a value here; element text is not used, unlike the
                // enumeration reader.
                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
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

    /** Returns a copy of the map of all child readers. */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot alter the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
