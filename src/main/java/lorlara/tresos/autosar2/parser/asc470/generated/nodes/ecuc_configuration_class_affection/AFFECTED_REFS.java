package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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
 * Reader and writer for the XML element AFFECTED-REFS.
 */
public class AFFECTED_REFS implements IGenericReader{
   /**
    * Single shared instance; this reader has no attribute table, so it only dispatches child
    * elements.
    */
   public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();

   /** the tag of this Element*/
   public static final String TAG = "AFFECTED-REFS";

   /** map containing reader instances for sub-elements*/
   private static final Map<String, IGenericReader> s_children;

   static {
      // initialize the map containing the reader instances of the sub-elements
      s_children = new HashMap<String, IGenericReader>(2);
      // AFFECTED-REF is the only child recognised; any other element gets a null reader.
      s_children.put("AFFECTED-REF",AFFECTED_REF.INSTANCE);
   }

   /**
    * protected Constructor of this class
    *
    */
   protected AFFECTED_REFS() {
   }

   /**
    * write the node from parent.
    *
    * @param parent The parent node containing the element for the parent element. This does not need to be a valid
    *               AUTOSAR-Model root node.
    *               The parameter must not be null.
    * @param options write options
    * @param status status container
    * @return Content containing the xml data string written or null. The content returned will contain one or more
    *         valid XML elements built from the passed nodes or null if no valid node has been found. null will be
    *         returned if an error occurred as well.
    */
   public static Content write(final INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;

      // The list holds only the parent itself, so at most one element is produced per call.
      final List<INode> nodes = getNodesFromParent(parent,options, status);

      // any error occurred?
      if (!status.isOk()) {
         return null;
      }

      for (INode node : nodes) {

         Content contentElem = doWrite(node,options, status);

         // any error occurred?
         if (!status.isOk()) {
           return null;
         }

         // Build only if content added
         if (contentElem != null && !contentElem.isEmpty()) {
            // only if we got a valid content
            if (content == null) {
               content = new Content();
            }

            content.add(contentElem);
         }
      }
      // more than one element violates the maximum occurrence
      if (null != content  && content.length() > 1) {
         // Defensive limit: more than one AFFECTED-REFS element is reported as a
         // maximum-occurrence violation against the parent and nothing is written.
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }

      return content;
   }

   /**
    * Get all nodes that shall be written from the parent node.
    *
    * @param parent The parent node containing the node for the parent node. This does not need to be a valid
    *               AUTOSAR-Model root node.
    *               The parameter must not be null.
    *
    * @param options Options parameter blob that can be used to customize the parser behavior.
    *
    * @param status Status container object to add status from calls to. The information will be passed up the hierarchy
    *              of this object.
    *              This parameter must not be null.
    *
    * @return Returns the nodes to write.
    */
   public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, OperationStatus status) {
      final List<INode> nodes = new ArrayList<INode>();

      // A one-element array loop over the parent, so a write always starts from the parent node
      // itself.
      for (INode node: new INode[]{parent}){
         if(shallWrite(node, options, status)){
            nodes.add(node);
         }

         if (!status.isOk()) {
            // Returns the nodes gathered so far; write checks the status and discards them.
            return nodes;
         }
      }
      return nodes;
   }

   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // Always true, so the parent is always tried, and empty output is dropped later in doWrite.
      return true;
   }

   /**
    * Actual write method called by #write(...).
    */
   public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
      // -1 is passed for the index rather than an index derived from the node.
      final int desiredIndex = -1;
      Content content = new Content(TAG, desiredIndex);

      // call elements
      content.add( AFFECTED_REF.write(node, options, status));
      // On error the partly built wrapper is thrown away.
      if (!status.isOk()) return null;

      // if we write an empty element we don't want to write it at all
      return content.isEmpty() ? null: content;
   }
   /**
    * {@inheritDoc}
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // map contains child element reader instance
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status) {
      // Reading this element gives no value of its own; the AFFECTED-REF children carry the data.
      return null;
   }

   public Map<String, IGenericReader> getChildReaders() {
      return new HashMap<String, IGenericReader>(s_children);
   }

}
