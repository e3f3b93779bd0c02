/*
 * Converts between ECUC-DEFINITION-COLLECTION XML elements and ContainerDataNode instances of type
 * "AR-ELEMENT". Output follows the same path as the AR-PACKAGE writer in this document but runs
 * sequentially. write walks the nodes found by getNodesFromParent, renders each one through
 * doWrite and stops at the first failure. Two steps are handed to
 * ECU_PARAMETER_DEFINITION.INSTANCE: shallWrite delegates the selection test, and endElement
 * passes the node it builds to that hook, whose result is what the parser receives. Readers for
 * nested tags and attributes come from static tables filled once at class load.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Stateless singleton reached through INSTANCE; unlike AR_PACKAGE it does not implement
 * IParallelWriter.
 */
@Customized
public class ECUC_DEFINITION_COLLECTION implements IGenericReader, IXSDAttributeContainer {
   public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();
   public static final String TAG = "ECUC-DEFINITION-COLLECTION";
   public static final Class<? extends INode> CLASS;
   public static final String TYPE = "AR-ELEMENT";
   /**
    * Attribute readers keyed by XML attribute name; filled once in the static block.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;
   /**
    * Child-element readers keyed by local tag name; read by startElement and copied by
    * getChildReaders.
    */
   private static final Map<String, IGenericReader> s_children;

   protected ECUC_DEFINITION_COLLECTION() {
   }

   /**
    * Renders the matching nodes one after another on the caller's thread, sharing one status.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if(!status.isOk()) {
         return null;
      } else {
         Iterator iterator = nodes.iterator();

         while(iterator.hasNext()) {
            INode node = (INode)iterator.next();
            // Because the status is shared, the first failing node ends the loop and returns null,
            // so entries already built for earlier nodes are dropped.
            Content entry = doWrite(node, options, status);
            if(!status.isOk()) {
               return null;
            }

            // The container is created only at the first non-empty entry, so if no node yields
            // content the result is null.
            if(entry != null && !entry.isEmpty()) {
               if(content == null) {
                  content = new Content();
               }

               content.add(entry);
            }
         }

         return content;
      }
   }

   /**
    * Depth-first walk that flattens list nodes, data or schema, into their children. Any other
    * child is kept when options.shouldBeWritten and shallWrite both accept it.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      ArrayList children = new ArrayList();
      Iterator childIterator = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();

      while(true) {
         INode child;
         do {
            if(!childIterator.hasNext()) {
               return children;
            }

            child = (INode)childIterator.next();
            // On a failed status the current child still reaches the check below, whose status
            // test then ends the walk with the list gathered so far.
            if(!status.isOk()) {
               break;
            }
         } while(!options.shouldBeWritten(child));

         if(!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode)) {
            if(shallWrite(child, options, status)) {
               children.add(child);
            }

            if(!status.isOk()) {
               break;
            }
         } else {
            children.addAll(getNodesFromParent(child, options, status));
            if(!status.isOk()) {
               break;
            }
         }
      }

      return children;
   }

   /**
    * Passes the expected node class and type to the hook, which makes the decision.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, ContainerDataNode.class, "AR-ELEMENT", options, status);
   }

   /**
    * Builds one ECUC-DEFINITION-COLLECTION element with its children in this fixed order. Any
    * failed step returns null and discards the partial element.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content("ECUC-DEFINITION-COLLECTION", desiredIndex);
      content.add(SHORT_NAME.write(node, options, status));
      if(!status.isOk()) {
         return null;
      } else {
         content.add(LONG_NAME.write(node, options, status));
         if(!status.isOk()) {
            return null;
         } else {
            content.add(DESC.write(node, options, status));
            if(!status.isOk()) {
               return null;
            } else {
               content.add(CATEGORY.write(node, options, status));
               if(!status.isOk()) {
                  return null;
               } else {
                  content.add(ADMIN_DATA.write(node, options, status));
                  if(!status.isOk()) {
                     return null;
                  } else {
                     content.add(ANNOTATIONS.write(node, options, status));
                     if(!status.isOk()) {
                        return null;
                     } else {
                        // MODULE-REFS is the only child specific to this element and is written
                        // last.
                        content.add(MODULE_REFS.write(node, options, status));
                        if(!status.isOk()) {
                           return null;
                        } else {
                           content.setAttributes(getXSDAttributes(node, (String)null, options, status));
                           if(!status.isOk()) {
                              return null;
                           } else {
                              // Null when nothing was added, so write skips this node.
                              return content.isEmpty()?null:content;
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
    * Same rule as for packages. One UUID value becomes the attribute, while more than one records
    * a max-occurrence error and yields an empty map.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      LinkedHashMap attributes = new LinkedHashMap();
      CommentedValues values = UUID.getValues(node, options, status);
      if(!status.isOk()) {
         return attributes;
      } else {
         if(values != null && values.size() > 0) {
            if(values.size() > 1) {
               status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
               return attributes;
            }

            attributes.put("UUID", values.getValues()[0]);
         }

         return attributes;
      }
   }

   /**
    * An unregistered local name yields null from the map.
    */
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Builds the node from NAME, TYPE and VALUE, then hands it to the hook, whose return value is
    * the result.
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      String name = null;
      if(xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }

      try {
         // Defaults to "AR-ELEMENT" when TYPE is absent.
         String type = xmlNode.getAttribute("TYPE");
         if(type == null) {
            type = "AR-ELEMENT";
         }

         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // VALUE is applied only to value nodes; a failure while setting it returns null before
         // the hook runs.
         if(node instanceof IValueNode) {
            String value = null;
            if(xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }

            if(value != null) {
               ((IValueNode)node).setValue(value, 1024, status);
               if(!status.isOk()) {
                  return null;
               }
            }
         }

         ret = node;
      } catch (InvalidOperationException ex) {
         // A factory failure is put on status and returns null, skipping the hook.
         status.addStatus(ex.getStatus());
         return null;
      }

      // Reached only after the node was created, so the hook always receives a non-null node here.
      return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   /**
    * Returns a copy, so changes by the caller leave the shared table untouched.
    */
   public Map<String, IGenericReader> getChildReaders() {
      return new HashMap(s_children);
   }

   static {
      CLASS = ContainerDataNode.class;
      s_attributes = new HashMap(4);
      // S and T are recognised attributes but handed to the ignoring reader.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
      s_children = new HashMap(16);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      // Unlike the AR-PACKAGE table, VARIATION-POINT is mapped to VARIATION_NOT_SUPPORTED rather
      // than to the ignoring reader.
      s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
   }
}
