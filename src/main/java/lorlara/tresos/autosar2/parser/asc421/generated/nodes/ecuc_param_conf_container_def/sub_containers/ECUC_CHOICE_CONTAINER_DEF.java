/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF XML element. When reading, the parser asks
 * startElement and startAttribute for readers, which come from two static lookup tables keyed by
 * XML name. endElement then builds a ChoiceSchemaNode and passes it to the CHOICE_CONTAINER_DEF
 * hook, whose result becomes the parsed value. When writing, write gathers eligible nodes through
 * getNodesFromParent, which flattens list nodes and asks the hook through shallWrite, and then
 * doWrite serializes each node's children in a fixed order, adding attributes from
 * getXSDAttributes. All methods share one OperationStatus, and once it is not ok they stop and
 * return null or whatever they had collected.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * 
 * ECUC-CHOICE-CONTAINER-DEF
 *
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader,IXSDAttributeContainer {
    
    // shared instance
    public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();

    // constants
    public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
    /**
     * CLASS and TYPE are what shallWrite hands to the hook; endElement uses CLASS as the node
     * class, and TYPE as the node type when the XML element has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
    public static final String TYPE = "IDENTIFIABLE";
    
    // known attributes of this element
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static {
        // additional (internal) attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // S and T map to the ignoring reader so they are accepted; any attribute name not in this
        // map makes startAttribute return null.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // AUTOSAR attributes
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    
    // child nodes of this element
    private static final Map<String, IGenericReader> s_children;
    static {
        // Keys are XML local names as matched by startElement; a child element whose name is not a
        // key gets a null reader. Capacity 32 leaves room above the 19 entries.
        s_children = new HashMap<> ( 32 );
        s_children.put ( "SHORT-NAME", SHORT_NAME.INSTANCE );
        s_children.put ( "LONG-NAME", LONG_NAME.INSTANCE );
        s_children.put ( "DESC", DESC.INSTANCE );
        s_children.put ( "CATEGORY", CATEGORY.INSTANCE );
        s_children.put ( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
        s_children.put ( "ANNOTATIONS", ANNOTATIONS.INSTANCE );
        s_children.put ( "ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE );
        s_children.put ( "ECUC-COND", ECUC_COND.INSTANCE );
        s_children.put ( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE );
        s_children.put ( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE );
        s_children.put ( "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE );
        s_children.put ( "SCOPE", SCOPE.INSTANCE );
        s_children.put ( "DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE );
        s_children.put ( "MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE );
        s_children.put ( "POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE );
        s_children.put ( "POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE );
        s_children.put ( "REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE );
        // CHOICES is also the last child that doWrite emits, after every attribute-like child
        // above.
        s_children.put ( "CHOICES", CHOICES.INSTANCE );
        // INTRODUCTION is ignored
        s_children.put ( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Protected, so outside code goes through the shared INSTANCE or a subclass.
     */
    protected ECUC_CHOICE_CONTAINER_DEF () {
    }

    /**
     * Joins the serialized form of every eligible node under parent into one Content. Returns null
     * when no node yields non-empty content, and also on any failure, so callers cannot tell these
     * apart without checking status. Example: three eligible nodes where doWrite returns null for
     * one give a Content holding two entries.
     */
    public static Content write ( INode parent, WriterOptions options,
            OperationStatus status ) {
        // write out the node into xml
        Content content = null;

        // A failure while collecting means nothing at all is written.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        for(INode node : nodes){
            // get node content
            Content entry = doWrite(node, options, status);
            if ( !status.isOk() ) {
                return null;
            }

            // add to parent if not empty
            if ( entry != null && !entry.isEmpty() ) {
                // Created lazily so that a parent with nothing to write yields null rather than an
                // empty Content.
                if ( content == null ) {
                    content = new Content();
                }
                content.add( entry );
            }
        }
        return content;
    }

    /**
     * Walks the parent's children depth-first. List data and list schema nodes are never added
     * themselves; their own children are collected in their place. Example: children [A, L] where
     * L is a list holding [B, C] give [A, B, C] if the hook accepts all three. shouldBeWritten is
     * checked before the list test, so a list that fails it hides all its children.
     */
    public static List<INode> getNodesFromParent (INode parent, WriterOptions options, OperationStatus status){
        List<INode> children = new ArrayList<>();
        for ( INode child : Helper.getChildren( parent,
                options.getAscWriterOptions().isWriteAllVariants(), status ) ) {
            // Catches a failure reported by Helper.getChildren before any child is examined.
            if ( !status.isOk() ) {
                return children;
            }
            // check if child shall be written
            if (! options.shouldBeWritten( child )){
                continue;
            }
            if(child instanceof ListDataNode || child instanceof ListSchemaNode){
                children.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()){
                    return children;
                }
                continue;
            }
            // A non-list node is kept only if the hook accepts it for this reader.
            if(shallWrite(child, options, status)){
                children.add(child);
            }
            // The hook may report a failure; the nodes collected so far are returned as they are.
            if(!status.isOk()){
                return children;
            }
        }
        return children;

    }

    /** asks the CHOICE_CONTAINER_DEF hook whether this reader shall write the node.
     * @param node node to be serialized
     * @param options WriterOptions
     * @param status OperationStatus
     * @return true if this reader shall write the node, otherwise false
     */
    public static boolean shallWrite ( INode node, WriterOptions  options, OperationStatus status ){
        // Forwards this reader's CLASS and TYPE with the node so the hook can decide on that
        // basis.
        return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node , CLASS, TYPE, options, status );
    }

    /**
     * Builds one element named TAG whose children are appended in a fixed order, SHORT-NAME first
     * and CHOICES last. Any child writer that leaves status not ok aborts the whole element with
     * null. Children are added one after another in code, so moving a block changes the order of
     * elements in the output.
     */
    public static Content doWrite ( INode node, WriterOptions options,
            OperationStatus status ) {

        // create a empty content
        int desiredIndex = Helper.getDesiredIndex(node);
        // The desired index from Helper is stored in the Content along with the tag.
        Content content = new Content( TAG, desiredIndex );

        // get SHORT-NAME content
        content.add( SHORT_NAME.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get LONG-NAME content
        content.add( LONG_NAME.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get DESC content
        content.add( DESC.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get CATEGORY content
        content.add( CATEGORY.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get ADMIN-DATA content
        content.add( ADMIN_DATA.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get ANNOTATIONS content
        content.add( ANNOTATIONS.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get ECUC-VALIDATION-CONDS content
        content.add( ECUC_VALIDATION_CONDS.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get ECUC-COND content
        content.add( ECUC_COND.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // Comments are fetched from the asc402 LOWER_MULTIPLICITY hook before the element is
        // written and attached to it as pre and post comments.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments( node, options,
                status );

        // get LOWER-MULTIPLICITY content
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write( node, options, status );
        if ( !status.isOk( ) ) {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment( comments_LOWER_MULTIPLICITY.getPreComment( ) );
            content_LOWER_MULTIPLICITY.addPostComment( comments_LOWER_MULTIPLICITY.getPostComment( ) );
        }
        // With skipping of default multiplicity attributes enabled, a LOWER-MULTIPLICITY whose
        // first value is "0" is left out of the output. If the content has no values, the element
        // is kept.
        boolean skipLowerMultiplicity = false;
        // Example: with the option on, a first value of "0" drops the element while "1" keeps it;
        // with the option off, it is always added.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && ! contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0") ? true : false;
            }
        }
        if (skipLowerMultiplicity == false) {
            content.add( content_LOWER_MULTIPLICITY );
        }

        // get UPPER-MULTIPLICITY content
        content.add( UPPER_MULTIPLICITY.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get UPPER_MULTIPLICITY_INFINITE content
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write( node, options, status );
        // Same rule as for the lower bound, but the default here is "1": with skipping enabled,
        // UPPER-MULTIPLICITY-INFINITE whose first value is "1" is left out, and one with no values
        // is kept.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && ! contents.isEmpty()) {
                String defaultUMValue = contents.get(0).getValue();
                skipUpperMultiplicity = defaultUMValue.equals("1") ? true : false;
            }
        }
        if (skipUpperMultiplicity == false ) {
            content.add( content_UPPER_MULTIPLICITY_INFINITE );
            if ( !status.isOk( ) ) {
                return null;
            }
        }

        // get SCOPE content
        content.add( SCOPE.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get DESTINATION-URI-REFS content
        content.add( DESTINATION_URI_REFS.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get MULTIPLICITY-CONFIG-CLASSES content
        content.add( MULTIPLICITY_CONFIG_CLASSES.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get POST-BUILD-CHANGEABLE content
        content.add( POST_BUILD_CHANGEABLE.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get POST-BUILD-VARIANT-MULTIPLICITY content
        content.add( POST_BUILD_VARIANT_MULTIPLICITY.write( node, options,
                status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get REQUIRES-INDEX content
        content.add( REQUIRES_INDEX.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // get CHOICES content
        content.add( CHOICES.write( node, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // read all required attributes
        content.setAttributes( getXSDAttributes( node, null, options, status ) );
        if ( !status.isOk( ) ) {
            return null;
        }

        // An element with nothing in it becomes null, which write then drops.
        return content.isEmpty( ) ? null : content;
    }

    /**
     * Builds the attribute map for the element, which holds UUID at most. No UUID values give an
     * empty map and one value gives a UUID entry. More than one adds a max-occurrence violation to
     * status and returns the map without UUID. The map is insertion-ordered, so attributes keep
     * the order in which they are put.
     */
    public static Map <String,String> getXSDAttributes(
            INode node, String value, WriterOptions options, OperationStatus status ) {
        // read all required attributes
        Map <String,String> attributes = new LinkedHashMap<String,String>();
        CommentedValues values = UUID.getValues( node, options, status );
        if ( !status.isOk( ) ) {
            return attributes;
        }
        if ( values != null && values.size() > 0 ) {
            if (values.size() > 1) {
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node) );
                return attributes;
            }
            attributes.put( "UUID", values.getValues( )[0] );
        }
        return attributes;
	}

    /**
     * Looks up the reader for a child element by local name; unknown elements get null.
     */
    public IGenericReader startElement ( XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status ) {
        return s_children.get( xmlNode.getLocalName( ) );
    }

    /**
     * Looks up the reader for an attribute by name alone; the XML node and options play no part.
     */
    public IXSDAttributeReader startAttribute ( String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {

        return s_attributes.get( attrName );
    }

    @SuppressWarnings("null")
    public Object endElement ( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status ) {
        // Creates the node from the element's NAME, TYPE and VALUE attributes, then hands it to
        // the hook. NAME stays null when absent. A factory failure is turned into a status entry
        // and null is returned, so the hook is not called in that case.
        INode ret = null;
            String name = null;
            if ( xmlNode.hasAttribute( "NAME" ) ) {
                name = xmlNode.getAttribute( "NAME" );
            }

            // create the real node
            INode node;
            try {
                String type = xmlNode.getAttribute( "TYPE" );
                // Without a TYPE attribute the node gets this reader's default TYPE.
                if ( type == null) {
                    type = TYPE;
                }
                node = lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );
                // Only value nodes take the VALUE attribute; other node kinds ignore it.
                if ( node instanceof IValueNode ) {
                    // scan for attribute values
                    String value = null;
                    if ( xmlNode.hasAttribute( "VALUE" ) ) {
                        value = xmlNode.getAttribute( "VALUE" );
                    }
                    if ( value != null ) {
                        ((IValueNode)node).setValue( value, 1024, status );
                        if ( !status.isOk( ) ) {
                            return null;
                        }
                    }
                }
            } catch ( InvalidOperationException ex ) {
                // The exception's status is copied into the shared status so the caller sees the
                // creation failure.
                status.addStatus( ex.getStatus() );
                return null;
            }

            // set the return data
            ret  = node;


        // delegate to the CHOICE_CONTAINER_DEF hooks
        return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status );
    }

    /**
     * Returns a copy, so callers may change the map without altering the shared table used by
     * startElement.
     */
    public Map <String, IGenericReader> getChildReaders() {
        return new HashMap<> ( s_children );
    }

}
