/*
 * Reads and writes the ECUC-INTEGER-PARAM-DEF XML element for the data model. When reading, the
 * parser asks the shared INSTANCE for a reader per attribute and child element through the two
 * static name maps, then calls endElement to build the node itself. When writing, write gathers
 * the nodes to emit with getNodesFromParent, and doWrite turns each one into a Content tree with
 * child elements in a fixed order and the UUID attribute last. Every step checks the shared
 * OperationStatus right after each call and returns null or a partial result once it is not ok.
 * The static maps are filled once at class load and only read afterwards.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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
 * Model generated node class for <code>ECUC-INTEGER-PARAM-DEF</code> type.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF
    implements IGenericReader, IXSDAttributeContainer
{
    /** Instance. */
    public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();

    /** Tag. */
    public static final String TAG = "ECUC-INTEGER-PARAM-DEF";

    /** Class. */
    public static final Class< ? extends INode> CLASS   = AbstractVariableSchemaNode.class;

    /** Type. */
    public static final String TYPE                     = "INTEGER";
    
    /**
     * Attribute readers keyed by the attribute name passed to startAttribute. S and T are consumed
     * and dropped by IGNORE_ELEMENT, and UUID is the only attribute with a real reader.
     */
    private final static Map< String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 4);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put( "UUID", UUID.INSTANCE);
        
    }
    /**
     * Child element readers keyed by XML local name. The put order does not matter for reading,
     * since lookup is by name; the output order is fixed separately in doWrite.
     */
    private final static Map< String, IGenericReader> s_children = new HashMap<String, IGenericReader>( 32);
    static
    {
        s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put( "LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put( "DESC", DESC.INSTANCE);
        s_children.put( "CATEGORY", CATEGORY.INSTANCE);
        s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put( "ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put( "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put( "CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put( "IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put( "ORIGIN", ORIGIN.INSTANCE);
        s_children.put( "DERIVATION", DERIVATION.INSTANCE);
        s_children.put( "SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put( "WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put( "DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put( "MAX", MAX.INSTANCE);
        s_children.put( "MIN", MIN.INSTANCE);

        // elements that are read but ignored
        s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put( "ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Protected constructor. 
     */
    protected ECUC_INTEGER_PARAM_DEF()
    {
    }

    /**
     * Writes every matching node under parent as a sibling element in one Content. Nodes whose
     * doWrite result is null or empty are skipped, so for three nodes where the second writes
     * nothing, the result holds two children. Returns null if no node produced output or if the
     * status fails at any point.
     */
    public static Content write( INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        // The list may be partial when the status failed during collection, so it is discarded
        // here instead of being written.
        List< INode> nodes = getNodesFromParent( parent, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        
        for ( INode node : nodes)
        {
            Content child = doWrite( node, options, status);
            if ( !status.isOk())
            {
                return null;
            }
            if ( child == null || child.isEmpty())
            {
                continue;
            }
            // Content is created lazily so that a parent with nothing to write yields null rather
            // than an empty element.
            if ( content == null)
            {
                content = new Content();
            }
            content.add( child);
        }
        return content;
    }

    /**
     * Collects the nodes to write in tree order, recursing through ListDataNode and ListSchemaNode
     * children instead of returning those list nodes. For example, a parent holding one list with
     * two parameters and one direct parameter gives three nodes, provided both filters accept each
     * one. On a failed status it returns what it has so far, and the caller must check the status.
     */
    public static List< INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status)
    {
        List< INode> list = new ArrayList<INode>();
        
        // Whether every variant or a single one is visited is decided by the writer option passed
        // to Helper.getChildren.
        for ( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if ( !status.isOk())
            {
                return list;
            }
            
            // check, if this node should be written to the output stream
            if ( !options.shouldBeWritten( child))
            {
                continue;
            }
            if ( child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                list.addAll( getNodesFromParent( child, options, status));
                if ( !status.isOk())
                {
                    return list;
                }
            }
            else
            {
                // shallWrite is checked only for non-list nodes; the status is checked afterwards
                // because the hook may fail and still return a value.
                if ( shallWrite( child, options, status))
                {
                    list.add( child);
                }
                if ( !status.isOk())
                {
                    return list;
                }
            }
        }
        
        return list;
    }

    /**
     * Delegates the decision to the customizing hook, passing this element's node class and the
     * INTEGER type so the hook can match on them.
     */
    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.shallWrite( node, CLASS, TYPE, options, status);
    }

    /**
     * Builds one ECUC-INTEGER-PARAM-DEF element for node, adding children in the order listed
     * below, which is the element order written to the output. Any failed status returns null and
     * drops the partly built element. The desired index from Helper is handed to Content along
     * with the tag.
     */
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = Helper.getDesiredIndex( node);
        
        Content content = new Content(TAG, desiredIndex);
        Content child;

        child = SHORT_NAME.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = LONG_NAME.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = DESC.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = CATEGORY.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = ADMIN_DATA.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = ECUC_COND.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        // Comments for the lower multiplicity come from a separate attribute hook and are fetched
        // before the value is written, so they can be attached to its Content as pre- and
        // post-comments.
        Comments         comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments( node, options, status);
        Content content_LOWER_MULTIPLICITY     = LOWER_MULTIPLICITY.write( node, options, status); 
        if ( !status.isOk())
        {
            return null;
        }

        // Comments are attached only when the hook returned some; the multiplicity Content itself
        // is used here without a null check.
        if(comments_LOWER_MULTIPLICITY != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }        
        
        // a lower multiplicity of 0 is the default and may be skipped
        boolean skipLowerMultiplicity = false;
        // With the skip option on, the first value of the lower multiplicity is compared with the
        // string "0". A node whose value is "0" gets no LOWER-MULTIPLICITY element, while "1" or a
        // missing value keeps it. The comparison is textual, so a value written another way is
        // kept.
        if ( options.isSkipDefaultMultiplicityAttributes())
        {
            List< Content> lm_content_list = content_LOWER_MULTIPLICITY.getContent();
            if (lm_content_list != null && !lm_content_list.isEmpty())
            {
                String defaultLMValue = (lm_content_list.get(0)).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity)
        {
        	content.add(content_LOWER_MULTIPLICITY);
        }
      
        child = UPPER_MULTIPLICITY.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        // an upper multiplicity infinite value of 1 may be skipped
        child = UPPER_MULTIPLICITY_INFINITE.write( node, options, status);
        // Same rule as for the lower multiplicity, but the default here is "1": a first value of
        // "1" drops the UPPER-MULTIPLICITY-INFINITE element when the skip option is on, and any
        // other value keeps it.
        boolean skipUpperMultiplicity = false;
        if ( options.isSkipDefaultMultiplicityAttributes())
        {
            List< Content> um_content_list = child.getContent();
            if (um_content_list != null && !um_content_list.isEmpty())
            {
                String defaultUMValue = (um_content_list.get(0)).getValue();
                skipUpperMultiplicity = defaultUMValue.equals("1");
            }
        }
        if (!skipUpperMultiplicity)
        {
            content.add( child);
            if ( !status.isOk())
            {
                return null;
            }
        }
        
        child = CONFIGURATION_CLASS_AFFECTION.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = IMPLEMENTATION_CONFIG_CLASSES.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = ORIGIN.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = DERIVATION.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = SYMBOLIC_NAME_VALUE.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = WITH_AUTO.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = DEFAULT_VALUE.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = MAX.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        child = MIN.write( node, options, status);
        if ( !status.isOk())
        {
            return null;
        }
        content.add( child);
        
        // Attributes are set after all children have been added; the value argument is passed as
        // null because this element has no text value of its own.
        content.setAttributes( getXSDAttributes( node, null, options, status));
        if ( !status.isOk())
        {
            return null;
        }
        
        // An element that ended up with no children or attributes is reported as null, which write
        // then skips.
        return (content.isEmpty()) ? null : content;
    }
    
    /**
     * Collects the XSD attributes of node in a LinkedHashMap, so attributes appear in the order
     * they are put. UUID may occur at most once. For example, one value puts a single UUID entry,
     * while two values add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and return the map without
     * UUID.
     */
    public static Map< String, String> getXSDAttributes( INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map< String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = null;

        values = UUID.getValues( node, options, status);
        if ( !status.isOk())
        {
            return attributes;
        }    
        // No UUID value, whether null or empty, simply leaves the attribute out, with no status
        // raised.
        if ( values != null && values.size() > 0)
        {
            if ( values.size() > 1) 
            {
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node));
                return attributes;
            }
            attributes.put( "UUID", values.getValues()[0]);
        }
        return attributes;
    }
    
    /**
     * Returns the reader registered for the child's local name. HashMap.get gives null for a name
     * not in s_children, so unknown child elements get no reader here.
     */
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get( xmlNode.getLocalName());
    }
    
    /**
     * Looks up the attribute reader by name in the same way as startElement, giving null for names
     * other than S, T and UUID.
     */
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
    {
        return s_attributes.get( attrName );
    }

    /**
     * Creates the data model node for the element when it closes. The name comes from the NAME
     * attribute, and the type comes from TYPE, defaulting to INTEGER, after which the customizing
     * hook may replace it. A VALUE attribute is stored only when the created node is an
     * IValueNode. Returns the node, or null on a failed status or a caught
     * InvalidOperationException.
     */
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // create one param
        String name = null;
        Object ret = null;
        
        // Without a NAME attribute the node is created with a null name.
        if ( xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try
        {
            String type = xmlNode.getAttribute("TYPE"); 
            // The default type is applied before the hook runs, so the hook always receives a
            // non-null starting type.
            if ( type == null)
            {
                type = TYPE;
            }

            // let the customizing hook determine the actual node type
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.getNodeType( xmlNode, type, options, status);
            if ( !status.isOk())
            {
                return null;
            }
            
            // createNode can throw InvalidOperationException; the catch below turns it into a
            // status entry and a null result.
            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type);
            if ( node instanceof IValueNode)
            {
                String value = null;
                if ( xmlNode.hasAttribute( "VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                
                // Nodes without a VALUE attribute keep whatever value the factory gave them, and
                // setValue is not called.
                if ( value != null)
                {
                    ( (IValueNode) node).setValue( value, 1024, status);
                    if ( !status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch( InvalidOperationException ex) 
        {
            // The exception's status is copied into the caller's status so the parser can see why
            // the node was not created.
            status.addStatus( ex.getStatus());
            return null;
        }
        ret = node;
        
        return ret;
    }
    
    /**
     * Gets the supported child readers.
     * @return a map containing all child readers.
     */
    public Map< String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot change the shared static reader map used by
        // startElement.
        return new HashMap< String, IGenericReader>( s_children);
    }
}
