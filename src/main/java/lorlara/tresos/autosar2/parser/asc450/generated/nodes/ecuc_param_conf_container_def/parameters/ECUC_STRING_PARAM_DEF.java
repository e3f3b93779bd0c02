/*
 * Converts ECUC-STRING-PARAM-DEF XML elements to data-model nodes and back. To write, write
 * gathers matching nodes through getNodesFromParent, which flattens list nodes and filters each
 * leaf with shallWrite. Then doWrite builds one Content per node by calling the child-element
 * writers in a fixed order, and getXSDAttributes adds the UUID attribute. To read, a parser uses
 * the singleton INSTANCE. startElement and startAttribute look up readers in two static tables,
 * and endElement creates the node from the element's NAME, TYPE and VALUE attributes. One
 * OperationStatus is shared by all these calls and checked after most steps, and a failure usually
 * ends the method with null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Holds no per-instance state: everything it reads is in static final tables filled once by the
 * static initializer, so the single INSTANCE can serve every parse.
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader handed to the parser; the protected constructor keeps outside code from
     * creating further copies except through subclasses or this package.
     */
    public static final ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();

    /**
     * TAG is the element name given to each Content in doWrite, while CLASS and TYPE are the node
     * class and default type used by endElement and passed to the shallWrite hook.
     */
    public static final String TAG = "ECUC-STRING-PARAM-DEF";
    public static final Class <? extends INode > CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "STRING";

    /**
     * Attribute readers keyed by XML attribute name; the capacity of 4 leaves room for the three
     * entries put here.
     */
    private static final Map < String, IXSDAttributeReader > s_attributes = new HashMap < String, IXSDAttributeReader > ( 4 );
    /**
     * Child-element readers keyed by local element name; a name missing from this table makes
     * startElement return null.
     */
    private static final Map < String, IGenericReader > s_children;
    static {
        // S and T are accepted but routed to the shared ignore reader, while UUID gets a real
        // reader.
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "UUID", UUID.INSTANCE );
        s_children = new HashMap < String, IGenericReader > ( 64 );
        s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
        s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
        s_children.put( "DESC", DESC.INSTANCE );
        s_children.put( "CATEGORY", CATEGORY.INSTANCE );
        s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
        s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE );
        s_children.put( "ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE );
        s_children.put( "ECUC-COND", ECUC_COND.INSTANCE );
        s_children.put( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE );
        s_children.put( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE );
        s_children.put( "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE );
        s_children.put( "SCOPE", SCOPE.INSTANCE );
        s_children.put( "CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE );
        s_children.put( "IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE );
        s_children.put( "MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE );
        s_children.put( "ORIGIN", ORIGIN.INSTANCE );
        s_children.put( "POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE );
        s_children.put( "POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE );
        s_children.put( "REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE );
        s_children.put( "VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE );
        s_children.put( "DERIVATION", DERIVATION.INSTANCE );
        s_children.put( "SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE );
        s_children.put( "WITH-AUTO", WITH_AUTO.INSTANCE );
        s_children.put( "ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE );
        // These three element names are recognised on reading but go to the ignore reader; doWrite
        // has no writer for them, so they are not produced on output.
        s_children.put( "SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT );
    }
    protected ECUC_STRING_PARAM_DEF() {
        //do not instantiate.
    }

    /**
     * Returns null rather than an empty Content when no node gives output, e.g. two nodes where
     * the first yields an empty Content and the second a filled one give a result holding just the
     * second entry.
     */
    public static Content write( INode parent, WriterOptions options, OperationStatus status ) 
    {
        Content content = null;
        List < INode > nodes = getNodesFromParent( parent, options, status );
        // Node gathering may stop early with a partial list, so a failed status here must end the
        // write before any of those nodes is used.
        if( !status.isOk() ) {
            return null;
        }
        for( INode node : nodes )  {
            Content entry = doWrite( node, options, status );
            if( !status.isOk() ) {
                return null;
            }
            // Null or empty entries are dropped, and the container is only created once the first
            // real entry arrives, which keeps the null-for-nothing result above.
            if( entry != null && !entry.isEmpty() ) {
                if( content == null ) {
                    content = new Content();
                }
                content.add( entry );
            }
        }
        return content;
    }


    /**
     * Walks the children depth-first and returns the leaves to write. List nodes are never
     * returned themselves but are descended into. Because shouldBeWritten is tested before the
     * list check, a rejected list hides its whole subtree. Example: a parent with a list L holding
     * a and b, followed by a leaf c, gives [a, b, c] when shallWrite accepts all three. On a
     * failed status the partial list gathered so far is returned, so callers must check the
     * status.
     */
    public static List < INode > getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
        List < INode > children = new ArrayList < INode > ();
        // The write-all-variants option is forwarded to Helper.getChildren, so which children are
        // walked depends on it.
        for( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) ) {
            // Checked at the top of each pass, so a failure raised by getChildren itself stops the
            // loop before the first child is handled.
            if( !status.isOk() ) {
                return children;
            } else if( !options.shouldBeWritten( child ) ) {
                //do nothing
            } else if( (child instanceof ListDataNode) || (child instanceof ListSchemaNode) ) {
                // The recursion shares the same status and result building, so nested lists at any
                // depth flatten into one ordered list.
                children.addAll( getNodesFromParent( child, options, status ) );
                if( !status.isOk() ) {
                    return children;
                }
            } else {
                if( shallWrite( child, options, status ) ) {
                    children.add( child );
                }
                if( !status.isOk() ) {
                    return children;
                }
            }
        }
        return children;
    }


    /**
     * The decision is delegated to the asc402 hook, given the schema node class and the STRING
     * type, so what counts as a string parameter definition is settled there, not here.
     */
    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.shallWrite( node, AbstractVariableSchemaNode.class, TYPE, options, status );
    }


    /**
     * The order of the add calls below fixes the order of child elements in the written XML.
     * Reordering them changes the output. Each writer's result is added before the status check,
     * and the whole element is discarded as null as soon as one fails.
     */
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
        // The desired index from Helper is handed to the Content so the element can be placed at
        // the node's intended position among its siblings.
        int desiredIndex = Helper.getDesiredIndex( node );
        Content content = new Content( TAG, desiredIndex );
        //write child elements
        content.add( SHORT_NAME.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( LONG_NAME.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( DESC.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( CATEGORY.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( ADMIN_DATA.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( ANNOTATIONS.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( ECUC_VALIDATION_CONDS.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( ECUC_COND.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }

        // Comments for the lower multiplicity come from the asc402 attribute hook and are attached
        // as pre and post comments to that element. The Content written on the next line is
        // dereferenced below without a null check.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments( node, options, status );
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write( node, options, status );
        if( !status.isOk() ) {
            return null;
        }
        if( comments_LOWER_MULTIPLICITY != null ) {
            content_LOWER_MULTIPLICITY.addPreComment( comments_LOWER_MULTIPLICITY.getPreComment() );
            content_LOWER_MULTIPLICITY.addPostComment( comments_LOWER_MULTIPLICITY.getPostComment() );
        }
        // When the skip option is set, only the first inner value is compared. "0" drops the
        // element, e.g. a lower multiplicity of 0 is omitted, while 1 is written.
        boolean skipLowerMultiplicity = false;
        if( options.isSkipDefaultMultiplicityAttributes() ) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if( (contents != null) && !contents.isEmpty() ) {
                String defaultLMValue = contents.get(0).getValue();
                // DEFAULT is 0 
                skipLowerMultiplicity = ( defaultLMValue.equals( "0" ) );
            }
        }
        if( !skipLowerMultiplicity ) {
            content.add( content_LOWER_MULTIPLICITY );
        }
        
        // Unlike the lower bound and the infinite flag, the upper multiplicity is always added,
        // whatever the skip option says.
        content.add( UPPER_MULTIPLICITY.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        
        // Handled like the lower bound. With the skip option on, a first inner value of "1" leaves
        // the element out, and any other value such as "0" keeps it. Here the status is only
        // examined when the element is kept.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write( node, options, status );
        boolean skipUpperMultiplicity = false;
        if( options.isSkipDefaultMultiplicityAttributes() ) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if( (contents != null) && !contents.isEmpty() ) {
                // DEFAULT is 1 
                skipUpperMultiplicity = contents.get(0).getValue().equals( "1" );
            }
        }
        if( !skipUpperMultiplicity ) {
            content.add( content_UPPER_MULTIPLICITY_INFINITE );
            if( !status.isOk() ) {
                return null;
            }
        }

        content.add( SCOPE.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( CONFIGURATION_CLASS_AFFECTION.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( IMPLEMENTATION_CONFIG_CLASSES.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( MULTIPLICITY_CONFIG_CLASSES.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        //write child elements
        content.add( ORIGIN.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( POST_BUILD_VARIANT_MULTIPLICITY.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( POST_BUILD_VARIANT_VALUE.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( REQUIRES_INDEX.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( VALUE_CONFIG_CLASSES.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( DERIVATION.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( SYMBOLIC_NAME_VALUE.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( WITH_AUTO.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        content.add( ECUC_STRING_PARAM_DEF_VARIANTS.write( node, options, status ) );
        if( !status.isOk() ) {
            return null;
        }

        //write xsd attributes.
        content.setAttributes( getXSDAttributes( node, null, options, status ) );
        if( !status.isOk() ) {
            return null;
        }
        // An element with nothing in it becomes null, which write then drops.
        return content.isEmpty() ? null : content;

    }

    /**
     * A LinkedHashMap keeps attributes in insertion order. UUID is the only attribute produced: no
     * value means no entry, one value is stored, and more than one records a max-occurrence
     * violation and returns the map without UUID.
     */
    public static Map < String, String > getXSDAttributes( INode node, String value, WriterOptions options, OperationStatus status ) {
        Map < String, String > attributes = new LinkedHashMap < String, String > ();
        CommentedValues values = UUID.getValues( node, options, status );
        if( !status.isOk() ) {
            return attributes;
        }
        if( (values != null) && (values.size() > 0) ) {
            if( values.size() > 1 ) {
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node ) );
                return attributes;
            }
            attributes.put( "UUID", values.getValues()[0] );
        }
        return attributes;
    }

    /**
     * Matches on the local name only, so a namespace prefix on the element does not affect the
     * lookup.
     */
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        return s_children.get( xmlNode.getLocalName() );
    }

    /**
     * Looks up the attribute name as given in the table filled by the static initializer; names
     * not listed there yield null.
     */
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        return s_attributes.get( attrName );
    }

    /**
     * Builds the data-model node once the element closes. NAME becomes the node name, or null when
     * absent. TYPE defaults to STRING and may then be changed by the asc402 node hook. If the
     * created node holds a value and a VALUE attribute is present, that value is set. An
     * InvalidOperationException from any of these steps is turned into a status entry and a null
     * result.
     */
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
    {
        Object ret = null;
        String name = null;
        if( xmlNode.hasAttribute( "NAME" ) ) 
        {
            name = xmlNode.getAttribute( "NAME" );
        }
        try {
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute, seen as null, falls back to the class default, e.g. an
			// element without TYPE becomes a STRING node.
			if (type == null) {
				type = TYPE;
			}
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			// The hook reports problems through the status, so a failure there stops the method
			// before any node is created.
			if (!status.isOk()) {
				return null;
			}
			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Nodes that do not hold a value ignore any VALUE attribute and are returned as
			// created.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
			ret = node;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
        return ret;
    }
    
    /**
     * Returns a new HashMap copied from the table, so callers can change the result without
     * touching the shared static map.
     */
    public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader> (s_children);
	}
};
