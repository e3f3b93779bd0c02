/*
 * Converts between INSTANCE-REFERENCE-DEF XML elements and container schema nodes of type
 * INSTANCE, in both directions. For writing, write collects the matching nodes below a parent with
 * getNodesFromParent, descending into list nodes, and doWrite renders each node as one tag with
 * its child elements, including DESTINATION-CONTEXT and DESTINATION-TYPE, plus a UUID attribute.
 * For reading, the INSTANCE singleton resolves child and attribute handlers from static tables,
 * and endElement builds the node with the data model factory. Selection, type resolution and both
 * end-of-element steps are forwarded to the customizing hook of the same name. One OperationStatus
 * is threaded through every call, and each method stops as soon as it reports a problem.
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
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.instance_reference_def.DESTINATION_TYPE;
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

@Customized
public class INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer,
        IParsedPostHook
{

    /**
     * Single shared reader and post-hook instance; the protected constructor still allows creation
     * from this package or from subclasses.
     */
    public static final INSTANCE_REFERENCE_DEF INSTANCE = new INSTANCE_REFERENCE_DEF();
    public static final String TAG = "INSTANCE-REFERENCE-DEF";
    /**
     * Nodes of this element are containers, not reference nodes; CLASS and TYPE drive both the
     * hook's selection and node creation in endElement.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "INSTANCE";

    /**
     * Attribute handlers by attribute name: S and T are consumed by the ignore handler, UUID gets
     * its own reader, and any other name yields null from startAttribute.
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
        // Child handlers by local tag name; DESTINATION-CONTEXT and DESTINATION-TYPE come from the
        // instance_reference_def package, and ADMIN-DATA is ignored.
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
        s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
        s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Singleton Constructor
     */
    protected INSTANCE_REFERENCE_DEF()
    {
        super();
    }

    /**
     * This method can write serveral objects of this type to the data result.
     * 
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Remains null unless at least one node produces non-empty content, so callers get null
        // for a parent without matches.
        Content output = null;
        // get nodes from parent
        List<INode> objectList = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        // A failure on any node throws away the content already built for earlier nodes.
        for (INode node : objectList)
        {
            Content content = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            if (content == null || content.isEmpty())
            {
                continue;
            }
            if (output == null)
            {
                output = new Content();
            }
            output.add(content);
        }

        return output;
    }

    /**
     * This method returns all child nodes of type INSTANCE-REFERENCE-DEF.
     * 
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status)
    {
        List<INode> result = new ArrayList<INode>();

        // Whether all variants are included is taken from the writer options and handed to Helper.
        for (INode child : Helper.getChildren(parent,
                options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return result;
            }
            // Excluded children are not searched further, even if they are lists holding matching
            // nodes.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            // List nodes are only searched for matches and are never matched themselves; recursion
            // flattens matches from any nesting depth. A failure returns the partial list, so the
            // status is what signals the error.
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
                // The status is checked after shallWrite because the hook may record a problem
                // even when it returns a value.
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
        // Passes ContainerSchemaNode and "INSTANCE" so that the hook can test whether the node
        // belongs to this element.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF.INSTANCE
                .shallWrite(node, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Helper supplies the index stored together with the tag name in the new Content.
        int desiredIndex = Helper.getDesiredIndex(node);

        // The calls below fix the order of the child elements in the output, with
        // DESTINATION-CONTEXT written before DESTINATION-TYPE; reordering them changes the written
        // XML.
        Content content = new Content(TAG, desiredIndex);

        // children creation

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

        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        content.add(DESTINATION_CONTEXT.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        content.add(DESTINATION_TYPE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // attribute creation

        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // An element with no children and no attributes becomes null, so write omits it.
        if (content.isEmpty())
        {
            return null;
        }

        return content;
    }

    public static Map<String, String> getXSDAttributes(INode node, String DEFAULT,
            WriterOptions options, OperationStatus status)
    {
        // An insertion-ordered map in which UUID is the only attribute gathered.
        Map<String, String> result = new LinkedHashMap<String, String>();

        // get attributes

        CommentedValues cv = UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return result;
        }
        // No values means no UUID attribute. More than one value, for example two, adds a
        // violation with maximum 1 and returns without UUID; a single value is copied into the
        // map.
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
        // Unknown tags produce null here.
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
        // When NAME is missing, the factory is called with a null name.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        try
        {
            // With no TYPE attribute, the default "INSTANCE" is handed to the hook, and the type
            // the hook returns is the one used to create the node.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF.INSTANCE
                    .getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
            {
                return null;
            }
            INode newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // VALUE is applied only if the created node holds values; without the attribute, no
            // value is set.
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

        // The hook's endElement receives the new node and returns the object that stands for this
        // element.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF.INSTANCE
                .endElement(obj, xmlNode, options, status);

    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Callers get a copy and cannot change the shared table.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /**
     * {@inheritDoc}
     * 
     */
    public void endElement(Object object, AbstractReaderOptions options, OperationStatus status)
    {
        lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF.INSTANCE
                .endElement(object, options, status);
    }

}
