/*
 * Reads and writes the ECUC-URI-REFERENCE-DEF XML element and maps it to a ReferenceSchemaNode
 * whose node type is "URI-REFERENCE". For writing, write asks getNodesFromParent for the matching
 * nodes under a parent, flattening list nodes along the way, and doWrite turns each node into an
 * element with its children in a fixed order and the UUID attribute added last. For reading, the
 * parser calls startElement and startAttribute to look up readers in two static tables, which the
 * static block fills once, and then calls endElement to create the node. Failures travel through
 * the shared OperationStatus, and the methods check it after their calls, stopping early with null
 * or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_uri_reference_def.DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Serves as the shared reader instance for parsing, while every write-side method is static and
 * needs no instance.
 */
public class ECUC_URI_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{

    /**
     * The constructor is protected, so parsers normally use this shared instance rather than
     * creating their own.
     */
    public static final ECUC_URI_REFERENCE_DEF INSTANCE = new ECUC_URI_REFERENCE_DEF();
        
    /**
     * Element name given to each Content that doWrite builds.
     */
    public static final String TAG = "ECUC-URI-REFERENCE-DEF";

    /**
     * Node class that endElement passes to ASDataModelFactory.createNode.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

    /**
     * Node type used in two places: shallWrite requires it for writing, and endElement falls back
     * to it when the XML carries no TYPE attribute.
     */
    public static final String TYPE = "URI-REFERENCE";

    /**
     * Maps each XML attribute name to its reader; startAttribute returns null for any name not in
     * this map.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Maps the local names of child elements to their readers; startElement returns null for names
     * not listed here.
     */
    private static final Map<String, IGenericReader> s_children;
    
    static
    {
        // S and T are accepted but discarded through IGNORE_ELEMENT.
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
        
        s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
        
        s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);
        
        // These four tags are recognised on reading but ignored, and doWrite writes none of them,
        // so they are lost when a model is read and written back.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);

        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

        s_children.put("WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);

    }

    /**
     * Protected so that the shared INSTANCE is the usual way in.
     */
    protected ECUC_URI_REFERENCE_DEF() {}

    /**
     * Returns null when nothing is written, so a parent with no matching nodes adds no empty
     * wrapper; the Content is only created once the first non-empty entry arrives. Any failure
     * also yields null.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (status.isOk() == false)
        {
            return null;
        }
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if (status.isOk() == false)
            {
                return null;
            }
            if (entry == null || entry.isEmpty() == true)
            {
                continue;
            }
            if (content == null)
            {
                content = new Content();
            }
            content.add(entry);
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // Whether all variants are visited comes from the ASC writer options.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (status.isOk() == false)
            {
                return children;
            }
            // This filter runs before list flattening, so a list that is filtered out hides its
            // whole subtree.
            if (options.shouldBeWritten(child) == false)
            {
                continue;
            }            
            // List nodes are containers and are never written themselves; recursion lifts their
            // matching descendants to this level in order, so a list holding two URI references
            // adds both to the result.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (status.isOk() == false)
                {
                    return children;
                }
                continue;
            }
            // The status is checked after shallWrite, even though the current shallWrite never
            // changes it.
            if (shallWrite(child, options, status) == true)
            {
                children.add(child);
            }
            if (status.isOk() == false)
            {
                return children;
            }
        }
        return children;
    }

    /**
     * Ignores options and status and decides from the node alone.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The class and the node type must both match; a ReferenceSchemaNode with any other node
        // type is not written by this class.
        return ((node instanceof ReferenceSchemaNode) && TYPE.equals(node.getNodeType()));
    }

    /**
     * Children are appended in a fixed sequence, and that call order sets the element order in the
     * output. Any child write that fails aborts the whole element with null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The index from the node is stored on the element's Content together with TAG.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        content.add(SHORT_NAME.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        // Pre- and post-comments for LOWER-MULTIPLICITY come from the asc402 hook. The status is
        // checked only once, after both this call and the write below.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (status.isOk() == false)
        {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // When default multiplicity attributes are to be skipped, a lower multiplicity whose first
        // value is "0" is left out; a value of "1" is kept. If the written content is null or has
        // no entries, the element is added unchanged.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes() == true)
        {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && contents.isEmpty() == false)
            {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (skipLowerMultiplicity == false)
        {
            content.add(content_LOWER_MULTIPLICITY);
        }
        // UPPER-MULTIPLICITY itself is always added; the skip test below looks only at
        // UPPER-MULTIPLICITY-INFINITE.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        // With the skip option set, the UPPER-MULTIPLICITY-INFINITE content is dropped when its
        // first value equals "1". The status from its write is checked only in the branch that
        // keeps the element.
        boolean skipUpperMultiplicity = false;
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        if (options.isSkipDefaultMultiplicityAttributes() == true)
        {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && contents.isEmpty() == false)
            {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (skipUpperMultiplicity == false)
        { 
            content.add(content_UPPER_MULTIPLICITY_INFINITE);        
            if (status.isOk() == false)
            {
                return null;
            }
        }
        content.add(SCOPE.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(ORIGIN.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        content.add(DESTINATION_URI_REF.write(node, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        // Attributes are set after all children; getXSDAttributes receives null as its value
        // argument.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (status.isOk() == false)
        {
            return null;
        }
        // An element with nothing added yields null, and write then skips it.
        return content.isEmpty() ? null : content;
    }

    /**
     * Only UUID is produced, and the LinkedHashMap keeps insertion order for the output. With no
     * UUID values the map is empty. With two or more values it records
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns the map without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        CommentedValues values = UUID.getValues(node, options, status);
        if (status.isOk() == false)
        {
            return attributes;
        }
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Dispatches on the local name, so namespace prefixes do not affect the lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Unknown attribute names get null rather than IGNORE_ELEMENT.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Builds the data node once the element is closed; the NAME attribute is optional, and
        // without it the name passed on is null.
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME") == true)
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            // An explicit TYPE attribute overrides the default, so the node created here can carry
            // a type that shallWrite would not accept for writing.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            // createNode can throw InvalidOperationException, which the catch below turns into a
            // status entry.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only when the created node accepts values and the attribute is
            // present; otherwise the node keeps no value.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE") == true)
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (status.isOk() == false)
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // The exception's status is copied into the caller's status, and null tells the parser
            // that no node was built.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Returns a copy, so callers can change the map without altering the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
