/*
 * Reads and writes the ECUC-LINKER-SYMBOL-DEF XML element for a configuration data model. For
 * output, write uses getNodesFromParent and shallWrite to gather the eligible nodes under a
 * parent. It then has doWrite render each node as a Content element, whose children come from the
 * per-child writer classes in a fixed sequence and whose UUID attribute comes from
 * getXSDAttributes. For input, a parser asks the shared INSTANCE for readers of child elements and
 * attributes through two static lookup maps, and endElement builds the data-model node when the
 * element closes. Every step reports problems through the shared OperationStatus and stops as soon
 * as it is not ok, in most places returning null.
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
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS;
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

@Customized
public class ECUC_LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared reader instance; the constructor is protected, so other code reaches the reader
     * through this field or through a subclass.
     */
    public static final ECUC_LINKER_SYMBOL_DEF                  INSTANCE   = new ECUC_LINKER_SYMBOL_DEF();
    public static final String                                  TAG        = "ECUC-LINKER-SYMBOL-DEF";
    /**
     * Passed to the asc402 hook in shallWrite to match nodes, and to the node factory in
     * endElement as the node class.
     */
    public static final Class<? extends INode>                  CLASS      = AbstractVariableSchemaNode.class;
    /**
     * Node type handed to the asc402 hook in shallWrite, and the fallback type in endElement when
     * the XML element carries no TYPE attribute.
     */
    public static final String                                  TYPE       = "LINKER-SYMBOL";
    /**
     * Attribute readers keyed by XML attribute name. S and T are accepted and ignored, only UUID
     * is actually read, and any other name makes startAttribute return null.
     */
    @SuppressWarnings("deprecation")
    private static final Map<String, IXSDAttributeReader>       s_attributes;
    /**
     * Child-element readers keyed by local tag name; startElement consults this map and
     * getChildReaders hands out copies of it.
     */
    private static final Map<String, IGenericReader>            s_children;
    static {
        final Map<String, IXSDAttributeReader> attributes = new HashMap<String, IXSDAttributeReader>(4);
        attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        attributes.put("UUID", UUID.INSTANCE);
        s_attributes = attributes;
        final Map<String, IGenericReader> map = new HashMap<String, IGenericReader>(64);
        map.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        map.put("LONG-NAME", LONG_NAME.INSTANCE);
        map.put("DESC", DESC.INSTANCE);
        map.put("CATEGORY", CATEGORY.INSTANCE);
        map.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        map.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        map.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        map.put("ECUC-COND", ECUC_COND.INSTANCE);
        map.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        map.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        map.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        map.put("SCOPE", SCOPE.INSTANCE);
        map.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        map.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        map.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        map.put("ORIGIN", ORIGIN.INSTANCE);
        map.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        map.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        map.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        map.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        map.put("DERIVATION", DERIVATION.INSTANCE);
        map.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        map.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        map.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS", ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);
        // These last three tags map to the ignore reader, so they are recognised but produce
        // nothing; a tag missing from the map makes startElement return null instead.
        map.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        map.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        map.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
        s_children = map;
    }
    
    protected ECUC_LINKER_SYMBOL_DEF()
    {
    }

    
    /**
     * Returns null rather than an empty Content when no node yields output, and also as soon as
     * the status fails, which discards anything collected so far. Non-empty entries from doWrite
     * are added in the order getNodesFromParent returned their nodes.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content content = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if( !status.isOk() )
            return null;
        for( INode node : nodes )
        {
            final Content entry = doWrite(node, options, status);
            if( !status.isOk() )
                return null;
            if( entry != null && !entry.isEmpty() )
            {
                if( content == null )
                    content = new Content();
                content.add(entry);
            }
        }
        return content;
    }
    
    /**
     * Flattens depth-first: list nodes, whether data or schema, are not written themselves; their
     * children are collected recursively and spliced in at the list's position, so nested lists
     * give one flat result. On a failing status the partial list is returned and the caller must
     * check the status.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        final List<INode> children = new ArrayList<INode>();
        
        // The writer option isWriteAllVariants decides whether Helper returns children from all
        // variants.
        for( INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status) )
        {
            if(!status.isOk())
                return children;
            // This filter also applies to list nodes, so a list rejected here hides its whole
            // subtree from the recursion.
            if(!options.shouldBeWritten(child))
                continue;
            if( child instanceof ListDataNode || child instanceof ListSchemaNode )
            {
                // A failure inside the recursive call also stops this outer loop.
                children.addAll(getNodesFromParent(child, options, status));
                if( !status.isOk() )
                    return children;
            }
            else
            {
                // The status may fail even when shallWrite returns false, which is why it is
                // checked after the add rather than inside it.
                if( shallWrite(child, options, status) )
                    children.add(child);
                if( !status.isOk() )
                    return children;
            }
        }
        return children;
    }

    /**
     * Delegates the decision to the asc402 hook, giving it this class's CLASS and TYPE so it can
     * judge the node against the linker-symbol kind.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // The index from Helper.getDesiredIndex is stored in the Content together with the tag.
        int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(TAG, desiredIndex);
        
        // Children are appended in the sequence below, and that sequence sets their order in the
        // written element, so moving a call reorders the output XML.
        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(DESC.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(ECUC_COND.write(node, options, status));
        if(!status.isOk())
            return null;
        
        // Comments come from the asc402 hook and are fetched before the element is written so they
        // can wrap it; the status is checked after LOWER_MULTIPLICITY.write.
        final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk())
            return null;
        // When the hook returned comments, they are attached before and after the
        // lower-multiplicity element so that they surround it in the output.
        if( comments_LOWER_MULTIPLICITY != null )
        {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // With isSkipDefaultMultiplicityAttributes set, only the first value is examined, and a
        // lower multiplicity of "0" is dropped: a value of "0" gives skip=true and nothing is
        // added, while "1" is kept. With the option off, or with no values, the element is added.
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
        if ( !skipLowerMultiplicity )
        {
            content.add(content_LOWER_MULTIPLICITY);
        }
        
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk())
            return null;
        //allow only the writers not the readers to skip upper_multiplicity_infinite
        final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Same rule for the infinite flag, but here "1" is the value that is left out when the
        // option is on; any other first value, or no values, keeps the element.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ( contents != null && !contents.isEmpty() )
            {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if ( !skipUpperMultiplicity )
        {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if( !status.isOk() )
                return null;
        }
        
        content.add(SCOPE.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(ORIGIN.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(REQUIRES_INDEX.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(DERIVATION.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(WITH_AUTO.write(node, options, status));
        if(!status.isOk())
            return null;
        content.add(ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(node, options, status));
        if(!status.isOk())
            return null;

        // Attributes are set only after all children are in place; getXSDAttributes contributes at
        // most a UUID.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk())
            return null;
        
        // An element with no content is reported as null, so write leaves it out of the result.
        return content.isEmpty() ? null : content;
    }

    /**
     * The LinkedHashMap keeps attributes in insertion order. No UUID values means no UUID
     * attribute. More than one value adds VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a limit of 1 to
     * the status and returns the map still empty.
     */
    @SuppressWarnings("deprecation")
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
    {
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        final CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk())
            return attributes;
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
    
    /**
     * Looks up the reader for the child's local name, ignoring namespace prefix; unregistered tags
     * give null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Looks up the reader by plain attribute name in s_attributes; names other than S, T and UUID
     * give null.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    /**
     * Builds the data-model node when the element closes. The NAME attribute becomes the node name
     * if present; otherwise the node is created with a null name.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status)
    {
        Object ret = null;
        INode node;
        String name = null, value = null;
        if(xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");
        try
        {
            // A TYPE attribute in the XML overrides the TYPE constant. Either way the result goes
            // through the asc402 hook's getNodeType, which may replace it before the factory call.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null)
                type = TYPE;
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if(!status.isOk())
                return null;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value nodes take a VALUE attribute, and only when the attribute exists;
            // otherwise the node keeps whatever value the factory gave it.
            if( node instanceof IValueNode )
            {
                if(xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");
                if( value != null )
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk())
                        return null;
                }
            }
        }
        catch (final InvalidOperationException ex)
        {
            // Failures from the factory or from setValue arrive as InvalidOperationException;
            // their status is merged into the caller's and null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Returns a fresh copy, so a caller that changes the result leaves the shared s_children map
     * used by startElement untouched.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
