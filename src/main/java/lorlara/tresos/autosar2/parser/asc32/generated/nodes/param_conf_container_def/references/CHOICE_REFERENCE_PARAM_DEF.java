/*
 * Maps CHOICE-REFERENCE-PARAM-DEF XML elements to data model nodes and back. While reading, the
 * parser asks startAttribute and startElement for a reader for each attribute name or child
 * element local name, found in two static tables, and then calls endElement, which creates the
 * node and hands it to the asc31 CHOICE_REFERENCE_PARAM_DEF hook object. While writing, write
 * gathers the target nodes under a parent through getNodesFromParent and shallWrite, and doWrite
 * turns each node into one Content element with its child elements and UUID attribute. One
 * OperationStatus is threaded through every call, and each step checks it right after a call and
 * stops once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.choice_reference_param_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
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

/**
 * Holds no state besides the static tables, and the writing path uses only static methods, so it
 * needs no instance; the reading path goes through the shared INSTANCE.
 */
@Customized
public class CHOICE_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared reader for this element; the constructor is protected, so other code uses this
     * instance or a subclass.
     */
    public static final CHOICE_REFERENCE_PARAM_DEF INSTANCE = new CHOICE_REFERENCE_PARAM_DEF();

    public static final String TAG = "CHOICE-REFERENCE-PARAM-DEF";

    /**
     * Node class handed to ASDataModelFactory.createNode in endElement, paired with the type
     * string chosen there.
     */
    @SuppressWarnings("unused")
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

    /**
     * Default node type when the XML element has no TYPE attribute, and the type handed to the
     * hook's shallWrite when writing.
     */
    public static final String TYPE = "CHOICE-REFERENCE";

    /**
     * Attribute readers keyed by attribute name: S and T map to ASParserFactory.IGNORE_ELEMENT,
     * UUID to its own reader.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
    /**
     * Child element readers keyed by local element name, written only in the static block and
     * shared by every instance.
     */
    private static final Map<String,IGenericReader> s_children;

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String,IGenericReader>(16);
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
        s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

        // Runs after the built-in entries are in place, so the asc31 hook can add the further
        // child readers it supports to the same table.
        lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    protected CHOICE_REFERENCE_PARAM_DEF() { }

    /**
     * Returns null rather than an empty Content when no node yields output or when status fails,
     * because the wrapper is only created on the first non-empty result. Example: for three nodes
     * where doWrite gives null for the first, the result holds the other two elements in node
     * order.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;

        List<INode> nodes = getNodesFromParent( parent, options, status);

        if(!status.isOk())
        {
            return null;
        }

        for(INode node : nodes)
        {
            Content tmpContent = CHOICE_REFERENCE_PARAM_DEF.doWrite(node, options, status);

            if(!status.isOk())
            {
                return null;
            }

            if(tmpContent == null || tmpContent.isEmpty())
            {
                continue;
            }

            if(content == null)
            {
                content = new Content();
            }

            content.add(tmpContent);
        }

        return content;
    }

    /**
     * Walks the parent's children depth first and flattens list nodes: a ListDataNode or
     * ListSchemaNode is never returned itself, and its children are searched instead. Example:
     * children [L(a, b), c] give [a, b, c] when all pass. shouldBeWritten is applied to list nodes
     * too, so a rejected list hides all its children, while shallWrite is applied to leaves only.
     * On a failed status the list built so far is returned, so callers must check status before
     * using it.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        for(INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if(!status.isOk())
            {
                return children;
            }

            if(!options.shouldBeWritten(node))
            {
                continue;
            }

            if(node instanceof ListDataNode || node instanceof ListSchemaNode )
            {
                children.addAll(getNodesFromParent(node, options, status));

                if(!status.isOk())
                {
                    return children;
                }
            }
            else
            {
                if(shallWrite(node, options, status))
                {
                    children.add(node);
                }

                if(!status.isOk())
                {
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * Delegates the decision to the asc31 hook, passing the node class and the TYPE this element
     * is bound to.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
    }

    /**
     * Builds one element for a node. The child writers are called in the fixed order below, which
     * sets the order of child elements in the output, and any failed status discards the whole
     * element. The index from Helper.getDesiredIndex is stored with the element, and null is
     * returned if nothing was added.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = Helper.getDesiredIndex(node);

        Content content = new Content(TAG, desiredIndex);

        {
            Content tmpContent = SHORT_NAME.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = LONG_NAME.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = DESC.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = CATEGORY.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = ADMIN_DATA.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = LOWER_MULTIPLICITY.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = UPPER_MULTIPLICITY.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = ORIGIN.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        {
            Content tmpContent = DESTINATION_REFS.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        // set attributes
        {
            // The value argument is null here; only attributes derived from the node are set.
            Map<String,String> attributes = CHOICE_REFERENCE_PARAM_DEF.getXSDAttributes(node, null, options, status);
            if(!status.isOk())
            {
                return null;
            }
            content.setAttributes(attributes);
        }
        return content.isEmpty() ? null : content;
    }

    /**
     * Collects attributes in insertion order, here only UUID. A single UUID value is copied in;
     * more than one records VIOLATED_MAX_OCCURENCE_ATTRIBUTE on the status and leaves UUID out;
     * null or no values leave the map empty.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String,String> attributes = new LinkedHashMap<String, String>();

        {
            CommentedValues tmpValues = UUID.getValues(node, options, status);

            if(!status.isOk())
            {
                return attributes;
            }

            if((tmpValues != null) && (tmpValues.size() > 0))
            {
                if(tmpValues.size() > 1)
                {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                }
                else
                {
                    attributes.put("UUID", tmpValues.getValues()[0]);
                }
            }
        }
        return attributes;
    }

    /**
     * Names absent from the child table give null from the lookup.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Names other than S, T and UUID give null from the lookup.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * Turns the finished element into a node. NAME is optional and stays null when absent, TYPE
     * defaults to CHOICE-REFERENCE, and the hook's getNodeType may replace that type before the
     * factory creates the node. An InvalidOperationException from creation is copied into status
     * and gives null. The created node is passed to the hook's endElement, whose result is what
     * the parser receives.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;

        {
            if(xmlNode.hasAttribute("NAME"))
            {
                name = xmlNode.getAttribute("NAME");
            }

            INode node;

            try
            {
                String type = xmlNode.getAttribute("TYPE");
                if(type == null)
                {
                    type = TYPE;
                }
                type = lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);

                if(!status.isOk())
                {
                    return null;
                }
                node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

                // Only value nodes take the VALUE attribute; for other node kinds it is not read.
                if(node instanceof IValueNode )
                {
                    String value = null;
                    if(xmlNode.hasAttribute("VALUE"))
                    {
                        value = xmlNode.getAttribute("VALUE");
                    }
                    if(value != null)
                    {
                        ((IValueNode)node).setValue(value, 1024, status);
                        if(!status.isOk())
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
        }

        return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a copy, so changes by the caller do not reach the shared table.
     */
    public Map<String,IGenericReader> getChildReaders()
    {
        return new HashMap<String,IGenericReader>(CHOICE_REFERENCE_PARAM_DEF.s_children);
    }
}
