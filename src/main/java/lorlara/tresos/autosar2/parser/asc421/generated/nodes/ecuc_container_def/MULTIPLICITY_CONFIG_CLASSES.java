package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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
 * This Class is part of the Generic Element-Reader.
 */
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {

   /**
    * the shared instance
    */
   public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE =
      new MULTIPLICITY_CONFIG_CLASSES();


   // ******************
   // TAGs and Constants
   // ******************

   /**
    * this elements name
    */
   public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";//$NON-NLS-1$

   /**
    * the children of this element : 
    * <ECUC-MULTIPLICITY-CONFIGURATION-CLASS  >
    */
   private static final Map<String, IGenericReader> s_children =
      new HashMap<String, IGenericReader>(2);
   static {
      // The only child reader; any other child name gives null from startElement.
      s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", //$NON-NLS-1$
         ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
   }

   /**
    * protected constructor
    */
   protected MULTIPLICITY_CONFIG_CLASSES() {

   }

   // ********
   // WRITERS 
   // ********

   /**
    * Writes the given Node as XML
    * 
    * @param parent      the Parent Element
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            null or an Content containing this Element
    */
   public static Content write(INode parent, WriterOptions options,
      OperationStatus status) {
      Content content = null;
      // The parent node is the sole candidate, so the loop below runs at most once.
      List<INode> nodes = getNodesFromParent(parent, options, status);
      // A failed status aborts writing and discards any partial content.
      if (!status.isOk()) return null;
      Content entry;
      for (INode node : nodes) {
         entry = doWrite(node, options, status);
         if (!status.isOk()) return null;
         // Empty or missing entries are skipped, so content stays null when there is nothing to
         // write.
         if (entry == null || entry.isEmpty()) continue;
         if (content == null) {
            content = new Content();
         }
         content.add(entry);
      }
      // The wrapper may appear at most once per parent; a second entry adds a
      // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and the whole result is dropped.
      if (content != null)
         if (content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
               "MULTIPLICITY-CONFIG-CLASSES", 1, parent));//$NON-NLS-1$
            return null;
         }
      return content;
   }

   /**
    * takes an Node and builds a list of Nodes, which have to be written
    * 
    * @param parent      the Parent Element
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            the Nodes to write
    */
   public static List<INode> getNodesFromParent(INode parent,
      WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList<INode>();
      // Iterating over a single-element array yields exactly the parent; shallWrite decides
      // whether it is kept.
      for (INode child : new INode[] { parent }) {
         if (shallWrite(child, options, status)) children.add(child);
         // Stops on a failed status and returns the nodes gathered so far; write() then checks the
         // status and returns null.
         if (!status.isOk()) return children;
      }
      return children;
   }

   /**
    * tests if the attribute shall be written      
    * 
    * @param node        the contatiner Node to write
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            true if it shall be written
    */
   public static boolean shallWrite(INode node, WriterOptions options,
      OperationStatus status) {
      // The wrapper is always a candidate; emptiness is handled later by doWrite returning null.
      return true;
   }

   /**
    * writes the element as XML.
    * <pre>
    * [Pattern Template is : 
    * <MULTIPLICITY-CONFIG-CLASSES>
    *   [ECUC-MULTIPLICITY-CONFIGURATION-CLASS]
    * </MULTIPLICITY-CONFIG-CLASSES>
    * ]
    * </pre>
    * 
    * @param node        the contatiner Node to write
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            null or an Content containing this Element
    */
   public static Content doWrite(INode node, WriterOptions options,
      OperationStatus status) {
      // An index of -1 means no desired position; unlike the child element, the wrapper does not
      // ask Helper for one.
      int desiredIndex = -1;
      Content content = new Content("MULTIPLICITY-CONFIG-CLASSES", //$NON-NLS-1$
         desiredIndex);

      // attributes, elements, content
      content.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options,
         status));
      if (!status.isOk()) return null;

      // A wrapper with no children written becomes null, which write() then skips.
      return content.isEmpty() ? null : content;
   }

   // ************************
   //  IGenericReader interface 
   // ************************

   /**
    * Returns the reader for the opened child element.
    *
    * @param xmlNode     the node with the current SAX event
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            an IGenericReader or null if its finished
    */
   public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {

      // Returns null for unknown child names.
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * called when this tag and all its children are parsed.
    * 
    * @param parser      the XMLParser
    * @param xmlNode     the node with the current SAX event
    * @param options     whiteout scope and chunk
    * @param status      to return warnings and errors into
    * @return            always null
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {
      return null;
   }

   /**
    * @return a copy of the child readers
    */
   public Map<String, IGenericReader> getChildReaders() {
      // Returns a copy so the shared static map cannot be changed through it.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
