/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element and maps it to a
 * ContainerSchemaNode in the data model. When reading, the parser asks startAttribute and
 * startElement for readers, which look them up in two static maps filled once in the static
 * initializer. The first endElement builds the node from the NAME, TYPE and VALUE attributes, and
 * the second hands the finished object to the PARAM_CONF_CONTAINER_DEF hook. When writing, write
 * gathers nodes through getNodesFromParent, which flattens list nodes and filters with shallWrite.
 * doWrite then builds one Content per node by calling each child writer in a fixed order and adds
 * the UUID attribute last. A single OperationStatus is passed through every call and checked after
 * most steps, and a failure makes the methods return null or the partial result gathered so far.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the ECUC-PARAM-CONF-CONTAINER-DEF element.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    /** singleton instance*/
    public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

    /** Tag of the extended class*/
    public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

    /** Required datamodel-classname*/
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

    /** Type*/
    public static final String TYPE = "IDENTIFIABLE";

    /**
     * Protected constructor
     */
    protected ECUC_PARAM_CONF_CONTAINER_DEF()
    {
    }

    /**
     * Map of read attribute-names and readers
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Map of read child-tags and readers
     */
    private static final Map<String, IGenericReader> s_children;

    /**
     * Adds the standard attribute readers and the standard child readers for this node and all super nodes
     */
    static
    {
        // The keys are XML attribute names; S and T map to IGNORE_ELEMENT, so they are accepted
        // without being stored, while UUID gets a real reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // The initial capacity of 32 leaves room for the 24 entries put here plus any the
        // super-class hook adds below.
        s_children = new HashMap<>(32);

        // The keys are local tag names matched by startElement; because this is a HashMap, the put
        // order has no effect on reading, and the output order is fixed separately by the call
        // sequence in doWrite.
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
        s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

        // Elements that are accepted but ignored when reading
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        // These puts run before the super-class hook call, so that hook can overwrite any entry
        // here, including the ignored ones, or add new tags.
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

        // Overwrite and/or extend supported children
        PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children); // Make sure to use the INSTANCE of the super class PARAM_CONF_CONTAINER_DEF
    }

    /**
     * Writes the contents of all matching nodes below the given parent.
     * 
     * @param parent
     *        the parent node
     * @param options
     *        the writer options
     * @param status
     *        the operation status
     * @return the written content, or <code>null</code> if nothing was written or an error occurred
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // The Content is created lazily, so the method returns null rather than an empty Content
        // when no node yields non-empty output.
        Content content = null;
        // A failed status here may come with a partial list, which is discarded by returning null.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes)
        {
            // doWrite returns null for a node whose content is empty, and the check below skips
            // such entries.
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;

            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Collects the nodes to write below the given parent; list nodes are descended into.
     * 
     * @param parent
     *        the parent node
     * @param options
     *        the writer options
     * @param status
     *        the operation status
     * @return the nodes to write
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        // List nodes (ListDataNode, ListSchemaNode) are never written themselves; their children
        // are flattened into the result in traversal order. For example, a parent holding
        // container A and list L with B and C yields [A, B, C] if all three pass shallWrite.
        List<INode> children = new ArrayList<INode>();
        // The write-all-variants option decides which children Helper.getChildren returns for the
        // parent.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // The partial list gathered so far is returned, and the caller checks the status and
            // drops it.
            if (!status.isOk()) return children;

            // This filter is applied before the list check, so an excluded list node also hides
            // every entry below it.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }

            if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode))
            {
                // Only non-list nodes that pass the super-class check are kept; a failed check is
                // caught by the status test that follows.
                if (shallWrite(child, options, status))
                {
                    children.add(child);
                }
                if (!status.isOk()) return children;
                continue;
            }

            // Recursion descends through nested lists to any depth, using the same filters at each
            // level.
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) return children;
        }
        return children;
    }

    /**
     * Checks whether the given node has to be written.
     * 
     * @param node
     *      the node to check
     * @param options
     *      the writer options
     * @param status
     *      the operation status
     * 
     * @return <code>true</code> if the node has to be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The decision is delegated to the PARAM_CONF_CONTAINER_DEF hook with ContainerSchemaNode
        // as the required class and "IDENTIFIABLE" as the type.
        return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
    }
    
    /**
     * Creates the content for the given node.
     * 
     * @param node
     *      the node to write
     * @param options
     *      the writer options
     * @param status 
     *      the operation status
     * @return the content, or <code>null</code> if it is empty or an error occurred
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) 
    {
        /** prepare*/
        int desiredIndex = Helper.getDesiredIndex(node);
        // The desired index from Helper is stored with the tag so the element can be placed at
        // that position among its siblings.
        Content content = new Content(TAG, desiredIndex);

        // The order of these write calls sets the order of the child elements in the output, so
        // reordering them changes the produced XML.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(DESC.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) return null;
        
        /** LowerMultiplicity: skipped if it has the default value "0" and skipping is enabled*/
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        // Comments for LOWER-MULTIPLICITY come from a separate hook, fetched before the write, and
        // are attached only when that hook returns some.
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) return null;
        if (comments_LOWER_MULTIPLICITY != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // LOWER-MULTIPLICITY is dropped only when skipping default multiplicities is enabled and
        // its first value is exactly "0". With the option on, "0" is left out and "1" is written;
        // with the option off, both are written. Because the comments were attached first,
        // skipping the element drops them too.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty())
            {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }

        if (!skipLowerMultiplicity)
        {
            content.add(content_LOWER_MULTIPLICITY);
        }

        // Unlike the lower bound, UPPER-MULTIPLICITY is always added, whatever the skip option
        // says.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;

        /** UpperMultiplicityInfinite: skipped if it has the value "1" and skipping is enabled*/
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // This mirrors the lower-bound logic with "1" as the default. The match is an exact string
        // comparison, so any other spelling of the value is still written.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty())
            {
                skipUpperMultiplicity = (contents.get(0).getValue().equals("1"));
            }
        }

        if (!skipUpperMultiplicity)
        {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            // This status check runs only when the element is kept. When it is skipped, the next
            // write is called first and its own check follows.
            if (!status.isOk()) return null;   
        }

        // The remaining writers follow the same pattern: add the result, then stop on a failed
        // status.
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(DESTINATION_URI_REFS.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(PARAMETERS.write(node, options, status));
        if (!status.isOk()) return null;

        content.add(REFERENCES.write(node, options, status));
        if (!status.isOk()) return null;

        // SUB-CONTAINERS is written last among the child elements, after PARAMETERS and
        // REFERENCES.
        content.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk()) return null;
        
        // Set attributes
        content.setAttributes(getXSDAttributes(node, null, options, status));
        // Attributes are set after all children, so a UUID error reported here still discards the
        // whole content.
        if (!status.isOk()) return null;
        
        /** return*/
        if (content.isEmpty())
        {
            // A node that produced no children or attributes yields null, which write then leaves
            // out.
            return null;
        }
        return content;
    }

    /**
     * Returns a map of XSD-attributes for the given node
     * 
     * @param node
     *        the node for which the attributes have to be build
     * @param value
     *        not used
     * @param options
     *        the writer options
     * @param status
     *        the operation status
     * @return map of attributes
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // LinkedHashMap keeps attributes in insertion order, which fixes their order in the
        // output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        // Construct attribute UUID
        CommentedValues values = UUID.getValues(node, options, status);

        // On a failed UUID lookup an empty map is returned, and doWrite's status check then
        // discards the content.
        if (!status.isOk())
        {
            return attributes;
        }
        
        if (values != null && values.size() > 0)
        {
            // At most one UUID is allowed. With two or more values the violation is recorded in
            // the status and no UUID attribute is written.
            if (values.size() > 1)
            {
                // More than one UUID: report the violation and write no UUID attribute
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            
            // With exactly one value, it is written as the UUID attribute; with none, the map
            // stays empty.
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The lookup uses the local name, so a namespace prefix on the tag does not affect which
        // reader is chosen, and a tag not in the map yields null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Attribute readers are chosen by attribute name alone; names not in the map yield null.
        return s_attributes.get(attrName);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        
        String name = null;
        // NAME is optional; when it is absent, a null name is passed to the factory.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        try
        {
            // A TYPE attribute on the element overrides the default "IDENTIFIABLE" type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            // The node is always requested as ContainerSchemaNode, so only the name and type vary
            // with the input.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // VALUE is applied only when the factory returns a value node, and only when the
            // attribute is present.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                
                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    // If setting the value fails, null is returned and the half-built node is not
                    // handed back.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException e)
        {
            // A factory failure is turned into a status entry instead of being thrown to the
            // parser.
            status.addStatus(e.getStatus());
            return null;
        }
        ret = node;
        
        return ret;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status)
    {
        // Post-processing of the created object is delegated entirely to the super-class hook.
        PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);

    }

    /**
     * @return a copy of the child readers
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so that callers can change the map without altering the shared static
        // reader table.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
