package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the MODULE-REFS wrapper, a ListDataNode with empty TYPE. This is the only node
 * kind shallWrite accepts.
 */
@Customized
public class MODULE_REFS
   implements IGenericReader {
   
   public static final MODULE_REFS INSTANCE = new MODULE_REFS();
   public static final String TAG = "MODULE-REFS";
   public static final Class<? extends INode> CLASS = ListDataNode.class;
   public static final String TYPE = "";
   
   protected MODULE_REFS() {
   }
   
   ////////////////////////////////////////////////////////////////////////////////////
   // Helper for writing MODULE-REFS
   ////////////////////////////////////////////////////////////////////////////////////
   /**
    * Writes the Content for the node.<br><br>
    * 
    * The methods write, doWrite and shallWrite form a chain of calls which comprise
    * the writing of the given node.  This chain is driven by write from the parent.
    * Its operation is straightforward:
    * <ul>
    *   <li>A Content object named after the tag is created
    *   <li>Content for the children is written and added to that Content
    *   <li>The Content object is returned to the parent node to contribute to its series of writes
    * </ul>
    * At most one MODULE-REFS element may be written for a parent.
    * 
    * @param parent the parent data node in the node tree
    * @param options the WriterOptions
    * @param status the status of the parse operation
    * 
    * @return the Content written for the parent
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content ret = null;
      
      // Unlike ECUC_CONTAINER_VALUE, no recursive list flattening happens here. Only direct
      // children of the parent are considered.
      List<INode> allowed = getNodesFromParent(parent, options, status);
      if (status.isOk() == false) { return null; }
      
      for (INode child : allowed) {
         Content content = doWrite(child, options, status);
         if (status.isOk() == false) { return null; }
         if (content == null || content.isEmpty()) { continue; }
         
         if (ret == null) {
            ret = new Content();
         }
         
         ret.add(content);
      }
      
      // At most one MODULE-REFS is allowed per parent. If two or more matching list nodes produce
      // output, the status is flagged and nothing is written, not even the first.
      if (ret != null && ret.length() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            "MODULE-REFS", 1, parent));
         return null;
      }
         
      return ret;
   }
   
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> ret = new ArrayList<INode>();
      
      // Children of all variants are included only if the options ask for it
      List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
      if (status.isOk() == false) { return ret; }
      
      for (INode child : children) {
         if (status.isOk() == false) { return ret; }
         
         // The status is rechecked before and after each shallWrite call so that a failure stops
         // the loop at once. The list gathered so far is still returned, and the caller discards
         // it based on status.
         if (shallWrite(child, options, status)) {
            ret.add(child);
         }
         if (status.isOk() == false) { return ret; }
      }
      
      return ret;
   }
   
   /**
    * Helper to determine if the given node shall be written.
    * 
    * @param node the child
    * @param options the WriterOptions
    * @param status the status of the parse operation
    * 
    * @return true if the node shall be written, false if not
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // The empty TYPE must match exactly. A ListDataNode with any other type, such as another
      // list under the same parent, is not treated as MODULE-REFS.
      return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
   }
   
   /**
    * Helper to write the given node if no conditions are present which
    * would preclude the write.
    * 
    * @param node the node
    * @param options the WriterOptions
    * @param status the status of the parse operation
    * 
    * @return the Content written for the parent
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      // The index is always -1 here, unlike ECUC_CONTAINER_VALUE, which asks Helper.
      int idx = -1;
      
      Content content = new Content(TAG, idx);
      
      // MODULE-REF
      
      Content childContent = MODULE_REF.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);

      // A MODULE-REFS with no MODULE-REF children writes nothing, so an empty wrapper element is
      // never written.
      return content.isEmpty() ? null : content;
   }

   ////////////////////////////////////////////////////////////////////////////////////
   // Helper for reading MODULE-REFS nodes
   ////////////////////////////////////////////////////////////////////////////////////
   
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(0x2);
   static {
      s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
   }
   
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }
   
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      
      // The node name comes from the asc20 customizing hook rather than a NAME attribute. A
      // failure reported there stops the read before any node is created.
      String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(
         xmlNode, options, status);
      if (status.isOk() == false) { return null; }
      
      try {
         // A missing TYPE falls back to the empty string, which matches what shallWrite tests when
         // writing.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = TYPE;
         }
         
         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         
         if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }
            
            if (value != null) {
               ((IValueNode)node).setValue(value, 1024, status);
               if (status.isOk() == false) { return null; }
            }
         }
         
         ret = node;
      }
      catch (InvalidOperationException ex) {
         status.addStatus(ex.getStatus());
         return null;
      }

      return ret;
   }

   public Map<String, IGenericReader> getChildReaders() {
      // A copy is returned so the static reader map stays unchanged.
      return new HashMap<String, IGenericReader>(s_children);
   }
   
}
