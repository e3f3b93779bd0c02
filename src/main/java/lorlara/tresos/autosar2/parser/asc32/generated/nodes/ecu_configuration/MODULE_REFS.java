package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration.module_refs.MODULE_REF;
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
 * Defines class MODULE_REFS.
 * Reader for nodes and attributes for <i>MODULE-REFS</i>.
 */

@Customized
public class MODULE_REFS implements IGenericReader{
   /** Instance of MODULE_REFS */
   public static final MODULE_REFS INSTANCE = new MODULE_REFS();

   /** Tag of MODULE_REFS */
   public static final String TAG = "MODULE-REFS";

   /** Class of MODULE_REFS */
   public static final Class<? extends INode> CLASS = ListDataNode.class;

   /** Type of MODULE_REFS */
   public static final String TYPE = "";


   // define children
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
   static {
      // MODULE-REF is the only child element this reader dispatches. Any other child name makes
      // startElement return null.
      s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
   }

   /**
    * Constructor.
    */
   protected MODULE_REFS(){}

   /**
    * Write of generated Content.
    *
    * @param parent Parent node.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return Generated Content of element the child represents
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status){
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if(!status.isOk()) {
         return null;
      }
      for(INode node : nodes) {
         Content entry = doWrite(node, options, status);
         if(!status.isOk()) {
            return null;
         }
         if(entry != null && !entry.isEmpty()) {
            if(content == null) {
               content = new Content();
            }
            content.add(entry);
         }
      }

      // Check for not allowed count of nodes
      if(content != null && content.length() > 1) {
         // Only one MODULE-REFS container is allowed per parent. A second non-empty list node of
         // the matching type fails the whole write.
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }

   /**
    * Collects children to be written from given parent.
    *
    * @param parent Parent node.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return List with nodes.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      ArrayList<INode> children = new ArrayList<INode>();
      // collect xdm-children of given parent
      List<INode> nodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
      if(!status.isOk()) {
         return children;
      }
      for(INode next : nodes) {
         if(!status.isOk()){
            return children;
         }

         // Unlike the reference writer, this one does not descend into list nodes: the list nodes
         // themselves are the MODULE-REFS containers. It also skips the shouldBeWritten filter.
         if(shallWrite(next, options, status)) {
            children.add(next);
         }
         if(!status.isOk()){
            return children;
         }
      }
      return children;
   }

   /**
    * Checks if the current node shall be written or not.
    *
    * @param node Node to be checked.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return true, if node shall be written.
    *
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // TYPE is the empty string, so only list nodes with an empty node type are taken as
      // MODULE-REFS containers.
      return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
   }

   /**
    * Performs write of generated Content.
    *
    * @param node Node to be written.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return Generated Content of element the child represents
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
      Content content = new Content(TAG, -1);

      // write <code>MODULE-REF</code>
      content.add(MODULE_REF.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      return content.isEmpty() ? null : content;
   }

   /**
    * Factory method for the child elements of this class.
    *
    * @return Child reader or null if not supported
    */
   @Override
   public IGenericReader startElement(XMLNode parent, AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(parent.getLocalName());
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode parent, AbstractReaderOptions options, OperationStatus status){
      Object ret = null;
      // The node name comes from the asc20 customizing hook rather than from a NAME attribute.
      String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(parent,
            options, status);
      if(!status.isOk()) {
         return null;
      }
      INode node;
      try {
         String type = parent.getAttribute("TYPE");
         if(type == null) {
            type = TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // Only value nodes take a VALUE attribute. Unlike the reference reader, element text is
         // never used as a fallback.
         if(node instanceof IValueNode) {
            String value = null;
            if(parent.hasAttribute("VALUE")) {
               value = parent.getAttribute("VALUE");
            }
            if(value != null) {
               ((IValueNode)node).setValue(value, 1024, status);
               if(!status.isOk()) {
                  return null;               
               }
            }
         }
      } catch (InvalidOperationException ex) {
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      return ret;
   }
   
   public Map<String, IGenericReader> getChildReaders() {
       // A copy is returned, so callers cannot change the shared static child table.
       return new HashMap<String, IGenericReader>(s_children);
   }
}
