/*
 * Reads and writes one XML element kind that describes a container-definition schema node. On the
 * write side, write gathers the eligible nodes under a parent through getNodesFromParent, which
 * flattens list nodes. doWrite then builds one Content element per node by calling each child
 * writer in a fixed order and adds a UUID attribute taken from getXSDAttributes. On the read side,
 * the shared INSTANCE looks up child elements and attributes in two static tables that a static
 * block fills once; endElement(IXMLParser, ...) creates the data node and the other endElement
 * passes the parsed object to the PARAM_CONF_CONTAINER_DEF hook. Errors travel through the shared
 * OperationStatus, and most steps stop and return null or a partial result as soon as it is not
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Holds no per-instance state, since both lookup tables are static; the single INSTANCE serves
 * every read, and the protected constructor limits creation to the package and subclasses.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    protected ECUC_PARAM_CONF_CONTAINER_DEF()
    {
    }

    /**
     * Shared reader registered wherever this element kind must be parsed.
     */
    public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

    /**
     * Element name given to every Content that doWrite creates.
     */
    public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
    /**
     * CLASS and TYPE are passed to the hook's shallWrite filter, and endElement uses CLASS to
     * create nodes; TYPE matches the type that endElement falls back to when the XML has none.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "IDENTIFIABLE";

    /**
     * Returns null, not an empty Content, when no node yields output or when status fails at any
     * point; the wrapper Content is created only for the first non-empty element. For example,
     * with three nodes where doWrite returns null for the second, the result holds two elements in
     * node order.
     */
    public static Content write(INode parentNode, WriterOptions options, OperationStatus status)
    {
        Content container = null;
        List<INode> nodesToWrite = getNodesFromParent(parentNode, options, status);
        if (!status.isOk())
        {
            return null;
        }
        Content containerElement;
        for (INode node : nodesToWrite)
        {
            containerElement = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            if (containerElement != null && !containerElement.isEmpty())
            {
                if (container == null)
                {
                    container = new Content();
                }
                container.add(containerElement);
            }
        }

        return container;
    }

    /**
     * List nodes are never written themselves; their children are searched recursively, so nested
     * lists flatten into one list in depth-first order. shouldBeWritten is checked before the list
     * test, so a list it rejects hides its whole subtree. On failure the list gathered so far is
     * returned, and callers must check status.
     */
    public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus status)
    {
        List<INode> resultList = new ArrayList<INode>();
        // Whether all variants are included comes from the writer options and is left to
        // Helper.getChildren.
        List<INode> children = Helper.getChildren(parentNode, options.getAscWriterOptions().isWriteAllVariants(), status);
        if (!status.isOk())
        {
            return resultList;
        }
        for (INode currentNode : children)
        {
            if (!status.isOk())
            {
                return resultList;
            }
            if (!options.shouldBeWritten(currentNode))
            {
                continue;
            }

            if (currentNode instanceof ListDataNode || currentNode instanceof ListSchemaNode)
            {
                // Recursion shares the same status, so a failure deep in a nested list stops this
                // level too.
                resultList.addAll(getNodesFromParent(currentNode, options, status));
                if (!status.isOk())
                {
                    return resultList;
                }
            }
            else if (shallWrite(currentNode, options, status))
            {
                resultList.add(currentNode);
            }
            if (!status.isOk())
            {
                return resultList;
            }
        }

        return resultList;
    }

    /**
     * Applies the hook's filter with this class's node class and type string, so only matching
     * nodes reach doWrite.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }


    /**
     * Child elements appear in the output in the order of the writer calls below, so reordering
     * these blocks changes the serialized element order. Any child writer failure discards the
     * whole element by returning null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The node's desired index is passed on to the Content so the element can keep its
        // position among siblings.
        int index = Helper.getDesiredIndex(node);
        Content container = new Content(TAG /*ECUC-PARAM-CONF-CONTAINER-DEF*/, index);

        Content currentContent;

        currentContent = SHORT_NAME.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = LONG_NAME.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = DESC.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = CATEGORY.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = ADMIN_DATA.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = ANNOTATIONS.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = ECUC_VALIDATION_CONDS.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = ECUC_COND.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);
        
        // Pre- and post-comments for LOWER-MULTIPLICITY come from a separate hook and are attached
        // to the written content before the decision to skip it.
        Comments LM_comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        if(LM_comments != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment(LM_comments.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(LM_comments.getPostComment());
        }
        // skip default value for LOWER-MULTIPLICITY
        boolean skipLowerMultiplicityAttrib = false;
        // With the skip option set, a LOWER-MULTIPLICITY whose first value is "0" is dropped
        // together with its comments; for example "0" is omitted while "1" is kept. Without the
        // option, or with no values, the element is always added.
        if(options.isSkipDefaultMultiplicityAttributes())
        {
	        List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
	        if(contents != null && !contents.isEmpty())
	        {
	        	final String defaultLMValue = "0";
	        	String lowerMultiplicityValue = contents.get(0).getValue();
	        	skipLowerMultiplicityAttrib = lowerMultiplicityValue.equals(defaultLMValue);
	        }
        }
        if(!skipLowerMultiplicityAttrib)
        {        
        	container.add(content_LOWER_MULTIPLICITY);
        }

        currentContent = UPPER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);
        
        // UPPER-MULTIPLICITY-INFINITE gets no attached comments; with the skip option set, a first
        // value of "1" leaves the element out, and any other value or no values keeps it.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipAttrib = false;
        if(options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if(contents != null && !contents.isEmpty())
            {
	            String upperMultiplicityInifniteValue = contents.get(0).getValue();
	            skipAttrib = upperMultiplicityInifniteValue.equals("1");
            }
        }
        if(!skipAttrib)
        {
            container.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk())
            {
                return null;
            }
        }
        
        currentContent = SCOPE.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = POST_BUILD_CHANGEABLE.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = REQUIRES_INDEX.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = PARAMETERS.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = REFERENCES.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);

        currentContent = SUB_CONTAINERS.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        container.add(currentContent);


        // Attributes are set only after all children are added; if the Content then reports itself
        // empty, null is returned, which write treats as nothing to add.
        Map<String, String> xmlAttributes = getXSDAttributes(node, null, options, status);
        if (!status.isOk())
        {
            return null;
        }
        container.setAttributes(xmlAttributes);
        if (container.isEmpty())
        {
            return null;
        }
        return container;
    }

    /**
     * Returns the XML attributes of the element in insertion order, which is why a LinkedHashMap
     * is used. With no UUID values the map is empty. With exactly one value it holds "UUID". With
     * two or more, a max-occurrence violation is added to status and the map is returned without a
     * UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> xmlAttributes = new LinkedHashMap<String, String>();
        /* UUID */
        CommentedValues temp = UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return xmlAttributes;
        }
        if (temp != null && temp.size() > 0)
        {
        	if(temp.size() > 1)
        	{
        		status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        		return xmlAttributes;
        	}
        	xmlAttributes.put("UUID", temp.getValues()[0]);
        }
        return xmlAttributes;
    }

    // Children (directly nested <code>IGenericReader</code>s)
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);

    // Attributes
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Runs once at class initialization, so every reader shares these tables. Attributes "S" and
     * "T" and the INTRODUCTION element map to IGNORE_ELEMENT, so they are accepted without
     * producing data.
     */
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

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
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        
        // The hook gets the table after all fixed entries are in place and can register its own
        // supported children there.
        PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    /*
     * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Hands out a copy so that callers cannot change the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // Dispatches on the element's local name; a name missing from the table yields null.
        return s_children.get(node.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // Same lookup for attributes; names other than S, T and UUID yield null.
        return s_attributes.get(name);
    }

    /**
     * Builds the data node when the element closes. A missing NAME attribute leaves the name null,
     * and a missing TYPE falls back to "IDENTIFIABLE". A VALUE is applied only when the created
     * node is an IValueNode and the attribute is present.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if (node.hasAttribute("NAME"))
        {
            name = node.getAttribute("NAME");
        }
        INode dataNode;
        try
        {
            String type = node.getAttribute("TYPE");
            if (type == null) 
            {
            	type = "IDENTIFIABLE";
            }
            dataNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (dataNode instanceof IValueNode)
            {
                String value = null;
                if (node.hasAttribute("VALUE"))
                {
                    value = node.getAttribute("VALUE");
                }
                // A failure while setting the value discards the node, and status keeps the
                // reason.
                if (value != null)
                {
                    ((IValueNode)dataNode).setValue(value, 1024, status);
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

        ret = dataNode;
        return ret;
    }

    /**
     * All post-parse handling of the parsed object is delegated to the PARAM_CONF_CONTAINER_DEF
     * hook.
     */
    @Override
    public void endElement(Object obj, AbstractReaderOptions options, OperationStatus status)
    {
        PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(obj, options, status);
    }
}
