/*
 * Maps REFERENCE-VALUE XML elements to and from ReferenceDataNode objects of node type
 * "REFERENCE". write drives output: getNodesFromParent flattens lists and filters through
 * shallWrite, then doWrite emits one element per node from the DEFINITION-REF and VALUE-REF
 * writers. On input, startElement and startAttribute serve nested readers from two static tables,
 * and endElement builds the node from its attributes. Unlike the plain generated form, endElement
 * passes the VALUE attribute through a customizing hook that may replace it before it is stored.
 * One OperationStatus is shared by all steps, which return at the first not-ok status.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.values.reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared stateless instance; the protected constructor limits creation to subclasses and this
     * package.
     */
    public static final REFERENCE_VALUE INSTANCE = new REFERENCE_VALUE();

    public static final String TAG = "REFERENCE-VALUE";

    /**
     * CLASS and TYPE are the factory inputs in endElement; shallWrite matches the same class with
     * "REFERENCE".
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

    public static final String TYPE = "REFERENCE";

    protected REFERENCE_VALUE() {
        super();
    };

    /**
     * "S" and "T" are consumed by the ignore reader; any other attribute has no reader and
     * startAttribute returns null.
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
     * Child readers for DEFINITION-REF and VALUE-REF keyed by local tag name; only this block
     * fills the table.
     */
    private static final Map<String,IGenericReader> s_children;
    static {
        s_children = new HashMap<>( 2 );
        IGenericReader reader = DEFINITION_REF.INSTANCE;
        s_children.put( "DEFINITION-REF", reader );
        reader = VALUE_REF.INSTANCE;
        s_children.put( "VALUE-REF", reader );
    }

    // ===========================================================================

    // WRITER CALLS THE FOLLOWING 

    // ===========================================================================

    public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
        // Null until a node yields a non-empty element, so an empty result is reported as null.
        Content content = null;

        List<INode> nodes = getNodesFromParent( parent, options, status );
        // A failed collection returns null before any element is built.
        if ( !status.isOk() ) {
            return null;
        }
        for ( INode node : nodes ) {
            Content entry = doWrite( node, options, status );
            // One failure discards all elements gathered so far.
            if ( !status.isOk() ) {
                return null;
            }
            // Null or empty elements are skipped; four matches where two produce nothing give a
            // container of two elements.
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
        // Collected in traversal order; on failure the partial list is returned, so callers must
        // consult status.
        List<INode> children = new ArrayList<INode>();

        // read all, will be filtered afterwards
        List<INode> nodes = Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status );
        for ( INode child : nodes ) {
            // Tested at the top of each pass so a failure from the previous child ends the loop.
            if ( !status.isOk() ) {
                return children;
            }
            // A rejected node is dropped with its entire subtree, since lists are only descended
            // into after this check.
            if ( !options.shouldBeWritten( child ) ) {
                continue;
            }
            // Lists contribute their matching descendants, not themselves, at any depth, e.g.
            // [list(list(r1)), r2, string node s] with r1, r2 references gives [r1, r2].
            if ( child instanceof ListDataNode || child instanceof ListSchemaNode ) {
                // descend into lists
                children.addAll( getNodesFromParent( child, options, status ) );
                if ( !status.isOk() ) {
                    return children;
                }
                continue;
            }
            // Collected only when shallWrite accepts the node; nothing is reported for the rest.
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
        // True only for a ReferenceDataNode whose node type equals "REFERENCE"; other classes or
        // types give false, and options and status are not consulted.
        if ( node instanceof ReferenceDataNode ) {
            String type = node.getNodeType();
            return "REFERENCE".equals( type );
        }
        return false;
    }

    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {

        // get the desired index
        int desiredIndex = Helper.getDesiredIndex( node );

        // Named by TAG and placed at the index Helper.getDesiredIndex returns for the node.
        Content content = new Content( TAG, desiredIndex );

        // write the DEFINITION-REF 
        Content child = DEFINITION_REF.write( node, options, status );
        if ( !status.isOk() ) {
            return null;
        }
        // DEFINITION-REF is added before VALUE-REF, fixing their order in the output.
        content.add( child );

        // write the VALUE-REF
        child = VALUE_REF.write( node, options, status );
        if ( !status.isOk() ) {
            return null;
        }
        // If both writers produced nothing, the empty element becomes null below and write omits
        // it.
        content.add( child );

        // was there any value ?
        return (content.isEmpty()) ? null : content;
    }

    //=== READER CALLS THE FOLLOWING ===========================================
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Only the local name is matched; unrecognised tags give null.
        return s_children.get( xmlNode.getLocalName() );
    }

    @Override
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // The ignore reader for "S" and "T", null for anything else.
        return s_attributes.get( attrName );
    }

    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {

        // Remains null on every failure path; the node is assigned only after all steps succeed.
        Object ret = null;

        // get name ...
        String name = null;
        INode node;
        // NAME is optional, leaving a null name for the factory when absent.
        if ( xmlNode.hasAttribute( "NAME" ) ) {
            name = xmlNode.getAttribute( "NAME" );
        }
        try {

            // create new node
            String type = xmlNode.getAttribute( "TYPE" );
            // Without a TYPE attribute the node gets "REFERENCE", the type shallWrite later
            // expects.
            if ( type == null ) {
                type = TYPE;
            }
            // Always asks for a ReferenceDataNode; factory errors are thrown as
            // InvalidOperationException and handled below.
            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );

            // set value
            if ( node instanceof IValueNode ) {
                // Starts as null, and stays null for the hook when the element has no VALUE
                // attribute.
                String value = null;
                if ( xmlNode.hasAttribute( "VALUE" ) ) {
                    value = xmlNode.getAttribute( "VALUE" );
                }
                // customized
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.REFERENCE_VALUE.INSTANCE.getValue( xmlNode, value, options, status );
                // The hook sees the raw attribute, or null, and returns the value to store, so its
                // result can differ from the XML text or be null; a failure it reports aborts with
                // null.
                if ( !status.isOk() ) {
                    return null;
                }
                // A null result from the hook leaves the node without a value and does not count
                // as an error.
                if ( value != null ) {
                    ( (IValueNode) node ).setValue( value, 1024, status );
                    if ( !status.isOk() ) {
                        // A value that setValue rejects discards the node.
                        return null;
                    }
                }
            }
        } catch ( InvalidOperationException ex ) {
            // The exception's status joins the caller's status so the null return explains itself.
            status.addStatus( ex.getStatus() );
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Returns a new map on each call, listing the DEFINITION-REF and VALUE-REF readers.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // NOTE: return a copy so that s_children stays unchanged
        return new HashMap<String,IGenericReader>( s_children );
    }

}
