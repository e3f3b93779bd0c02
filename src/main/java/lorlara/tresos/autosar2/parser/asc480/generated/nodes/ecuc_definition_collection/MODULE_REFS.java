package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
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
 * Reader and writer for the MODULE-REFS list element, which may appear at most once per parent.
 */
@Customized
public class MODULE_REFS implements IGenericReader {

   public  final static MODULE_REFS INSTANCE = new MODULE_REFS();

   /**
    * The tag for this class.
    */
   public final static String TAG = "MODULE-REFS";

   /**
   * For a class that implements <code>IGenericReader</code> this is the class
   * within the data model which is created by the reader.
   */
   public static final Class<? extends INode> CLASS = ListDataNode.class;
   /**
    * the type of the node variant to use:
    * @see INode#setNodeType(String)
    */
   public final static String TYPE = "";

   /**
    * The children of this class. For an accurate import of the parsed documents the
    * child-readers should be sorted in the same sequence, the child-tags are allowed
    * to appear in an XML document conforming a XSD specification.
    */
   private final static Map<String, IGenericReader> s_children;

   static {

  /* add the children readers */
  s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("MODULE-REF", MODULE_REF.INSTANCE)
;
  }

  /**
   * protected constructor
   */
   protected MODULE_REFS() {
   }

   /**
   * Writes the value of the associated node.
   * <p>May return <code>null</code>.</p>
   * 
   * @param parent parent node
   * @param options the writer options
   * @param status to set the status.
   * @return the serialized content.
   */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    for (INode node : getNodesFromParent(parent, options, status)) {
            if (!status.isOk()) {
               return null;
            }
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
               return null;
            }
            if ((entry != null) && !entry.isEmpty()) {
               if (content == null) {
                  content = new Content();
               } 
                  content.add(entry);
            }
    }
      
      // More than one matching list node under the parent would produce duplicate MODULE-REFS
      // elements; that is reported as a max-occurrence violation, and nothing is written.
      if ((content != null) && (content.length() > 1)) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(MODULE_REFS.TAG, 1, parent));
         return null;
      }
      
      return content;
   }
   
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> l = new ArrayList<INode>();
      boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();
      List<INode> children = Helper.getChildren(parent, writeAllVariants, status);
      for (INode child : children) {
    if (!status.isOk()) {
       return l;
    }
    // Unlike the container writer, lists are not flattened here; the list node itself is the
    // element to write.
    if (shallWrite(child, options, status)) {
       l.add(child);
    }
    if (!status.isOk()) {
       return l;
    }
      }
      return l;
   }
   
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // Only list nodes whose type is the empty default TYPE match, which keeps other list
      // variants from being written as MODULE-REFS.
      return ((node instanceof ListDataNode) && "".equals(node.getNodeType()));
   }


   /**
   * Writes the value of the associated node.
   * <p>May return <code>null</code>.</p>
   * 
   * @param node node
   * @param options the writer options
   * @param status to set the status.
   * @return the serialized content.
   */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      // -1 passes no position to Content, unlike the container writer, which takes the index from
      // the node.
      int desiredIndex = -1;
      Content content = new Content(TAG, desiredIndex);
    // The entries are written from the list node's own children.
    content.add(MODULE_REF.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    
      return (content.isEmpty() ? null : content);
   }


   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status) {
     return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status) {

     Object ret=null;
     
     // NAME-HOOK  
     String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
     if (!status.isOk()) {
        return null;
     }
     INode node;
     try {
         String type=xmlNode.getAttribute("TYPE");
         // The default TYPE is the empty string, which is the value shallWrite checks when writing
         // back.
         if (type==null) type = TYPE;
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

        if (node instanceof IValueNode) {
          String value = null;
          if (xmlNode.hasAttribute("VALUE")) {
              value = xmlNode.getAttribute("VALUE");
          }
          if (value != null) {
             ((IValueNode)node).setValue(value, 1024, status);
             if (!status.isOk()) {
                 return null;
             }
          }
       }
     } catch (InvalidOperationException ex) {
        // Creation failures are reported through status, and null is returned instead of a node.
        status.addStatus(ex.getStatus());
        return null;
    }
     ret = node;
    return ret;
  }

   public Map<String, IGenericReader> getChildReaders() {
       return new HashMap<String, IGenericReader>(s_children);
   }

}
