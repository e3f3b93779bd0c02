/*
 * Converts ECUC-BOOLEAN-PARAM-DEF XML elements to data-model nodes and back. To write, write asks
 * getNodesFromParent for eligible nodes, which it filters with shallWrite, and then doWrite turns
 * each node into a Content element: first the child elements from the per-element writers in a
 * fixed order, then a UUID attribute from getXSDAttributes. To read, the shared INSTANCE acts as
 * the reader: startElement and startAttribute look up child and attribute readers in two static
 * tables filled by the static initializer, and endElement builds the node from the element's NAME,
 * TYPE and VALUE. All steps report through one shared OperationStatus, and each caller stops as
 * soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

/**
 * Holds no per-instance state; every lookup goes through the static tables. The protected
 * constructor makes INSTANCE the usual way to get a reader, while subclasses can still be created.
 */
@Customized
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
   /**
    * Shared reader instance, used wherever an IGenericReader for this element is needed.
    */
   public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();
   public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";
   /**
    * Node class given to the data-model factory in endElement and to the shallWrite hook.
    */
   public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
   /**
    * shallWrite and endElement use the literal "BOOLEAN" directly, so changing this constant does
    * not change their behaviour.
    */
   public static final String TYPE = "BOOLEAN";
   /**
    * Attribute readers keyed by attribute name; startAttribute returns null for any name missing
    * from this table.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
   /**
    * Child-element readers keyed by local element name; it is final but filled in the static
    * initializer at the end of the class.
    */
   private static final Map<String, IGenericReader> s_children;

   protected ECUC_BOOLEAN_PARAM_DEF() {
   }

   /**
    * Returns null in two cases: when the status fails at any point, or when no node gives a
    * non-empty entry. Otherwise it returns one wrapper Content holding the entries in the order
    * getNodesFromParent returned the nodes. The wrapper is created lazily, so an empty result is
    * null rather than an empty container.
    */
   public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
      Content content = null;
      final List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
         return null;
      } else {
         Iterator<INode> nodeIterator = nodes.iterator();

         while(nodeIterator.hasNext()) {
            INode node = nodeIterator.next();
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
               return null;
            }

            // Nodes for which doWrite returned null or an empty Content are dropped and add
            // nothing to the wrapper.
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
    * Walks the parent's children depth first and keeps their order. On failure it returns the
    * nodes gathered so far, so callers must check the status rather than rely on the list. A
    * failed status from getChildren is noticed at the first child; if there are no children,
    * write's own status check catches it.
    */
   public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
      List<INode> children = new ArrayList<>();
      // The options decide whether all variants of a child are included
      // (options.getAscWriterOptions().isWriteAllVariants()).
      Iterator<INode> childIterator = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();

      while(childIterator.hasNext()) {
         INode child = childIterator.next();
         if (!status.isOk()) {
            return children;
         }

         // A child rejected here is skipped completely; for a list node, this means none of its
         // descendants are visited.
         if (options.shouldBeWritten(child)) {
            // list nodes are flattened: their children are collected instead
            if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode)) {
               if (shallWrite(child, options, status)) {
                  children.add(child);
               }

               if (!status.isOk()) {
                  return children;
               }
            } else {
               // Example: a parent holding list L (with children A and B), then node C, gives [A,
               // B, C] when all three pass shallWrite.
               children.addAll(getNodesFromParent(child, options, status));
               if (!status.isOk()) {
                  return children;
               }
            }
         }
      }

      return children;
   }

   /**
    * Passes the decision to the customizing hook, together with CLASS and the BOOLEAN type, so
    * that the node kind is checked there.
    */
   public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, "BOOLEAN", options, status);
   }

   /**
    * The order of the add calls below fixes the order of child elements in the output, so a new
    * child must go in at the right place. Each writer's result is followed by a status check, and
    * the first failure makes the method return null.
    */
   public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
      // Helper.getDesiredIndex supplies the desired index for this node's element, which is passed
      // to the Content constructor.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content("ECUC-BOOLEAN-PARAM-DEF", desiredIndex);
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
                     content.add(ANNOTATIONS.write(node, options, status));
                     if (!status.isOk()) {
                        return null;
                     } else {
                        content.add(ECUC_COND.write(node, options, status));
                        if (!status.isOk()) {
                           return null;
                        } else {
                           // The hook provides the pre- and post-comments for the lower
                           // multiplicity separately from its writer.
                           Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
                           Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
                           if (!status.isOk()) {
                              return null;
                           }
                           // Comments are attached only when the hook returns some.
                           if (comments_LOWER_MULTIPLICITY != null) {
                              // The comments are fetched before the element is written and
                              // attached to it, so they travel with it.
                              content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
                              content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
                           }

                           // a lower multiplicity of "0" is the default and may be omitted
                           boolean skipLowerMultiplicity = false;
                           // Only the first child value is checked. With the option off, or with
                           // no child content, the element is kept; for example, a value of "2" is
                           // always written.
                           if (options.isSkipDefaultMultiplicityAttributes()) {
                              List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
                              if (contents != null && !contents.isEmpty()) {
                                 String defaultLMValue = contents.get(0).getValue();
                                 skipLowerMultiplicity = defaultLMValue.equals("0");
                              }
                           }

                           if (!skipLowerMultiplicity) {
                              content.add(content_LOWER_MULTIPLICITY);
                           }

                           content.add(UPPER_MULTIPLICITY.write(node, options, status));
                           if (!status.isOk()) {
                              return null;
                           } else {
                              // Unlike the other writers, this one's status is checked only if its
                              // element is kept. If it fails and the element is skipped, the
                              // failed status still makes the next check, after
                              // CONFIGURATION_CLASS_AFFECTION, return null.
                              Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
                              boolean skipUpperMultiplicity = false;
                              if (options.isSkipDefaultMultiplicityAttributes()) {
                                 List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
                                 if (contents != null && !contents.isEmpty()) {
                                    String defaultUMIValue = contents.get(0).getValue();
                                    // With the option on, a first value of "1" drops the element;
                                    // any other value, such as "0", keeps it.
                                    skipUpperMultiplicity = defaultUMIValue.equals("1");
                                 }
                              }

                              if (!skipUpperMultiplicity) {
                                 content.add(content_UPPER_MULTIPLICITY_INFINITE);
                                 if (!status.isOk()) {
                                    return null;
                                 }
                              }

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
                                       content.add(REQUIRES_INDEX.write(node, options, status));
                                       if (!status.isOk()) {
                                          return null;
                                       } else {
                                          content.add(DERIVATION.write(node, options, status));
                                          if (!status.isOk()) {
                                             return null;
                                          } else {
                                             content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
                                             if (!status.isOk()) {
                                                return null;
                                             } else {
                                                content.add(WITH_AUTO.write(node, options, status));
                                                if (!status.isOk()) {
                                                   return null;
                                                } else {
                                                   content.add(DEFAULT_VALUE.write(node, options, status));
                                                   if (!status.isOk()) {
                                                      return null;
                                                   } else {
                                                      // Attributes are set after all child elements are
                                                      // added; null is passed for the value argument.
                                                      content.setAttributes(getXSDAttributes(node, null, options, status));
                                                      if (!status.isOk()) {
                                                         return null;
                                                      } else {
                                                         // An empty element becomes null, so write leaves it
                                                         // out.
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
   }

   /**
    * Builds the element's attributes, of which UUID is the only one. The map keeps insertion
    * order. With no UUID value it returns an empty map. With more than one value it records
    * VIOLATED_MAX_OCCURENCE_ATTRIBUTE for "UUID" with limit 1 and returns the map without a UUID.
    */
   public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
      Map<String, String> attributes = new LinkedHashMap<>();
      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk()) {
         return attributes;
      } else {
         if (values != null && values.size() > 0) {
            if (values.size() > 1) {
               status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
               return attributes;
            }

            // Exactly one value is present at this point, so the first value is the only one.
            attributes.put("UUID", values.getValues()[0]);
         }

         return attributes;
      }
   }

   /**
    * Returns the reader for a child element by its local name (no namespace prefix), or null when
    * the name is not in s_children.
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * Returns the reader registered for the attribute name, or null when it is not in s_attributes.
    */
   @Override
   public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Builds the node when the element closes. Returns null on any failure, with the reason
    * recorded in status. NAME is optional, and a missing NAME means the factory receives a null
    * name.
    */
   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      Object ret = null;
      String name = null;
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }

      INode node;
      try {
         // A missing TYPE attribute gives null here and falls back to BOOLEAN below.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = "BOOLEAN";
         }

         // The hook may replace the type or fail the status; on failure, no node is created.
         type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
         if (!status.isOk()) {
            return null;
         }

         // The factory can throw InvalidOperationException; the catch below turns it into a status
         // entry.
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // A value is set only when the created node can hold one and the element has a VALUE
         // attribute; otherwise the node keeps its initial value.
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
         // The exception's status is merged into the caller's status, so the failure reaches
         // whoever is checking status.
         status.addStatus(ex.getStatus());
         return null;
      }

      ret = node;
      return ret;
   }

   /**
    * Returns a copy of the table, so callers can change the map without touching the shared static
    * table.
    */
   public Map<String, IGenericReader> getChildReaders() {
      return new HashMap<>(s_children);
   }

   static {
      // S and T are accepted but sent to the ignore reader; only UUID has a reader of its own,
      // which matches getXSDAttributes on the write side.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
      // The order of entries here has no effect; the order of written children is set only in
      // doWrite.
      s_children = new HashMap<>(32);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
      s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", ORIGIN.INSTANCE);
      s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      s_children.put("DERIVATION", DERIVATION.INSTANCE);
      s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
      s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
      // INTRODUCTION is recognised on reading but ignored, and doWrite never writes it.
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
   }
}
