/*
 * Reads and writes the XML element for an enumeration parameter definition, mapping it to and from
 * data-model nodes. For reading, the shared singleton hands out child and attribute readers from
 * two static maps keyed by XML names. When the element closes, endElement builds a schema node
 * from its NAME, TYPE and VALUE attributes, and an asc402 hook can change the type. For writing,
 * write first collects the nodes to emit from a parent, flattening list nodes, then doWrite
 * serializes each one as an element whose children appear in a fixed order. Every step shares one
 * OperationStatus and returns null, or a partial result, as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless apart from the two static reader maps, so the single INSTANCE serves every element of
 * this kind.
 */
@Customized
public class ECUC_ENUMERATION_PARAM_DEF
    implements IGenericReader, IXSDAttributeContainer
{
    /* run time data */
    public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = 
        new ECUC_ENUMERATION_PARAM_DEF();

    /* static data */
    public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";
    /**
     * CLASS and TYPE are passed both to the asc402 hook in shallWrite and to
     * ASDataModelFactory.createNode. TYPE is also the fallback type when the XML element has no
     * TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "ENUMERATION";

    /**
     * Attribute readers keyed by XML attribute name. Any name missing from this map makes
     * startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(4);

    /* overridden / inherited  attributes  */
    static
    {
        // S and T map to the ignore reader, so they are accepted while reading but nothing is kept
        // from them.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child element readers keyed by local element name, which must match XMLNode.getLocalName
     * exactly; startElement returns null for any other name.
     */
    private static final Map<String, IGenericReader> s_children =
        new HashMap<String, IGenericReader>(32);

    /* overridden / inherited  children */
    static
    {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION",
                       CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
                       IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("LITERALS", LITERALS.INSTANCE);
        // INTRODUCTION is read and discarded; doWrite has no step that emits it, so it does not
        // survive a read and write round trip.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

    }
    
    /**
     * Protected so that INSTANCE is the only instance created here, while subclasses stay
     * possible.
     */
    protected ECUC_ENUMERATION_PARAM_DEF()
    {
        // this is a singleton
    }

    /**
     * Returns null, not an empty Content, when no collected node yields output or when any step
     * reports an error through status.
     */
    public static Content write(INode parent, WriterOptions options, 
            OperationStatus status)
    {
        Content content = null;
        
        // don't iterate the parent nodes directly,
        // first collect those nodes that shall be written
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // getNodesFromParent can return a partial list on error, so the list is discarded rather
        // than written.
        if (!status.isOk())
        {
            return null;
        }

        for (INode child : nodes)
        {
            Content childContent = doWrite(child, options, status);
            if (!status.isOk())
            {
                return null;
            }
            
            // Nodes whose doWrite result is null or empty add nothing. The container is created
            // lazily, so with zero such nodes write returns null.
            if (childContent != null && !childContent.isEmpty() )
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(childContent);
            }
        }
        return content;
            
    }
    
    /**
     * Walks the children depth first and keeps their order. List nodes are never collected
     * themselves; the walk recurses into them, so nested lists become one flat list. Whether all
     * variants are visited comes from isWriteAllVariants.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, 
            OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, 
                (options.getAscWriterOptions().isWriteAllVariants()), status))
        {
            // On error the nodes gathered so far are returned, so callers must check status before
            // using the list.
            if (!status.isOk())
            {
                return nodes;
            }
            
            // A node rejected by the options is skipped together with its whole subtree when it is
            // a list node.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            
            if ((child instanceof ListDataNode || child instanceof ListSchemaNode))
            {
                nodes.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return nodes;
                }
            }
            else
            {
                // Only non-list nodes reach the hook check. Status is checked after the call,
                // whatever shallWrite returned.
                if (shallWrite(child, options, status))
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

    public static boolean shallWrite(INode node, 
            WriterOptions options, 
            OperationStatus status)
    {
        // Delegates to the asc402 hook, passing CLASS and TYPE so the hook can judge whether the
        // node is of this kind.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(
            node, CLASS, TYPE, options, status);
    }
    
    public static Content doWrite(INode node, 
        WriterOptions options, 
        OperationStatus status)
    {
        // The desired index from the node is stored in the new Content with the tag.
        int index = Helper.getDesiredIndex(node);
        // The order of the add calls below fixes the order of child elements in the output, so a
        // new child must be inserted at its schema position, not appended.
        Content content = new Content(TAG, index);

        // all the other attributes
        content.add( SHORT_NAME.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( LONG_NAME.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( DESC.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( CATEGORY.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( ADMIN_DATA.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( ANNOTATIONS.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }
        
        content.add( ECUC_COND.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        //********************************************************************//
        // BEGIN HOOKUP ATTRIBS.LOWER_MULTIPLICITY
        //********************************************************************//
        Comments comments = 
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
                                           options,
                                           status);

        // The hook comments are fetched first, then attached as pre and post comments to the
        // written LOWER-MULTIPLICITY content.
        Content tmpContent = 
            LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }

        // When the hook returns null the content is kept without comments.
        if (null != comments){
            tmpContent.addPreComment(comments.getPreComment());
            tmpContent.addPostComment(comments.getPostComment());
        }

        boolean skipChild = false;
        // Only the first child value is checked. With the option set and a value of "0", the
        // LOWER-MULTIPLICITY element is left out; a value of "2" keeps it.
        if (options.isSkipDefaultMultiplicityAttributes()){
            List<Content> tmpList = tmpContent.getContent();
            if (null != tmpList && !tmpList.isEmpty()){
                String value = tmpList.get(0).getValue();

                // skip attribute if value is equal the default value
                if (value.equals("0")){
                    skipChild = true;
                }
            }
        }

        if (!skipChild){
            content.add(tmpContent);
        }        
        //********************************************************************//
        // END HOOKUP ATTRIBS.LOWER_MULTIPLICITY
        //********************************************************************//
        
        content.add( UPPER_MULTIPLICITY.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        //********************************************************************//
        // BEGIN HOOKUP ATTRIBS.UPPER_MULTIPLICITY_INFINITE
        //********************************************************************//
        tmpContent = 
            UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        // Same pattern as the lower multiplicity, but here the value treated as the default is
        // "1": with the option set and a first value of "1", UPPER-MULTIPLICITY-INFINITE is
        // omitted.
        skipChild = false;
        if (options.isSkipDefaultMultiplicityAttributes()){
            List<Content> tmpList = tmpContent.getContent();
            if (null != tmpList && !tmpList.isEmpty()){
                String value = tmpList.get(0).getValue();

                // skip attribute if value is equal the default value
                if (value.equals("1")){
                    skipChild = true;
                }
            }
        }

        if (!skipChild){
            content.add(tmpContent);
            if (!status.isOk()) return null;
        }        
        //********************************************************************//
        // END HOOKUP ATTRIBS.UPPER_MULTIPLICITY_INFINITE
        //********************************************************************//
        
        content.add( CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( ORIGIN.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( REQUIRES_INDEX.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( DERIVATION.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( SYMBOLIC_NAME_VALUE.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( WITH_AUTO.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }

        content.add( DEFAULT_VALUE.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }
        
        content.add( LITERALS.write(node, options, status));
        if( !status.isOk())
        {
            return null;
        }
        
        // Attributes are set last, after all children, with a null node type. An error here still
        // discards the whole element.
        content.setAttributes(getXSDAttributes
                        (node, null, options, status));
        if( !status.isOk())
        {
            return null;
        }
        // An empty element yields null, which write treats as nothing to add.
        return (content.isEmpty() ? null : content);
    }
    
    public static Map<String, String> getXSDAttributes(INode node, 
            String nodeType, WriterOptions options, OperationStatus status)
    {
        // LinkedHashMap keeps attributes in insertion order for output; only UUID is ever put
        // here.
        Map<String, String> retVal = new LinkedHashMap<String, String>();
        
        CommentedValues values = UUID.getValues(node, options, status);

        if( !status.isOk())
        {
            return retVal;
        }
        
        // With zero UUID values no attribute is written. With two or more, a max-occurrence
        // violation is recorded in status and the empty map is returned.
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus
                    ((ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE
                     ("UUID", 1, node)));
                return retVal;
            }
            else
            {
                // Exactly one value, for example a single UUID string, becomes the UUID attribute
                // unchanged.
                retVal.put("UUID", values.getValues()[0]);
            }
        }
        
        return retVal;
    }
    
    /* IGenericReader */
    
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, 
            OperationStatus status)
    {
        // The reader for the child element is found only by its local name; the parent node and
        // options are not used.
        return s_children.get(node.getLocalName());
    }

                                       
    public IXSDAttributeReader startAttribute(String name, XMLNode node, 
                                              AbstractReaderOptions options, 
                                              OperationStatus status)
    {
        // Only the attribute name decides the reader; S and T get the ignore reader, UUID its own
        // reader.
        return s_attributes.get(name);
    }
    
    /**
     * This function signals the end of the XML node and shall 
     * return the  data structure read.
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, 
                             OperationStatus status)
    {
        Object retVal = null;
        
        String typeString = null;
        String value = null;
        
        String name = null;
        // NAME is optional; when it is absent, createNode receives a null name.
        if (node.hasAttribute("NAME"))
        {
            name = node.getAttribute("NAME");
        }
        
        try
        {
            INode result;
            
            // An explicit TYPE attribute overrides the default. Without one, "ENUMERATION" is
            // used, and in either case the hook below may replace it.
            typeString = node.getAttribute("TYPE");
            if (typeString == null)
            {
                typeString = TYPE;
            }
            
            typeString = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(
                node, typeString, options, status);
            
            // A hook error stops node creation and returns null.
            if (!status.isOk())
            {
                return null;
            }

            // createNode can throw InvalidOperationException, which the catch below turns into a
            // status entry.
            result = ASDataModelFactory.INSTANCE.createNode(name, CLASS, typeString);
            
            // VALUE is applied only when the created node is an IValueNode. If the attribute is
            // absent, value stays null and no value is set.
            if (result instanceof IValueNode)
            {
                if (node.hasAttribute("VALUE"))
                {
                    value = node.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode)result).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }           
            retVal = result;
        }
        catch (InvalidOperationException ex)
        {
            // The exception's status is merged into the caller's status, and null is returned
            // instead of a node.
            status.addStatus(ex.getStatus());
            return null;
        }
        return retVal;
    }
    
    /**
     * Returns a copy of the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A new map is returned so that callers cannot change the shared static child map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
