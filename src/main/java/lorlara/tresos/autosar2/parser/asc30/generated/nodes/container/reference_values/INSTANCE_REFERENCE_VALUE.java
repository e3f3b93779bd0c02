/*
 * Maps INSTANCE-REFERENCE-VALUE XML elements to and from ContainerDataNode objects of node type
 * "INSTANCE". The write path runs write, then getNodesFromParent, which flattens lists and filters
 * through shallWrite, then doWrite, which emits one element per node from the DEFINITION-REF and
 * VALUE-IREF writers. The read path resolves nested elements and attributes through two static
 * tables in startElement and startAttribute, then builds the node in endElement from the NAME,
 * TYPE and VALUE attributes. Failures travel through the shared OperationStatus, and each step
 * returns at the first not-ok status.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class INSTANCE_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single stateless instance used as a reader; the protected constructor limits creation to
     * subclasses and this package.
     */
    public static final INSTANCE_REFERENCE_VALUE INSTANCE = new INSTANCE_REFERENCE_VALUE();

    public static final String TAG = "INSTANCE-REFERENCE-VALUE";

    /**
     * CLASS and TYPE feed the factory in endElement, and shallWrite accepts exactly this class
     * paired with "INSTANCE".
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    public static final String TYPE = "INSTANCE";

    protected INSTANCE_REFERENCE_VALUE() {
        super();
    };

    /**
     * "S" and "T" map to the ignore reader, so they are consumed without effect; any other
     * attribute name finds no reader.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<>( 2 );
        IXSDAttributeReader reader = ASParserFactory.IGNORE_ELEMENT;
        s_attributes.put( "S", reader );
        reader = ASParserFactory.IGNORE_ELEMENT;
        s_attributes.put( "T", reader );
    }

    /**
     * Readers for the two recognised child tags, DEFINITION-REF and VALUE-IREF, keyed by local
     * name and filled only in this block.
     */
    private static final Map<String,IGenericReader> s_children;
    static {
        s_children = new HashMap<>( 2 );
        IGenericReader reader = DEFINITION_REF.INSTANCE;
        s_children.put( "DEFINITION-REF", reader );
        reader = VALUE_IREF.INSTANCE;
        s_children.put( "VALUE-IREF", reader );
    }

    // ===========================================================================

    // WRITER CALLS THE FOLLOWING 

    // ===========================================================================

    public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
        // Remains null unless at least one node produces a non-empty element, so callers get null,
        // not an empty Content, when nothing applies.
        Content content = null;

        List<INode> nodes = getNodesFromParent( parent, options, status );
        // Nothing has been built yet, so a failed collection just returns null.
        if ( !status.isOk() ) {
            return null;
        }
        for ( INode node : nodes ) {
            Content entry = doWrite( node, options, status );
            // One failing node discards the whole result, including elements already gathered.
            if ( !status.isOk() ) {
                return null;
            }
            // Empty or null elements are dropped; two matching nodes where only one yields output
            // give a container with a single element.
            if ( entry != null && !entry.isEmpty() ) {
                if ( content == null ) {
                    content = new Content();
                }
                content.add( entry );
            }
        }
        return content;
    }

    public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
        // Keeps traversal order; after a failure the partial list is returned, so status decides
        // validity.
        List<INode> children = new ArrayList<INode>();

        // read all, will be filtered afterwards
        List<INode> nodes = Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status );
        for ( INode child : nodes ) {
            // Checked before each child so a failure raised while handling the previous child
            // stops the loop.
            if ( !status.isOk() ) {
                return children;
            }
            // Rejected nodes are skipped with their whole subtree, lists included.
            if ( !options.shouldBeWritten( child ) ) {
                continue;
            }
            // List nodes are flattened recursively instead of emitted, e.g. children [INSTANCE
            // container x, list(INSTANCE container y), container z of another type] give [x, y].
            if ( child instanceof ListDataNode || child instanceof ListSchemaNode ) {
                // descend into lists
                children.addAll( getNodesFromParent( child, options, status ) );
                if ( !status.isOk() ) {
                    return children;
                }
                continue;
            }
            // Only nodes that shallWrite accepts are collected; the rest are left out without
            // error.
            if ( shallWrite( child, options, status ) ) {
                children.add( child );
            }
            if ( !status.isOk() ) {
                return children;
            }
        }
        return children;
    }

    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
        // True only for a ContainerDataNode whose node type is "INSTANCE"; containers of any other
        // type, and all other classes, return false. The options and status parameters are unused.
        if ( node instanceof ContainerDataNode ) {
            String type = node.getNodeType();
            return "INSTANCE".equals( type );
        }
        return false;
    }

    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {

        // get the desired index
        int desiredIndex = Helper.getDesiredIndex( node );

        // Tagged with TAG and positioned by the index Helper.getDesiredIndex reports for the node.
        Content content = new Content( TAG, desiredIndex );

        // write the DEFINITION-REF 
        Content child = DEFINITION_REF.write( node, options, status );
        if ( !status.isOk() ) {
            return null;
        }
        // DEFINITION-REF goes in first, so it precedes VALUE-IREF in the written element.
        content.add( child );

        // write the VALUE-IREF
        child = VALUE_IREF.write( node, options, status );
        if ( !status.isOk() ) {
            return null;
        }
        // An element left empty after both writers becomes null below, which write skips.
        content.add( child );

        // was there any value ?
        return (content.isEmpty()) ? null : content;
    }

    //=== READER CALLS THE FOLLOWING ===========================================
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Looks up by local name only; unknown child tags yield null.
        return s_children.get( xmlNode.getLocalName() );
    }

    @Override
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Returns the ignore reader for "S" and "T", null otherwise.
        return s_attributes.get( attrName );
    }

    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {

        // Null on every failure path; the node is assigned only at the end.
        Object ret = null;

        // get name ...
        String name = null;
        INode node;
        // Without a NAME attribute the node is created with a null name.
        if ( xmlNode.hasAttribute( "NAME" ) ) {
            name = xmlNode.getAttribute( "NAME" );
        }
        try {

            // create new node
            String type = xmlNode.getAttribute( "TYPE" );
            // A missing TYPE attribute defaults to "INSTANCE", the type shallWrite looks for.
            if ( type == null ) {
                type = TYPE;
            }
            // Always requests a ContainerDataNode; a factory error arrives as
            // InvalidOperationException below.
            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );

            // set value
            if ( node instanceof IValueNode ) {
                // A value is applied only if the created node implements IValueNode and the
                // element has a VALUE attribute; otherwise the node comes back without one.
                String value = null;
                if ( xmlNode.hasAttribute( "VALUE" ) ) {
                    value = xmlNode.getAttribute( "VALUE" );
                }
                if ( value != null ) {
                    ( (IValueNode) node ).setValue( value, 1024, status );
                    // If setValue reports failure, the node is discarded and null returned.
                    if ( !status.isOk() ) {
                        return null;
                    }
                }
            }
        } catch ( InvalidOperationException ex ) {
            // Copies the exception's status into the caller's so the null return carries its
            // cause.
            status.addStatus( ex.getStatus() );
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Hands out a new map on each call, holding DEFINITION-REF and VALUE-IREF.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // NOTE: return a copy so that s_children stays unchanged
        return new HashMap<String,IGenericReader>( s_children );
    }

}
