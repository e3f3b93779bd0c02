/*
 * Reads and writes the ECUC-ENUMERATION-LITERAL-DEF element in both directions. When reading, the
 * XML parser asks startAttribute and startElement for a reader for each attribute or child tag,
 * looked up in two static tables. endElement then builds a node from the NAME, TYPE and VALUE
 * attributes and passes it to the ENUMERATION_LITERAL_DEF hook. When writing, write collects
 * matching nodes through the same hook, and doWrite emits the children in a fixed order followed
 * by the UUID attribute. Every write step checks the shared OperationStatus and returns null once
 * it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared reader instance; because the constructor is protected, code outside this package and
   * its subclasses reaches the reader through this field.
   */
  public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();

  public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";

  /**
   * CLASS and TYPE are used both when endElement creates a node and when getNodesFromParent
   * selects nodes to write, so changing either affects reading and writing alike.
   */
  public static final Class< ? extends INode> CLASS = SimpleNode.class;

  public static final String TYPE = "ENUM-LITERAL-DEF";

  /**
   * Attribute readers keyed by XML attribute name: S and T map to the ignore reader, so only UUID
   * is actually read, and any other name gets null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap< String, IXSDAttributeReader>( 4 );

  private static final Map<String, IGenericReader> s_children;

  static {
    // add attribute readers
    s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put( "UUID", UUID.INSTANCE );

    // add child readers
    s_children = new HashMap< String, IGenericReader>( 16 );
    s_children.put( "SHORT-NAME", lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME.INSTANCE );
    s_children.put( "LONG-NAME", lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE );
    s_children.put( "DESC", lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC.INSTANCE );
    s_children.put( "CATEGORY", lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY.INSTANCE );
    s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
    s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE );
    s_children.put( "ORIGIN", ORIGIN.INSTANCE );
    s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );
    s_children.put( "ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED );
  }

  protected ECUC_ENUMERATION_LITERAL_DEF() {
    super();
  }

  /**
   * Returns null when no selected node yields non-empty content, otherwise one Content holding
   * each node's output in list order. Any failing status discards everything already collected.
   */
  public static Content write( INode node_, WriterOptions options_, OperationStatus status_ ) {
    Content ret = null;
    List< INode> nodes_ = getNodesFromParent( node_, options_, status_ );
    if ( !status_.isOk() ) {
      return null;
    }
    for ( INode n_ : nodes_ ) {
      Content c_ = doWrite( n_, options_, status_ );
      if ( !status_.isOk() ) {
        return null;
      }
      if ( c_ != null && !c_.isEmpty() ) {
        if ( ret == null ) {
          ret = new Content();
        }
        ret.add( c_ );
      }
    }
    return ret;
  }

  /**
   * Selection is delegated to the customizing hook, filtered by this reader's node class and type.
   */
  public static List< INode> getNodesFromParent( INode parent_, WriterOptions options_, OperationStatus status_ ) {
    return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent( parent_, CLASS, TYPE, options_, status_ );
  }

  /**
   * The Content is tagged with the index from Helper.getDesiredIndex, and the numbered steps below
   * fix the order of children in the output, so reordering the calls reorders the XML.
   */
  public static Content doWrite( INode node_, WriterOptions options_, OperationStatus status_ ) {
    int idx = Helper.getDesiredIndex( node_ );
    Content ret = new Content( "ECUC-ENUMERATION-LITERAL-DEF", idx );

    // 1 introduction?
    // 2 shortName
    ret.add( SHORT_NAME.write( node_, options_, status_ ) );
    if ( !status_.isOk() ) {
      return null;
    }
    // 3 longName
    ret.add( LONG_NAME.write( node_, options_, status_ ) );
    if ( !status_.isOk() ) {
      return null;
    }
    // 4 desc
    ret.add( DESC.write( node_, options_, status_ ) );
    if ( !status_.isOk() ) {
      return null;
    }
    // 5 category?
    ret.add( CATEGORY.write( node_, options_, status_ ) );
    if ( !status_.isOk() ) {
      return null;
    }
    // 6 adminData?
    ret.add( ADMIN_DATA.write( node_, options_, status_ ) );
    if ( !status_.isOk() ) {
      return null;
    }
    // 7 annotation*
    ret.add( ANNOTATIONS.write( node_, options_, status_ ) );
    if ( !status_.isOk() ) {
      return null;
    }
    // 8 originSpecified!
    ret.add( ORIGIN.write( node_, options_, status_ ) );
    if ( !status_.isOk() ) {
      return null;
    }

    // attributes
    ret.setAttributes( getXSDAttributes( node_, null, options_, status_ ) );
    if ( !status_.isOk() ) {
      return null;
    }

    // An element with nothing in it is reported as null so that write can skip it.
    return ret.isEmpty() ? null : ret;
  }

  /**
   * Builds the attribute map in insertion order. With no UUID values it returns an empty map. With
   * one value, say "abc", it returns {UUID=abc}. With two values it records a max-occurrence
   * violation and returns an empty map.
   */
  public static Map< String, String> getXSDAttributes( INode node_, String s_, WriterOptions options_,
      OperationStatus status_ ) {
    Map< String, String> ret = new LinkedHashMap< String, String>();
    CommentedValues cvs = UUID.getValues( node_, options_, status_ );
    if ( !status_.isOk() ) {
      return ret;
    }
    if ( cvs != null && cvs.size() > 0 ) {
      if ( cvs.size() > 1 ) {
        status_.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node_ ) );
        return ret;
      }
      ret.put( "UUID", cvs.getValues()[0] );
    }
    return ret;
  }

  /**
   * Unknown child tags yield null.
   */
  public IGenericReader startElement( XMLNode xmlNode_, AbstractReaderOptions options_, OperationStatus status_ ) {
    return s_children.get( xmlNode_.getLocalName() );
  }

  public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode_, AbstractReaderOptions options_,
      OperationStatus status_ ) {
    return s_attributes.get( attrName );
  }

  /**
   * Name stays null when there is no NAME attribute, and a missing TYPE falls back to the TYPE
   * constant, so a bare element becomes an unnamed ENUM-LITERAL-DEF node.
   */
  public Object endElement( IXMLParser parser_, XMLNode xmlNode_, AbstractReaderOptions options_,
      OperationStatus status_ ) {
    Object ret = null;
    String name = null;
    if ( xmlNode_.hasAttribute( "NAME" ) ) {
      name = xmlNode_.getAttribute( "NAME" );
    }
    INode n;
    try {
      String type = xmlNode_.getAttribute( "TYPE" );
      if ( type == null ) {
        type = TYPE;
      }

      n = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );
      // VALUE is applied only when the created node is a value node; otherwise the attribute is
      // ignored.
      if ( n instanceof IValueNode ) {
        // check value
        String value = null;
        if ( xmlNode_.hasAttribute( "VALUE" ) ) {
          value = xmlNode_.getAttribute( "VALUE" );
        }
        if ( value != null ) {
          ( (IValueNode)n ).setValue( value, 1024, status_ );
          if ( !status_.isOk() ) {
            return null;
          }
        }
      }
    } catch ( InvalidOperationException ioe ) {
      status_.addStatus( ioe.getStatus() );
      return null;
    }
    // set the value accordingly
    ret = n;
    // The hook gets the built node and decides the final result of this element.
    return ENUMERATION_LITERAL_DEF.INSTANCE.endElement( ret, xmlNode_, options_, status_ );
  }

  /**
   * Returns a copy, so callers cannot modify the shared static table.
   */
  public Map< String, IGenericReader> getChildReaders() {
    return new HashMap< String, IGenericReader>( s_children );
  }
}
