/*
 * Converts between ECU-PARAMETER-DEFINITION XML elements and container data nodes. Writing starts
 * in write, which uses getNodesFromParent to flatten list nodes and keep the containers the asc20
 * hook accepts. Each kept node then becomes one element in doWrite, built from the SHORT-NAME,
 * LONG-NAME, DESC, CATEGORY, ADMIN-DATA and MODULE-REFS writers plus a UUID attribute. Reading
 * dispatches nested elements and attributes through two static reader maps set up in the static
 * block, and finishes in endElement, which creates the node and passes it to the hook. A shared
 * OperationStatus carries errors, and every step returns early once it is not ok.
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
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_parameter_definition.MODULE_REFS;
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
public class ECU_PARAMETER_DEFINITION implements IGenericReader, IXSDAttributeContainer {
   /**
    * Single shared reader. Its constructor is empty, so it does not depend on the maps below being
    * filled yet.
    */
   public static final ECU_PARAMETER_DEFINITION INSTANCE = new ECU_PARAMETER_DEFINITION();
   public static final String TAG = "ECU-PARAMETER-DEFINITION";
   public static final Class<? extends INode> CLASS = ContainerDataNode.class;
   public static final String TYPE = "AR-ELEMENT";
   /**
    * Attribute name to reader, read by startAttribute.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap(4);
   /**
    * Child element local name to reader, read by startElement and copied by getChildReaders.
    */
   private static final Map<String, IGenericReader> s_children;

   protected ECU_PARAMETER_DEFINITION() {
   }

   /**
    * Returns null if the status fails or if no node produces non-empty content. Otherwise it
    * returns one unnamed Content that holds every non-empty element in the order the nodes were
    * collected.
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

            // Empty or null elements add nothing. The wrapper is created only once there is
            // something to hold.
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
    * Recursive collection of nodes to write. Children refused by options.shouldBeWritten are
    * dropped, list nodes are replaced by their own qualifying descendants, and other children are
    * kept when shallWrite says so. For example, a list holding three entries, of which the hook
    * accepts two, contributes exactly those two entries in their list order.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList();
      Iterator childIterator = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();

      while(childIterator.hasNext()) {
         INode child = (INode)childIterator.next();
         // A failed status returns the partial list. write ignores it because it checks the status
         // right after this call.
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
    * The acceptance test lives in the asc20 hook. The class and type passed here are the same as
    * CLASS and TYPE.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, ContainerDataNode.class, "AR-ELEMENT", options, status);
   }

   /**
    * Creates the element for one node, with child contents added in the order of the calls below.
    * Any status failure yields null, and so does an element with no content, which write then
    * skips.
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
                     content.add(MODULE_REFS.write(node, options, status));
                     if (!status.isOk()) {
                        return null;
                     } else {
                        // The UUID attribute is attached after all children.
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

   /**
    * Gives a map with the UUID as its only possible entry. No values means an empty map. Several
    * values record a max-occurrence violation and also return an empty map.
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
    * Returns null for element names that have no reader registered.
    */
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Creates the node for the finished element: the name comes from NAME, the type from TYPE with
    * AR-ELEMENT as the fallback, and the class from CLASS. VALUE is used only when the node is an
    * IValueNode. Factory exceptions become status entries and give null. On success the hook's
    * endElement decides the final result.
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

            // A value that fails to set makes the method return null.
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
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   /**
    * Hands out a copy of the reader map, so callers cannot change the shared one.
    */
   public Map<String, IGenericReader> getChildReaders() {
      return new HashMap(s_children);
   }

   static {
      // S and T are read by the ignore reader, so they are accepted but produce no data.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
      // Unlike some sibling readers, this map is not extended by a hook, so only the six names
      // below are recognised as child elements.
      s_children = new HashMap(8);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
   }
}
