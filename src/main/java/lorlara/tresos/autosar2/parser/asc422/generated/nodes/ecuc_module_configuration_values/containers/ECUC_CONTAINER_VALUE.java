/*
 * Writes and reads one ECUC-CONTAINER-VALUE element per container node. On write,
 * getNodesFromParent gathers qualifying children of the parent, flattening list nodes and skipping
 * children excluded for the selected variant. doWrite emits each container's sub-elements in a
 * fixed order by calling each child writer's static write, then attaches a UUID attribute built by
 * getXSDAttributes. On read, startElement and startAttribute dispatch by name through two static
 * maps. endElement creates a ContainerDataNode of type IDENTIFIABLE unless a TYPE attribute names
 * another type.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer
{
    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();


    public static final String TAG = "ECUC-CONTAINER-VALUE";
    /**
     * CLASS and TYPE are the node class and default type that endElement requests, and TYPE is
     * also what shallWrite matches against.
     */
    public static final Class< ? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "IDENTIFIABLE";
    /**
     * Attribute readers by name: S and T go to IGNORE_ELEMENT, UUID to the UUID reader, and
     * startAttribute returns null for any other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /**
     * Child element readers keyed by local name; SHORT-NAME-FRAGMENTS and INTRODUCTION are
     * recognised but routed to IGNORE_ELEMENT, and unlisted names yield null.
     */
    private static final Map<String, IGenericReader> s_children;

    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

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

    /** Protected constructor */
    protected ECUC_CONTAINER_VALUE()
    {
    }

    public static Content write(final INode         parent,
                                final WriterOptions options,
                                final OperationStatus status)
    {
        Content ret = null;
        List<INode> nodes = getNodesFromParent( parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        for (INode node : nodes)
        {
            // A failure while writing any one container aborts the whole list and returns null,
            // dropping entries already built.
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            if (entry != null && !entry.isEmpty())
            {
                if (ret == null)
                {
                    ret = new Content();
                }
                ret.add(entry);
            }
        }

        // Unlike CONTAINERS and IMPLEMENTATION_CONFIG_VARIANT there is no max-occurrence check, so
        // any number of containers is written; null means none produced content.
        return ret;
    }

    public static List<INode> getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        INode[] children = Helper.getChildren( parent,
                                               options.getAscWriterOptions().isWriteAllVariants(),
                                               status).toArray(new INode[0]);
        if (!status.isOk())
        {
            return nodes;
        }
        for (INode child : children)
        {
            // Children not on the selected variant are skipped before the list check, so a whole
            // excluded list is never descended into.
            if(!options.shouldBeWritten(child))
            {
                // not on selected variant
                continue;
            }
            if( child instanceof ListDataNode 
            || child instanceof ListSchemaNode)
            {
                // List nodes are flattened recursively; what the recursion collected is kept even
                // if it left status not ok.
                List<INode> oc = getNodesFromParent( child, options, status);
                nodes.addAll(oc);
                if( !status.isOk())
                {
                    return nodes;
                }
            }
            else
            {
                if( shallWrite(child, options, status))
                {
                    nodes.add(child);
                }
                if (!status.isOk())
                {
                    return nodes;
                }
            }
        }
        return nodes;

    }

    public static boolean shallWrite(final INode node,
                                   final WriterOptions options,
                                   final OperationStatus status)
    {
        // Selection is delegated to the asc30 CONTAINER_DATA_CHOICE hook, with ContainerDataNode
        // and IDENTIFIABLE as the class and type to match.
        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite( node, ContainerDataNode.class, TYPE, options, status);
    }

    public static Content doWrite(final INode node, 
                                      final WriterOptions options, 
                                      final OperationStatus status)
    {
        // The position comes from the node through Helper.getDesiredIndex, unlike CONTAINERS,
        // which always uses -1.
        int desiredIndex = Helper.getDesiredIndex(node);

        Content ret = new Content( TAG, desiredIndex);
        // The order of these add calls fixes the order of the child elements in the output, from
        // SHORT-NAME through VARIATION-POINT; each step stops on a failed status.
        ret.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(LONG_NAME.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(DESC.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(CATEGORY.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(INDEX.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(DEFINITION_REF.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(PARAMETER_VALUES.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(REFERENCE_VALUES.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(SUB_CONTAINERS.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(VARIATION_POINT.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        // Attributes are set only after all child elements succeed; null is passed as the value
        // because getXSDAttributes ignores it.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk())
        {
            return null;
        }

        // A container for which Content reports empty yields null, so write leaves it out.
        return ret.isEmpty() ? null : ret;
    }
     public static Map<String,String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status)
    {
        // LinkedHashMap keeps attributes in insertion order for output.
        Map<String,String> attributes = new LinkedHashMap<String,String>();
        CommentedValues uuidValues = UUID.getValues(node,options,status);
        if(!status.isOk())
        {
            return attributes;
        }

        // No UUID values means no UUID attribute; two or more record a max-occurrence violation
        // and return the map, which is still empty at that point.
        if (uuidValues != null && uuidValues.size() > 0)
        {
            if (uuidValues.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            // With exactly one value, that value becomes the UUID attribute.
            attributes.put("UUID", uuidValues.getValues()[0]);
        }

        return attributes;
    }

    //-----------------------
    //    Reader
    //-----------------------
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus operationStatus)
    {
        // Returns null for any child name not registered in s_children.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
                                              OperationStatus operationStatus)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus operationStatus)
    {
        Object ret = null;
        String name = null;
        // The name is taken from a NAME attribute if present; otherwise null is passed to the
        // factory.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        try
        {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }

            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only a VALUE attribute is used here; unlike IMPLEMENTATION_CONFIG_VARIANT, element
            // content is never read as the value.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if(value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, operationStatus);
                    if(!operationStatus.isOk())
                    {
                        return null;
                    }
                }
            }

            ret = node;
        }
        catch (InvalidOperationException e)
        {
            // A failed node creation or setValue adds its status and returns no node.
            operationStatus.addStatus(e.getStatus());
            return null;
        }

        return ret;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
