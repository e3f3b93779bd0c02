/*
 * Reads and writes the ECUC-INSTANCE-REFERENCE-DEF XML element, mapping it to and from a
 * ContainerSchemaNode in the data model. On reading, the parser asks startElement and
 * startAttribute for child and attribute readers from two static lookup tables, then calls
 * endElement, which builds the node through ASDataModelFactory and hands it to the
 * INSTANCE_REFERENCE_DEF hook for final processing. On writing, write gathers candidate nodes with
 * getNodesFromParent, which flattens list nodes and filters through shallWrite, then doWrite emits
 * the child elements in a fixed order and attaches the UUID attribute. One OperationStatus is
 * threaded through every call, and each step checks it and aborts with null or a partial result as
 * soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/*-
 * ECUC-INSTANCE-REFERENCE DEF
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    /**
     * Shared instance used by the parser; the static tables below are common to every instance.
     */
    public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();

    /**
     * Element name given to every Content built by doWrite.
     */
    public static final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";
    /**
     * Node class passed to ASDataModelFactory.createNode when an element is read.
     */
    public static final Class< ? extends INode> CLASS = ContainerSchemaNode.class;
    /**
     * Default node type used when the XML element has no TYPE attribute, and the type handed to
     * the hook's shallWrite check.
     */
    public static final String TYPE = "INSTANCE";


    /**
     * Attribute readers keyed by XML attribute name; startAttribute looks names up here, so an
     * unmapped name yields null.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes;
    /**
     * Child element readers keyed by local element name; getChildReaders hands out copies, so this
     * table changes only in the static block.
     */
    private static final Map<String,IGenericReader> s_children;

    static
    {
        // Three entries are stored: S and T map to the ignore reader, and only UUID has a real
        // reader.
        s_attributes = new HashMap<String,IXSDAttributeReader>( 4);
        
        /* XSDAttribute */
        ECUC_INSTANCE_REFERENCE_DEF.s_attributes.put(
            "S", ASParserFactory.IGNORE_ELEMENT);
        
        /* XSDAttribute */
        ECUC_INSTANCE_REFERENCE_DEF.s_attributes.put(
            "T", ASParserFactory.IGNORE_ELEMENT);
        
        /* XSDAttribute */
        ECUC_INSTANCE_REFERENCE_DEF.s_attributes.put(
            "UUID", lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID.INSTANCE);
        
        // Holds 17 entries; each key must equal the local name that XMLNode.getLocalName returns,
        // or startElement finds no reader.
        s_children = new HashMap<String,IGenericReader>( 32);
        
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "SHORT-NAME", SHORT_NAME.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "LONG-NAME", LONG_NAME.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "DESC", DESC.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "CATEGORY", CATEGORY.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "ADMIN-DATA", ADMIN_DATA.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "ANNOTATIONS", ANNOTATIONS.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "ECUC-COND", ECUC_COND.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "ORIGIN", ORIGIN.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
        // INTRODUCTION has an explicit entry mapped to the ignore reader, so it still gets a
        // reader rather than the null that startElement returns for unmapped names.
        ECUC_INSTANCE_REFERENCE_DEF.s_children.put( 
            "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected so that INSTANCE serves as the shared instance while subclasses can still be
     * created.
     */
    protected ECUC_INSTANCE_REFERENCE_DEF()
    {
    }

    /**
     * Write the given node to XML
     * @param parent the node
     * @param options
     * @param status - the status of the operation
     * @return the content, null on error
     */
    public static Content write( INode parent, final WriterOptions options,
        final OperationStatus status)
    {
        // Stays null until the first non-empty entry arrives, so a parent with nothing to write
        // yields null instead of an empty Content.
        Content content = null;
    
        // May return a partial list when an error occurs, so status must be checked before
        // anything is written.
        List<INode> nodes = getNodesFromParent( parent, options, status);
        if ( !status.isOk())
        { /* internal error */ return null;  }
        
        // for all nodes
        for ( INode node: nodes)
        {
            // multiple objects can be created, add each one to the content
            Content entry = ECUC_INSTANCE_REFERENCE_DEF.doWrite( node, options, status);
            
            // Any failure discards the entries collected so far and makes the whole call return
            // null.
            if ( !status.isOk())
            { /* error occured */ return null; }
            
            // doWrite returns null for an element with no content, so such nodes add nothing here.
            if ( entry != null
                && !entry.isEmpty())
            {
                if ( content == null)
                {
                    content = new Content();
                }
                content.add( entry);
            }
               
        } // for each node
        
        return content;
    }
    
    /**
     * Collects, in order, the child nodes of parent that should become ECUC-INSTANCE-REFERENCE-DEF
     * elements, descending through list nodes instead of returning them.
     */
    @SuppressWarnings("null")
    public static List<INode> getNodesFromParent( INode parent, final WriterOptions options, final OperationStatus status)
    {
        // nodes to write
        List<INode> children = new ArrayList<INode>();
        
        // The write-all-variants option is forwarded to Helper.getChildren, which decides which
        // children are visited.
        for ( INode child: Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if ( !status.isOk())
            { /* internal error. */ return children; }


            // This filter runs before the list check, so a list rejected here is skipped together
            // with everything below it.
            if ( !options.shouldBeWritten( child))
            { /* skip element */ continue; }

            // list without attributes/children
            if ( ( child instanceof ListDataNode)
                || ( child instanceof ListSchemaNode))
            {
                // Recursion flattens nested lists: a ListDataNode holding two containers
                // contributes both containers in order, and a list inside a list is flattened the
                // same way.
                children.addAll(
                    ECUC_INSTANCE_REFERENCE_DEF.getNodesFromParent( child, options, status));
                if ( !status.isOk())
                { /* internal error */ return children;  }

                // in any case do not write the list independent of the validity 
                // of its children
                continue;
            } // end of lists who do not have xml attributes/children
            

            // Non-list children are kept only when the hook accepts them as this element type.
            if ( ECUC_INSTANCE_REFERENCE_DEF.shallWrite( child, options, status))
            {
                children.add( child);
            }
            if ( !status.isOk())
            { /* internal error. */ return children; }
            
        } // end of loop over all elements
        
        return children;

    }
      
    /** 
     * Check if the given node shall be written to XML
     * @param node
     * @param options
     * @param status
     * @return true if it shall be written
     */
    public static boolean shallWrite( final INode node,
        final lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions options,
        final OperationStatus status)
    {
        // Delegates the decision to the shared INSTANCE_REFERENCE_DEF hook, fixing the node class
        // to ContainerSchemaNode and the type to INSTANCE.
        return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(
            node, ContainerSchemaNode.class, TYPE, options, status);
    }

    
    /**
     * Write the given node to XML
     * @param node the node
     * @param options
     * @param status - the status of the operation
     * @return the content, null on error
     */
    public static Content doWrite( final INode node, final WriterOptions options,
        final OperationStatus status)
    {
        // The desired index from Helper is stored with the Content, together with the element tag.
        int desiredIndex = Helper.getDesiredIndex( node);
        Content content = new Content( TAG, desiredIndex);
        
        // The order of the following adds sets the order of child elements in the output, so new
        // children must be inserted at their sequence position.
        content.add(
            SHORT_NAME.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            LONG_NAME.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            DESC.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            CATEGORY.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            ADMIN_DATA.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            ANNOTATIONS.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            ECUC_COND.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }



        // Comments come from the asc402 LOWER_MULTIPLICITY hook and are attached as pre and post
        // comments of the asc403 element content below; any failure in getComments is caught by
        // the status check after the write.
        Comments lowerMultiplicityComments = 
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments( node,
                options, status);
        Content lowerMultiplicityContent = LOWER_MULTIPLICITY.write( node, options, status);
        if ( !status.isOk())
        { /* error occured */ return null; }
        if ( lowerMultiplicityComments != null)
        {
            lowerMultiplicityContent.addPreComment( lowerMultiplicityComments.getPreComment());
            lowerMultiplicityContent.addPostComment( lowerMultiplicityComments.getPostComment());
        }
        // When skipping default multiplicities is enabled and the first inner value is "0", the
        // element is left out; a value of "1" is still written.
        boolean skipLowerMultiplicity = false;
        if ( options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = lowerMultiplicityContent.getContent();
            if ( contents != null &&
                !contents.isEmpty())
            {
                // The first nested Content carries the multiplicity text that is compared with the
                // default.
                String defaultLMValue = contents.get( 0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals( "0");
            }
        }
        if ( !skipLowerMultiplicity)
        {
            content.add( lowerMultiplicityContent);
        }


        // UPPER-MULTIPLICITY is always written; only the infinite variant below can be skipped.
        content.add(
            UPPER_MULTIPLICITY.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }

        Content upperMultiplicityInfiniteContent =
            UPPER_MULTIPLICITY_INFINITE.write( node, options, status);
        // With the skip option enabled, UPPER-MULTIPLICITY-INFINITE is omitted when its first
        // inner value equals "1"; any other value, or no inner content, keeps it.
        boolean skipUpperMultiplicity = false;
        if ( options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = upperMultiplicityInfiniteContent.getContent();
            if ( contents != null &&
                !contents.isEmpty())
            {
                skipUpperMultiplicity = contents.get( 0).getValue().equals( "1");
            }
        }
        if ( !skipUpperMultiplicity)
        {
            content.add( upperMultiplicityInfiniteContent);
            if ( !status.isOk())
            { /* error occured */ return null; }
        }


        content.add(
            CONFIGURATION_CLASS_AFFECTION.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            IMPLEMENTATION_CONFIG_CLASSES.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            ORIGIN.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            REQUIRES_INDEX.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            DESTINATION_CONTEXT.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        content.add(
            DESTINATION_TYPE.write( node, options, status));
        if ( !status.isOk())
        { /* error occured */ return null; }


        // Attributes are computed after all children; the value argument is passed as null because
        // getXSDAttributes does not read it.
        content.setAttributes(
          getXSDAttributes( node, null, options, status));




        if ( !status.isOk())
        { /* error occured */ return null; }



        
        // Returning null for an empty element lets write drop it from the combined output.
        return content.isEmpty() ? null : content;
    }
    
    /**
     * Builds the XML attributes for one node; LinkedHashMap keeps insertion order, so attributes
     * appear in the order they are put.
     */
    public static Map<String,String> getXSDAttributes( 
        final INode node,
        @SuppressWarnings("unused")
        final String value, 
        final WriterOptions options,
        final OperationStatus status)
    {
        Map<String,String> attributes =
            new LinkedHashMap<String,String>();

        // Collects the UUID values of the node, each with its comments.
        CommentedValues values =
            UUID.getValues( node, options, status);
        if ( !status.isOk())
        { /* operation error */ return attributes; }
        
        if ( values != null
            && values.size() > 0)
        {
            // Only one UUID is allowed: with two values a max-occurrence violation is recorded and
            // the map comes back empty, and doWrite then sees the bad status and returns null.
            if ( values.size() > 1)
            {
                status.addStatus( 
                    ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "UUID",
                        1,
                        node));
                return attributes;
            }
            else
            {
                // Exactly one value at this point, so it is placed under the UUID key.
                attributes.put( "UUID", values.getValues()[0]);
            }
        }
    
        return attributes;
    }
    
    // used to read child nodes
    @Override
    public IGenericReader startElement( final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // Returns null for any element name not in s_children.
        return  ECUC_INSTANCE_REFERENCE_DEF.s_children.get(
            xmlNode.getLocalName());
        
        
    }
    
    // used to read contents of an attribute
    @Override
    public IXSDAttributeReader startAttribute( final String name, final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // Returns null for any attribute name not in s_attributes.
        return ECUC_INSTANCE_REFERENCE_DEF.s_attributes.get( name);
    }
    
    @Override
    public Object endElement( 
        final IXMLParser parser, final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        Object ret = null;
        INode node;

        String name = null;
        // NAME is optional; when it is missing the node is created with a null name.
        if ( xmlNode.hasAttribute( "NAME"))
        {
            name = xmlNode.getAttribute( "NAME");
        }

        try
        {
            // A missing TYPE attribute falls back to INSTANCE, and the hook may then replace the
            // type through getNodeType.
            String type = xmlNode.getAttribute( "TYPE");
            if ( type == null)
            {
                type = TYPE;
            }
            type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(
                xmlNode, type, options, status);
            if ( !status.isOk())
            {
                return null; // problem occured, skip element
            }

            // The factory may throw InvalidOperationException, which the catch below turns into a
            // status entry.
            node =
                ASDataModelFactory.INSTANCE.createNode(
                    name, CLASS, type);
            // A value is assigned only when the created node is a value node and the element
            // carries a VALUE attribute; otherwise the node keeps no value.
            if ( node instanceof IValueNode)
            {
                String value = null;
                if ( xmlNode.hasAttribute( "VALUE"))
                {
                    value = xmlNode.getAttribute( "VALUE");
                }

                if ( value != null)
                {
                    ((IValueNode) node).setValue( value, 1024, status);
                    if ( !status.isOk())
                    { /* internal error */ return null; }
                }
            }
        }
        catch( InvalidOperationException ex)
        {
            // Errors raised while creating or filling the node are recorded in status and the
            // element is skipped.
            status.addStatus( ex.getStatus());
            return null;
        }

        // set return value
        ret = node;

        // The hook's endElement produces the object finally handed back to the parser for this
        // element.
        return INSTANCE_REFERENCE_DEF.INSTANCE.endElement( 
            ret, xmlNode, options, status);
    }

    @Override
    public void endElement( Object createdObject, AbstractReaderOptions options,
        OperationStatus status)
    {
        // This second endElement overload also forwards straight to the shared hook.
        INSTANCE_REFERENCE_DEF.INSTANCE.endElement( createdObject, options, status);
    }
    
    /**
     * 
     * @return Map<String,IGenericReader> - a map containing all possible child readers
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so callers can change the map without affecting the readers used by
        // startElement.
        return new HashMap<String, IGenericReader>( ECUC_INSTANCE_REFERENCE_DEF.s_children);
    }
}
