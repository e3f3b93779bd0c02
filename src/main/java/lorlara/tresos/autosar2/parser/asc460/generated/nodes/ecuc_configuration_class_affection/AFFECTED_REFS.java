/*
 * Writes and reads the AFFECTED-REFS wrapper element. Writing treats the parent itself as the
 * single candidate node and wraps whatever AFFECTED_REF.write produces for it in one AFFECTED-REFS
 * Content. It then reports a max-occurrence violation if the collected result is longer than one.
 * Reading only maps AFFECTED-REF children to their reader, and endElement returns null, so the
 * wrapper adds no value of its own.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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
 * This class represent the parser, and dumper for the object type 'AFFECTED-REFS'.
 */

public class AFFECTED_REFS implements IGenericReader {

   public final static AFFECTED_REFS INSTANCE = new AFFECTED_REFS ();

   public final static String TAG = "AFFECTED-REFS";

   /**
    * Holds the single child name AFFECTED-REF; the capacity of 2 is only an initial size.
    */
   private final static Map<String, IGenericReader> s_children;
   static {
      s_children = new HashMap<String, IGenericReader> (2);
      s_children.put ("AFFECTED-REF", AFFECTED_REF.INSTANCE);
   }

   protected AFFECTED_REFS () {
      /* protect constructor in this 'singleton' */
   }

   /* -- static utility methods --- */

   public static Content write (INode parent, WriterOptions options, OperationStatus status) {
      // Stays null when the parent yields no non-empty wrapper, so an absent AFFECTED-REFS writes
      // nothing.
      Content result = null;
      List<INode> nodes = getNodesFromParent (parent, options, status);
      if (status.isOk () == false) {
         return null;
      }
      for (INode node : nodes) {
         Content content = doWrite (node, options, status);
         if (status.isOk () == false) {
            return null;
         }
         if (content != null && content.isEmpty () == false) {
            if (result == null)
               result = new Content ();
            result.add (content);
         }
      }
      // The wrapper may appear at most once; a result longer than one adds a status naming the
      // tag, the limit 1 and the parent, and returns null instead of the content.
      if (result != null && result.length () > 1) {
         // check occurence
         status.addStatus (ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE (TAG,
                            1,
                            parent)); 
         return null;
      }
      return result;
   }

   public static List<INode> getNodesFromParent (INode parent, WriterOptions options, OperationStatus status) {
      final List<INode> result = new ArrayList<INode> ();
      // Loops over a one-element array holding the parent, so the parent is the only candidate; a
      // non-ok status returns the list built so far.
      for (final INode node : new INode[] {parent}) {
          if (shallWrite (node, options, status)) {
              result.add(node);
          }
          if (status.isOk () == false) {
            return result;
          }
      }
      return result;
   }


   /**
    * Always true, so the parent is always selected.
    */
   public static boolean shallWrite (INode node, WriterOptions options, OperationStatus status) {
      return true;
   }

   public static Content doWrite (INode node, WriterOptions options, OperationStatus status) {
      // A fixed index of -1 is used for every AFFECTED-REFS content instead of one derived from
      // the node.
      final int indexOfChild = -1;
      Content myContent = new Content ("AFFECTED-REFS", indexOfChild);

      // The references are written from the same node that was passed to write, since that node is
      // the parent itself.
      myContent.add(AFFECTED_REF.write(node, options, status));
      if (status.isOk () == false)
         return null;

      // A wrapper with no references gives null, so write leaves it out.
      if (myContent.isEmpty())
         return null;
      return myContent;
   }

/* -- interface implementations -- */

/* HINT: This method should NOT be overwritten anymore,
 *       see getChildReaders() below.
 */
   @Override
   public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Only AFFECTED-REF has a reader; any other child name gives null.
      return s_children.get (xmlNode.getLocalName ());
   }

   @Override
   public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Null, because the wrapper keeps no value of its own.
      return null;
   }

   public Map<String, IGenericReader> getChildReaders () {
      // A copy, so callers cannot change the shared child map.
      return new HashMap<String, IGenericReader> (s_children);
   }
}
