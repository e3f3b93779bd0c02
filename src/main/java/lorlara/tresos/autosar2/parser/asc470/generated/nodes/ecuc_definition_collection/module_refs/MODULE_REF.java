/*
 * Reads and writes MODULE-REF elements, which hold a slash-separated path reference stored as a
 * ReferenceDataNode. On write, write asks getNodesFromParent for matching nodes under a parent,
 * and doWrite turns each one into a MODULE-REF Content carrying the DEST attribute and the
 * reference value. One OperationStatus is threaded through every step, and each caller returns
 * null as soon as it stops being ok. The value comes from the asc402 MODULE_REF hook and is
 * checked against RESTRICTION when validation is on. On read, the parser uses startAttribute to
 * pick attribute readers, and endElement builds the node from the NAME, TYPE and VALUE attributes
 * or from the element text.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer{

    /**
     * Single shared reader instance; the constructor is protected, so other code uses this object
     * rather than creating its own.
     */
    public static final MODULE_REF INSTANCE = new MODULE_REF();
    public static final String TAG = "MODULE-REF";

    public static final Class< ? extends INode > CLASS = ReferenceDataNode.class;
    public static final String TYPE = "MODULE_REF";
    /**
     * The pattern accepts an optional leading slash, then one or more segments joined by slashes,
     * each a letter followed by at most 127 letters, digits or underscores: "/A/b_1" passes, while
     * "/1x" and "/A//B" fail.
     */
    public static final Restriction RESTRICTION = new Restriction( "", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1 );

    /**
     * Maps XML attribute names to their readers: DEST has its own reader, S, T, BASE and
     * BLUEPRINT-VALUE map to ASParserFactory.IGNORE_ELEMENT, and INDEX maps to
     * ASParserFactory.INDEXED_REF_NOT_SUPPORTED.
     */
    private static final Map< String, IXSDAttributeReader > s_attributes = new HashMap< String, IXSDAttributeReader >( 8 );
    static{
        s_attributes.put( "DEST", DEST.INSTANCE );
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "BASE", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED );
    }

    protected MODULE_REF() {
    }

    /**
     * Returns null when the status fails or when no node yields non-empty content; otherwise it
     * returns one wrapper Content holding an entry per node, in the order getNodesFromParent found
     * them, with no limit on how many.
     */
    public static Content write( final INode parent, final WriterOptions options, final OperationStatus status ) {
        Content content = null;

        final List< INode > nodes = getNodesFromParent( parent, options, status );
        if( !status.isOk() ) {
            return null;
        }

        for( final INode node : nodes ) {

            final Content entry = doWrite( node, options, status );
            if( !status.isOk() ) {
                return null;
            }
            if( (entry != null) && !entry.isEmpty() ) {
                // The wrapper is created lazily, so a parent with nothing to write gives null
                // instead of an empty Content.
                if( content == null ) {
                    content = new Content();
                }
                content.add( entry );
            }
        }

        return content;
    }

    /**
     * Flattens list nodes: a ListDataNode or ListSchemaNode is never added itself, but its
     * children are searched recursively. The shouldBeWritten filter runs first, so a list that is
     * filtered out hides its whole subtree. Whether variant children are included depends on
     * isWriteAllVariants.
     */
    public static List< INode > getNodesFromParent( final INode parent, final WriterOptions options, final OperationStatus status ) {
        final List< INode > children = new ArrayList< INode >();

        for( final INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) ) {
            // Checked at the top of each pass so that a failure from Helper.getChildren or from
            // the previous child stops the walk; the partial list returned is discarded by write,
            // which tests the status.
            if( !status.isOk() ) {
                return children;
            }

            if( !options.shouldBeWritten( child ) ) {
                continue;
            }

            if( (child instanceof ListDataNode) || (child instanceof ListSchemaNode) ) {
                children.addAll( getNodesFromParent( child, options, status ) );
                if( !status.isOk() ) {
                    return children;
                }

            } else if( shallWrite( child, options, status ) ) {
                children.add( child );
            }
            if( !status.isOk() ) {
                return children;
            }
        }

        return children;
    }

    /**
     * Only a ReferenceDataNode whose node type is exactly "MODULE_REF" is written; options and
     * status play no part in the decision.
     */
    public static boolean shallWrite( final INode node, final WriterOptions options, final OperationStatus status ) {
        if( (node instanceof ReferenceDataNode) && "MODULE_REF".equals( node.getNodeType() ) ) {
            return true;
        }
        return false;
    }

    public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status ) {
        final int desiredIndex = Helper.getDesiredIndex( node );
        final Content content = new Content( TAG, desiredIndex );

        // Attributes are gathered before the value, so a DEST error stops the method before the
        // value hook is called.
        content.setAttributes( getXSDAttributes( node, null, options, status ) );
        if( !status.isOk() ) {
            return null;
        }

        CommentedValue value = getValue( node, options, status );
        if( !status.isOk() ) {
            return null;
        }
        if( value != null ) {
            content.setValue( value.getValue() );
        }

        // If neither an attribute nor a value was set, null is returned, and write then skips this
        // node.
        return content.isEmpty() ? null : content;
    }

    /**
     * Takes the value from the asc402 MODULE_REF hook, then validates it, using the node's name as
     * the name reported in any violation.
     */
    public static CommentedValue getValue( final INode node, final WriterOptions options, final OperationStatus status ) {
        final CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue( node, options, status );
        if( !status.isOk() ) {
            return null;
        }
        verifyValue( node, node.getName(), value != null ? value.getValue() : null, options, status );
        if( !status.isOk() ) {
            return null;
        }
        return value;
    }

    /**
     * Checks nothing when the value is null or validation is disabled. A value that fails
     * RESTRICTION adds a VIOLATED_RESTRICTION status rather than throwing.
     */
    public static void verifyValue( final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status ) {
        if( value == null ) {
            return;
        }

        if( !options.isValidationEnabled() ) {
            return;
        }

        if( !RESTRICTION.isValid( value ) ) {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString() ) );
        }
    }

    /**
     * Zero DEST values give an empty map and one value becomes the DEST entry. Two or more add a
     * max-occurrence status and return an empty map, which doWrite then drops because the status
     * is no longer ok.
     */
    public static Map< String, String > getXSDAttributes( final INode node, final String value, final WriterOptions options, final OperationStatus status ) {
        final Map< String, String > attributes = new LinkedHashMap< String, String >();

        final CommentedValues values = DEST.getValues( node, options, status );
        if( !status.isOk() ) {
            return attributes;
        }
        if( (values != null) && (values.size() > 0) ) {
            if( values.size() > 1 ) {
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "DEST", 1, node ) );
                return attributes;
            }
            attributes.put( "DEST", values.getValues()[ 0 ] );
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement( final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status ) {
        // MODULE-REF has no child elements to read, so no child reader is offered.
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute( final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status ) {
        // An attribute name not listed in s_attributes yields null.
        return s_attributes.get( attrName );
    }

    @Override
    public Object endElement( final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status ) {
        Object ret = null;

        String name = null;
        // NAME is optional; without it the node is created with a null name.
        if( xmlNode.hasAttribute( "NAME" ) ) {
            name = xmlNode.getAttribute( "NAME" );
        }

        INode node = null;
        try {
            // A TYPE attribute overrides the default node type "MODULE_REF".
            String type = xmlNode.getAttribute( "TYPE" );
            if( type == null ) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );
            // Only value nodes receive a value. A VALUE attribute takes precedence over the
            // element's text content.
            if( node instanceof IValueNode ) {
                String value = null;
                if( xmlNode.hasAttribute( "VALUE" ) ) {
                    value = xmlNode.getAttribute( "VALUE" );
                } else {
                    value = xmlNode.getContent();
                }
                // The raw text passes through the asc402 hook; when the hook returns null, the
                // node is returned without a value.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue( xmlNode, value, options, status );
                if( !status.isOk() ) {
                    return null;
                }
                if( value != null ) {
                    ((IValueNode) node).setValue( value, 1024, status );
                    if( !status.isOk() ) {
                        return null;
                    }
                }
            }
        } catch( final InvalidOperationException ex ) {
            // An InvalidOperationException from createNode or setValue is turned into a status
            // entry, and no node is returned.
            status.addStatus( ex.getStatus() );
            return null;
        }
        ret = node;
        return ret;
    }
}
