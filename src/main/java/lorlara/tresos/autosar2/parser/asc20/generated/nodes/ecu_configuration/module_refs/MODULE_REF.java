package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_configuration.module_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader and writer for the MODULE-REF tag. Attribute values are handled by the
 * {@link lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF} Hook
 * class.<br>
 */
@Customized
public class MODULE_REF implements IGenericReader {

    /**
     * Single shared instance; the constructor is protected so the parser registers this object
     * rather than creating new ones.
     */
    public final static MODULE_REF INSTANCE = new MODULE_REF();

    public static final String TAG = "MODULE-REF";

    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

    public static final String TYPE = "MODULE_REF";

    protected MODULE_REF() {
    }

    /**
     * Accepts one or more slash-separated names, each starting with a letter followed by up to
     * 1024 letters, digits or underscores, with an optional leading slash. For example
     * "/Can/CanGeneral" passes, while "Can//General" and "1Can" fail.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
        Content content = null;
        // Collects every MODULE_REF node under the parent, including nodes nested inside list
        // nodes.
        List<INode> nodes = getNodesFromParent( parent, options, status );
        if ( !status.isOk() ) {
            return null;
        }
        // Entries keep the order of the collected nodes; any error in one entry drops the whole
        // result instead of returning a partial list.
        for ( INode node : nodes ) {
            Content entry = doWrite( node, options, status );
            if ( !status.isOk() ) {
                return null;
            }
            // Nodes that produce nothing are skipped, so the result stays null when no node yields
            // output.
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
        return content;
    }

    /**
     * Return nodes for a specific xml tag MODULE_REF
     * 
     * @param parent a parent INode
     * @param options options
     * @param status status for error handling
     * @return The {@link List} of children for the specified parent node from
     *         the property <code>MODULE_REF</code>.
     */
    public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
        List<INode> children = new ArrayList<INode>();

        // Whether every variant or only the active one is visited depends on the
        // write-all-variants option.
        List<INode> parentChildren = Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status );
        if ( !status.isOk() ) {
            return children;
        }
        for ( INode child : parentChildren ) {
            if ( !status.isOk() ) {
                return children;
            }
            // Children excluded by the writer options are skipped before any descent, so excluding
            // a list node also hides everything beneath it.
            if ( !options.shouldBeWritten( child ) ) {
                continue;
            }
            // List nodes act only as containers; recursion flattens their MODULE_REF children into
            // this one list.
            if ( ( child instanceof ListDataNode ) || ( child instanceof ListSchemaNode ) ) {
                children.addAll( getNodesFromParent( child, options, status ) );
                if ( !status.isOk() ) {
                    return children;
                }
            } else {
                if ( shallWrite( child, options, status ) ) {
                    children.add( child );
                }
                if ( !status.isOk() ) {
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * Check if the specified node is of the type <code>MODULE_REF</code>.
     * 
     * @param node a node
     * @param options options
     * @param status status for error handling
     * @return <code>true</code> if <code>type</code> is equal to
     *         <code>MODULE_REF</code>.
     */
    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
        // Both the node class and the node type must match, so reference nodes of other types are
        // not written as MODULE-REF.
        return (node instanceof ReferenceDataNode) && TYPE.equals( node.getNodeType() );
    }

    /**
     * Create a {@link Content} object for the specified node. If the resulting
     * {@link Content} is empty, <code>null</code> is returned. <br/>
     * Read value of MODULE_REF node. <br/>
     * 
     * @param node a node
     * @param options options.
     * @param status status for error handling
     * @return {@link Content}
     */
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
        // The index carries the node's desired position into the output element.
        int desiredIndex = Helper.getDesiredIndex( node );
        Content content = new Content( TAG, desiredIndex );

        CommentedValue valueComment = getValue( node, options, status );
        if ( !status.isOk() ) {
            return null;
        }

        // A null value leaves the element empty, and the following check then turns it into a null
        // result.
        if ( null != valueComment ) {
            content.setValue( valueComment.getValue() );
        }

        return content.isEmpty() ? null : content;
    }

    /**
     * Return the value for the specified node as provided by the hook class,
     * after verifying it against the restriction. <br/>
     * 
     * @param node a node
     * @param options options
     * @param status status for error handling
     * @return a {@link CommentedValue}, or <code>null</code> if there is no value
     *       or an error occurred.
     */
    public static CommentedValue getValue( INode node, WriterOptions options, OperationStatus status ) {
        CommentedValue valueComment = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue( node, options, status );
        if ( !status.isOk() ) {
            return null;
        }
        String value = valueComment != null ? valueComment.getValue() : null;

        // The node name is passed as the attribute name and is used only to describe a restriction
        // violation.
        verifyValue( node, node.getName(), value, options, status );
        if ( !status.isOk() ) {
            return null;
        }

        return valueComment;
    }

    /**
     * Verify the validity of the specified value.
     * 
     * @param node a node
     * @param attribName the attribute name of the value
     * @param value the value to check.
     * @param options options.
     * @param status status for error handling
     */
    public static void verifyValue( INode node, String attribName, String value, WriterOptions options, OperationStatus status ) {
        // A missing value is never reported as a violation.
        if ( null == value ) {
            // nothing to check
            return;
        }
        if ( !options.isValidationEnabled() ) {
            // do not check if disabled
            return;
        }
        // A violation is added to the status; callers check the status and discard the value.
        if ( !RESTRICTION.isValid( value ) ) {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString() ) );
        }

    }

    // -------------------------------------------------------------------------
    // Implement method declared in IGenericReader
    // -------------------------------------------------------------------------
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // MODULE-REF has no child elements to read, so no child reader is returned.
        return null;
    }

    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        Object ret = null;
        String name = null;

        // The name stays null when the NAME attribute is absent.
        if ( xmlNode.hasAttribute( "NAME" ) ) {
            name = xmlNode.getAttribute( "NAME" );
        }

        INode node;
        try {
            String type = xmlNode.getAttribute( "TYPE" );
            // Without a TYPE attribute the node gets the MODULE_REF type, which the writer later
            // requires in shallWrite.
            if ( type == null ) {
                type = TYPE;
            }

            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );

            if ( node instanceof IValueNode ) {
                String value = null;
                // The VALUE attribute takes precedence over the element text.
                if ( xmlNode.hasAttribute( "VALUE" ) ) {
                    value = xmlNode.getAttribute( "VALUE" );
                } else {
                    value = xmlNode.getContent();
                }
                // The hook may replace the value or return null, which leaves the node without a
                // value.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue( xmlNode, value, options, status );
                if ( !status.isOk() ) {
                    return null;
                }
                if ( value != null ) {
                    ( (IValueNode) node ).setValue( value, 1024, status );
                    if ( !status.isOk() ) {
                        return null;
                    }
                }
            }
        } catch ( InvalidOperationException ex ) {
            // Creation failures are reported through the status and not thrown to the parser.
            status.addStatus( ex.getStatus() );
            return null;
        }

        ret = node;
        return ret;
    }

}
