package lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.multilanguage_long_name.L_4;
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
 * Reader and writer for the <code>LONG-NAME</code> element.
 */

public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {

   public static final LONG_NAME INSTANCE = new LONG_NAME();
   public static final String TAG = "LONG-NAME";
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
      s_children.put("L-4", L_4.INSTANCE);
   }

   protected LONG_NAME() {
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
         // The long name may occur at most once, so a second instance is an error and the whole
         // result is discarded.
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
      // The long name lives on the parent node, so only that node is checked and at most one
      // element is produced.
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

   /** Do write a new instance of the <code><tag>LONG-NAME</tag></code><br/> */
   public static Content doWrite(INode node, WriterOptions options,
         OperationStatus status) {
      // With -1 no position is requested, so the element goes where the writer appends it.
      int desiredIndex = -1;
      Content result = new Content(TAG, desiredIndex);
      Content temp = null;

      temp = L_4.write(node, options, status);
      if(!status.isOk()) {
         return null; // Early exit ( error has already been added)
      }
      result.add(temp);

      // A long name whose language text was empty gives null, and the parent then writes no long
      // name at all.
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
      // The language children store their values themselves, so ending this element hands nothing
      // back.
      return null;
   }

   /**
    * A copy is returned so that callers cannot change the shared map used by every parse.
    */
   public Map<String, IGenericReader> getChildReaders() {
      // Create and return a copy of the children map, to prevent
      // modifications of the readers map
      return new HashMap<String, IGenericReader>(s_children);
   }
}
