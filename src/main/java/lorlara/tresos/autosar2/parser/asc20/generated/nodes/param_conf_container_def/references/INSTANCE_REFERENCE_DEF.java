/*
 * Maps the INSTANCE-REFERENCE-DEF XML element to and from ContainerSchemaNode data-model nodes
 * whose default type is "INSTANCE". On reading, the parser asks the singleton for a reader for
 * each child tag and attribute through two static lookup tables. It then calls endElement, which
 * builds the node from the NAME, TYPE and VALUE attributes and hands it to the customizing hook of
 * the same name. On writing, write gathers candidate nodes under a parent through
 * getNodesFromParent and shallWrite, and doWrite renders each one as a Content built from ten
 * child writers plus a UUID attribute. All methods report errors through one shared
 * OperationStatus, and each step stops with null or a partial result as soon as that status is no
 * longer OK.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_def.DESTINATION_TYPE;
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
 * Element childs:
 *   node: SHORT-NAME -> SHORT_NAME
 *   node: CATEGORY -> CATEGORY
 *   node: DESC -> DESC
 *   node: LONG-NAME -> LONG_NAME
 *   node: IMPLEMENTATION-CONFIG-CLASS -> IMPLEMENTATION_CONFIG_CLASS
 *   node: ORIGIN -> ORIGIN
 *   node: LOWER-MULTIPLICITY -> LOWER_MULTIPLICITY
 *   node: UPPER-MULTIPLICITY -> UPPER_MULTIPLICITY
 *   node: DESTINATION-CONTEXT -> DESTINATION_CONTEXT
 *   node: DESTINATION-TYPE -> DESTINATION_TYPE
 *   node: ADMIN-DATA -> ignored
 * Attributes:
 *   attrib: UUID -> UUID
 */
@Customized
public class INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /**
   * Singleton-Instance of INSTANCE_REFERENCE_DEF.
   */
  public final static INSTANCE_REFERENCE_DEF INSTANCE = new INSTANCE_REFERENCE_DEF();

  /**
   * Autosar Tag for this node.
   */
  public final static String TAG = "INSTANCE-REFERENCE-DEF";

  /**
   * Class of the node to create.
   */
  public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;

  /**
   * Default type of the node to create.
   */
  public final static String TYPE = "INSTANCE";

  /**
   * Attribute readers keyed by the exact name that startAttribute receives; "S" and "T" get the
   * same ASParserFactory.IGNORE_ELEMENT reader that the ADMIN-DATA child uses, and only "UUID" has
   * its own reader.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 4 );

  /**
   * Child readers keyed by XML local name, filled once in the static block below; startElement
   * reads this map directly, while getChildReaders hands out copies of it.
   */
  private final static Map<String, IGenericReader> s_children;

  static {
    s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put( "UUID", UUID.INSTANCE );

    s_children = new HashMap<>( 16 );

    s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
    s_children.put( "CATEGORY", CATEGORY.INSTANCE );
    s_children.put( "DESC", DESC.INSTANCE );
    s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
    s_children.put( "IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE );
    s_children.put( "ORIGIN", ORIGIN.INSTANCE );
    s_children.put( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE );
    s_children.put( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE );
    s_children.put( "DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE );
    s_children.put( "DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE );
    // ADMIN-DATA is accepted when reading, but doWrite has no step for it, so it is not produced
    // when writing.
    s_children.put( "ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT );
  }

  /**
   * Protected access as a Singleton.
   */
  protected INSTANCE_REFERENCE_DEF() {
  }

  /**
   * Writes all matching child nodes of the given parent.
   */
  public static Content write(final INode parent,
                              final WriterOptions writerOptions,
                              final OperationStatus status) {
    // Stays null until the first non-empty Content arrives, so a parent without matching nodes
    // yields null rather than an empty wrapper.
    Content result = null;
    final List<INode> nodeList = getNodesFromParent( parent, writerOptions, status );
    // getNodesFromParent may stop early and return the nodes gathered so far; on failure that
    // partial list is discarded here.
    if ( !status.isOk() ) {
      return null;
    }
    for ( final INode node : nodeList ) {
      final Content nextContent = doWrite( node, writerOptions, status );
      // One failing node aborts the whole write, and the Content already gathered for earlier
      // nodes is dropped.
      if ( !status.isOk() ) {
        return null;
      }
      if ( ( nextContent != null ) && !nextContent.isEmpty() ) {
        if ( result == null ) {
          result = new Content();
        }
        result.add( nextContent );
      }
    }
    return result;
  }

  /**
   * Collects the children to write, descending into list nodes.
   */
  public static List<INode> getNodesFromParent(final INode node,
                                               final WriterOptions writerOptions,
                                               final OperationStatus status) {
    final List<INode> nodesToReturn = new ArrayList<INode>();
    // Children come from Helper.getChildren, which receives the write-all-variants flag from the
    // ASC writer options; the status check at the top of the loop catches an error from that call
    // only when at least one child was returned.
    for ( final INode nextChild : Helper.getChildren( node, writerOptions.getAscWriterOptions().isWriteAllVariants(), status ) ) {
      if ( !status.isOk() ) {
        return nodesToReturn;
      }
      // The writer filter runs before the list test, so a rejected list node also hides everything
      // below it.
      if ( !writerOptions.shouldBeWritten( nextChild ) ) {
        continue;
      }
      // List nodes are never returned themselves; their children are collected recursively and
      // spliced in at that position, so nested lists flatten. Example: a ListSchemaNode holding A
      // and B, followed by C, gives [A, B, C] when all three pass shallWrite.
      if ( ( nextChild instanceof ListDataNode ) || ( nextChild instanceof ListSchemaNode ) ) {
        nodesToReturn.addAll( getNodesFromParent( nextChild, writerOptions, status ) );
        if ( !status.isOk() ) {
          return nodesToReturn;
        }
      } else {
        // The status is checked only after the add, so a node accepted by the hook just before a
        // reported failure stays in the returned partial list.
        if ( shallWrite( nextChild, writerOptions, status ) ) {
          nodesToReturn.add( nextChild );
        }
        if ( !status.isOk() ) {
          return nodesToReturn;
        }
      }
    }
    return nodesToReturn;
  }

  /**
   * Asks the customizing hook whether the node is written as this element.
   */
  public static boolean shallWrite(final INode node,
                                   final WriterOptions writerOptions,
                                   final OperationStatus status) {
    // The hook receives the same node class and default type that endElement uses when creating
    // nodes; the accept or reject decision itself rests with the hook.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite( node, ContainerSchemaNode.class, TYPE, writerOptions, status );
  }

  /**
   * Writes a single node with its children and attributes.
   */
  public static Content doWrite(final INode node,
                                final WriterOptions writerOptions,
                                final OperationStatus status) {
    // The index from Helper.getDesiredIndex is stored in the Content together with TAG.
    final int desiredIndex = Helper.getDesiredIndex( node );

    final Content content = new Content( TAG, desiredIndex );

    // The child writers run in this fixed sequence on the same node; the first one that leaves the
    // status not OK makes the whole element null, including the parts already added.
    content.add( SHORT_NAME.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    content.add( CATEGORY.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    content.add( DESC.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    content.add( LONG_NAME.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    content.add( IMPLEMENTATION_CONFIG_CLASS.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    content.add( ORIGIN.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    content.add( LOWER_MULTIPLICITY.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    content.add( UPPER_MULTIPLICITY.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    content.add( DESTINATION_CONTEXT.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    content.add( DESTINATION_TYPE.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    // Attributes are attached after all children, with null passed as the type from the parent.
    content.setAttributes( getXSDAttributes( node, null, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    // An empty Content becomes null, which write then skips.
    return ( content.isEmpty() ? null : content );
  }

  /**
   * Collects the XSD attributes of the node.
   */
  public static Map<String, String> getXSDAttributes(final INode node,
                                                     final String typeFromParent,
                                                     final WriterOptions writerOptions,
                                                     final OperationStatus status) {
    // LinkedHashMap keeps insertion order; UUID is the only key ever put.
    final Map<String, String> result = new LinkedHashMap<String, String>();
    CommentedValues attrValues;

    attrValues = UUID.getValues( node, writerOptions, status );
    if ( !status.isOk() ) {
      return result;
    }
    // At most one UUID is allowed. Example: the single value "x" gives {UUID=x}; two values add
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE to the status and return the still-empty map, which doWrite
    // then drops because the status is no longer OK.
    if ( ( attrValues != null ) && ( attrValues.size() > 0 ) ) {
      if ( attrValues.size() > 1 ) {
        status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node ) );
        return result;
      }
      result.put( "UUID", ( attrValues.getValues() )[0] );
    }

    return result;
  }

  /**
   * {@inheritDoc}
   */
  public IGenericReader startElement(final XMLNode xmlNode,
                                     final AbstractReaderOptions options,
                                     final OperationStatus status) {
    // Tags missing from s_children yield null, and so does any case variant of a listed tag.
    return s_children.get( xmlNode.getLocalName() );
  }

  /**
   * {@inheritDoc}
   */
  public IXSDAttributeReader startAttribute(final String attrName,
                                            final XMLNode xmlNode,
                                            final AbstractReaderOptions options,
                                            final OperationStatus status) {
    // Matched exactly; any name other than S, T or UUID yields null.
    return s_attributes.get( attrName );
  }

  /**
   * {@inheritDoc}
   */
  public Object endElement(final IXMLParser parser,
                           final XMLNode xmlNode,
                           final AbstractReaderOptions options,
                           final OperationStatus status) {
    Object ret = null;

    INode node;
    // getting name
    String name = null;
    // Without a NAME attribute, createNode receives a null name.
    if ( xmlNode.hasAttribute( "NAME" ) ) {
      name = xmlNode.getAttribute( "NAME" );
    }

    try {
      // A missing TYPE attribute falls back to TYPE, and the customizing hook may then replace
      // either value; an error from the hook stops here, before any node exists.
      String type = xmlNode.getAttribute( "TYPE" );
      if ( type == null ) {
        type = TYPE;
      }
      type = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType( xmlNode, type, options, status );
      if ( !status.isOk() ) {
        return null;
      }

      // createNode and the setValue call below may throw InvalidOperationException, which the
      // catch turns into a status entry and a null result.
      node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );

      // VALUE is applied only when the created node accepts values; for other node kinds the
      // attribute has no effect.
      if ( node instanceof IValueNode ) {
        String value = null;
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
    } catch ( final InvalidOperationException ex ) {
      status.addStatus( ex.getStatus() );
      return null;
    }

    ret = node;
    // The hook receives the freshly created node, and this method returns the hook's result rather
    // than node itself.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF.INSTANCE.endElement( ret, xmlNode, options, status );
  }

  /**
   * {@inheritDoc}
   */
  public void endElement(final Object createdObject,
                         final AbstractReaderOptions options,
                         final OperationStatus status) {
    // The IParsedPostHook overload receives only the created object, with no XML node, and leaves
    // all of the work to the same customizing hook.
    lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF.INSTANCE.endElement( createdObject, options, status );
  }

  /**
   * Returns a copy of the child reader map.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // protecting against external modification
    return new HashMap<String, IGenericReader>( s_children );
  }
}
