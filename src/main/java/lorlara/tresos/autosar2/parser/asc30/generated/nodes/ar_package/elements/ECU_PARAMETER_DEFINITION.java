/*
 * Maps the XML ECU-PARAMETER-DEFINITION element to and from a ContainerDataNode. On output, write
 * collects the eligible nodes under a parent via getNodesFromParent, and doWrite renders each one
 * with six child elements in a fixed order plus a UUID attribute. On input, startElement and
 * startAttribute look up readers in two static maps, and endElement creates the node when the
 * element closes and hands it to the asc20 hook. Every step shares one OperationStatus and stops
 * at its first failure.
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
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_parameter_definition.MODULE_REFS;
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
public class ECU_PARAMETER_DEFINITION implements IGenericReader, IXSDAttributeContainer {
   /**
    * The class has no instance fields, so this single instance serves every element.
    */
   public final static ECU_PARAMETER_DEFINITION INSTANCE = new ECU_PARAMETER_DEFINITION();
   
   protected ECU_PARAMETER_DEFINITION() {
   }

   public final static String TAG = "ECU-PARAMETER-DEFINITION";
   public final static Class<? extends INode> CLASS = ContainerDataNode.class;
   public final static String TYPE = "AR-ELEMENT";
   
   /**
    * S and T are accepted but ignored, UUID is read by its reader, and any other attribute gives
    * null.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
   static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }

   private static final Map<String, IGenericReader> s_children;
   static {
      // Only the six standard tags are registered here, and no hook extends this map.
      s_children = new HashMap<String, IGenericReader>(8);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
   }
   /**
    * Returns null on error or when nothing renders; otherwise one untagged Content wraps an
    * element for each node that produced non-empty output.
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
            // Created on first use, so a parent with no eligible nodes yields null.
            if(ret == null) {
               ret = new Content();
            }
            ret.add(nodeContent);

         }
      }

      return ret;
   }

   /**
    * Recurses into list nodes instead of collecting them, which flattens nested entries in order.
    * A partial list is returned on failure, so status must be checked.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> lstNodes = new ArrayList<INode>();
      for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if(!status.isOk()) {
            return lstNodes;
         }
         
         // Filtering happens before the list check, so excluding a list excludes all of its
         // entries.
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
    * Uses the same class and type as CLASS and TYPE.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, ContainerDataNode.class, "AR-ELEMENT", options, status);
   }
   
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)  {
      // The add sequence below sets the child order in the output.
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
      ret.add(MODULE_REFS.write(node, options, status));
      if(!status.isOk()) {
         return null;
      }
      ret.setAttributes(getXSDAttributes(node, null, options, status));
      if(!status.isOk()) {
         return null;
      }

      // An empty element becomes null, so write omits it.
      return !ret.isEmpty() ? ret: null;
   }
   /**
    * A node with more than one UUID value records VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns an
    * empty map, and doWrite then returns null.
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
      String strTag = node.getLocalName();
      
      // Unknown local names give null.
      return s_children.get(strTag);
   }


   public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * NAME becomes the node name, or null if it is absent. TYPE defaults to "AR-ELEMENT", and VALUE
    * is set only on a value node.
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
         // Creation failures go into status, and null is returned.
         status.addStatus(ex.getStatus());
         return null;
      }

      // The hook's result, not the raw node, is what the parser receives.
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, node, options, status);
   }

    
    /**
     * A copy keeps the shared map from being changed through the returned value.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // return a copy...
        return new HashMap<String, IGenericReader>(s_children);
    }
 } // class ECU_PARAMETER_DEFINITION
