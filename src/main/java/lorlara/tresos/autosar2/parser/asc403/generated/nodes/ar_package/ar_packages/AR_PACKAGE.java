/*
 * Converts between AR-PACKAGE XML elements and ContainerDataNode instances of node type
 * "AR-PACKAGE", in both directions. On output, write collects every matching node below a parent
 * through getNodesFromParent and shallWrite. It renders each node with doWrite as its own job,
 * possibly on parallel threads, and joins the results in the order the nodes were found. doWrite
 * emits the child elements in a fixed sequence and attaches the UUID attribute built by
 * getXSDAttributes. On input, the parser asks startElement and startAttribute for the reader of
 * each nested tag or attribute, looked up in static tables, and calls endElement to create the
 * node; the shared OperationStatus carries errors and is checked after each step.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.job.ThreadUtils;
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
 * Stateless singleton reached through INSTANCE; everything it reads lives in the static tables
 * below.
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {
   public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
   public static final String TAG = "AR-PACKAGE";
   /**
    * Node class handed to the data-model factory in endElement; assigned in the static block.
    */
   public static final Class<? extends INode> CLASS;
   public static final String TYPE = "AR-PACKAGE";
   /**
    * Attribute readers keyed by XML attribute name; filled once in the static block and only read
    * afterwards.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;
   /**
    * Child-element readers keyed by local tag name; filled once in the static block, read by
    * startElement and copied by getChildReaders.
    */
   private static final Map<String, IGenericReader> s_children;

   protected AR_PACKAGE() {
   }

   /**
    * Returns the joined content of all AR-PACKAGE nodes under parent, or null when the status
    * fails or no node yields content.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if(!status.isOk()) {
         return null;
      } else {
         List<Runnable> runnables = new ArrayList();
         // Keys are inserted in node order before any job runs, and a later put on an existing key
         // keeps its place. For packages A, B and C, the output therefore stays A, B, C even if
         // C's job finishes first. Jobs write to this map concurrently, hence the lock below.
         final LinkedHashMap<INode, Content> result = new LinkedHashMap();
         Iterator iterator = nodes.iterator();

         while(iterator.hasNext()) {
            final INode node = (INode)iterator.next();
            result.put(node, null);
            Runnable runnable = new Runnable() {
               public void run() {
                  // Each job collects errors in a status of its own, so threads don't share one
                  // during doWrite. Only results that are not absolutely ok are merged into the
                  // shared status, under its lock.
                  OperationStatus jobStatus = OperationStatus.getOkStatus();
                  Content entry = AR_PACKAGE.doWrite(node, options, jobStatus);
                  if(!jobStatus.isAbsolutelyOk()) {
                     synchronized(status) {
                        status.addSubStati(jobStatus);
                     }
                  }

                  synchronized(result) {
                     result.put(node, entry);
                  }
               }
            };
            runnables.add(runnable);
         }

         // The same flag decides parallel execution and is passed to the Content created below.
         boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
         ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
         // If the status is not ok after the jobs, every rendered entry is dropped.
         if(!status.isOk()) {
            return null;
         } else {
            iterator = result.keySet().iterator();

            while(iterator.hasNext()) {
               INode node = (INode)iterator.next();
               Content entry = result.get(node);
               // Null entries come from failed jobs or from doWrite returning null for an empty
               // package. The container is created only at the first non-empty entry, so no
               // packages means a null result.
               if(entry != null && !entry.isEmpty()) {
                  if(content == null) {
                     content = new Content(runParallel);
                  }

                  content.add(entry);
               }
            }

            return content;
         }
      }
   }

   /**
    * Depth-first walk of parent's children. List nodes, data or schema, are descended into rather
    * than tested, so packages held in lists are flattened into one list in visiting order. Any
    * other child is kept when options.shouldBeWritten and shallWrite both accept it.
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
            // On a failed status this leaves the filter loop; the current child still reaches the
            // type check below, and the status check after it ends the walk, returning what was
            // gathered.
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
            // Recursion uses the same options and status, so a failure deep inside a list also
            // ends this level's walk.
            children.addAll(getNodesFromParent(child, options, status));
            if(!status.isOk()) {
               break;
            }
         }
      }

      return children;
   }

   /**
    * True only for a ContainerDataNode whose node type is "AR-PACKAGE"; options and status play no
    * part.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return node instanceof ContainerDataNode && "AR-PACKAGE".equals(node.getNodeType());
   }

   /**
    * Builds one AR-PACKAGE element. Children are added in this fixed order, which is the order
    * they appear in output, and any failed step returns null, discarding what was already built.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      // Position hint from the node, stored with the tag in the new Content.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content("AR-PACKAGE", desiredIndex);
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
                        content.add(ELEMENTS.write(node, options, status));
                        if(!status.isOk()) {
                           return null;
                        } else {
                           content.add(AR_PACKAGES.write(node, options, status));
                           if(!status.isOk()) {
                              return null;
                           } else {
                              // No element value exists here, so null is passed for the value
                              // argument.
                              content.setAttributes(getXSDAttributes(node, (String)null, options, status));
                              if(!status.isOk()) {
                                 return null;
                              } else {
                                 // Null when nothing was added, so write leaves this package out.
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
   }

   /**
    * Returns at most the UUID attribute. One UUID value gives {"UUID": value} and none gives an
    * empty map. Two or more values record VIOLATED_MAX_OCCURENCE_ATTRIBUTE on status and give an
    * empty map.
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
    * Looks readers up by local name. An unregistered name yields null from the map.
    */
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Called after the element has been read; creates the node from the NAME, TYPE and VALUE
    * attributes of xmlNode.
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      String name = null;
      if(xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }

      try {
         String type = xmlNode.getAttribute("TYPE");
         // Without a TYPE attribute the node gets the default type "AR-PACKAGE".
         if(type == null) {
            type = "AR-PACKAGE";
         }

         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // VALUE is applied only when the factory returns a value node; a failure while setting it
         // returns null.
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
         return ret;
      } catch (InvalidOperationException ex) {
         status.addStatus(ex.getStatus());
         return null;
      }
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
      s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
      s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
      // These tags are recognised and handed to the ignoring reader rather than left without a
      // reader.
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
   }
}
