/*
 * Maps FOREIGN-REFERENCE-PARAM-DEF XML elements to data model nodes and back, with
 * DESTINATION-TYPE as the element-specific child. Reading goes through startAttribute and
 * startElement, which look readers up in two static tables, and ends in endElement, which creates
 * the node and passes it to the asc21 FOREIGN_REFERENCE_DEF hook object. Writing starts at write,
 * which collects nodes with getNodesFromParent and shallWrite and lets doWrite build one Content
 * element per node, children first and the UUID attribute last. Every method shares one
 * OperationStatus and returns as soon as it stops being ok, so a single failure ends the whole
 * read or write of the element.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.foreign_reference_param_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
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
 * The static tables are its only state; the write methods are static, while the reader callbacks
 * run on the shared INSTANCE.
 */
@Customized
public class FOREIGN_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Single shared reader; the protected constructor leaves subclassing as the only other way to
     * get an instance.
     */
    public static final FOREIGN_REFERENCE_PARAM_DEF INSTANCE = new FOREIGN_REFERENCE_PARAM_DEF();

    public static final String TAG = "FOREIGN-REFERENCE-PARAM-DEF";

    /**
     * Class of node that endElement asks the factory to create.
     */
    @SuppressWarnings("unused")
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

    /**
     * Type used when the element has no TYPE attribute, and the type passed to the hook's
     * shallWrite during writing.
     */
    public static final String TYPE = "FOREIGN-REFERENCE";

    /**
     * Readers per attribute name: S and T go to ASParserFactory.IGNORE_ELEMENT, UUID to its
     * reader.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
    /**
     * Readers per child element local name; this table is filled only by the static block below,
     * with no hook adding entries.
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
        s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    protected FOREIGN_REFERENCE_PARAM_DEF() { }

    /**
     * Produces null instead of an empty container when nothing is written or status fails; the
     * container appears only with the first element that has content. Example: nodes x, y where
     * only y gives content yield a container with just y's element.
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
            Content tmpContent = FOREIGN_REFERENCE_PARAM_DEF.doWrite(node, options, status);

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
     * Collects writable leaves under the parent, descending into every ListDataNode and
     * ListSchemaNode instead of returning them. Example: children [c, L(d)] give [c, d] when both
     * pass. A node rejected by shouldBeWritten is skipped with all its descendants, and only
     * leaves also need shallWrite. A failed status returns the partial list, so the caller has to
     * test status first.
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
     * Asks the asc21 FOREIGN_REFERENCE_DEF hook, with the node class and this element's TYPE,
     * whether the node is written.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
    }

    /**
     * Writes one node as an element, its children in the order of the calls below, so reordering
     * them changes the output order. A failed status at any step drops the element and returns
     * null; an element left empty is also returned as null. The element keeps the index from
     * Helper.getDesiredIndex.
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
            Content tmpContent = DESTINATION_TYPE.write(node, options, status);

            if(!status.isOk())
            {
                return null;
            }
            content.add(tmpContent);
        }

        // set attributes
        {
            // Called with a null value; the attributes come from the node alone.
            Map<String,String> attributes = FOREIGN_REFERENCE_PARAM_DEF.getXSDAttributes(node, null, options, status);
            if(!status.isOk())
            {
                return null;
            }
            content.setAttributes(attributes);
        }
        return content.isEmpty() ? null : content;
    }

    /**
     * Builds an insertion-ordered map that can only contain UUID. Exactly one UUID value is
     * stored; two or more add VIOLATED_MAX_OCCURENCE_ATTRIBUTE to the status and store nothing; no
     * values give an empty map.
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
     * An unknown child name gives null from the table.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Any attribute name besides S, T and UUID gives null.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * Creates the node for a finished element: NAME may be absent and then stays null, TYPE falls
     * back to FOREIGN-REFERENCE, and the hook's getNodeType can change it before the factory call.
     * An InvalidOperationException adds its status and returns null. The hook's endElement gets
     * the new node and its result is returned to the parser.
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
                type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);

                if(!status.isOk())
                {
                    return null;
                }
                node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

                // The VALUE attribute is read only when the created node is a value node.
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

        return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Hands out a copy so the caller cannot change the shared table.
     */
    public Map<String,IGenericReader> getChildReaders()
    {
        return new HashMap<String,IGenericReader>(FOREIGN_REFERENCE_PARAM_DEF.s_children);
    }
}
