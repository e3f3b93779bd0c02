/*
 * Reads and writes the ECU-CONFIGURATION XML element for a tree of data nodes. On writing, write
 * gathers the matching container nodes below a parent through getNodesFromParent, which asks the
 * asc20 hook's shallWrite about each one. doWrite then builds one Content per node from the child
 * writers and the UUID attribute. On reading, the parser asks startElement and startAttribute for
 * the readers of nested elements and attributes, which are looked up in static maps filled once by
 * the static block. It then calls endElement, which creates the container node and passes it to
 * the hook. Every method shares one OperationStatus and stops as soon as that status is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_configuration.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_configuration.ECU_SW_COMPOSITION_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_configuration.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECU_CONFIGURATION implements IGenericReader, IXSDAttributeContainer {
   /**
    * Shared reader instance. The protected constructor is empty, so creating it before the static
    * maps below are filled causes no problem.
    */
   public static final ECU_CONFIGURATION INSTANCE = new ECU_CONFIGURATION();
   public static final String TAG = "ECU-CONFIGURATION";
   public static final Class<? extends INode> CLASS = ContainerDataNode.class;
   public static final String TYPE = "AR-ELEMENT";
   /**
    * Maps attribute names to their readers. It is filled in the static block and read by
    * startAttribute.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap(4);
   /**
    * Maps child element local names to their readers. It is filled in the static block, extended
    * by the hook, and read by startElement and getChildReaders.
    */
   private static final Map<String, IGenericReader> s_children;

   protected ECU_CONFIGURATION() {
   }

   /**
    * Wraps the elements of all qualifying nodes under parent in one unnamed Content. It returns
    * null whenever the status goes bad, and also when no node yields non-empty content, so callers
    * get null rather than an empty wrapper.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
         return null;
      } else {
         Iterator nodeIterator = nodes.iterator();

         while(nodeIterator.hasNext()) {
            INode node = (INode)nodeIterator.next();
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
               return null;
            }

            // Nodes whose doWrite result is null or empty are skipped. The wrapper is created only
            // when the first real entry arrives.
            if (entry != null && !entry.isEmpty()) {
               if (content == null) {
                  content = new Content();
               }

               content.add(entry);
            }
         }

         return content;
      }
   }

   /**
    * Walks the parent's children depth-first, as Helper.getChildren returns them, with all
    * variants included when the writer options ask for that. Children rejected by
    * options.shouldBeWritten are skipped. List nodes are descended into instead of being kept, and
    * any other child is kept only if shallWrite accepts it. For example, a parent holding a list
    * with two accepted containers, followed by one plain accepted container, yields three nodes:
    * the list entries first, then the plain one.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList();
      Iterator childIterator = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();

      while(childIterator.hasNext()) {
         INode child = (INode)childIterator.next();
         // On a failed status the nodes gathered so far are returned. write discards them because
         // it checks the status itself.
         if (!status.isOk()) {
            return children;
         }

         if (!options.shouldBeWritten(child)) {
            continue;
         }

         if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode)) {
            if (shallWrite(child, options, status)) {
               children.add(child);
            }

            if (!status.isOk()) {
               return children;
            }
         } else {
            // list nodes are flattened: their entries are collected recursively
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) {
               return children;
            }
         }
      }

      return children;
   }

   /**
    * Leaves the decision to the asc20 hook, passing it the node class and type that match CLASS
    * and TYPE.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.shallWrite(node, ContainerDataNode.class, "AR-ELEMENT", options, status);
   }

   /**
    * Builds the element for one node. The order of these calls fixes the order in which child
    * contents are added. If any child writer breaks the status, the whole element becomes null. An
    * element with nothing in it is also returned as null, so write drops it.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      int iDesiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, iDesiredIndex);
      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk()) {
         return null;
      } else {
         content.add(LONG_NAME.write(node, options, status));
         if (!status.isOk()) {
            return null;
         } else {
            content.add(DESC.write(node, options, status));
            if (!status.isOk()) {
               return null;
            } else {
               content.add(CATEGORY.write(node, options, status));
               if (!status.isOk()) {
                  return null;
               } else {
                  content.add(ADMIN_DATA.write(node, options, status));
                  if (!status.isOk()) {
                     return null;
                  } else {
                     content.add(ECU_EXTRACT_REF.write(node, options, status));
                     if (!status.isOk()) {
                        return null;
                     } else {
                        content.add(ECU_SW_COMPOSITION_REF.write(node, options, status));
                        if (!status.isOk()) {
                           return null;
                        } else {
                           content.add(MODULE_REFS.write(node, options, status));
                           if (!status.isOk()) {
                              return null;
                           } else {
                              // Attributes are set last, after all child contents have been added.
                              content.setAttributes(getXSDAttributes(node, (String)null, options, status));
                              if (!status.isOk()) {
                                 return null;
                              } else {
                                 return content.isEmpty() ? null : content;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Builds the attribute map for the element, which holds at most the single UUID entry. With no
    * UUID values the map is empty. With more than one, a max-occurrence violation is recorded on
    * the status and an empty map is returned, and doWrite reacts through its own status check.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      Map<String, String> attributes = new LinkedHashMap();
      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk()) {
         return attributes;
      } else {
         if (values != null && values.size() > 0) {
            if (values.size() > 1) {
               status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
               return attributes;
            }

            attributes.put("UUID", values.getValues()[0]);
         }

         return attributes;
      }
   }

   /**
    * A child element name that is not in the map gives null.
    */
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Turns the closed element into a data node. The NAME attribute becomes the node name, TYPE
    * falls back to AR-ELEMENT when it is absent, and CLASS gives the node class. VALUE is applied
    * only when the created node is an IValueNode. A factory failure is copied into the status and
    * null is returned. Otherwise the node goes through the hook's endElement, whose result is
    * returned.
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      INode node;
      String name = null;
      String value;
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }

      try {
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = "AR-ELEMENT";
         }

         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         value = null;
         if (node instanceof IValueNode) {
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }

            // If setting the value breaks the status, the element yields null instead of a node.
            if (value != null) {
               ((IValueNode)node).setValue(value, 1024, status);
               if (!status.isOk()) {
                  return null;
               }
            }
         }
      } catch (InvalidOperationException ex) {
         status.addStatus(ex.getStatus());
         return null;
      }

      ret = node;
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   /**
    * Returns a copy, so callers can change it without altering the shared reader map.
    */
   public Map<String, IGenericReader> getChildReaders() {
      return new HashMap(s_children);
   }

   static {
      // S and T map to the ignore reader, so these attributes are accepted without producing any
      // data.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
      s_children = new HashMap(16);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
      s_children.put("ECU-SW-COMPOSITION-REF", ECU_SW_COMPOSITION_REF.INSTANCE);
      s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
      // The hook may register more child readers after the fixed ones; entries it adds under names
      // already present replace them.
      lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
   }
}
