package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * ECUC-PARAM-CONF-CONTAINER-DEF reader and writer.
 * <pre>
 * <code><complexType name="ASChoiceMember.ECUC-PARAM-CONF-CONTAINER-DEF" >
 *    <sequence/>
 *	<attribute name="S" use="optional" />
 *	<attribute name="T" use="optional" />
 *	<attribute ref="UUID" use="optional" />
 * </complexType></code>
 * </pre>
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF
	implements
	IGenericReader,
	IXSDAttributeContainer,
	IParsedPostHook {

	/**
	 * Instance of this object.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
	/**
	 * name of this reader/writer
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	/**
	 * class of the node to be created
	 */
	public static final Class< ? extends INode> CLASS = ContainerSchemaNode.class;
	/**
	 * type of the node to be created
	 */
	public static final String TYPE = "IDENTIFIABLE";

	/**
	 * Map of xsd attribute readers
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 4 );

	static {
		//<attribute name="S" use="optional" />
		s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
		//<attribute name="T" use="optional" />
		s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
		//<attribute ref="UUID" use="optional" />
		s_attributes.put( "UUID", UUID.INSTANCE );
	}

	/**
	 * Map of children readers
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>( 32 );

	static {
		//<element ref="SHORT-NAME" minOccurs="1" maxOccurs="1" />
		s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
		//<element ref="LONG-NAME" minOccurs="0" maxOccurs="1" />
		s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
		//<element ref="DESC" minOccurs="0" maxOccurs="1" />
		s_children.put( "DESC", DESC.INSTANCE );
		//<element ref="CATEGORY" minOccurs="0" maxOccurs="1" />
		s_children.put( "CATEGORY", CATEGORY.INSTANCE );
		//<element ref="ADMIN-DATA" minOccurs="0" maxOccurs="1" />
		s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
		//<sequence minOccurs="0" maxOccurs="1" >
		/* no additional actions needed, content will be read within this group. */
		//	<element ref="ANNOTATIONS" minOccurs="0" maxOccurs="1" />
		s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE );
		//</sequence>
		//<element ref="ECUC-VALIDATION-CONDS" minOccurs="0" maxOccurs="1" />
		s_children.put( "ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE );
		//<element ref="ECUC-COND" minOccurs="0" maxOccurs="1" />
		s_children.put( "ECUC-COND", ECUC_COND.INSTANCE );
		//<element ref="LOWER-MULTIPLICITY" minOccurs="0" maxOccurs="1" />
		s_children.put( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE );
		//<element ref="UPPER-MULTIPLICITY" minOccurs="0" maxOccurs="1" />
		s_children.put( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE );
		//<element ref="UPPER-MULTIPLICITY-INFINITE" minOccurs="0" maxOccurs="1" />
		s_children.put( "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE );
		//<element ref="SCOPE" minOccurs="0" maxOccurs="1" />
		s_children.put( "SCOPE", SCOPE.INSTANCE );
		//<element ref="DESTINATION-URI-REFS" minOccurs="0" maxOccurs="1" />
		s_children.put( "DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE );
		//<element ref="MULTIPLICITY-CONFIG-CLASSES" minOccurs="0" maxOccurs="1" />
		s_children.put( "MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE );
		//<element ref="POST-BUILD-CHANGEABLE" minOccurs="0" maxOccurs="1" />
		s_children.put( "POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE );
		//<element ref="POST-BUILD-VARIANT-MULTIPLICITY" minOccurs="0" maxOccurs="1" />
		s_children.put( "POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE );
		//<element ref="REQUIRES-INDEX" minOccurs="0" maxOccurs="1" />
		s_children.put( "REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE );
		//<element ref="MULTIPLE-CONFIGURATION-CONTAINER" minOccurs="0" maxOccurs="1" />
		s_children.put( "MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE );
		//<element ref="PARAMETERS" minOccurs="0" maxOccurs="1" />
		s_children.put( "PARAMETERS", PARAMETERS.INSTANCE );
		//<element ref="REFERENCES" minOccurs="0" maxOccurs="1" />
		s_children.put( "REFERENCES", REFERENCES.INSTANCE );
		//<element ref="SUB-CONTAINERS" minOccurs="0" maxOccurs="1" />
		s_children.put( "SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE );

		//<element ref="SHORT-NAME-FRAGMENTS" minOccurs="0" maxOccurs="1" />
		s_children.put( "SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT );
		//<element ref="INTRODUCTION" minOccurs="0" maxOccurs="1" />
		s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );
		//<element ref="RELATED-TRACE-ITEM-REF" minOccurs="0" maxOccurs="1" />
		s_children.put( "RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT );

		// The customizing hook may add further child readers to, or replace entries in, this
		// shared map. It must run last so that its entries win over the generated ones above.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren( s_children );

	}

	/**
	 * Protected constructor.
	 */
	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
		//nothing to do here
	}

	/**
	 * Writes the elements of class {@link lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode} having type IDENTIFIABLE as an XML-Element <code><ECUC-PARAM-CONF-CONTAINER-DEF></code> 
	 * 
	 * @param parent general node that contains all relevant nodes to be created as XML-Elements <code><ECUC-PARAM-CONF-CONTAINER-DEF></code>
	 * @param options Writer options.
	 * @param status operation status, this is an out parameter
	 * @return xml element <code><ECUC-PARAM-CONF-CONTAINER-DEF></code>
	 */
	public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
		// This stays null until at least one non-empty entry is produced. As a result, a parent
		// with no writable children writes no element at all, rather than an empty wrapper.
		Content content = null;

		// This collects the matching nodes first, flattening any list nodes, so that a failure
		// there aborts the write before any XML is built.
		List< INode> nodes = getNodesFromParent( parent, options, status );
		if( !status.isOk() ) {
			return null;
		}
		for( INode node : nodes ) {
			//write node to xml content
			Content entry = doWrite( node, options, status );
			// Any failure discards all of the content gathered so far. The caller receives null
			// rather than a partial element.
			if( !status.isOk() ) {
				return null;
			}
			//add to content if not empty
			if( ( entry != null ) && ( !entry.isEmpty() ) ) {
				//create content
				if( content == null ) {
					content = new Content();
				}
				content.add( entry );
			}
		}

		return content;
	}

	/**
	 * Returns current node's children of type IDENTIFIABLE as java.util.List. That list can contain ListSchemaNodes which have to be resolved first 
	 * 
	 * @param parent general node that contains all relevant nodes to be created as XML-Elements <code><ECUC-PARAM-CONF-CONTAINER-DEF></code>
	 * @param options writer options 
	 * @param status operation status, this is an out parameter
	 * @return List of  general nodes of type IDENTIFIABLE
	 */
	public static List< INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
		List< INode> children = new ArrayList< INode>();

		// Whether every variant is visited or only the active one is decided by the ASC writer
		// option.
		for( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) ) {
			// The status is shared with Helper.getChildren and with the recursive calls. Once it
			// is not ok, the nodes gathered so far are returned, and callers are expected to check
			// the status before using them.
			if( !status.isOk() ) {
				return children;
			}

			// Nodes that the options exclude are skipped, together with their whole subtree,
			// before any type test is made.
			if( !options.shouldBeWritten( child ) ) {
				continue;
			}

			// List nodes are only wrappers, so they are never written themselves. Their children
			// are flattened into the result in iteration order. For example, a list holding two
			// containers adds both of them here, in place of the list.
			if( ( child instanceof ListDataNode ) || ( child instanceof ListSchemaNode ) ) {
				children.addAll( getNodesFromParent( child, options, status ) );
				if( !status.isOk() ) {
					return children;
				}
			} else {
				//Is the corresponding node able to write this node?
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
	 * Determines if we can write a node (of previously unknown/undetermined type) to an XML element ECUC_PARAM_CONF_CONTAINER_DEF.
	 *  
	 * @param node to write
	 * @param options WriterOptions
	 * @param status OperationStatus
	 * @return true if we should write this node to an XML element ECUC_PARAM_CONF_CONTAINER_DEF, false if not.
	 */
	public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
		// The decision is delegated to the customizing hook, which compares the node against
		// ContainerSchemaNode with type IDENTIFIABLE.
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite( node, CLASS, TYPE, options, status );
	}

	/**
	 * Writes the given general node <code>node</code> as XML-Element <code><ECUC-PARAM-CONF-CONTAINER-DEF></code>.
	 * 
	 * @param node  node to be created as an XML-Element <code><ECUC-PARAM-CONF-CONTAINER-DEF></code>
	 * @param options writer options 
	 * @param status operation status, this is an out parameter
	 * @return content containing the XML-Element <code><ECUC-PARAM-CONF-CONTAINER-DEF></code>
	 */
	public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
		//desired subtree index
		int desiredIndex = Helper.getDesiredIndex( node );

		// The desired index is passed along so that the element can be placed at the position the
		// node had in the subtree.
		Content content = new Content( TAG, desiredIndex );

		//<element ref="SHORT-NAME" minOccurs="1" maxOccurs="1" />
		content.add( SHORT_NAME.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="LONG-NAME" minOccurs="0" maxOccurs="1" />
		content.add( LONG_NAME.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="DESC" minOccurs="0" maxOccurs="1" />
		content.add( DESC.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="CATEGORY" minOccurs="0" maxOccurs="1" />
		content.add( CATEGORY.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="ADMIN-DATA" minOccurs="0" maxOccurs="1" />
		content.add( ADMIN_DATA.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<sequence minOccurs="0" maxOccurs="1" >
		//	<element ref="ANNOTATIONS" minOccurs="0" maxOccurs="1" />
		content.add( ANNOTATIONS.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//</sequence>
		//<element ref="ECUC-VALIDATION-CONDS" minOccurs="0" maxOccurs="1" />
		content.add( ECUC_VALIDATION_CONDS.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="ECUC-COND" minOccurs="0" maxOccurs="1" />
		content.add( ECUC_COND.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="LOWER-MULTIPLICITY" minOccurs="0" maxOccurs="1" />
		Comments comments_LOWER_MULTIPLICITY =
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
				node,
				options,
				status );
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write( node, options, status );
		if( !status.isOk() ) {
			return null;
		}
		if( comments_LOWER_MULTIPLICITY != null ) {
			// The comments are attached to the lower multiplicity content before the skip decision
			// is made. So if the value is skipped, its pre and post comments are dropped along
			// with it.
			content_LOWER_MULTIPLICITY.addPreComment( comments_LOWER_MULTIPLICITY.getPreComment() );
			content_LOWER_MULTIPLICITY.addPostComment( comments_LOWER_MULTIPLICITY.getPostComment() );
		}
		boolean skipLowerMultiplicity = false;
		if( options.isSkipDefaultMultiplicityAttributes() ) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if( ( contents != null ) && ( !contents.isEmpty() ) ) {
				String defaultLMValue = contents.get( 0 ).getValue();
				// With skipping of default multiplicity attributes enabled, a lower multiplicity
				// whose first value is exactly "0" is left out of the output, since zero is the
				// default and the element is optional. Any other value, including " 0" or "00", is
				// still written. When the content has no values, nothing is skipped.
				skipLowerMultiplicity = defaultLMValue.equals( "0" );
			}
		}
		if( !skipLowerMultiplicity ) {
			content.add( content_LOWER_MULTIPLICITY );
		}

		//<element ref="UPPER-MULTIPLICITY" minOccurs="0" maxOccurs="1" />
		content.add( UPPER_MULTIPLICITY.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="UPPER-MULTIPLICITY-INFINITE" minOccurs="0" maxOccurs="1" />
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write( node, options, status );
		boolean skipUpperMultiplicity = false;
		if( options.isSkipDefaultMultiplicityAttributes() ) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if( ( contents != null ) && ( !contents.isEmpty() ) ) {
				// A value of exactly "1" on the infinite flag is the one that gets skipped under
				// this option. Note that it is the infinite flag that is tested here, not
				// UPPER-MULTIPLICITY itself, which is always added above.
				skipUpperMultiplicity = contents.get( 0 ).getValue().equals( "1" );
			}
		}
		if( !skipUpperMultiplicity ) {
			content.add( content_UPPER_MULTIPLICITY_INFINITE );
			// This status check guards the infinite flag's write call, but it only runs when the
			// flag is not skipped. A failed write whose first value is "1" therefore goes
			// unnoticed at this point and is caught only by the next check after SCOPE.
			if( !status.isOk() ) {
				return null;
			}
		}
		//<element ref="SCOPE" minOccurs="0" maxOccurs="1" />
		content.add( SCOPE.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="DESTINATION-URI-REFS" minOccurs="0" maxOccurs="1" />
		content.add( DESTINATION_URI_REFS.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="MULTIPLICITY-CONFIG-CLASSES" minOccurs="0" maxOccurs="1" />
		content.add( MULTIPLICITY_CONFIG_CLASSES.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="POST-BUILD-CHANGEABLE" minOccurs="0" maxOccurs="1" />
		content.add( POST_BUILD_CHANGEABLE.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="POST-BUILD-VARIANT-MULTIPLICITY" minOccurs="0" maxOccurs="1" />
		content.add( POST_BUILD_VARIANT_MULTIPLICITY.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="REQUIRES-INDEX" minOccurs="0" maxOccurs="1" />
		content.add( REQUIRES_INDEX.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="MULTIPLE-CONFIGURATION-CONTAINER" minOccurs="0" maxOccurs="1" />
		content.add( MULTIPLE_CONFIGURATION_CONTAINER.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="PARAMETERS" minOccurs="0" maxOccurs="1" />
		content.add( PARAMETERS.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="REFERENCES" minOccurs="0" maxOccurs="1" />
		content.add( REFERENCES.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}
		//<element ref="SUB-CONTAINERS" minOccurs="0" maxOccurs="1" />
		content.add( SUB_CONTAINERS.write( node, options, status ) );
		if( !status.isOk() ) {
			return null;
		}

		// set attributes
		content.setAttributes( getXSDAttributes( node, null, options, status ) );
		if( !status.isOk() ) {
			return null;
		}

		// An element that ends up with no children and no attributes is reported as null, so the
		// caller drops it instead of writing an empty tag.
		return content.isEmpty() ? null : content;
	}

	/**
	 * @param node
	 * @param value text content
	 * @param options writer options 
	 * @param status operation status, this is an out parameter
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#getXSDAttributes(lorlara.tresos.datamodel2.data.node.INode,
	 *      java.lang.String,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	public static Map<String, String> getXSDAttributes(INode node,
													   String value,
													   WriterOptions options,
													   OperationStatus status ) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		//<attribute ref="UUID" use="optional" />
		CommentedValues values = UUID.getValues( node, options, status );
		if( !status.isOk() ) {
			return attributes;
		}
		if( ( values != null ) && ( values.size() > 0 ) ) {
			// UUID allows at most one value. More than one is reported as a maxOccurs violation,
			// and the map is returned without a UUID entry.
			if( values.size() > 1 ) {
				//violated maxOccurs
				status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node ) );
				return attributes;
			} else {
				// not null, because 0 case is handled before
				attributes.put( "UUID", values.getValues()[0] );
			}
		}

		return attributes;
	}

	/**
	 * @param xmlNode current child node
	 * @param options IReaderOptions passed to the reader
	 * @param status operation status, this is an out parameter
	 * @return a GenericReader according to the tag name of the current xmlNode
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      AbstractReaderOptions, OperationStatus)
	 */
	public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
		// Elements with no entry in the map yield null. Elements mapped to IGNORE_ELEMENT are
		// recognised, but their content is not stored.
		return s_children.get( xmlNode.getLocalName() );
	}

	/**
	 * @param attrName name of current attribute
	 * @param xmlNode current parent node
	 * @param options IReaderOptions passed to the reader
	 * @param status operation status, this is an out parameter
	 * @return a XSDAttributeReader according to the attribute name
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public IXSDAttributeReader startAttribute( String attrName,
											   XMLNode xmlNode,
											   AbstractReaderOptions options,
											   OperationStatus status ) {
		// Attributes that are not listed return null. S and T are accepted but ignored, and only
		// UUID is read into the node.
		return s_attributes.get( attrName );
	}

	/**
	 * @param parser for exceptional cases
	 * @param xmlNode node to be read
	 * @param options IReaderOptions passed to the reader
	 * @param status operation status, this is an out parameter
	 * @return general node with all relevant informations
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
		Object ret = null;

		String name = null;
		if( xmlNode.hasAttribute( "NAME" ) ) {
			name = xmlNode.getAttribute( "NAME" );
		}
		INode node;
		try {
			// When the TYPE attribute is present it overrides the default IDENTIFIABLE type. NAME
			// may be absent, in which case the node is created with a null name.
			String type = xmlNode.getAttribute( "TYPE" );
			if( type == null ) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );
			// A VALUE attribute is only applied when the factory returns a value node. For other
			// nodes it is ignored.
			if( node instanceof IValueNode ) {
				String value = null;
				if( xmlNode.hasAttribute( "VALUE" ) ) {
					value = xmlNode.getAttribute( "VALUE" );
				}
				if( value != null ) {
					( (IValueNode) node ).setValue( value, 1024, status );
					if( !status.isOk() ) {
						return null;
					}
				}
			}
		} catch( InvalidOperationException ex ) {
			// When node creation fails, the exception's status is kept and no node is returned to
			// the parser.
			status.addStatus( ex.getStatus() );
			return null;
		}
		ret = node;

		return ret;
	}

	/**
	 * @param createdObject object which was created on startelement - must be the result object
	 *            of the corresponding startElement method (which created this object).
	 * @param options IReaderOptions passed to the reader
	 * @param status operation status, this is an out parameter
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(java.lang.Object,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public void endElement( Object createdObject, AbstractReaderOptions options, OperationStatus status ) {
		// All post-processing of the created node is delegated to the shared customizing hook, so
		// this reader adds no behaviour of its own here.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement( createdObject, options, status );
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders() { 
		// A copy is returned so that callers cannot change the static reader table that every
		// instance shares.
		return new HashMap<String, IGenericReader>( s_children );
	}

}
