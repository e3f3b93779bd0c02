/*
 * Maps the XML ECU-CONFIGURATION element to and from a ContainerDataNode in the data model. On
 * output, write asks getNodesFromParent for the eligible nodes under a parent, and doWrite renders
 * each one as a single element whose children come in a fixed order and which carries a UUID
 * attribute. On input, the parser asks startElement and startAttribute for the reader of each
 * child tag or attribute through two static lookup maps, and endElement builds the node when the
 * element closes. One OperationStatus is threaded through every call, and each step stops at its
 * first failure.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_configuration.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_configuration.ECU_SW_COMPOSITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_configuration.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECU_CONFIGURATION implements IGenericReader, IXSDAttributeContainer {
   /**
    * The class holds no instance fields, so this one instance serves every ECU-CONFIGURATION
    * element.
    */
   public final static ECU_CONFIGURATION INSTANCE = new ECU_CONFIGURATION();
   
   protected ECU_CONFIGURATION() {
   }

   /**
    * TAG names the element that doWrite emits, and CLASS and TYPE are the node class and default
    * type that endElement passes to the factory.
    */
   public final static String TAG = "ECU-CONFIGURATION";
   public final static Class<? extends INode> CLASS = ContainerDataNode.class;
   public final static String TYPE = "AR-ELEMENT";
   
   /**
    * S and T are mapped to the ignore reader, so they are accepted but not read; any other name
    * gives null from startAttribute.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
   static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }

   private static final Map<String, IGenericReader> s_children;
   static {
      // This map is handed to the asc20 hook's addSupportedChildren only after the eight standard
      // tags are in it; the capacity of 16 leaves room above those eight.
      s_children = new HashMap<String, IGenericReader>(16);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
      s_children.put("ECU-SW-COMPOSITION-REF", ECU_SW_COMPOSITION_REF.INSTANCE);
      s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
      
      // additional supported children
      lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
   }
   /**
    * Returns null on error or when no node yields non-empty content; otherwise it returns an
    * untagged Content holding one element per node. For example, two eligible nodes where one
    * renders empty give a wrapper with one element.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content ret = null;
      List<INode> lstNodes = getNodesFromParent(parent, options, status);
      if(!status.isOk()) {
         return null;
      }
      
      for(INode node : lstNodes) {
         Content nodeContent = doWrite(node, options, status);
         if(!status.isOk()) {
            return null;
         }
         if(nodeContent != null && !nodeContent.isEmpty()) {
            // The wrapper is created lazily, so that an empty result is null rather than an empty
            // Content.
            if(ret == null) {
               ret = new Content();
            }
            ret.add(nodeContent);

         }
      }

      return ret;
   }

   /**
    * Depth-first: list nodes are searched instead of added, so entries nested in lists come back
    * flattened in encounter order. On failure the partial list is returned, and callers must check
    * status.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> lstNodes = new ArrayList<INode>();
      for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if(!status.isOk()) {
            return lstNodes;
         }
         
         // This filter runs before the list check, so a filtered-out list also hides every entry
         // inside it.
         if(!options.shouldBeWritten(child)) {
            continue;
         }
         
         if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {  // list found, recursion
            
            lstNodes.addAll(getNodesFromParent(child, options, status));
            if(!status.isOk()) {
               return lstNodes;
            }
            continue;
         }
         if(shallWrite(child, options, status)) {
            lstNodes.add(child);
         }
         if(!status.isOk()) {
            return lstNodes;
         }
      }
      return lstNodes;
   }

   /**
    * Passes the same node class and type that CLASS and TYPE hold.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.shallWrite(node, ContainerDataNode.class, "AR-ELEMENT", options, status);
   }
   
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)  {
      // Children are added in this sequence, which fixes their order in the output element.
      int nDesiredIndex = Helper.getDesiredIndex(node);
      Content ret = new Content(TAG, nDesiredIndex);
      
      ret.add(SHORT_NAME.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      ret.add(LONG_NAME.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      ret.add(DESC.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      ret.add(CATEGORY.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      ret.add(ADMIN_DATA.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      ret.add(ECU_EXTRACT_REF.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      ret.add(ECU_SW_COMPOSITION_REF.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      ret.add(MODULE_REFS.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      ret.setAttributes(getXSDAttributes(node, null, options, status));
      if(!status.isOk()) {
         return null;
      }

      // Returns null when nothing was produced, so write drops the node.
      return !ret.isEmpty() ? ret: null;
   }
   /**
    * At most one UUID is allowed. Two values, for example, record VIOLATED_MAX_OCCURENCE_ATTRIBUTE
    * and return an empty map, which makes doWrite return null.
    */
   public static Map<String, String> getXSDAttributes(INode node, String defaultValue, WriterOptions options, OperationStatus status) {
      Map<String, String> ret = new LinkedHashMap<String, String>();
      
      CommentedValues cvs = UUID.getValues(node, options, status);
      if(!status.isOk()) {
         return ret;
      }
      if(cvs != null && cvs.size() > 0) {
         if(cvs.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return ret;
         }
         ret.put("UUID", cvs.getValues()[0]);
      }
      return ret;
   }

   public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
      // The local name is used, so a namespace prefix does not affect the lookup; an unknown tag
      // gives null.
      String strTag = node.getLocalName();
      
      return s_children.get(strTag);
   }


   public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * The node name comes from NAME (null if absent), and a TYPE attribute overrides the default
    * "AR-ELEMENT". VALUE is applied only when the created node is a value node.
    */
   public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      String strName = null;
      if(node.hasAttribute("NAME")) {
         strName = node.getAttribute("NAME");
      }

      try {
         String strType = node.getAttribute("TYPE");
         if(strType == null) {
            strType = TYPE;
         }
         INode nd = ASDataModelFactory.INSTANCE.createNode(strName, CLASS, strType);
         ret = nd;
         if (nd instanceof IValueNode) {
            String svalue = null;
            if(node.hasAttribute("VALUE")) {
               svalue = node.getAttribute("VALUE");
            }
            if (svalue != null) {
               ((IValueNode)nd).setValue(svalue, 1024, status);
               if(!status.isOk())
                  return null;
            }
         }
      } catch (InvalidOperationException ex) {
         // A failed creation is reported through status, and null is returned instead of throwing.
         status.addStatus(ex.getStatus());
         return null;
      }

      // The hook receives the created node and decides the final result.
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.endElement(ret, node, options, status);
   }

    
    /**
     * A copy is returned, so callers cannot change the shared lookup map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // return a copy...
        return new HashMap<String, IGenericReader>(s_children);
    }
 } // class ECU_CONFIGURATION
