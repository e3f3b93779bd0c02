/*
 * Reads the ECUC-INSTANCE-REFERENCE-DEF element from XML into a schema node and writes such nodes
 * back out. While parsing, startElement and startAttribute look up the readers for child tags and
 * attributes in two static maps. The first endElement then builds a ContainerSchemaNode and hands
 * it to the INSTANCE_REFERENCE_DEF customizing hook. Writing runs from write through
 * getNodesFromParent, which flattens list nodes and keeps the matching ones, to doWrite, which
 * emits each node's children in a fixed order and then its attributes. Every step shares one
 * OperationStatus and returns null or stops early once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * The only state is in the static maps, which are filled once and only read afterwards, so the
 * shared INSTANCE can serve every parse.
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF
    implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    
    /**
     * Instance of ECUC-INSTANCE-REFERENCE-DEF.
     */
    public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE =
        new ECUC_INSTANCE_REFERENCE_DEF();

    /**
     * Tag of ECUC-INSTANCE-REFERENCE-DEF.
     */
    public static final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";

    /**
     * Node class for instances of ECUC-INSTANCE-REFERENCE-DEF.
     */
    public static final Class<? extends INode> CLASS =
        ContainerSchemaNode.class;

    /**
     * Node type for instances of ECUC-INSTANCE-REFERENCE-DEF.
     */
    public static final String TYPE =
        "INSTANCE";

    /**
     * Map with attributes of ECUC-INSTANCE-REFERENCE-DEF as key.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Map with child elements of ECUC-INSTANCE-REFERENCE-DEF as key.
     */
    private static final Map<String, IGenericReader> s_children;

    /**
     * Runs once at class load. The keys are XML local names and attribute names, matched exactly
     * by startElement and startAttribute, so a tag spelled differently finds no reader.
     */
    static
    {
        // Create attributes    
        s_attributes.put("S",
            ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",
            ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID",
            UUID.INSTANCE);

        // Create children
        s_children =
            new HashMap<String, IGenericReader>(64);
        // These 22 child readers cover every element that doWrite can emit, from SHORT-NAME
        // through DESTINATION-TYPE.
        s_children.put("SHORT-NAME",
            SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME",
            LONG_NAME.INSTANCE);
        s_children.put("DESC",
            DESC.INSTANCE);
        s_children.put("CATEGORY",
            CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA",
            ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS",
            ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS",
            ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND",
            ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY",
            LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY",
            UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE",
            UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE",
            SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION",
            CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
            IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES",
            MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN",
            ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
            POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE",
            POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX",
            REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES",
            VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("DESTINATION-CONTEXT",
            DESTINATION_CONTEXT.INSTANCE);
        s_children.put("DESTINATION-TYPE",
            DESTINATION_TYPE.INSTANCE);
        // SHORT-NAME-FRAGMENTS, INTRODUCTION and RELATED-TRACE-ITEM-REF go to the shared ignore
        // reader when reading, and doWrite has no step for them, so they are not written back out.
        s_children.put("SHORT-NAME-FRAGMENTS",
            ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION",
            ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF",
            ASParserFactory.IGNORE_ELEMENT);
    }

    
    /**
     * Creates a new instance of ECUC-INSTANCE-REFERENCE-DEF.
     */
    protected ECUC_INSTANCE_REFERENCE_DEF()
    {
        super();
    }
    
    /**
     * Writes all matching child nodes of the given parent.
     * 
     */        
    public static Content write(final INode parent,
                                final WriterOptions options,
                                final OperationStatus status)
    {
        // Stays null until the first non-empty entry, so a parent with nothing to write yields
        // null rather than an empty Content.
        Content content = null;

        // Returns the flattened, filtered list of nodes to emit; any error from collecting them
        // drops the whole result.
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes)
        {
            // On failure, any entries already collected are discarded because null is returned.
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;
    
            // doWrite returns null for a node whose Content is empty, so such nodes add nothing
            // here.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null) content = new Content();
                content.add(entry);
            }
          }

        return content;
    }

    /**
     * Collects the nodes to write, descending into list nodes.
     * 
     */
    public static List<INode> getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status)
    {
        // Recurses into list nodes, so the list wrappers never appear in the result and only their
        // elements do. For example, a parent with a ListDataNode that holds two matching nodes,
        // next to one non-matching sibling, yields those two nodes.
        final List<INode> children = new ArrayList<INode>();
        // The write-all-variants option is passed through to the child lookup and decides which
        // children are visited at all.
        for (INode child : Helper.getChildren(parent, 
                                              options.getAscWriterOptions().isWriteAllVariants(), 
                                              status))
        {
            // On a failed status the nodes gathered so far are returned. The caller write checks
            // the status and discards them anyway.
            if (!status.isOk()) return children;
            // This filter runs before the list check, so a list node rejected here hides all of
            // its elements, even ones that would match.
            if (! options.shouldBeWritten(child)) continue;        
            
            if ((child instanceof ListDataNode) ||
                (child instanceof ListSchemaNode))
            {
                children.addAll(getNodesFromParent(child, options, status)); 
                if (!status.isOk()) return children;
            }
            else if (shallWrite(child, options, status))
            {
                children.add(child);    
            }
            if (!status.isOk()) return children;
        }
        
        return children;
    }


    /**
     * Checks whether the node is written as ECUC-INSTANCE-REFERENCE-DEF.
     * 
     */
    public static boolean shallWrite(final INode node,
                                     final WriterOptions options,
                                     final OperationStatus status)
    {
        // The hook gets the same CLASS and default TYPE that endElement uses when it creates
        // nodes, so the write side matches nodes by the same class and type it creates on the read
        // side.
        return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, 
                                                          CLASS,
                                                          TYPE,
                                                          options, 
                                                          status);
    }

    /**
     * Writes a single node.
     * 
     */
    public static Content doWrite(final INode node,
                                  final WriterOptions options,
                                  final OperationStatus status)
    {
        // The Content carries the node's desired index next to the tag. The add calls below run in
        // a fixed order, and that order is the order of the child elements in the output.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = 
            new Content(TAG, desiredIndex);

        // write SHORT-NAME
        content.add(SHORT_NAME.write(node, options, status));
        if (! status.isOk()) return null;        

        // write LONG-NAME
        content.add(LONG_NAME.write(node, options, status));
        if (! status.isOk()) return null;        

        // write DESC
        content.add(DESC.write(node, options, status));
        if (! status.isOk()) return null;        

        // write CATEGORY
        content.add(CATEGORY.write(node, options, status));
        if (! status.isOk()) return null;        

        // write ADMIN-DATA
        content.add(ADMIN_DATA.write(node, options, status));
        if (! status.isOk()) return null;        

        // write ANNOTATIONS
        content.add(ANNOTATIONS.write(node, options, status));
        if (! status.isOk()) return null;        

        // write ECUC-VALIDATION-CONDS
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (! status.isOk()) return null;        

        // write ECUC-COND
        content.add(ECUC_COND.write(node, options, status));
        if (! status.isOk()) return null;        

        // write LOWER-MULTIPLICITY
        final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.
                                                    hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.
                                                    getComments( node, options, status );
        final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);        
        // This one status check covers both the comment lookup and the write above it.
        if (! status.isOk()) return null;
        // When comments exist they are attached to the LOWER-MULTIPLICITY content itself, so they
        // are dropped together with it if the element is skipped below.
        if( comments_LOWER_MULTIPLICITY != null )
        {
        	content_LOWER_MULTIPLICITY.addPreComment (comments_LOWER_MULTIPLICITY.getPreComment());
        	content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        
        // With the skip-default option on, the element is left out when its first value is "0". A
        // lower multiplicity of 0 is omitted, while 1 is kept. With the option off, or with no
        // value, it is always written.
        boolean skipLowerMultiplicity = false;
        if( options.isSkipDefaultMultiplicityAttributes() )
        {
        	final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        	if( contents != null )
        	{
        		if( !contents.isEmpty() )
        		{
        			final String defaultLMValue = contents.get(0).getValue();
        			skipLowerMultiplicity = defaultLMValue.equals("0");
        		}
        	}        	
        }
        
        if( !skipLowerMultiplicity )
        	content.add(content_LOWER_MULTIPLICITY);

        // write UPPER-MULTIPLICITY
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (! status.isOk()) return null;        

        // write UPPER-MULTIPLICITY-INFINITE
        final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        
        // With the skip-default option on, UPPER-MULTIPLICITY-INFINITE is left out when its first
        // value equals "1". Otherwise it is added, and the status is checked inside that branch.
        boolean skipUpperMultiplicity = false;        
        if( options.isSkipDefaultMultiplicityAttributes() )
        {
        	final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
        	if( contents != null )
        	{
        		if( !contents.isEmpty() )
        		{
        			final String defaultLMValue = contents.get(0).getValue();
            		skipUpperMultiplicity = defaultLMValue.equals("1");
        		}
        	}        	
        }
        
        if( !skipUpperMultiplicity )
        {
        	content.add(content_UPPER_MULTIPLICITY_INFINITE);
        	if (! status.isOk()) return null;        
        }

        // write SCOPE
        content.add(SCOPE.write(node, options, status));
        if (! status.isOk()) return null;        

        // write CONFIGURATION-CLASS-AFFECTION
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (! status.isOk()) return null;        

        // write IMPLEMENTATION-CONFIG-CLASSES
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (! status.isOk()) return null;        

        // write MULTIPLICITY-CONFIG-CLASSES
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (! status.isOk()) return null;        

        // write ORIGIN
        content.add(ORIGIN.write(node, options, status));
        if (! status.isOk()) return null;        

        // write POST-BUILD-VARIANT-MULTIPLICITY
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (! status.isOk()) return null;        

        // write POST-BUILD-VARIANT-VALUE
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (! status.isOk()) return null;        

        // write REQUIRES-INDEX
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (! status.isOk()) return null;        

        // write VALUE-CONFIG-CLASSES
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (! status.isOk()) return null;        

        // write DESTINATION-CONTEXT
        content.add(DESTINATION_CONTEXT.write(node, options, status));
        if (! status.isOk()) return null;        

        // write DESTINATION-TYPE
        content.add(DESTINATION_TYPE.write(node, options, status));
        if (! status.isOk()) return null;        
        

        // get attributes
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (! status.isOk()) return null;
        
        // An empty Content turns into null here, which write treats as nothing to add.
        return content.isEmpty() ? null : content;
    }

    /**
     * Collects the XSD attributes of the node.
     * 
     */
    public static Map<String, String> getXSDAttributes(final INode node,
                                                       @SuppressWarnings("unused")
                                                       final String value, 
                                                       final WriterOptions options, 
                                                       final OperationStatus status)
    {
        // LinkedHashMap keeps the attributes in the order they are put, so they come out in a
        // stable order.
        final Map<String, String> attributes = new LinkedHashMap<String, String>();

        // UUID [0..1]
        final CommentedValues values = UUID.getValues(node, options, status);
        // On an error from the value lookup the empty map is returned, and doWrite then returns
        // null because of the same status.
        if (!status.isOk()) return attributes;
       
        // If there are no UUID values, or the values are null, the map simply has no UUID key.
        if (values != null && values.size() > 0)
        {
            // UUID may occur at most once. Two values, for example, record a max-occurrence
            // violation on the status and return the map without a UUID entry.
            if (values.size() > 1) 
            {
      	      status.addStatus(ParserOperationStatus.
      	                        VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 
                                                                 1, 
      	                                                         node));
      	      return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        
        return attributes;
    }    


   /**
    * Returns the reader for the given child element.
    * 
    */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode,
                                       @SuppressWarnings("unused")
                                       final AbstractReaderOptions options,
                                       @SuppressWarnings("unused")
                                       final OperationStatus status)
    {           
        // The lookup uses only the local name, so a namespace prefix does not affect it. An
        // unlisted child tag yields null.
        return s_children.get(xmlNode.getLocalName());
    }


    /**
     * Returns the reader for the given attribute.
     * 
     */
    @Override
    public IXSDAttributeReader startAttribute  (final String attrName,
                                                @SuppressWarnings("unused") 
                                                final XMLNode xmlNode,
                                                @SuppressWarnings("unused")
                                                final AbstractReaderOptions options,
                                                @SuppressWarnings("unused")
                                                final OperationStatus status)
    {
        // An unlisted attribute yields null. S and T yield the ignore reader, and UUID yields its
        // own reader.
        return s_attributes.get(attrName);
    }

    
    /**
     * Creates the schema node for the element.
     * 
     */
    @Override
    public Object endElement(@SuppressWarnings("unused")
                             final IXMLParser parser,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status)
    {
        Object ret = null;
        String name = null;
        
        // NAME is optional. Without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
              
        
        INode node;
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            
            // The default TYPE is "INSTANCE" when the element has no TYPE attribute. The hook may
            // then replace whichever type was chosen, and a failed status there ends creation with
            // null.
            if (type == null)
            {
                type = TYPE;
            }
            type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
            {
                return null;
            }
                        
            // The node is always created with the ContainerSchemaNode class; only the type string
            // can vary.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // init schema node with value from xmlNode
            if (node instanceof IValueNode)
            {
                String value = null; 
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                
                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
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
        // The hook receives the new node and the element, and its return value is what the parser
        // gets as the result of this element.
        return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    
    /**
     * Delegates to the customizing hook.
     * 
     */    
    @Override
    public void endElement(final Object createdObject, 
                           final AbstractReaderOptions options,
                           final OperationStatus status)
    {
        // This overload does not touch the object; it passes the object straight to the hook.
        INSTANCE_REFERENCE_DEF.INSTANCE.endElement(createdObject, options, status);
    }


    /**
     * Returns a copy of the child reader map.
     * 
     */
    public Map<String, IGenericReader> getChildReaders() 
    {
        // Changes to the returned map do not affect the static map, but the reader instances in it
        // are the same shared objects.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
