package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_parameter_definition;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_parameter_definition.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the MODULE-REFS tag. Node names are handled by the
 * {@link lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS} Hook
 * class.<br>
 */
@Customized
public class MODULE_REFS implements IGenericReader {

    /**
     * Single shared instance; the same object is used when this reader is registered as a child
     * reader.
     */
    public final static MODULE_REFS INSTANCE = new MODULE_REFS();

    public static final String TAG = "MODULE-REFS";

    public static final Class<? extends INode> CLASS = ListDataNode.class;

    /**
     * Empty type, so only list nodes with an empty node type count as MODULE-REFS.
     */
    public static final String TYPE = "";

    protected MODULE_REFS() {
    }

    public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
        Content content = null;
        List<INode> nodes = getNodesFromParent( parent, options, status );
        if ( !status.isOk() ) {
            return null;
        }
        // Each matching list node becomes one MODULE-REFS element holding its MODULE-REF children.
        for ( INode node : nodes ) {
            Content entry = doWrite( node, options, status );
            if ( !status.isOk() ) {
                return null;
            }
            if ( null == entry ) {
                continue;
            }
            if ( entry.isEmpty() ) {
                continue;
            }
            if ( content == null ) {
                content = new Content();
            }
            content.add( entry );
        }
        // More than one non-empty MODULE-REFS under the same parent is an error, and nothing is
        // written then. Empty ones were already dropped, so they do not count.
        if ( content != null ) {
            // at most one MODULE-REFS element is allowed
            if ( content.length() > 1 ) {
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "MODULE-REFS", 1, parent ) );
                return null;
            }
        }

        return content;
    }

    /**
     * Return nodes for a specific xml tag MODULE_REFS
     * 
     * @param parent a parent INode
     * @param options options
     * @param status status for error handling
     * @return The {@link List} of children for the specified parent node from
     *         the property <code>MODULE_REFS</code>.
     */
    public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
        List<INode> children = new ArrayList<INode>();

        List<INode> parentChildren = Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status );
        if ( !status.isOk() ) {
            return children;
        }
        // Unlike MODULE_REF, this method does not descend into nested lists or apply
        // shouldBeWritten; only direct children are taken.
        for ( INode child : parentChildren ) {
            if ( !status.isOk() ) {
                return children;
            }
            if ( shallWrite( child, options, status ) ) {
                children.add( child );
            }
            if ( !status.isOk() ) {
                return children;
            }
        }
        return children;
    }

    /**
     * Check if the specified node is of the type <code>MODULE_REFS</code>.
     * 
     * @param node a node
     * @param options options
     * @param status status for error handling
     * @return <code>true</code> if the node is a list node with an empty type.
     */
    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
        return (node instanceof ListDataNode) && TYPE.equals( node.getNodeType() );
    }

    /**
     * Create a {@link Content} object for the specified node. If the resulting
     * {@link Content} is empty, <code>null</code> is returned. <br/>
     * Write the MODULE_REF children of the MODULE_REFS node. <br/>
     * 
     * @param node a node
     * @param options options.
     * @param status status for error handling
     * @return {@link Content}
     */
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
        // No desired index is used here, so the element's position is not fixed.
        int desiredIndex = -1;
        Content content = new Content( TAG, desiredIndex );

        // The child writer returns null when no reference is written, so content stays empty
        // and the method returns null.
        content.add( MODULE_REF.write( node, options, status ) );
        if ( !status.isOk() ) {
            return null;
        }

        return content.isEmpty() ? null : content;
    }

    // -------------------------------------------------------------------------
    // Implement method declared in IGenericReader
    // -------------------------------------------------------------------------
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Child tags other than MODULE-REF get no reader.
        return s_children.get( xmlNode.getLocalName() );
    }

    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        Object ret = null;
        // The node name comes from the hook, not from an attribute.
        String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName( xmlNode, options, status );
        if ( !status.isOk() ) {
            return null;
        }

        INode node;
        try {
            String type = xmlNode.getAttribute( "TYPE" );
            if ( type == null ) {
                type = TYPE;
            }

            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );

            if ( node instanceof IValueNode ) {
                String value = null;
                // Unlike MODULE-REF, element text is not used as a fallback value.
                if ( xmlNode.hasAttribute( "VALUE" ) ) {
                    value = xmlNode.getAttribute( "VALUE" );
                }
                if ( value != null ) {
                    ( (IValueNode) node ).setValue( value, 1024, status );
                    if ( !status.isOk() ) {
                        return null;
                    }
                }
            }
        } catch ( InvalidOperationException ex ) {
            status.addStatus( ex.getStatus() );
            return null;
        }

        ret = node;
        return ret;
    }

    private static final Map<String, IGenericReader> s_children;
    static {
        // The map is built once in the static initializer and shared by every caller.
        s_children = new HashMap<String, IGenericReader>( 2 );
        s_children.put( lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_parameter_definition.module_refs.MODULE_REF.TAG, lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_parameter_definition.module_refs.MODULE_REF.INSTANCE );
    }

    /**
     * Return the readers for child nodes
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared map.
        return new HashMap<String, IGenericReader>( s_children );
    }

}
