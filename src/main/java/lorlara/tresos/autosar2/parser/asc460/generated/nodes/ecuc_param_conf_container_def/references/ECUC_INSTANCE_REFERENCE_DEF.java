/*
 * Reads the ECUC-INSTANCE-REFERENCE-DEF XML element into a data-model node of class
 * ContainerSchemaNode with type "INSTANCE", and writes such nodes back out as that element. When
 * reading, startElement and startAttribute hand the parser a reader looked up by child element or
 * attribute name. endElement then builds the node from the NAME, TYPE and VALUE attributes and
 * passes it to the shared INSTANCE_REFERENCE_DEF hook. When writing, write gathers eligible nodes
 * through getNodesFromParent, and doWrite turns each node into an element with child elements in a
 * fixed sequence and an optional UUID attribute. All steps share one OperationStatus, and most of
 * them stop with null or a partial result as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    /**
     * Shared stateless instance; the constructor is protected, so callers use this object instead
     * of creating new ones.
     */
    public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();
    public static final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "INSTANCE";
    /**
     * Attribute readers keyed by attribute name: S and T are accepted but their values are
     * ignored, and UUID goes to its own reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Child element readers keyed by local element name; the map is filled once in the static
     * block and afterwards only read.
     */
    private static final Map<String, IGenericReader> s_children;

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        s_children = new HashMap<String, IGenericReader>(64);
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
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
        s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
        // These three elements are known but ignored, so reading them produces no data.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_INSTANCE_REFERENCE_DEF() { }

    /**
     * Returns null if no node produces non-empty content, or if any step fails; otherwise returns
     * one Content holding every non-empty entry. For example, with two nodes where doWrite returns
     * null for the second, the result holds one entry.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            // Entries that are null or empty are dropped, so the grouping Content is created only
            // when at least one entry exists.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Flattens the node tree below parent into a list, recursing into list data and list schema
     * nodes. Children rejected by options.shouldBeWritten are skipped before the list check, so a
     * rejected list is not entered at all. On a failed status the list gathered so far is
     * returned.
     */
    public static List<INode> getNodesFromParent(
            final INode parent, final WriterOptions options, final OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(
                parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
                return children;
            if (!options.shouldBeWritten(child))
                continue;
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            }
            else
            {
                // Only non-list nodes go through shallWrite; list nodes are recursed into without
                // that check.
                if (shallWrite(child, options, status))
                    children.add(child);
                if (!status.isOk())
                    return children;
            }
        }
        return children;
    }

    /**
     * Delegates the decision to the shared hook and passes this element's node class and type
     * along.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Builds one element for a single node, appending children in a fixed sequence; moving a call
     * changes where that child is added. Returns null on a failed status or when nothing was
     * written.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // The node's desired index is stored in the element's Content together with the tag.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk())
            return null;
        // Comments for lower multiplicity come from the hook for an earlier schema version, and
        // are attached before and after the written value only if the hook returns any.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
            return null;
        if (comments_LOWER_MULTIPLICITY != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // Lower multiplicity is left out only when the option is on and its first written value
        // equals "0". For example, "0" is dropped and "1" is kept.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty())
            {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity =  defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity)
            content.add(content_LOWER_MULTIPLICITY);
        // always write upper multiplicity
        {
            content.add(UPPER_MULTIPLICITY.write(node, options, status));
            if (!status.isOk())
                return null;
        }    
        // The same skip rule applies to the infinite flag, but the value compared is "1". For
        // example, "1" is dropped and "0" is kept. If this flag is skipped, its status is first
        // checked after SCOPE is written.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty())
            {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity)
        {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk())
                return null;            
        }
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(DESTINATION_CONTEXT.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(DESTINATION_TYPE.write(node, options, status));
        if (!status.isOk())
            return null;
        // Attributes are set last, after every child; the value argument is null because
        // getXSDAttributes does not need it here.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;
        // An empty element becomes null, which write then drops.
        return content.isEmpty() ? null : content;
    }

    /**
     * Collects the XML attributes of the element into an insertion-ordered map; only UUID is
     * produced. No UUID value gives an empty map, and one value is stored under "UUID".
     */
    public static Map<String, String> getXSDAttributes(
            final INode node, final String value, final WriterOptions options, final OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
        if (values != null && values.size() > 0)
        {
            // More than one UUID value records a max-occurrence violation naming UUID and the
            // limit 1, and the map is returned empty.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);            
        }
        return attributes;
    }

    /**
     * Returns the reader for a child element by local name, or null for a name missing from
     * s_children.
     */
    public IGenericReader startElement(
            final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Returns the reader for an attribute name, or null for any name other than S, T and UUID.
     */
    public IXSDAttributeReader startAttribute(
            final String attribName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attribName);
    }

    /**
     * Builds the node once the element has been read. NAME is optional, so name stays null without
     * it. TYPE defaults to "INSTANCE", and the hook may then change the type. A failure in the
     * hook, or an InvalidOperationException from node creation, returns null, and the exception's
     * status is copied into the shared status.
     */
    public Object endElement(
            final IXMLParser parser,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");
        INode node;
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;
            type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
                return null;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A VALUE attribute is applied only when the created node is a value node, and only
            // when the attribute is present.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");
                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The hook's result, not the bare node, is what this method returns to the parser.
        return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    /**
     * Post-parse callback; it only forwards to the shared hook.
     */
    public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status)
    {
        INSTANCE_REFERENCE_DEF.INSTANCE.endElement(createdObject, options, status);
    }
    
    /**
     * Returns a new HashMap copy, so changes made by the caller do not reach the shared s_children
     * table.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
