/*
 * Translates between the ECUC-PARAM-CONF-CONTAINER-DEF XML element and a ContainerSchemaNode, in
 * both directions. When reading, the parser asks startElement and startAttribute for a reader for
 * each child tag or attribute, and the static lookup tables supply it. The first endElement then
 * builds the node from the NAME, TYPE and VALUE attributes, and the second passes the result to
 * the PARAM_CONF_CONTAINER_DEF hook. When writing, write gets the eligible nodes under a parent
 * from getNodesFromParent, which flattens list nodes, and doWrite turns each node into an element
 * with its children in a fixed order plus the UUID attribute. Every step shares the caller's
 * OperationStatus, and once a step leaves it not ok, the work stops and returns null or a partial
 * list.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def.containers;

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
 * Stateless singleton reader and writer; the static tables and INSTANCE are shared by every parse
 * and write that uses this element.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{

    /**
     * The only instance, since the constructor is protected.
     */
    public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE =
            new ECUC_PARAM_CONF_CONTAINER_DEF();

    /**
     * Element name given to each Content that doWrite creates.
     */
    public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

    /**
     * CLASS and TYPE are passed to createNode when reading and to the hook's shallWrite when
     * writing; TYPE is also the fallback when the XML has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

    public static final String TYPE = "IDENTIFIABLE";

    /**
     * Attribute readers keyed by attribute name. S and T are consumed without effect through
     * IGNORE_ELEMENT, and any other name except UUID gets null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child element readers keyed by local name; filled once at class load and then extended by
     * the customizing hook below.
     */
    private static final Map<String, IGenericReader> s_children;
    static
    {
        s_children = new HashMap<>(32);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

        // Validation conditions and the ECUC condition are read through the shared
        // definition-element attribute readers.
        s_children.put("ECUC-VALIDATION-CONDS",
                ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);

        // Multiplicity, scope and post-build entries; on writing, the two multiplicity readers
        // also get special skip handling in doWrite.
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE",
                UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE",
                POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER",
                MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);

        // Nested content of the container definition: parameters, references and sub-containers.
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

        // INTRODUCTION is accepted while reading but not kept.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

        // custom elements
        PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Protected so that INSTANCE stays the usual entry point.
     */
    protected ECUC_PARAM_CONF_CONTAINER_DEF()
    {
        // for singleton
    }

    /**
     * Gathers one Content holding an element for each eligible node under parent, in the order
     * getNodesFromParent returns them. It returns null if an error occurs or if no node produced
     * non-empty content.
     */
    public static Content write(INode parent, WriterOptions options,
                                OperationStatus opStatus)
    {
        // Created lazily, so a parent whose nodes all produce null or empty content gives null
        // rather than an empty Content.
        Content ret = null;
        {
            List<INode> children = getNodesFromParent(parent, options, opStatus);
            if (!opStatus.isOk())
            {
                return null;
            }

            for (INode child : children)
            {
                Content content = doWrite(child, options, opStatus);
                if (!opStatus.isOk())
                {
                    return null;
                }

                // doWrite returns null for a node that yields nothing, so both null and empty
                // results are dropped here.
                if (content != null && !content.isEmpty())
                {
                    if (ret == null)
                    {
                        ret = new Content();
                    }
                    ret.add(content);
                }
            }
        }

        return ret;
    }

    /**
     * Collects the nodes to write, flattening list nodes recursively. For example, a parent
     * holding list L with entries A and B, followed by container C, gives [A, B, C] when all of
     * them pass the filters. On an error the partial list built so far is returned, so callers
     * must check opStatus before using it.
     */
    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus opStatus)
    {
        List<INode> ret = new ArrayList<>();
        // The write-all-variants option decides which children Helper.getChildren returns.
        List<INode> children =
                Helper.getChildren(parent, options.getAscWriterOptions()
                        .isWriteAllVariants(), opStatus);

        if (!opStatus.isOk())
        {
            return ret;
        }

        for (INode child : children)
        {
            // This filter runs before the list check, so a list node rejected here drops all of
            // its entries unseen.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }

            // List nodes only group entries; their children are examined instead of the list
            // itself.
            if (child instanceof ListDataNode
                    || child instanceof ListSchemaNode)
            {
                ret.addAll(getNodesFromParent(child, options, opStatus));
                if (!opStatus.isOk())
                {
                    return ret;
                }

            }
            else
            {
                // Non-list nodes must also pass the hook's type check; the status is examined
                // afterwards because shallWrite can report an error through it.
                if (shallWrite(child, options, opStatus))
                {
                    ret.add(child);
                }
                if (!opStatus.isOk())
                {
                    return ret;
                }
            }
        }
        return ret;
    }

    /**
     * Delegates to the customizing hook and fixes CLASS and TYPE so that only matching container
     * definitions are selected.
     */
    public static boolean shallWrite(INode node, WriterOptions options,
                                     OperationStatus opStatus)
    {
        return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS,
                TYPE, options, opStatus);
    }

    /**
     * Builds the element for one node by calling each child writer in sequence; the order of these
     * calls is the order of the child elements in the output. Any error returns null, and so does
     * a node for which nothing at all was produced.
     */
    public static Content doWrite(INode node, WriterOptions options,
                                  OperationStatus opStatus)
    {
        // The desired index taken from the node is stored on the Content along with the tag.
        int desired = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, desired);

        Content content;
        content = SHORT_NAME.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = LONG_NAME.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = DESC.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = CATEGORY.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = ADMIN_DATA.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = ANNOTATIONS.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = ECUC_VALIDATION_CONDS.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = ECUC_COND.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        // Comments for the lower multiplicity are fetched before it is written so they can be
        // attached to that content.
        Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, opStatus);

        // The status is checked right after this write, because content is dereferenced below
        // when comments exist and when the skip option is on.
        content = LOWER_MULTIPLICITY.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        if (comments !=null) {
        	content.addPreComment(comments.getPreComment());
        	content.addPostComment(comments.getPostComment());
        }

        // With the skip-default option on, a LOWER-MULTIPLICITY whose first value is "0" is left
        // out; for example "0" is dropped and "1" is kept. Dropping it also drops the comments
        // attached above.
        boolean skip = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents_LOWER = content.getContent();
            if ((contents_LOWER != null) && (!contents_LOWER.isEmpty())) {
                String value = contents_LOWER.get(0).getValue();
                skip = value.equals("0");
            }
        }
        if (!skip) {
            ret.add(content);
        }

        // Upper multiplicity is always added once writing succeeds, whatever the skip option says.
        content = UPPER_MULTIPLICITY.write(node, options, opStatus);
        if (!opStatus.isOk()) {
            return null; // error
        }
        ret.add(content);


        content = UPPER_MULTIPLICITY_INFINITE.write(node, options, opStatus);
        // skip is reset because it still holds the lower-multiplicity decision.
        skip = false;
        // With the option on, an UPPER-MULTIPLICITY-INFINITE whose first value is "1" is left out;
        // any other first value, or no value at all, keeps it.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents_UPPER = content.getContent();
            if ((contents_UPPER != null) && (!contents_UPPER.isEmpty())) {
                String value = contents_UPPER.get(0).getValue();
                skip = value.equals("1");
            }
        }
        if (!skip) {
            ret.add(content);
            if (!opStatus.isOk()) {
                return null; // error
            }
        }

        content = SCOPE.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = POST_BUILD_CHANGEABLE.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = REQUIRES_INDEX.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = MULTIPLE_CONFIGURATION_CONTAINER.write(node, options,
                opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = PARAMETERS.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = REFERENCES.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        content = SUB_CONTAINERS.write(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.add(content);

        // Attributes are added after all children; in this class only UUID can appear.
        Map<String, String> attribs =
                getXSDAttributes(node, null, options, opStatus);
        if (!opStatus.isOk())
        {
            return null; // error
        }
        ret.setAttributes(attribs);

        // A node that produced no content yields null, which write then skips.
        return (ret.isEmpty() ? null : ret);
    }

    /**
     * Reads the UUID values of the node. If there are none, the map is empty. If there is exactly
     * one, it is stored under "UUID". If there are more, a maximum-occurrence violation is
     * recorded and an empty map is returned. LinkedHashMap keeps the attributes in insertion order
     * for output.
     */
    public static Map<String, String> getXSDAttributes(INode node,
                                                       String xsdTypeName,
                                                       WriterOptions options,
                                                       OperationStatus opStatus)
    {
        Map<String, String> ret = new LinkedHashMap<>();
        CommentedValues values = UUID.getValues(node, options, opStatus);
        if (!opStatus.isOk())
        {
            return ret;
        }
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                opStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "UUID", 1, node));
                return ret;
            }
            ret.put("UUID", values.getValues()[0]);
        }
        return ret;
    }

    /**
     * Returns the reader for a child tag, or null when the local name is not in the table.
     */
    public IGenericReader startElement(XMLNode node,
                                       AbstractReaderOptions options,
                                       OperationStatus opStatus)
    {
        return s_children.get(node.getLocalName());
    }

    /**
     * Returns the reader for an attribute, or null for a name other than S, T or UUID.
     */
    public IXSDAttributeReader startAttribute(String name, XMLNode node,
                                              AbstractReaderOptions options,
                                              OperationStatus opStatus)
    {
        return s_attributes.get(name);
    }

    /**
     * Creates the data node once the element closes. The name comes from the NAME attribute and
     * stays null when it is absent, while the type comes from TYPE or falls back to the default. A
     * failure in the factory is turned into a status entry and null.
     */
    public Object endElement(IXMLParser parser, XMLNode node,
                             AbstractReaderOptions options,
                             OperationStatus opStatus)
    {
        Object ret = null;

        String name = null;
        if (node.hasAttribute("NAME"))
        {
            name = node.getAttribute("NAME");
        }

        INode newNode = null;
        try
        {
            String nodeType = node.getAttribute("TYPE");
            if (nodeType == null)
            {
                nodeType = TYPE;
            }
            newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS,
                    nodeType);
            // A value is set only when the created node accepts values and the XML carries a VALUE
            // attribute; if setValue reports an error, the method returns null.
            if (newNode instanceof IValueNode)
            {
                String value = null;
                if (node.hasAttribute("VALUE"))
                {
                    value = node.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode) newNode).setValue(value,
                            1024, opStatus);
                    if (!opStatus.isOk())
                    {
                        return null; // error
                    }
                }
            }
            // newNode should be ok now
        }
        catch (InvalidOperationException ex)
        {
            opStatus.addStatus(ex.getStatus());
            return null; // error
        }

        ret = newNode;
        return ret;

    }

    /**
     * Second phase after the node is created: post-processing is left to the
     * PARAM_CONF_CONTAINER_DEF hook.
     */
    public void endElement(Object createdObject, AbstractReaderOptions options,
                           OperationStatus opStatus)
    {
        PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, opStatus);
    }

    /**
     * Returns a copy, so callers may change the map without touching the shared table.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<>(s_children);
    }

}
