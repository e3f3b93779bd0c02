/*
 * Converts REFERENCE-DEF XML elements to and from ReferenceSchemaNode data-model nodes whose
 * default type is "REFERENCE". Reading goes through the singleton: child tags and attributes are
 * resolved by lookups in two static maps. endElement then builds the node from the NAME, TYPE and
 * VALUE attributes and passes it through the customizing hook named REFERENCE_DEF. Writing starts
 * at write, which gathers matching nodes below a parent through getNodesFromParent and shallWrite
 * and turns each one into a Content through doWrite, where DESTINATION_REF is written after the
 * multiplicities. Every call shares one OperationStatus, which is checked after each step so that
 * work stops at the first failure.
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
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 *   node: ADMIN-DATA -> ignored
 *   node: DESTINATION-REF -> DESTINATION_REF
 * Attributes:
 *   attrib: UUID -> UUID
 */
@Customized
public class REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Singleton-Instance of REFERENCE_DEF.
   */
  public final static REFERENCE_DEF INSTANCE = new REFERENCE_DEF();

  /**
   * Autosar Tag for this node.
   */
  public final static String TAG = "REFERENCE-DEF";

  /**
   * Class of the node to create.
   */
  public final static Class<? extends INode> CLASS = ReferenceSchemaNode.class;

  /**
   * Default type of the node to create.
   */
  public final static String TYPE = "REFERENCE";

  /**
   * Attribute name to reader table consulted by startAttribute; "S" and "T" map to
   * ASParserFactory.IGNORE_ELEMENT, and "UUID" maps to the UUID reader.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 4 );

  /**
   * Local tag name to child reader table, built once in the static block; the copy returned by
   * getChildReaders leaves it unchanged.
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
    // DESTINATION-REF is the only entry here beyond the identifiable, configuration and
    // multiplicity children, and doWrite writes it last.
    s_children.put( "DESTINATION-REF", DESTINATION_REF.INSTANCE );
    // ADMIN-DATA can be read, but no writer step in doWrite produces it.
    s_children.put( "ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT );
  }

  /**
   * Protected access as a Singleton.
   */
  protected REFERENCE_DEF() {
  }

  /**
   * Writes all matching child nodes of the given parent.
   */
  public static Content write(final INode parent,
                              final WriterOptions writerOptions,
                              final OperationStatus status) {
    // Null unless at least one node produces a non-empty Content, so callers must handle a null
    // result for a parent with nothing to write.
    Content result = null;
    final List<INode> nodeList = getNodesFromParent( parent, writerOptions, status );
    // On an error during collection, the partial node list returned early is thrown away.
    if ( !status.isOk() ) {
      return null;
    }
    for ( final INode node : nodeList ) {
      final Content nextContent = doWrite( node, writerOptions, status );
      // Any failing node turns the whole result into null, even if earlier nodes were rendered.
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
    // The write-all-variants flag from the ASC writer options is forwarded to Helper.getChildren;
    // an error from that call is only noticed here if the loop body runs at least once.
    for ( final INode nextChild : Helper.getChildren( node, writerOptions.getAscWriterOptions().isWriteAllVariants(), status ) ) {
      if ( !status.isOk() ) {
        return nodesToReturn;
      }
      // Filtering happens before list detection, so a list node rejected by the writer options
      // takes its whole subtree out.
      if ( !writerOptions.shouldBeWritten( nextChild ) ) {
        continue;
      }
      // Lists act only as containers: their children are collected recursively in place. Example:
      // children L(list of R1, R2) and R3 give [R1, R2, R3] when each passes shallWrite.
      if ( ( nextChild instanceof ListDataNode ) || ( nextChild instanceof ListSchemaNode ) ) {
        nodesToReturn.addAll( getNodesFromParent( nextChild, writerOptions, status ) );
        if ( !status.isOk() ) {
          return nodesToReturn;
        }
      } else {
        // The status is tested after the add, so a node accepted before an error is reported
        // remains in the partial list returned.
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
    // The customizing hook decides the match; it receives ReferenceSchemaNode and TYPE, the same
    // class and default type that endElement uses when reading.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFERENCE_DEF.INSTANCE.shallWrite( node, ReferenceSchemaNode.class, TYPE, writerOptions, status );
  }

  /**
   * Writes a single node with its children and attributes.
   */
  public static Content doWrite(final INode node,
                                final WriterOptions writerOptions,
                                final OperationStatus status) {
    // The index from Helper.getDesiredIndex is kept with TAG in the new Content.
    final int desiredIndex = Helper.getDesiredIndex( node );

    final Content content = new Content( TAG, desiredIndex );

    // The child writers are called one after another on the same node; if any of them leaves the
    // status not OK, the element is abandoned with null.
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

    // The destination reference follows the multiplicities, and its status check is the last child
    // step before the attributes.
    content.add( DESTINATION_REF.write( node, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    // The attribute map is set after all children; its type-from-parent argument is null.
    content.setAttributes( getXSDAttributes( node, null, writerOptions, status ) );
    if ( !status.isOk() ) {
      return null;
    }

    // An empty Content is reported as null, and write skips null.
    return ( content.isEmpty() ? null : content );
  }

  /**
   * Collects the XSD attributes of the node.
   */
  public static Map<String, String> getXSDAttributes(final INode node,
                                                     final String typeFromParent,
                                                     final WriterOptions writerOptions,
                                                     final OperationStatus status) {
    // Insertion-ordered map; the only key written is UUID.
    final Map<String, String> result = new LinkedHashMap<String, String>();
    CommentedValues attrValues;

    attrValues = UUID.getValues( node, writerOptions, status );
    if ( !status.isOk() ) {
      return result;
    }
    // At most one UUID is accepted. Example: values ["u1"] give {UUID=u1}; values ["u1", "u2"]
    // record VIOLATED_MAX_OCCURENCE_ATTRIBUTE and return an empty map, which doWrite drops because
    // the status has failed.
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
    // Unlisted tags, and case variants of listed tags, produce null.
    return s_children.get( xmlNode.getLocalName() );
  }

  /**
   * {@inheritDoc}
   */
  public IXSDAttributeReader startAttribute(final String attrName,
                                            final XMLNode xmlNode,
                                            final AbstractReaderOptions options,
                                            final OperationStatus status) {
    // Exact-name lookup; only S, T and UUID return a reader.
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
    // A missing NAME attribute leaves name null for createNode.
    if ( xmlNode.hasAttribute( "NAME" ) ) {
      name = xmlNode.getAttribute( "NAME" );
    }

    try {
      // TYPE defaults to "REFERENCE" when absent, and the hook may then change the value; a
      // failure from the hook ends the call before a node is created.
      String type = xmlNode.getAttribute( "TYPE" );
      if ( type == null ) {
        type = TYPE;
      }
      type = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFERENCE_DEF.INSTANCE.getNodeType( xmlNode, type, options, status );
      if ( !status.isOk() ) {
        return null;
      }

      // InvalidOperationException from createNode or setValue is caught below, added to the
      // status, and null is returned.
      node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );

      // VALUE only matters when the created node is an IValueNode; otherwise it is ignored.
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
    // What the parser gets back is the hook's return value, not necessarily node.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFERENCE_DEF.INSTANCE.endElement( ret, xmlNode, options, status );
  }

  /**
   * Returns a copy of the child reader map.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // protecting against external modification
    return new HashMap<String, IGenericReader>( s_children );
  }
}
