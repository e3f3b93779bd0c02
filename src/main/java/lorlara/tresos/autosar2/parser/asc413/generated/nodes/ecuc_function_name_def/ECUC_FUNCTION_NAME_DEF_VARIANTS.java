/*
 * Handles the ECUC-FUNCTION-NAME-DEF-VARIANTS wrapper element, whose only recognised child is
 * ECUC-FUNCTION-NAME-DEF-CONDITIONAL. Writing treats the given node itself as the sole candidate
 * and wraps whatever the conditional writer produces in a VARIANTS element. Output with more than
 * one entry is rejected. Reading only routes the conditional child tag to its reader, and
 * endElement produces no node of its own.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader {

  public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();

  public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";

  private static final Map<String, IGenericReader> s_children = new HashMap< String, IGenericReader>( 2 );

  static {
    // add child readers
    s_children.put( "ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE );
  }

  protected ECUC_FUNCTION_NAME_DEF_VARIANTS() {
    super();
  }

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
    // More than one collected entry is reported as a max-occurrence violation of limit 1, and the
    // whole output is dropped.
    if ( ret != null && ret.length() > 1 ) {
      status_.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "ECUC-FUNCTION-NAME-DEF-VARIANTS", 1,
           node_ ) );
      return null;
    }
    return ret;
  }

  public static List< INode> getNodesFromParent( INode parent_, WriterOptions options_, OperationStatus status_ ) {
    List< INode> ret = new ArrayList< INode>();
    // The loop runs over a one-element array holding the parent. Because shallWrite returns true,
    // the result is exactly [parent_] unless the status fails.
    for ( INode n_ : new INode[]{parent_} ) {
      if ( shallWrite( n_, options_, status_ ) ) {
        ret.add( n_ );
      }
      if ( !status_.isOk() ) {
        return ret;
      }
    }
    return ret;
  }

  /**
   * Accepts every node, so no node is filtered out here.
   */
  public static boolean shallWrite( INode node_, WriterOptions options_, OperationStatus status_ ) {
    return true;
  }

  public static Content doWrite( INode node_, WriterOptions options_, OperationStatus status_ ) {
    // Index -1 is passed rather than a value from Helper.getDesiredIndex as the literal writer
    // uses.
    Content ret = new Content( "ECUC-FUNCTION-NAME-DEF-VARIANTS", -1 );

    // 1 ecuc-function-name-def-conditional
    ret.add( ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write( node_, options_, status_ ) );
    if ( !status_.isOk() ) {
      return null;
    }

    return ret.isEmpty() ? null : ret;
  }

  public IGenericReader startElement( XMLNode xmlNode_, AbstractReaderOptions options_, OperationStatus status_ ) {
    return s_children.get( xmlNode_.getLocalName() );
  }

  /**
   * The wrapper builds no node itself; only its conditional child's reader handles content.
   */
  public Object endElement( IXMLParser parser_, XMLNode xmlNode_, AbstractReaderOptions options_,
      OperationStatus status_ ) {
    return null;
  }

  /**
   * Returns a copy, so callers cannot alter the shared child table.
   */
  public Map< String, IGenericReader> getChildReaders() {
    return new HashMap< String, IGenericReader>( s_children );
  }
}
