/*
 * Reads and writes the ECUC-INTEGER-PARAM-DEF XML element. When reading, the shared singleton
 * dispatches child tags and attributes through two static lookup maps, and endElement builds an
 * AbstractVariableSchemaNode whose type comes from the TYPE attribute or defaults to "INTEGER",
 * after a customizing hook may replace it. When writing, write gathers the eligible nodes through
 * getNodesFromParent, which flattens list nodes recursively and filters by the options and the
 * shallWrite hook. doWrite then builds one Content per node by appending child elements in a fixed
 * order, and sets the UUID attribute last. Most steps check the shared OperationStatus and stop as
 * soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * 
 * Reader and writer for the ECUC-INTEGER-PARAM-DEF element.
 * 
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * INSTANCE of this class.
     */
    public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();
    
    /**
     * Tag of this element.
     */
    
    public static final String TAG = "ECUC-INTEGER-PARAM-DEF";
    
    /**
     * Node class handed to the data model factory when an element is read, and to the shallWrite
     * hook when deciding what to export.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    
    /**
     * Fallback node type used when the XML element carries no TYPE attribute; it is also passed to
     * the shallWrite hook.
     */
    public static final String TYPE = "INTEGER";
    
    /**
     * List of all attribute readers mapped to their attribute names.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    
    /**
     * S and T are mapped to IGNORE_ELEMENT, so they are accepted but not read; only UUID has a
     * real reader. Any other attribute name makes startAttribute return null.
     */
    static
    {
        // S
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // T
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // UUID
        s_attributes.put("UUID", UUID.INSTANCE);
        
    }
    
    /**
     * List of all childreaders mapped to their tags.
     */
    private static final Map<String, IGenericReader> s_children;
    
    /**
     * Lookup is keyed by the element's local name, so namespace prefixes do not matter. The last
     * three tags are mapped to IGNORE_ELEMENT and are skipped rather than read. The map is filled
     * once and shared by every caller; getChildReaders returns a copy of it.
     */
    static
    {
        s_children = new HashMap<String, IGenericReader>(64);
        
        // SHORT-NAME
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        // LONG-NAME
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        // DESC
        s_children.put("DESC", lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC.INSTANCE);
        // CATEGORY
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        // ADMIN-DATA
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        // ANNOTATIONS
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        // ECUC-VALIDATION-CONDS
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        // ECUC-COND
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        // LOWER-MULTIPLICITY
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        // UPPER-MULTIPLICITY
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        // UPPER-MULTIPLICITY-INFINITE
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        // SCOPE
        s_children.put("SCOPE", SCOPE.INSTANCE);
        // CONFIGURATION-CLASS-AFFECTION
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        // IMPLEMENTATION-CONFIG-CLASSES
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        // MULTIPLICITY-CONFIG-CLASSES
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        // ORIGIN
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        // POST-BUILD-VARIANT-MULTIPLICITY
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        // POST-BUILD-VARIANT-VALUE
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        // REQUIRES-INDEX
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        // VALUE-CONFIG-CLASSES
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        // DERIVATION
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        // SYMBOLIC-NAME-VALUE
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        // WITH-AUTO
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        // DEFAULT-VALUE
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        // MAX
        s_children.put("MAX", MAX.INSTANCE);
        // MIN
        s_children.put("MIN", MIN.INSTANCE);
        // SHORT-NAME-FRAGMENTS
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        // INTRODUCTION
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        // RELATED-TRACE-ITEM-REF
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Hidden constructor. Use <code>INSTANCE</code> instead.
     */
    protected ECUC_INTEGER_PARAM_DEF()
    {
    }
    
    /**
     * Writes out elements referenced by this node.
     * 
     * @param parent
     *        The parent node to get the elements from.
     * @param options
     *        The writer options.
     * @param status
     *        The status instance.
     * @return the written content, or <code>null</code> if nothing was written
     *         or an error occurred.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Stays null until a non-empty entry is produced, so a parent with no matching nodes
        // yields null rather than an empty Content.
        Content content = null;
        
        // A failure while collecting discards any nodes gathered so far, even though
        // getNodesFromParent returns a partial list.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        for (INode node : nodes)
        {
            // doWrite returns null both for an empty element and on failure; only the status tells
            // the two apart.
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            
            // Null or empty entries are dropped without error. For example, if three nodes are
            // found and the second writes nothing, the result holds two entries.
            if ((entry != null) && !entry.isEmpty())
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
     * Returns all children of the given node that can be written with this
     * typewriter.
     * 
     * @param parent
     *        The parent.
     * @param options
     *        The writer options.
     * @param status
     *        The status instance.
     * @return the list of nodes from the parent.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        // Collects nodes depth-first, so the order of the result follows the order of the children
        // and of any nested lists.
        List<INode> children = new ArrayList<INode>();
        
        // The writeAllVariants flag from the ASC writer options decides which children
        // Helper.getChildren returns.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),
                status))
        {
            // This is checked at the top of every iteration, so a failure from Helper.getChildren
            // or from the previous child ends the loop. The nodes gathered so far are still
            // returned.
            if (!status.isOk())
            {
                return children;
            }
            
            // The options filter runs before the list test, so an excluded list node is not
            // descended into either.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            
            // no complex node => write directly
            if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode))
            {
                if (shallWrite(child, options, status))
                {
                    children.add(child);
                }
                
                if (!status.isOk())
                {
                    return children;
                }
            }
            // deal with complex nodes
            else
            {
                // The recursive call shares the same status, and its nodes are appended in place.
                // This keeps nested lists flat and in their original order.
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return children;
                }
            }
        }
        
        return children;
    }
    
    /**
     * Checks if a node shall be written during export.
     * 
     * @param node
     *        The node to write.
     * @param options
     *        The writer options.
     * @param status
     *        The status instance.
     * @return <code>true</code> if this node shall be written or <code>false
     *         </code> else.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The export decision is delegated entirely to the asc402 customizing hook, together with
        // this element's CLASS and TYPE.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
                .shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * Does the writing of the node.
     * 
     * @param node
     *        The node to write.
     * @param options
     *        The writer options.
     * @param status
     *        The status instance.
     * @return the written content, or <code>null</code> if it is empty or an
     *         error occurred.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The desired index recorded on the node goes into the Content, so the element can keep
        // its position among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        
        // --- SHORT-NAME ---
        content.add(SHORT_NAME.write(node, options, status));
        // Each child writer is followed by a status check, and any failure drops the whole element
        // by returning null. The order of the add calls fixes the order of the child elements in
        // the output.
        if (!status.isOk())
        {
            return null;
        }

        // --- LONG-NAME ---
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- DESC ---
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- CATEGORY ---
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- ADMIN-DATA ---
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- ANNOTATIONS ---
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- ECUC-VALIDATION-CONDS ---
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- ECUC-COND ---
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- LOWER-MULTIPLICITY ---
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                .getComments(node, options, status);
        // The hook's comments are fetched before the writer runs, and they are attached only after
        // the status check has passed.
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // When the hook supplies comments, they surround the LOWER-MULTIPLICITY element as a
        // pre-comment and a post-comment.
        if (comments_LOWER_MULTIPLICITY != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        boolean skipLowerMultiplicity = false;
        // Only the first content entry's value is examined. When the element is skipped, the
        // comments attached above are dropped with it.
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty())
            {
                String defaultLMValue = contents.get(0).getValue();
                // With the skip option on, a lower multiplicity of "0" is left out of the output;
                // any other value, or an empty content list, is written.
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity)
        {
            content.add(content_LOWER_MULTIPLICITY);
        }

        // --- UPPER-MULTIPLICITY ---
                
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- UPPER-MULTIPLICITY-INFINITE ---
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty())
            {
                // With the skip option on, a first value of "1" leaves UPPER-MULTIPLICITY-INFINITE
                // out, while any other value is written. UPPER-MULTIPLICITY itself, above, is
                // always added regardless of this option.
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }

        // The status check sits inside this branch, so it runs only when the element is kept.
        if (!skipUpperMultiplicity)
        {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk())
            {
                return null;
            }
        }
        // --- SCOPE ---
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- CONFIGURATION-CLASS-AFFECTION ---
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- IMPLEMENTATION-CONFIG-CLASSES ---
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- MULTIPLICITY-CONFIG-CLASSES ---
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- ORIGIN ---
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- POST-BUILD-VARIANT-MULTIPLICITY ---
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- POST-BUILD-VARIANT-VALUE ---
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- REQUIRES-INDEX ---
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- VALUE-CONFIG-CLASSES ---
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- DERIVATION ---
        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- SYMBOLIC-NAME-VALUE ---
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- WITH-AUTO ---
        content.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- DEFAULT-VALUE ---
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // --- MAX ---
        content.add(MAX.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        // --- MIN ---
        content.add(MIN.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        // ----- SET ATTRIBUTES -----
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        // Returning null when Content reports itself empty lets write skip nodes that produced
        // nothing.
        return content.isEmpty() ? null : content;
    }
    
    /**
     * Returns the XSD attributes of the element in a Map.
     * 
     * @param node
     *        the node to get the attributes
     * @param value
     *        The value of the node.
     * @param options
     *        The writer options.
     * @param status
     *        The status instance.
     * 
     * @return a map with the attributes and their values
     * 
     * @category xsdattributes
     * 
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status)
    {
        // LinkedHashMap keeps insertion order, so attributes appear in the output in the order
        // this method adds them.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = null;
        
        // UUID
        values = UUID.getValues(node, options, status);
        // If UUID lookup fails, an empty map is returned and the caller's status check stops the
        // export.
        if (!status.isOk())
        {
            return attributes;
        }
        
        // No UUID values means no UUID attribute. Exactly one value is written, and more than one
        // is an error.
        if ((values != null) && (values.size() > 0))
        {
            if (values.size() > 1)
            {
                // For example, two UUID values raise VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a limit
                // of 1, and the map is returned without a UUID entry.
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                
                return attributes;
            }
            else
            {
                attributes.put("UUID", values.getValues()[0]);
            }
        }
        
        return attributes;
    }
    
    /**
     * Returns the reader for a child tag, or null for a tag not registered in s_children; the node
     * and options are not consulted.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }
    
    /**
     * Looks up attribute readers by plain name only; the node and options do not influence the
     * result.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    /**
     * Creates the data model node once the element is closed. It returns the node, or null if the
     * type hook, value setting or node creation fails.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        Object ret = null;
        String name = null;
        // NAME is optional, and a missing NAME passes a null name to the factory.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node = null;
        try
        {
            // If TYPE is absent, the default "INTEGER" is used. For example, a TYPE of "FOO" would
            // be passed to the hook as "FOO".
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            // The customizing hook may replace the type before the node is created, and its status
            // is checked before the factory runs.
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
                    .getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
            {
                return null;
            }
            
            // The factory may throw InvalidOperationException. The catch below turns that into a
            // status entry and a null result.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value nodes receive the VALUE attribute. Other node kinds ignore it, and a
            // missing VALUE leaves the node's value untouched.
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
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // The exception's own status is merged into the caller's status, so the failure detail
            // is kept.
            status.addStatus(ex.getStatus());
            
            return null;
        }
        
        ret = node;
        
        return ret;
    }
    
    /**
     * Returns the childreaders of this reader.
     * 
     * The key to this Map is the XML Tag and the value the
     * <code>IGenericReader</code> object.
     * 
     * @return a Map containing the childreaders of this reader.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so callers cannot change the shared static map used by startElement.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
