package lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.multi_language_overview_paragraph.L_2;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Reader and writer for the <code>DESC</code> element.
 */

@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer {

   public static final DESC INSTANCE = new DESC();
   public static final String TAG = "DESC";
   /** Map with attributes of this class */
   private static final Map<String, IXSDAttributeReader> s_attributes = new java.util.HashMap<String, IXSDAttributeReader>(
         2);
   /** Map with child elements of this class */
   private static final Map<String, IGenericReader> s_children;

   static {
      /* add all attributes */
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      /* add all child elements */
      s_children = new java.util.HashMap<String, IGenericReader>(2);
      s_children.put("L-2", L_2.INSTANCE);
   }

   protected DESC() {
   }

   /**
    * Generic Writer function
    * 
    * @param parent
    *           incoming INode parent (can be variant aware)
    * @param status
    *           the OperationStatus used by all child writers
    * @return Content <code>null</code> in case of an error or if nothing was written
    */
   public static Content write(INode parent, WriterOptions options,
         OperationStatus status) {
      Content result = null;

      List<INode> nodes = getNodesFromParent(parent, options, status);
      if(!status.isOk()) {
         return null; // Early exit ( error has already been added)
      }
      for(INode currentNode : nodes) {
         Content temp = doWrite(currentNode, options, status);
         if(!status.isOk()) {
            return null; // Early exit ( error has already been added)
         }

         // empty elements are not added to the Content
         if(temp == null || temp.isEmpty()) {
            continue;
         }
         if(result == null) {
            result = new Content();
         }
         result.add(temp);
      }

      // check possible maxoccurence attribute breach
      if(result != null && result.length() > 1) {
         // The schema allows at most one description, so more than one written instance is
         // reported as an error and nothing is returned.
         status.addStatus(ParserOperationStatus
               .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }

      return result;
   } // end of method write()

   /**
    * Get all current nodes in the current data model that are compatible to the
    * reader at hand
    * 
    * @param parent
    *           the data model parent node
    * @return List&lt;INode&gt; with all corresponding nodes
    */
   @SuppressWarnings("unchecked")
   public static List<INode> getNodesFromParent(INode parent,
         WriterOptions options, OperationStatus status) {
      List<INode> result = new ArrayList<INode>();
      // The description is held on the parent node itself, so the only candidate is the parent and
      // the result has at most one entry.
      for(INode currentNode : new INode[] { parent }) {
         if(shallWrite(currentNode, options, status)) {
            result.add(currentNode);
         }
         if(!status.isOk()) {
            return result; // EarlyExit
         }
      }
      return result;
   }

   /** Currently always returns true **/

   public static boolean shallWrite(INode node, WriterOptions options,
         OperationStatus status) {
      return true;
   }

   /** Do write a new instance of the <code><tag>DESC</tag></code><br/> */
   public static Content doWrite(INode node, WriterOptions options,
         OperationStatus status) {
      // An index of -1 asks for no particular position.
      int desiredIndex = -1;
      Content result = new Content(TAG, desiredIndex);
      Content temp = null;

      temp = L_2.write(node, options, status);
      if(!status.isOk()) {
         return null; // Early exit ( error has already been added)
      }
      result.add(temp);

      // Returning null for an empty element means a description without language text is left out
      // of the output.
      return result.isEmpty() ? null : result;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }

   /*
    * IXSDAttributeContainer Stuff
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName,
         XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      // Ending the element is handed to the customized description hook, which gets a null value
      // and decides what to return to the parent.
      return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE
            .endElement(ret, xmlNode, options, status);
   }

   public Map<String, IGenericReader> getChildReaders() {
      // Create and return a copy of the children map, to prevent
      // modifications of the readers map
      return new HashMap<String, IGenericReader>(s_children);
   }
}
