package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the
 * <code>ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL</code> element.
 */

public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements
      IGenericReader, IXSDAttributeContainer {

   /**
    * Single shared reader; the protected constructor keeps other code from making more, and the
    * parser registers this instance as the child reader.
    */
   public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();
   public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";
   /** Map with attributes of this class */
   private static final Map<String, IXSDAttributeReader> s_attributes = new java.util.HashMap<String, IXSDAttributeReader>(
         2);
   /** Map with child elements of this class */
   private static final Map<String, IGenericReader> s_children;

   static {
      /* add all attributes */
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      // Both attributes are listed so the parser accepts them, but they map to the ignore reader
      // and so have no effect on the data model.
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      /* add all child elements */
      s_children = new java.util.HashMap<String, IGenericReader>(2);
      s_children.put(  "ECUC-MODULE-CONFIGURATION-VALUES-REF", 
                     ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
      // Variation points inside this element map to the not-supported reader rather than being
      // treated as unknown children.
      s_children.put(  "VARIATION-POINT",                      
                     ASParserFactory.VARIATION_NOT_SUPPORTED);
   }

   protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL() {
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

      // Any error raised while collecting nodes ends the whole write, so no partial element is
      // returned.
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
            // Skipping empties keeps the result null when every node produced nothing, so callers
            // can omit the element entirely.
            continue;
         }
         if(result == null) {
            result = new Content();
         }
         result.add(temp);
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
      for(INode currentNode : Helper.getChildren(  parent,
                                                   options
                                                         .getAscWriterOptions()
                                                         .isWriteAllVariants(),
                                                   status)) {
         // The status is checked at the top of each pass because the previous iteration may have
         // failed after adding its node.
         if(!status.isOk()) {
            return result; // EarlyExit
         }
         if(!options.shouldBeWritten(currentNode))
            continue;

         // List nodes are containers, not instances: the method recurses into them, so nested
         // lists are flattened into one list of leaf nodes in child order.
         if(currentNode instanceof ListDataNode || currentNode instanceof ListSchemaNode
               ) {
            // nodes are List nodes, so go deeper extracting their children
            result
                  .addAll(getNodesFromParent(currentNode, options, status));
            if(!status.isOk()) {
               return result;
            }
         } else {
            if(shallWrite(currentNode, options, status)) {
               result.add(currentNode);
            }
            if(!status.isOk()) {
               return result; // EarlyExit
            }
         }

      }
      return result;
   }

   /** Currently always returns true **/

   public static boolean shallWrite(INode node, WriterOptions options,
         OperationStatus status) {
      return true;
   }

   /** Do write a new instance of the <code><tag>ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL</tag></code><br/> */
   public static Content doWrite(INode node, WriterOptions options,
         OperationStatus status) {
      // The index taken from the node lets the output keep the element at its original position
      // among its siblings.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content result = new Content(TAG, desiredIndex);
      Content temp = null;

      // The same node is passed down, so the reference writer reads its own children from this
      // node.
      temp = ECUC_MODULE_CONFIGURATION_VALUES_REF.write(node, options, status);
      if(!status.isOk()) {
         return null; // Early exit ( error has already been added)
      }
      result.add(temp);

      // An element whose reference child wrote nothing is dropped instead of being written as an
      // empty tag.
      return result.isEmpty() ? null : result;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      // Unknown child tags give null, which leaves it to the parser how to handle an unexpected
      // element.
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
      // This element carries no value of its own, so nothing is handed back to the parent reader.
      return null;
   }

   public Map<String, IGenericReader> getChildReaders() {
      // Create and return a copy of the children map, to prevent
      // modifications of the readers map
      return new HashMap<String, IGenericReader>(s_children);
   }
}
