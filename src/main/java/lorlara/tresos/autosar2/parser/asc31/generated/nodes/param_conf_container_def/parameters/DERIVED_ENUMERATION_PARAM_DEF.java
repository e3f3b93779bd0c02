/*
 * Reads and writes the DERIVED-ENUMERATION-PARAM-DEF XML element, mapping it to and from
 * data-model nodes. On the write side, write gathers a parent's matching children through
 * getNodesFromParent, which flattens list nodes and filters through shallWrite, and doWrite turns
 * each node into a tagged Content holding child elements in a fixed order plus a UUID attribute.
 * On the read side, the parser asks startElement and startAttribute for readers looked up by name
 * in static tables filled by the static initializer. endElement then builds the node from the
 * NAME, TYPE and VALUE attributes and hands it to a customizing hook. Errors travel through a
 * shared OperationStatus, and the write methods and endElement stop as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
public class DERIVED_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
   /**
    * Shared singleton; the constructor is protected, so other code uses this instance rather than
    * creating its own.
    */
   public static final DERIVED_ENUMERATION_PARAM_DEF INSTANCE = new DERIVED_ENUMERATION_PARAM_DEF();
   /**
    * Element name given to every Content built in doWrite.
    */
   public static final String TAG = "DERIVED-ENUMERATION-PARAM-DEF";
   /**
    * CLASS and TYPE are handed to the hook in shallWrite and to createNode in endElement; TYPE
    * matches the literal endElement falls back to when the TYPE attribute is missing.
    */
   public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
   public static final String TYPE = "ENUMERATION";
   /**
    * Maps XML attribute names to their readers for startAttribute; filled in the static
    * initializer.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
   /**
    * Maps child element local names to their readers for startElement; assigned once in the static
    * initializer.
    */
   private static final Map<String, IGenericReader> s_children;

   protected DERIVED_ENUMERATION_PARAM_DEF() {
   }

   /**
    * Returns null both on failure and when no child produced anything, so callers must not treat
    * null as an error by itself. The result Content is created lazily: with three children where
    * two yield empty content, it holds exactly one entry.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      List<INode> children = getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
         return null;
      } else {
         Iterator<INode> it = children.iterator();

         while(it.hasNext()) {
            INode child = it.next();
            Content entry = doWrite(child, options, status);
            if (!status.isOk()) {
               return null;
            }

            // Empty or null entries are skipped, so a node with nothing to write leaves no element
            // behind.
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
    * Returns the nodes to write, in child order, with list nodes replaced recursively by their own
    * qualifying children. The writer's write-all-variants flag is passed to Helper.getChildren, so
    * it decides which children are seen at all. On failure the nodes collected so far are returned
    * and the caller must check status.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> ret = new ArrayList<>();
      Iterator<INode> it = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();

      while(true) {
         while(it.hasNext()) {
            INode child = it.next();
            // Checked at the top of each pass, which also catches a failure left by
            // Helper.getChildren or by the previous child.
            if (!status.isOk()) {
               return ret;
            }

            // shouldBeWritten is tested first for every child, but shallWrite is only asked about
            // non-list nodes. A list node is never added itself; only its qualifying descendants
            // are.
            if (options.shouldBeWritten(child)) {
               if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode)) {
                  if (shallWrite(child, options, status)) {
                     ret.add(child);
                  }

                  if (!status.isOk()) {
                     return ret;
                  }
               } else {
                  // list nodes are flattened into their children
                  ret.addAll(getNodesFromParent(child, options, status));
                  if (!status.isOk()) {
                     return ret;
                  }
               }
            }
         }

         return ret;
      }
   }

   /**
    * The hook receives this class's CLASS and TYPE constants along with the node and decides
    * whether it is written.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // delegates to the shared customizing hook
      return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
   }

   /**
    * Builds one element from a node, placed at Helper.getDesiredIndex(node). Children are written
    * in a fixed order, from short name through calculation language, and the first part that fails
    * ends the call with null. The attributes are set last, and an element left empty is returned
    * as null.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);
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
                     content.add(LOWER_MULTIPLICITY.write(node, options, status));
                     if (!status.isOk()) {
                        return null;
                     } else {
                        content.add(UPPER_MULTIPLICITY.write(node, options, status));
                        if (!status.isOk()) {
                           return null;
                        } else {
                           content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
                           if (!status.isOk()) {
                              return null;
                           } else {
                              content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
                              if (!status.isOk()) {
                                 return null;
                              } else {
                                 content.add(ORIGIN.write(node, options, status));
                                 if (!status.isOk()) {
                                    return null;
                                 } else {
                                    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
                                    if (!status.isOk()) {
                                       return null;
                                    } else {
                                       content.add(DEFAULT_VALUE.write(node, options, status));
                                       if (!status.isOk()) {
                                          return null;
                                       } else {
                                          content.add(LITERALS.write(node, options, status));
                                          if (!status.isOk()) {
                                             return null;
                                          } else {
                                             content.add(CALCULATION_FORMULA.write(node, options, status));
                                             if (!status.isOk()) {
                                                return null;
                                             } else {
                                                content.add(CALCULATION_LANGUAGE.write(node, options, status));
                                                if (!status.isOk()) {
                                                   return null;
                                                } else {
                                                   // The value argument is passed as null;
                                                   // getXSDAttributes does not use it.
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
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Produces the element's attributes. UUID is the only one written, and the LinkedHashMap keeps
    * insertion order. No UUID values gives an empty map and one value gives {UUID=value}. Two or
    * more values record a max-occurrence violation and return an empty map.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      Map<String, String> attributes = new LinkedHashMap<>();
      CommentedValues uuid = UUID.getValues(node, options, status);
      // A failure while reading the UUID values returns the empty map; the caller sees the failure
      // through status.
      if (!status.isOk()) {
         return attributes;
      } else {
         if (uuid != null && uuid.size() > 0) {
            if (uuid.size() > 1) {
               status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
               return attributes;
            }

            attributes.put("UUID", uuid.getValues()[0]);
         }

         return attributes;
      }
   }

   /**
    * Unknown local names yield null because the lookup uses HashMap.get.
    */
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * S and T map to the ignore reader. Only UUID has a real attribute reader, and other names
    * yield null.
    */
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Called when the element closes. It creates the node from the NAME, TYPE and VALUE attributes
    * and passes the result to the customizing hook. NAME stays null when absent.
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      String name = null;
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }

      try {
         // A missing TYPE falls back to ENUMERATION before the hook gets a chance to change it.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = "ENUMERATION";
         }

         // The hook may replace the type. A failure here returns before any node is created.
         type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
         if (!status.isOk()) {
            return null;
         }

         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // VALUE is applied only when the factory returned a value node; other node kinds ignore
         // the attribute.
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

         ret = node;
      } catch (InvalidOperationException ex) {
         // An InvalidOperationException from creating the node or setting its value is turned into
         // a status entry, and null is returned.
         status.addStatus(ex.getStatus());
         return null;
      }

      // The hook's return value, not necessarily the node created above, is what this reader hands
      // back.
      return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   /**
    * Post-parse callback; it forwards the already created object to the same hook class.
    */
   public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
      lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.endElement(createdObject, options, status);
   }

   /**
    * Returns a copy, so callers cannot change the shared static table.
    */
   public Map<String, IGenericReader> getChildReaders() {
      return new HashMap<>(s_children);
   }

   static {
      // S and T are read but discarded, so they never reach the node.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
      // Built here rather than at the declaration because the field is final and is filled in this
      // block. Each entry mirrors a part written by doWrite.
      s_children = new HashMap<>(32);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", ORIGIN.INSTANCE);
      s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
      s_children.put("LITERALS", LITERALS.INSTANCE);
      s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
      s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
   }
}
