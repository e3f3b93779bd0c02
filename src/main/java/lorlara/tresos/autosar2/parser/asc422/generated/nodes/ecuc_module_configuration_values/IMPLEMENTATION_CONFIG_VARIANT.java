/*
 * Converts the implementation-config-variant setting between the data model and XML. On write,
 * getNodesFromParent collects enumeration-typed VariableDataNode children of the parent. It
 * descends into list nodes and skips children the options exclude for the selected variant.
 * doWrite turns each collected node into an element whose text comes from an asc30 hook; when
 * validation is on, verifyValue checks that text against RESTRICTION. write rejects more than one
 * resulting element. On read, endElement builds a VariableDataNode named by the same hook, taking
 * its value from a VALUE attribute or the element content after hook post-processing.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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

@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{
    public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();


    public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
    /**
     * CLASS and TYPE are the node class and default type that endElement requests from the data
     * model factory.
     */
    public static final Class< ? extends INode> CLASS = VariableDataNode.class;
    public static final String TYPE = "ENUMERATION";
    /**
     * Allowed literals that verifyValue checks written values against; a value outside this list
     * is reported as a restriction violation.
     */
    public static final Restriction RESTRICTION = new Restriction(
      "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);
    /**
     * Attribute readers by name: S and T both go to ASParserFactory.IGNORE_ELEMENT, and
     * startAttribute returns null for any other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /** Protected constructor */
    protected IMPLEMENTATION_CONFIG_VARIANT()
    {
        
    }

    public static Content write(final INode         parent,
                                final WriterOptions options,
                                final OperationStatus status)
    {
        Content ret = null;
        // Candidates are gathered first; any failure during the collection stops write before
        // anything is emitted.
        List<INode> nodes = getNodesFromParent( parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        for (INode node : nodes)
        {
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

        // A parent may carry only one such value; two or more produce a max-occurrence violation
        // and write returns null.
        if (ret != null && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus
                             .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return ret;
    }

    public static List<INode> getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        // Helper.getChildren returns every variant when isWriteAllVariants is set; shouldBeWritten
        // then filters each child against the selected variant.
        INode[] children = Helper.getChildren( parent,
                                               options.getAscWriterOptions().isWriteAllVariants(),
                                               status).toArray(new INode[0]);
        if (!status.isOk())
        {
            return nodes;
        }
        for (INode child : children)
        {
            if(!options.shouldBeWritten(child))
            {
                // not on selected variant
                continue;
            }
            // List nodes are never written themselves; their children are gathered recursively, so
            // nested lists flatten into one result list.
            if( child instanceof ListDataNode 
            || child instanceof ListSchemaNode)
            {
                List<INode> oc = getNodesFromParent( child, options, status);
                nodes.addAll(oc);
                // Status is checked after addAll, so whatever the failing recursion had already
                // collected is still part of the returned list.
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
        // Only enumeration-typed VariableDataNode children qualify; every other child is skipped
        // without reporting anything.
        return node instanceof VariableDataNode
            && "ENUMERATION".equals( node.getNodeType());
    }

    public static Content doWrite(final INode node, 
                                      final WriterOptions options, 
                                      final OperationStatus status)
    {
        int desiredIndex = -1;

        // The element always gets desiredIndex -1, so the node gives no position hint for it.
        Content ret = new Content( TAG, desiredIndex);
        CommentedValue value = getValue(node, options, status);
        if(!status.isOk())
        {
            return null;
        }
        // A null value leaves the element empty, so doWrite returns null and write omits it.
        if( value != null)
        {
            ret.setValue(value.getValue());
        }
        return ret.isEmpty() ? null : ret;
    }
     public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // The text comes from the asc30 hook and is then verified before being returned.
        CommentedValue ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node,options,status);
        if(!status.isOk())
        {
            return null;
        }

        // The node's name is passed as the attribute name used in the violation message; a null
        // hook result skips verification.
        verifyValue(node, node.getName(), ret != null ? ret.getValue() : null, options,status);
        if(!status.isOk())
        {
            return null;
        }
        return ret;
    }

    public static void verifyValue(final INode node, final String attribName, final String value,
            final WriterOptions options, final OperationStatus status)
    {
        if (value == null)
        {
            return;
        }

        // When validation is disabled, any non-null value is written as is.
        if (!options.isValidationEnabled())
        {
            return;
        }

        if (!RESTRICTION.isValid(value))
        {
            // The violation is only added to status; getValue checks status right after this call
            // and returns null if it is no longer ok.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName, value, RESTRICTION.toString()));
        }
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // This element has no child elements, so null is returned for any child.
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        // The node name comes from the hook, not from a NAME attribute as in ECUC_CONTAINER_VALUE.
        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode,options,status);
        if(!status.isOk())
        {
            return null;
        }

        try
        {
            // A TYPE attribute overrides the default ENUMERATION type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }

            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode)
            {
                String value = null;
                // A VALUE attribute takes precedence over the element's text content.
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                else
                {
                    value = xmlNode.getContent();
                }
                // hook to post process the value
                value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(xmlNode,value,options,status);
                if(!status.isOk())
                {
                    return null;
                }
                // If the hook returns null, the node is kept with no value instead of failing.
                if(value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                }
                if(!status.isOk())
                {
                    return null;
                }
            }
            
            ret = node;
        }
        catch (InvalidOperationException e)
        {
            // InvalidOperationException from node creation or setValue is turned into a status
            // entry, and no node is returned.
            status.addStatus(e.getStatus());
            return null;
        }

        return ret;
    }
}
