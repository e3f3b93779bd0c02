package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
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
 * This ECUC_SYMBOLIC_NAME_REFERENCE_DEF class shall contain all the node readers corresponding to the Reference Tag
 * "ECUC-SYMBOLIC-NAME-REFERENCE-DEF" override SYMBOLIC_NAME_REFERENCE_DEF for any specific behaviour
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{
    /** The singleton instance */
    public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();

    /** The tag name */
    public static final String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF";

    /** The class type of the resulting node */
    public static final Class<? extends INode> CLASS = lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode.class;

    /** The node type of the resulting node */
    public static final String TYPE = "REFERENCE";

    /** The attribute readers */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static
    {
        // Three attribute entries are stored, under a capacity of 4.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID.INSTANCE);
    }

    /** The child element readers */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);
    static
    {

        /* Sub Node REFERABLE */
        s_children.put("SHORT-NAME",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME.INSTANCE);

        /* Sub Node MULTILANGUAGE_REFERRABLE */
        s_children.put("LONG-NAME",
                lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);

        /* Sub Node IDENTIFIABLE */
        s_children.put(
                "ADMIN-DATA",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put(
                "ANNOTATIONS",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put(
                "CATEGORY",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("DESC",
                lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC.INSTANCE);

        /* Sub Node ECUC_DEFINITION_ELEMENT */
        s_children.put(
                "ECUC-COND",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
        s_children.put(
                "ECUC-VALIDATION-CONDS",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put(
                "LOWER-MULTIPLICITY",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
        s_children.put(
                "SCOPE",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
        s_children.put(
                "UPPER-MULTIPLICITY",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
        s_children.put(
                "UPPER-MULTIPLICITY-INFINITE",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);

        /* Sub Node ECUC_COMMON_ATTRIBUTES */
        s_children.put(
                "CONFIGURATION-CLASS-AFFECTION",
                lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put(
                "IMPLEMENTATION-CONFIG-CLASSES",
                lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put(
                "MULTIPLICITY-CONFIG-CLASSES",
                lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put(
                "ORIGIN",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN.INSTANCE);
        s_children.put(
                "POST-BUILD-VARIANT-MULTIPLICITY",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put(
                "POST-BUILD-VARIANT-VALUE",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put(
                "REQUIRES-INDEX",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.INSTANCE);
        s_children.put(
                "VALUE-CONFIG-CLASSES",
                lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.INSTANCE);

        /* Sub Node ECUC_ABSTRACT_INTERNAL_REFERENCE_DEF */
        s_children.put(
                "REQUIRES-SYMBOLIC-NAME-VALUE",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);

        /* Sub Node ECUC_SYMBOLIC_NAME_REFERENCE_DEF */
        s_children.put(
                "DESTINATION-REF",
                lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF.INSTANCE);

        /* ignore not supported elements */
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        // These elements are valid in the schema but have no model counterpart. They are mapped to
        // IGNORE_ELEMENT so that reading them does not fail as unknown.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * The protected constructor
     */
    protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF()
    {
    }

    /**
     * The writing method.
     * 
     * @param node
     *            An INode object.
     * @param options
     *            the writer options
     * @return a content object
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // The result stays null until a child produces non-empty content. A parent with no
        // matching children therefore yields null, never an empty Content.
        Content r_ret = null;

        /* get the correct nodes from the parent */
        List<INode> lChl = getNodesFromParent(node, options, status);
        // Any failure while collecting or writing aborts the whole element with null. Partially
        // built content is never returned.
        if (!status.isOk())
        {
            return null;
        }

        for (INode child : lChl)
        {
            /* write the children */
            Content c = doWrite(child, options, status);
            if (!status.isOk())
            {
                return null;
            }

            /* add child content */
            if (c != null && !c.isEmpty())
            {
                if (r_ret == null)
                {
                    r_ret = new Content();
                }

                r_ret.add(c);
            }
        }

        return r_ret;
    }

    /**
     * retrieves all the correct children nodes of the given parent
     * 
     * @param parent
     *            the parent node
     * @param options
     *            the writer options
     * @return a List of child nodes which should be written
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> lRet = new ArrayList<INode>();

        /* now handle all the sub-notes */
        List<INode> lChl = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        if (!status.isOk())
        {
            return lRet;
        }

        for (INode child : lChl)
        {
            /* skip node if not available in the schema */
            if (!options.shouldBeWritten(child))
            {
                continue;
            }

            // List nodes are not written as elements themselves. Their children are collected
            // recursively and flattened into the result, so nested lists expand into one sibling
            // sequence.
            if ((child instanceof lorlara.tresos.datamodel2.data.node.types.ListDataNode)
                    || (child instanceof lorlara.tresos.datamodel2.data.node.types.ListSchemaNode))
            {
                /* if it's a list node than write the children instead */
                List<INode> lLRet = getNodesFromParent(child, options, status);
                if (!status.isOk())
                {
                    return lRet;
                }

                lRet.addAll(lLRet);
            }

            else
            {
                /* check if this node or any sub node matches */
                if (shallWrite(child, options, status))
                {
                    lRet.add(child);
                }

                if (!status.isOk())
                {
                    return lRet;
                }
            }
        }

        return lRet;
    }

    /**
     * The method which returns true if the given node has to be written and false else.
     * 
     * 
     * @param node
     *            An INode object.
     * @param options
     *            the writer options
     * @return true if the given node has to be written and false else
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Whether a node is written is decided entirely by the customizing hook, using this
        // reader's node class and type.
        return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * The internal writing method.
     * 
     * @param node
     *            An INode object.
     * @param options
     *            the writer options
     * @return a content object
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int index = Helper.getDesiredIndex(node);
        // The desired index is stored on the content, so the element keeps the position the node
        // asks for among its siblings.
        Content r_ret = new Content(TAG, index);

        /* Sub Node REFERABLE */
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        /* Sub Node IDENTIFIABLE */
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        /* Sub Node ECUC_DEFINITION_ELEMENT */
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // LOWER-MULTIPLICITY with Comments support
        Comments c_lowerMulti = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_lowerMulti = lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // The pre- and post-comments come from the asc402 LOWER_MULTIPLICITY hook, but they are
        // attached to the asc440 content. They must be added before the skip check so that a
        // written element keeps its comments.
        if (c_lowerMulti != null)
        {
            content_lowerMulti.addPreComment(c_lowerMulti.getPreComment());
            content_lowerMulti.addPostComment(c_lowerMulti.getPostComment());
        }

        boolean skip = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> l_lowerMulti_Content = content_lowerMulti.getContent();
            if ((l_lowerMulti_Content != null) && !l_lowerMulti_Content.isEmpty())
            {
                String defaultValue = l_lowerMulti_Content.get(0).getValue();

                // With skipping of default multiplicity attributes enabled, a LOWER-MULTIPLICITY
                // whose first value is "0" is left out. It is compared as a string, so "00" or "
                // 0" is still written. The comments attached above are dropped together with the
                // element.
                skip = defaultValue.equals("0");
            }
        }

        if (!skip)
        {
            r_ret.add(content_lowerMulti);
        }

        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // UPPER-MULTIPLICITY-INFINITE with skip flag
        Content content_upperMulInf = lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        skip = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> l_upperMulInf_Content = content_upperMulInf.getContent();
            if ((l_upperMulInf_Content != null) && !l_upperMulInf_Content.isEmpty())
            {
                String defaultValue = l_upperMulInf_Content.get(0).getValue();

                // Unlike the lower bound, the default taken here is "1".
                // UPPER-MULTIPLICITY-INFINITE is dropped only when its first value is exactly the
                // string "1".
                skip = defaultValue.equals("1");
            }
        }

        if (!skip)
        {

            r_ret.add(content_upperMulInf);
            if (!status.isOk())
            {
                return null;
            }
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        /* Sub Node ECUC_COMMON_ATTRIBUTES */
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        /* Sub Node ECUC_ABSTRACT_INTERNAL_REFERENCE_DEF */
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        /* Sub Node ECUC_SYMBOLIC_NAME_REFERENCE_DEF */
        r_ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // set attributes
        Map<String, String> l_attributes = getXSDAttributes(node, null, options, status);
        if (!status.isOk())
        {
            return null;
        }
        r_ret.setAttributes(l_attributes);

        // An element that ends up with no content is reported as null. The caller in write() then
        // leaves it out instead of emitting an empty tag.
        return r_ret.isEmpty() ? null : r_ret;
    }

    /**
     * Fills the XSD attributes for a node
     * 
     * @param node
     *            the node
     * @param value
     *            the attribute value if not existing in an int-child
     * @param options
     *            the writer options
     * @return a map of string to string
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> lAttribs = new LinkedHashMap<String, String>();

        /* handle UUID */
        CommentedValues cvs = lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return lAttribs;
        }
        // UUID is optional. If there are no values, no attribute is set. More than one value is
        // recorded as a max-occurrence violation, and the map is returned without a UUID.
        if ((cvs != null) && (cvs.size() > 0))
        {
            if (cvs.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",
                        1, node));
                return lAttribs;
            }

            // Only the first and only value is used. The LinkedHashMap keeps attributes in
            // insertion order for the writer.
            lAttribs.put("UUID", cvs.getValues()[0]);
        }

        return lAttribs;
    }

    /**
     * The start element method.
     * 
     * @param xmlNode
     *            The xml node.
     * @param options
     *            The reader options.
     * @return The start element reader or null, if unknown element or element should be ignored.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Unknown child tags map to null, which the reader interface treats as an unknown or
        // ignored element. Tags mapped to IGNORE_ELEMENT are recognised but discarded.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * A method to get the attribute reader.
     * 
     * @param attrName
     *            the name of the attribute
     * @param xmlNode
     *            An XMLNode object.
     * @param options
     *            The reader options.
     * 
     * @return The attribute reader or null, if unknown attribute or attribute to be ignored.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        // S and T are accepted but ignored. Only UUID has a real reader, and any other attribute
        // name returns null.
        return s_attributes.get(attrName);
    }

    /**
     * The end element method.
     * 
     * @param xmlParser
     *            The xml parser.
     * @param xmlNode
     *            The xml node.
     * @param options
     *            The reader options.
     */
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        /* handle the name */
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        INode node = null;
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            // When the element carries no TYPE attribute, the default REFERENCE type is passed on,
            // and the hook may still replace it.
            if (type == null)
            {
                type = TYPE;
            }

            // let the hook determine the node type
            type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
            {
                return null;
            }

            // The node is always created with ReferenceSchemaNode as its class, whatever type the
            // hook returns.
            node = lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            /* set the value if one is given */
            if (node instanceof lorlara.tresos.datamodel2.data.node.IValueNode)
            {
                String svalue = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    svalue = xmlNode.getAttribute("VALUE");
                }

                if (svalue != null)
                {
                    ((lorlara.tresos.datamodel2.data.node.IValueNode) node).setValue(svalue, 1024, status);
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

        ret = node;

        // The hook gets the final word on the read result and may replace or post-process the
        // node.
        ret = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);

        return ret;
    }

    /**
     * Returns all child elements for write operations which generates a string key mapping to another IGenericReader
     * (possibly even the same reader which defines the tag).
     * 
     * 
     * @return All child elements.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned, so callers cannot alter the shared static child table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
