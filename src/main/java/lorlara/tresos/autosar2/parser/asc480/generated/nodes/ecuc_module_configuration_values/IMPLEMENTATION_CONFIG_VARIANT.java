package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tag class, that implements IGenericReader, IXSDAttributeContainer.
 * 
 */
@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{
    /** The instance is for internal use only. */
    public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();

    /** The tag-name of this class. */
    public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";

    /**
     * The map of all attribute readers (attribute-names to reader-instances).
     * This map is immutable.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /**
     * S and T attributes are accepted on read but ignored; any other attribute gets no reader.
     */
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /** For internal use only. Use IMPLEMENTATION_CONFIG_VARIANT.INSTANCE instead */
    protected IMPLEMENTATION_CONFIG_VARIANT() {}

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
        // Candidates come from the parent's children, with list nodes flattened below.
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
        // The tag may occur once per parent; two matching enumeration children report a violation
        // and write nothing.
        if ((content != null) && (content.length() > 1))
        {
        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("IMPLEMENTATION-CONFIG-VARIANT", 1, parent));
        	return null;
        }
        else
        {
        	return content;
        }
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
        // Whether all variants or only the active one are visited depends on the writer options.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
                // The status is checked before each child because Helper.getChildren may report an
                // error while iterating.
                if (!status.isOk())
                {
                    return children;
                }
                // Children excluded by the options are skipped before any list expansion, so their
                // list entries are skipped too.
                if (!options.shouldBeWritten(child))
                {
                    continue;
                }
                // List nodes are not written themselves; their entries are searched recursively
                // with the same rules.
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
        // Only variable nodes typed ENUMERATION match, because the value must fit the enumeration
        // restriction.
        return ((node instanceof VariableDataNode) && TYPE.equals(node.getNodeType()));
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
        Content content = new Content(TAG, -1);
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // A null value leaves the element empty, so doWrite returns null and no tag is emitted.
        if (value != null)
        {
            content.setValue(value.getValue());
        }
        return content.isEmpty() ? null : content;
    }

    /**
     * Gets the value of the node through the customizing hook
     * and verifies it against the restriction.
     * @param node The current node.
     * @param options the options.
     * @param status the status.
     * @return The XML-Value that should be used.
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // The value comes from the customizing hook and may differ from the node's stored value.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, options, status);
        if (!status.isOk())
        {
            return null;
        }

        // The node name is reported as the attribute name in any restriction violation.
        verifyValue(node, node.getName(), ((value != null) ? value.getValue() : null), options, status);
        if (!status.isOk())
        {
            return null;
        }
        return value;
    }

    /** The base type of this node. You may change this, but you should know why. */
    public static final Class<? extends INode> CLASS = VariableDataNode.class;

    /** The type of this node. You may change this, but you should know why. */
    public static final String TYPE = "ENUMERATION";

    /** The restriction for this class. */
    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

    /**
     * Verifies the supplied value according the restrictions, defined in the XSD
     * and registers a status, if the restriction is violated.
     * @param node The current node.
     * @param attribName The name reported in the status.
     * @param value The text-value to be verified.
     * @param options the options.
     * @param status the status.
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
    {
        // A missing value is not checked, so an absent value never raises a violation.
        if (value == null)
        {
            return;
        }
        // With validation disabled, values outside the enumeration are written unchanged.
        if (!options.isValidationEnabled())
        {
            return;
        }
        // A violation adds a status; getValue then stops if that status is no longer ok.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    // Reader implementation:


    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // This element has no child elements to read; its text is taken in endElement.
        return null;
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
        // The node name comes from the hook, not from a NAME attribute.
        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk())
        {
            return null;
        }
        INode node;
        try
        {
            // A TYPE attribute overrides the default ENUMERATION type when the node is created.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
        
            if (node instanceof IValueNode)
            {
                String value = null;
                // A VALUE attribute takes precedence over the element text.
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                else
                {
                    value = xmlNode.getContent();
                }
                // The hook may change the raw value, or return null so nothing is set.
                value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                {
                    return null;
                }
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
}
