/*
 * Maps STRING-VALUE XML elements to and from string-typed VariableDataNode objects in the data
 * model. When writing, write gathers qualifying children of a parent through getNodesFromParent,
 * which flattens list nodes recursively and keeps the nodes that shallWrite accepts. doWrite then
 * emits one element per node from the DEFINITION-REF and VALUE writers. When reading, the parser
 * asks startElement and startAttribute for nested readers from two static lookup tables, then
 * calls endElement to build the node from the NAME, TYPE and VALUE attributes. All steps share one
 * OperationStatus and stop at the first not-ok status.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.values.string_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STRING_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared stateless instance registered as the child reader elsewhere; the constructor is
     * protected, so other instances come only from subclasses or this package.
     */
    public static final STRING_VALUE INSTANCE = new STRING_VALUE();

    public static final String TAG = "STRING-VALUE";

    /**
     * CLASS and TYPE are what endElement hands to the factory; shallWrite checks the same class
     * and the literal "STRING", so nodes read with the default type are picked up again when
     * writing.
     */
    public static final Class<? extends INode> CLASS = VariableDataNode.class;

    public static final String TYPE = "STRING";

    protected STRING_VALUE() {
        super();
    };

    /**
     * Attribute readers keyed by attribute name; "S" and "T" both map to the ignore reader, so
     * they are accepted without producing data, and startAttribute returns null for any other
     * name.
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
     * Child-element readers keyed by local tag name; the table is filled only here, and
     * getChildReaders hands out copies of it.
     */
    private static final Map<String,IGenericReader> s_children;
    static {
        s_children = new HashMap<>( 2 );
        IGenericReader reader = DEFINITION_REF.INSTANCE;
        s_children.put( "DEFINITION-REF", reader );
        reader = VALUE.INSTANCE;
        s_children.put( "VALUE", reader );
    }

    // ===========================================================================

    // WRITER CALLS THE FOLLOWING 

    // ===========================================================================

    public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
        // Stays null until the first non-empty entry arrives, so a parent with no matching nodes
        // yields null rather than an empty Content.
        Content content = null;

        List<INode> nodes = getNodesFromParent( parent, options, status );
        // A failed collection aborts before any element is built.
        if ( !status.isOk() ) {
            return null;
        }
        for ( INode node : nodes ) {
            Content entry = doWrite( node, options, status );
            // A failure on any one node discards the whole result, including entries already
            // gathered for earlier nodes.
            if ( !status.isOk() ) {
                return null;
            }
            // Nodes whose element came back null or empty are skipped; for example, three matching
            // nodes where one produces no child output give a container with two elements.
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
        // Results keep traversal order; on a not-ok status the partial list is returned, so
        // callers must test status, not the list.
        List<INode> children = new ArrayList<INode>();

        // read all, will be filtered afterwards
        List<INode> nodes = Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status );
        for ( INode child : nodes ) {
            if ( !status.isOk() ) {
                return children;
            }
            // A node rejected by the options is skipped along with everything below it, since
            // rejected lists are never descended into.
            if ( !options.shouldBeWritten( child ) ) {
                continue;
            }
            // Lists are never emitted themselves; their matches are spliced in place at any depth,
            // e.g. children [list(a, b), c, integer d] with a, b, c string nodes give [a, b, c].
            if ( child instanceof ListDataNode || child instanceof ListSchemaNode ) {
                // descend into lists
                children.addAll( getNodesFromParent( child, options, status ) );
                if ( !status.isOk() ) {
                    return children;
                }
                continue;
            }
            // Non-list nodes are kept only when shallWrite accepts them; other kinds drop out
            // silently.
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
        // True only for a VariableDataNode whose node type equals "STRING"; any other class or
        // type gives false, and options and status are not consulted.
        if ( node instanceof VariableDataNode ) {
            String type = node.getNodeType();
            return "STRING".equals( type );
        }
        return false;
    }

    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {

        // get the desired index
        int desiredIndex = Helper.getDesiredIndex( node );

        // The element carries TAG and the index from Helper.getDesiredIndex, which places it at
        // the position recorded for the node.
        Content content = new Content( TAG, desiredIndex );

        // write the DEFINITION-REF 
        Content child = DEFINITION_REF.write( node, options, status );
        if ( !status.isOk() ) {
            return null;
        }
        // DEFINITION-REF is added before VALUE, which fixes the child order in the output.
        content.add( child );

        // write the VALUE
        child = VALUE.write( node, options, status );
        if ( !status.isOk() ) {
            return null;
        }
        // If neither writer contributed anything, the element is turned into null below, and write
        // then leaves it out.
        content.add( child );

        // was there any value ?
        return (content.isEmpty()) ? null : content;
    }

    //=== READER CALLS THE FOLLOWING ===========================================
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Matching uses the local name only; an unexpected child tag gets null.
        return s_children.get( xmlNode.getLocalName() );
    }

    @Override
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Yields the ignore reader for "S" and "T" and null for any other attribute.
        return s_attributes.get( attrName );
    }

    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {

        // Stays null on every failure path; the node is returned only after creation and the value
        // step succeed.
        Object ret = null;

        // get name ...
        String name = null;
        INode node;
        // NAME is optional; without it the factory receives a null name.
        if ( xmlNode.hasAttribute( "NAME" ) ) {
            name = xmlNode.getAttribute( "NAME" );
        }
        try {

            // create new node
            String type = xmlNode.getAttribute( "TYPE" );
            // A missing TYPE attribute falls back to "STRING".
            if ( type == null ) {
                type = TYPE;
            }
            // The class is always CLASS; a factory failure raises InvalidOperationException,
            // handled below.
            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );

            // set value
            if ( node instanceof IValueNode ) {
                // A value is set only when the node is an IValueNode and the element has a VALUE
                // attribute; otherwise the node is returned without one.
                String value = null;
                if ( xmlNode.hasAttribute( "VALUE" ) ) {
                    value = xmlNode.getAttribute( "VALUE" );
                }
                if ( value != null ) {
                    ( (IValueNode) node ).setValue( value, 1024, status );
                    // A rejected value discards the new node and returns null.
                    if ( !status.isOk() ) {
                        return null;
                    }
                }
            }
        } catch ( InvalidOperationException ex ) {
            // The exception's status is merged into the caller's status so the null return can be
            // told apart from success.
            status.addStatus( ex.getStatus() );
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Each call gets a fresh map with the two child tags this element accepts.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // NOTE: return a copy so that s_children stays unchanged
        return new HashMap<String,IGenericReader>( s_children );
    }

}
