package lorlara.tresos.autosar2.parser.asc31.generated.nodes.choice_reference_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.choice_reference_param_def.destination_refs.DESTINATION_REF;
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

/**
 * Provides reading and writing ASC representations of the data structure generated for the 
 *  element <code>DESTINATION-REFS</code>.
 */

public class DESTINATION_REFS implements IGenericReader {

  /**
   * Handles the DESTINATION-REFS wrapper, which has exactly one kind of child, DESTINATION-REF.
   */
  public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

  public final static String TAG = "DESTINATION-REFS";

  private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
        s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
    }

  protected DESTINATION_REFS() {}

  /**
   * Allows to write all the {@link Content} of the nodes associated with this reader.
   * @param aParent the parent node
   * @param aOptions options relevant for the writer
   * @param aStatus receives severe errors
   * @return the prepared content, can be <code>null</code> if an error occured or nothing is written
   * 
   */
  public static Content write( INode aParent, WriterOptions aOptions, OperationStatus aStatus) {
        // Null until some node yields non-empty content; null means nothing to write.
        Content result = null;
        Content current;
        // Anything to write at all?
        List <INode> nodes       = getNodesFromParent( aParent, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return null;
        }

        // get all the nodes of this sequence
        for( INode node : nodes) {
          current  = doWrite( node, aOptions, aStatus);
          if( ! aStatus.isOk()) {
            return  null;
          }

          if( (current != null) && ( ! current.isEmpty())) {
            if( result == null) {
              result = new Content();
            }
            result.add( current);
          }
        }
        
        // Any problems on occurence? they can be only detected at this point.
        if( (result != null) && (result.length() > 1)) {
            // At most one DESTINATION-REFS block is allowed per parent; this can only be checked
            // after every node is written, and a breach fails the status and drops the whole
            // result.
            aStatus.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "DESTINATION-REFS", 1, aParent));
            return null;
        }
        
        
        return result;
   }

  
  /**
   * Found all the instances of nodes associated with this reader.
   * @param aParent the parent for all the nodes looked for.
   * @param aOptions options relevant for the writer
   * @param aStatus recieves the severe errors
   * @return all nodes found underneath aParent that has to be written, never
   * <code>null</code>.
   */
  public static List <INode> getNodesFromParent( INode aParent, WriterOptions aOptions, OperationStatus aStatus) {
    List <INode>      result   = new ArrayList<INode>();

    // The wrapper has no node of its own, so the parent itself is the only candidate, and the
    // DESTINATION-REF entries are read from it.
    INode [] children = { aParent };

    for( INode child : children) {
      if( shallWrite( child, aOptions, aStatus)) {
        result.add( child);
      }
      if( ! aStatus.isOk()) {
        return result;
      }
    }

    return result;
  }

  /**
  * Test if a node shall written.
  * @param aNode the node in question
  * @param aOptions options relevant for the writer
  * @param aStatus recieves the severe errors
  * @return whether the node shall be written in the ASC
   */
  public static boolean shallWrite( INode aNode, WriterOptions aOptions, OperationStatus aStatus) {
    // The wrapper is always attempted; whether anything appears depends on DESTINATION-REF
    // producing content.
    return true;
  }

  /**
   * Allows to write the {@link Content} of a node associated with this reader.
   * @param aNode the node
   * @param aOptions options relevant for the writer
   * @param aStatus recieves the severe errors
   * @return the prepared content, can be <code>null</code> if an error occured or nothing is written
   */
  public static Content doWrite( INode aNode, WriterOptions aOptions, OperationStatus aStatus) {
        // -1 leaves the desired index unset, as the wrapper has no node of its own whose index
        // could apply.
        int desiredOccurence = -1;
        Content result = new Content( TAG, desiredOccurence);
        Content current;
        current        = DESTINATION_REF.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the choiceless sequence
        result.add( current);
        
        // With no DESTINATION-REF content the wrapper is dropped rather than written as an empty
        // element.
        return result.isEmpty() ? null : result;
   }

  public IGenericReader startElement( XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
    return s_children.get( aXMLNode.getLocalName());
  }

  public Object endElement( IXMLParser aParser, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
        // The wrapper builds no node of its own, so null is always returned here; the children are
        // built by their own readers.
    return null;
  }

  public Map <String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared child table.
    return new HashMap<String, IGenericReader> ( s_children);
  }

}
