/*
 * Converts between FOREIGN-REFERENCE-DEF XML elements and reference schema nodes, in both
 * directions. For writing, write gathers the matching nodes below a parent through
 * getNodesFromParent, which also searches inside list nodes, and doWrite turns each node into one
 * tag with its child elements and a UUID attribute. For reading, the INSTANCE singleton acts as
 * the reader: startElement and startAttribute look up handlers in two static tables, and
 * endElement creates the node through the data model factory. Node selection, the final node type
 * and the final read result are delegated to the customizing hook of the same name. One
 * OperationStatus is threaded through every call, and each method stops once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
public class FOREIGN_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{

    /**
     * Shared reader instance handed to the parser; the constructor is protected, so other code in
     * this package or a subclass can still create instances.
     */
    public static final FOREIGN_REFERENCE_DEF INSTANCE = new FOREIGN_REFERENCE_DEF();
    public static final String TAG = "FOREIGN-REFERENCE-DEF";
    /**
     * CLASS and TYPE are passed to the hook's shallWrite to select nodes, and endElement uses them
     * as the node class and the default type.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    public static final String TYPE = "FOREIGN-REFERENCE";

    /**
     * Attribute handlers keyed by XML attribute name. S and T map to the ignore handler, so they
     * are accepted and skipped, while any other unlisted name makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            4);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("UUID", UUID.INSTANCE);
    }

    private static final Map<String, IGenericReader> s_children;
    static
    {
        // Child element handlers keyed by local tag name; ADMIN-DATA maps to the ignore handler,
        // so it is read over without effect.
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
        s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Singleton Constructor
     */
    protected FOREIGN_REFERENCE_DEF()
    {
        super();
    }

    /**
     * This method can write serveral objects of this type to the data result.
     * 
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // output stays null until the first non-empty piece arrives, so a parent with no matching
        // nodes, or only empty ones, yields null rather than an empty Content.
        Content output = null;
        // get nodes from parent
        List<INode> objectList = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        // Nodes are written in the order found, and one failing node discards everything collected
        // so far by returning null.
        for (INode node : objectList)
        {
            Content creation = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            if (creation == null || creation.isEmpty())
            {
                continue;
            }
            if (output == null)
            {
                output = new Content();
            }
            output.add(creation);
        }

        return output;
    }

    /**
     * This method returns all child nodes of type FOREIGN-REFERENCE-DEF.
     * 
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status)
    {
        List<INode> result = new ArrayList<INode>();

        // The write-all-variants option is passed to Helper and decides which children are
        // returned.
        for (INode child : Helper.getChildren(parent,
                options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return result;
            }
            // A child rejected by the options is skipped together with its whole subtree, since
            // the list branch below is never reached for it.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            // A list node is searched for matches instead of being matched itself, so nested lists
            // at any depth are flattened into one result list. On failure the matches found so far
            // are returned, and callers rely on the status rather than the list.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                // recursively find mathing children
                result.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return result;
                }
            }
            else
            {
                if (shallWrite(child, options, status))
                {
                    result.add(child);
                }
                // The status is checked after shallWrite because the hook can report a problem
                // while still returning a value.
                if (!status.isOk())
                {
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * This method provides the mechanism to check the correct conditions for
     * applying the mappings
     * 
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF.INSTANCE
                .shallWrite(node, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The index obtained from Helper is stored with the tag name in the new Content.
        int desiredIndex = Helper.getDesiredIndex(node);

        // Children are added in the sequence of the calls below, which fixes the element order in
        // the output; each call must succeed before the next runs.
        Content creation = new Content(TAG, desiredIndex);

        // children creation

        creation.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        creation.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        creation.add(DESC.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        creation.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        creation.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        creation.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        creation.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        creation.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        creation.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        creation.add(DESTINATION_TYPE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // attribute creation

        creation.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // When neither the children nor the attributes produced anything, null is returned, and
        // write skips the node.
        if (creation.isEmpty())
        {
            return null;
        }

        return creation;
    }

    public static Map<String, String> getXSDAttributes(INode node, String DEFAULT,
            WriterOptions options, OperationStatus status)
    {
        // A LinkedHashMap keeps the attributes in insertion order; only UUID is collected here.
        Map<String, String> result = new LinkedHashMap<String, String>();

        // get attributes

        CommentedValues cv = UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return result;
        }
        // A missing or empty value set leaves UUID out. A set with two values reports a
        // max-occurrence violation with limit 1 and returns the map without UUID; exactly one
        // value is stored.
        if (cv != null && cv.size() > 0)
        {
            if (cv.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,
                        node));
                return result;
            }
            result.put("UUID", cv.getValues()[0]);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     * 
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
            OperationStatus status)
    {
        // Yields null for any tag that is not in the child table.
        return s_children.get(node.getLocalName());
    }

    /**
     * {@inheritDoc}
     * 
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode node,
            AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     * 
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        Object obj = null;

        String name = null;
        // NAME is optional; when it is absent, a null name is passed to the factory.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        try
        {
            // A TYPE attribute overrides the default "FOREIGN-REFERENCE". The hook then receives
            // either value and may return a different type, which is the one actually used for the
            // node.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF.INSTANCE
                    .getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
            {
                return null;
            }
            INode newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // Only nodes that hold a value take the VALUE attribute; when VALUE is absent, the
            // node is left without a value.
            if (newNode instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode) newNode).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }

            obj = newNode;

        }
        catch (InvalidOperationException e)
        {
            status.addStatus(e.getStatus());
            return null;
        }

        // The hook receives the created node and decides what object the read of this element
        // returns.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF.INSTANCE
                .endElement(obj, xmlNode, options, status);

    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so callers cannot alter the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
