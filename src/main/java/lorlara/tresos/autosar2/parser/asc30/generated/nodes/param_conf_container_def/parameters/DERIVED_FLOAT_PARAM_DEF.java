/*
 * Converts between data-model nodes and DERIVED-FLOAT-PARAM-DEF XML elements, in both directions.
 * On output, write gathers the writable children of a parent through getNodesFromParent, which
 * flattens list nodes, and doWrite turns each one into an element holding its sub-elements in a
 * fixed order plus a UUID attribute. On input, the parser asks startElement and startAttribute for
 * sub-readers from two static maps, then calls endElement to build the node from its NAME, TYPE
 * and VALUE attributes. Several decisions go to a hook object in the asc21 customizing package.
 * Every step shares one OperationStatus and stops once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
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
 * Stateless reader and writer. Its static maps are filled once at class load, so the single
 * INSTANCE can be reused for every element of this tag.
 */
@Customized
public class DERIVED_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    public static final DERIVED_FLOAT_PARAM_DEF INSTANCE = new DERIVED_FLOAT_PARAM_DEF();
    
    public static final String TAG = "DERIVED-FLOAT-PARAM-DEF";

    /**
     * CLASS and TYPE are passed to the hook's shallWrite and to createNode, so written and read
     * nodes are matched against the same node class and default type.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    
    public static final String TYPE = "FLOAT";

        
    protected DERIVED_FLOAT_PARAM_DEF()
    {
    }

    /**
     * Returns null rather than an empty Content when no node yields output or when any step fails.
     * Callers must therefore check status as well as null. For example, if two nodes are found and
     * only the first produces a non-empty entry, the result holds just that one entry.
     */
    public static Content write(INode parent, 
                                WriterOptions options, 
                                OperationStatus status)
    {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        for (INode node : nodes)
        {
             Content entry = doWrite(node, options, status);
             if (!status.isOk())
                 return null;

             if (entry != null
                 && !entry.isEmpty())
             {
                 // The container is created only once a non-empty entry exists, which keeps the
                 // null-for-nothing contract.
                 if (content == null)
                    content = new Content();
                 content.add(entry);
             }
        }

        return content;
    }
    
    /**
     * Returns all nodes, that can be written (recursively)
     */     
    public static List<INode> getNodesFromParent(INode parent, 
                                                 WriterOptions options, 
                                                 OperationStatus status)
    {        
        List<INode> children = new ArrayList<INode>();

        // The all-variants writer option decides which children Helper.getChildren returns. That
        // call runs once, before the loop starts.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // On failure the partial list is returned. write checks status and discards it.
            if (!status.isOk())
                return children;

            // The writer options filter runs first, so a list node that fails it is skipped
            // together with everything beneath it.
            if (!options.shouldBeWritten(child))
                continue;

            // List nodes are only containers and are never added themselves. Recursing into them
            // appends their writable descendants in place, which flattens nesting into one ordered
            // list.
            if (child instanceof ListDataNode 
                || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            }
            else if (shallWrite(child, options, status))
                children.add(child);
            if (!status.isOk())
                return children;
        }


        return children;

    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The decision is made by the hook, given this class's CLASS and TYPE so it can match the
        // node's kind.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The desired index travels with the element so the writer can place it at the node's
        // intended position among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // The calls follow the element's child sequence: identifiable data first, then
        // multiplicity, configuration classes, origin, value limits and the calculation data.
        // Reordering them changes the element order in the output.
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
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(MAX.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(MIN.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CALCULATION_FORMULA.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CALCULATION_LANGUAGE.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // Attributes are attached after all child elements are built. A null value is passed
        // because this element carries no text value of its own.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;

        // An element that ended up with nothing is reported as null, which write also skips.
        return content.isEmpty() ? null : content;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // A LinkedHashMap keeps attributes in insertion order, so the output order is predictable.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values;

        values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
        if (values != null && values.size() > 0)
        {
            // Only one UUID is allowed. With two or more values, a max-occurrence violation is
            // recorded and the map is returned without a UUID. The failed status then makes
            // doWrite return null.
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
     * The static hash map containing child readers. This map is initialized once at class loading.
     */
    private static final Map<String, IGenericReader> s_children;

    /**
     * The static hash map containing attribute readers.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static
    {
        // S and T map to the ignore reader, so these attributes are accepted on input but
        // discarded. UUID is the only attribute actually read.
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // Keys are XML local names. Any child not listed here has no reader.
        s_children = new HashMap<String, IGenericReader>(32);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX", MAX.INSTANCE);
        s_children.put("MIN", MIN.INSTANCE);
        s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
        s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The lookup uses the local name only. An unlisted child yields null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        // An attribute name missing from the map yields null.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        String name = null;
        
        // NAME is optional. Without it, a null name is passed to the factory.
        if (xmlNode.hasAttribute("NAME"))      
            name = xmlNode.getAttribute("NAME");

        try
        {
            // The TYPE attribute overrides the default FLOAT, and the hook may then replace the
            // type again. For example, with no TYPE attribute, "FLOAT" is what the hook receives.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;
            
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
                return null;
 
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only when the factory returned a value node. For other node kinds
            // the attribute is ignored.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");
                
                // An absent VALUE leaves the node's value untouched rather than setting it to
                // null.
                if (value != null)                   
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    
                    if (!status.isOk())
                        return null;
                }
            }
            ret = node;
        }
        catch (InvalidOperationException ex)
        {
            // The exception's status is merged into the shared status, and null is returned
            // without calling the hook.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        // The hook gets the created node and the XML node last, and its return value becomes the
        // parse result.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a new HashMap copied from the static map, so changes made by callers do not
        // affect parsing.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
