package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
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
 * Reader and writer for the DERIVED-ENUMERATION-PARAM-DEF element. The reader side keys child and
 * attribute readers by XML local name. The writer side emits children in a fixed sequence, and the
 * hook class of the same name in the customizing package decides node type, filtering and
 * post-processing.
 */
@Customized
public class DERIVED_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    public static final DERIVED_ENUMERATION_PARAM_DEF INSTANCE =
        new DERIVED_ENUMERATION_PARAM_DEF();

    protected DERIVED_ENUMERATION_PARAM_DEF() {
    }

    public static final String TAG = "DERIVED-ENUMERATION-PARAM-DEF";

    public static final Class <? extends INode> CLASS =
        AbstractVariableSchemaNode.class;

    public static final String TYPE = "ENUMERATION";

    private static final Map <String, IXSDAttributeReader> s_attributes =
        new HashMap <> ( 4 );

    static {
        // XSD attribute "S".
        s_attributes.put ( "S", ASParserFactory.IGNORE_ELEMENT );
        // XSD attribute "T".
        s_attributes.put ( "T", ASParserFactory.IGNORE_ELEMENT );
        // XSD attribute "UUID".
        s_attributes.put ( "UUID", UUID.INSTANCE );
    }

    private static final Map <String, IGenericReader> s_children =
        new HashMap <> (  32 );

    static {
        // XSD element "SHORT-NAME".
        s_children.put ( "SHORT-NAME", SHORT_NAME.INSTANCE );
        // XSD element "LONG-NAME".
        s_children.put ( "LONG-NAME", LONG_NAME.INSTANCE );
        // XSD element "DESC".
        s_children.put ( "DESC", DESC.INSTANCE );
        // XSD element "CATEGORY".
        s_children.put ( "CATEGORY", CATEGORY.INSTANCE );
        // XSD element "LOWER-MULTIPLICITY".
        s_children.put ( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE );
        // XSD element "UPPER-MULTIPLICITY".
        s_children.put ( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE );
        // XSD element "CONFIGURATION-CLASS-AFFECTION".
        s_children.put (
            "CONFIGURATION-CLASS-AFFECTION",
            CONFIGURATION_CLASS_AFFECTION.INSTANCE );
        // XSD element "IMPLEMENTATION-CONFIG-CLASS".
        s_children.put (
            "IMPLEMENTATION-CONFIG-CLASS",
            IMPLEMENTATION_CONFIG_CLASS.INSTANCE );
        // XSD element "ORIGIN".
        s_children.put ( "ORIGIN", ORIGIN.INSTANCE );
        // XSD element "SYMBOLIC-NAME-VALUE".
        s_children.put ( "SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE );
        // XSD element "DEFAULT-VALUE".
        s_children.put ( "DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE );
        // XSD element "LITERALS".
        s_children.put ( "LITERALS", LITERALS.INSTANCE );
        // XSD element "CALCULATION-FORMULA".
        s_children.put ( "CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE );
        // XSD element "CALCULATION-LANGUAGE".
        s_children.put ( "CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE );
        // XSD element "ADMIN-DATA".
        s_children.put ( "ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT );
    }

    /**
     * Method to write the given node to a content using a parent note
     *
     * @param node The parent node for which this node shall be written
     * @param options The writer options
     * @param status The status of this operation
     * @return A content representing the node that this class handles, null if
     * none was found/written or in case of error.
     */
    public static Content write (
        final INode node,
        final WriterOptions options,
        final OperationStatus status ) {
        // Stays null unless at least one node writes non-empty content, letting callers tell
        // "nothing written" from an empty container.
        Content ret = null;
        final List <INode> nodes =
            getNodesFromParent ( node, options, status );
        // Any failure while collecting nodes aborts the whole write with null, even if some nodes
        // were already gathered.
        if ( !status.isOk() ) {
            return null;
        }
        for(final INode child : nodes){
            final Content content =
                doWrite ( child, options, status );
            // One failing node discards content already built for earlier siblings.
            if ( !status.isOk() ) {
                return null;
            } else if ( ( content == null ) || ( content.isEmpty() == true ) ) {
                continue;
            }
            if ( ret == null ) {
                ret = new Content();
            }
            ret.add ( content );
        }
        return ret;
    }

    /**
     * Method to write this value.
     *
     * @param node The value to write
     * @param options The writer options
     * @param status The status of this operation
     * @return A content representing the value that this class handles.
     */
    public static Content doWrite (
        final INode node,
        final WriterOptions options,
        final OperationStatus status ) {
        // Keeps the node's desired position among its siblings in the written output.
        final int nodeIndex = Helper.getDesiredIndex ( node );
        final Content ret =
            new Content ( TAG, nodeIndex );

        // Children are emitted in the order the element's schema sequence expects. Reordering
        // these calls changes the written XML order.
        Content child = SHORT_NAME.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        // A child writer may return null when it has nothing to emit; the result is added
        // unchanged.
        ret.add ( child );

        child = LONG_NAME.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = DESC.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = CATEGORY.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = LOWER_MULTIPLICITY.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = UPPER_MULTIPLICITY.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = CONFIGURATION_CLASS_AFFECTION.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = IMPLEMENTATION_CONFIG_CLASS.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = ORIGIN.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = SYMBOLIC_NAME_VALUE.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = DEFAULT_VALUE.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = LITERALS.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = CALCULATION_FORMULA.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        child = CALCULATION_LANGUAGE.write (
            node, options, status );
        if ( !status.isOk() ) {
            // the status is already set
            return null;
        }
        ret.add ( child );

        // Attributes are set after all children, and nodeType is passed as null because
        // getXSDAttributes ignores it.
        ret.setAttributes (
            getXSDAttributes ( node, null, options, status ) );
        if ( !status.isOk() ) {
            return null;
        }

        // A definition whose children and attributes all came out empty is dropped entirely, so
        // write() skips it rather than emitting a bare tag.
        return ( ret.isEmpty() == false ) ? ret : null;
    }

    /**
     * This operation checks whether the node should be written or not.
     *
     * @param node The node that should be checked.
     * @param options The writer options
     * @param status The status of this operation
     * @return true if the given node has to be written.
     */
    public static boolean shallWrite (
        final INode node,
        final WriterOptions options,
        final OperationStatus status ) {
        // Whether a node is a derived enumeration definition is decided entirely by the
        // customizing hook, using CLASS and TYPE as the expected node kind.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite ( 
            node, CLASS, TYPE, options, status );
    }

    /**
     * This method is called to get a list of all nodes that should be written
     * by this writer.
     *
     * @param parent The parent node that contains all nodes.
     * @param options The writer options for this write operation.
     * @param status The status of this operation.
     * @return The list of all children that should be written by this writer.
     */
    public static List <INode> getNodesFromParent (
        final INode parent,
        final WriterOptions options,
        final OperationStatus status ) {
        final List <INode> ret = new ArrayList <> ();
        // The write-all-variants option decides whether variant children are included when
        // iterating the parent.
        for ( final INode child : Helper.getChildren ( parent,
            options.getAscWriterOptions().isWriteAllVariants(), status ) ) {
            if ( !status.isOk() ) {
                break;
            }
            // Children rejected by the writer options are skipped before any type check, so
            // neither they nor anything under them is written.
            if ( !options.shouldBeWritten ( child ) ) {
                continue;
            } else if ( ( child instanceof ListDataNode )
                || ( child instanceof ListSchemaNode ) ) {
                ret.addAll ( getNodesFromParent ( child, options, status ) );
                if ( !status.isOk() ) {
                    break;
                }
            } else if ( shallWrite ( child, options, status ) ) {
                ret.add ( child );
            }
            // A failing shallWrite sets status without adding the child; stopping here returns
            // only the nodes gathered so far, and callers check status first.
            if ( !status.isOk() ) {
                break;
            }
        }
        return ret;
    }

    /**
     * This callback shall provide all XSD attributes which are supported (or
     * wanted) by this element.
     *
     * @param node The node for which the XSD attribute shall be provided
     * @param nodeType The type that the writed node will get (normally just
     *            the value of the "type" attribute).
     * @param options The writer option for this write operation
     * @param status The status of this operation.
     * @return A map from attribute names to their values.
     */
    public static Map <String, String> getXSDAttributes (
        final INode node,
        @SuppressWarnings("unused") final String nodeType,
        final WriterOptions options,
        final OperationStatus status ) {
        // LinkedHashMap keeps attributes in insertion order in the output.
        final Map <String, String> ret = new LinkedHashMap <> ();
        CommentedValues cv = UUID.getValues ( node, options, status );
        if ( !status.isOk() ) {
            return ret;
        }
        if ( cv != null && cv.size() > 0 ) {
            // UUID may occur at most once. More than one value is reported as a max-occurrence
            // violation and no UUID attribute is written.
            if ( cv.size() > 1 ) {
                status.addStatus ( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE (
                        "UUID", 1, node ) );
                return ret;
            }
            ret.put ( "UUID", cv.getValues()[0] );
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement (
        final XMLNode node,
        final AbstractReaderOptions options,
        final OperationStatus status ) {
        // Returns null for elements not in the table; how an unknown element is handled is left to
        // the caller.
        return s_children.get ( node.getLocalName() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IXSDAttributeReader startAttribute (
        final String name,
        final XMLNode node,
        final AbstractReaderOptions options,
        final OperationStatus status ) {
        return s_attributes.get ( name );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement (
        final IXMLParser parser,
        final XMLNode node,
        final AbstractReaderOptions options,
        final OperationStatus status ) {
        Object ret = null;
        String name = null;
        // NAME is optional, so the node may be created with a null name.
        if ( node.hasAttribute ( "NAME" ) ) {
            name = node.getAttribute ( "NAME" );
        }
        INode newNode;
        try {
            // TYPE comes from the element's attribute when present and defaults to "ENUMERATION"
            // otherwise. Either way the hook may still replace it before the node is created.
            String type = node.getAttribute ( "TYPE" );
            if ( type == null ) {
            	type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType ( 
                node, type, options, status );
            if ( !status.isOk() ) {
                return null;
            }
            newNode = ASDataModelFactory.INSTANCE.createNode ( name, CLASS, type );
            if ( newNode instanceof IValueNode ) {
                String value = null;
                if ( node.hasAttribute ( "VALUE" ) ) {
                    value = node.getAttribute ( "VALUE" );
                }
                if ( value != null ) {
                    ( (IValueNode) newNode ).setValue ( value,
                        1024, status );
                    if ( !status.isOk() ) {
                        return null;
                    }
                }
            }
        } catch ( InvalidOperationException e ) {
            status.addStatus ( e.getStatus() );
            return null;
        }
        // The node created here is not returned directly; the customizing hook's endElement gets
        // the final say and may return a different object, or null.
        ret = newNode;
        // Forward this to the hook.
        ret =
            lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.endElement (
                ret, node, options, status );
        return ret;
    }

    /**
     * This operation is called if this element was read by this reader.
     *
     * @param object The object that was created in the
     *            {@link #endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)}
     *            operation.
     * @param options The reader options for this read operation
     * @param status The status of this operation.
     */
    @Override
    public void endElement (
        final Object object,
        final AbstractReaderOptions options,
        final OperationStatus status ) {
        // Forward to customized code.
        lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.endElement (
            object, options, status );
    }

    /**
     * Returns a copy of the child element readers.
     */
    public Map <String, IGenericReader> getChildReaders() {
        // A copy, so callers cannot change the shared static reader table.
        return new HashMap <> ( s_children );
    }
}
