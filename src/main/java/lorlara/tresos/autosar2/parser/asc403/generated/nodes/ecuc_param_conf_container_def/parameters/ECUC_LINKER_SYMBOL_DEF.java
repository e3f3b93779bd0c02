/*
 * Reads and writes the ECUC-LINKER-SYMBOL-DEF XML element of the AUTOSAR model. While reading, the
 * parser asks startAttribute and startElement for readers looked up in two static name tables,
 * then calls endElement to build the data model node. While writing, write gathers the nodes to
 * emit through getNodesFromParent, which flattens list nodes and filters each node through
 * shallWrite, then turns each node into Content with doWrite, which runs the child writers in a
 * fixed order and adds the UUID attribute last. Every step shares one OperationStatus, and each
 * call returns early as soon as that status is no longer ok.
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
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_LINKER_SYMBOL_DEF
   implements IGenericReader, IXSDAttributeContainer
{
   /** Instance */
   public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();
   /** Tag */
   public static final String                 TAG      = "ECUC-LINKER-SYMBOL-DEF";
   /** Node class */
   public static final Class< ? extends INode> CLASS    = AbstractVariableSchemaNode.class;
   /** Default node Type (if no type is given) */
   public static final String                 TYPE     = "LINKER-SYMBOL";
   
   /**
    * Maps XML attribute names to the readers that startAttribute returns; any name not listed
    * yields null. "S" and "T" map to the factory's ignore reader, so a lookup for them returns a
    * reader rather than null, while UUID gets its own reader.
    */
   private static final Map< String, IXSDAttributeReader> s_attributes =
      new HashMap< String, IXSDAttributeReader>(4);
   
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }
   
   /**
    * Maps child element local names to the readers that startElement returns, and is the source
    * that getChildReaders copies. INTRODUCTION maps to the ignore reader, so a lookup for it
    * returns a reader rather than null, like the "S" and "T" attributes. The initial capacity of
    * 32 holds all entries under the default load factor without a rehash.
    */
   private static final Map< String, IGenericReader> s_children =
      new HashMap< String, IGenericReader>(32);
   
   static
   {
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
      s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY-INFINITE",
                     UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      s_children.put("CONFIGURATION-CLASS-AFFECTION",
                     CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
                     IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", ORIGIN.INSTANCE);
      s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      s_children.put("DERIVATION", DERIVATION.INSTANCE);
      s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
      s_children.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS",
                     ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
   }
   
   /**
    * Protected so that outside code uses the shared INSTANCE; the class keeps no per-instance
    * state, so one reader serves every element.
    */
   protected ECUC_LINKER_SYMBOL_DEF() {}
   
   /**
    * Concatenates the content of every node chosen under parent into one Content. It returns null
    * when the status fails at any point, and also when no chosen node produced non-empty content.
    * For example, with three chosen nodes where two give null or empty content, the result wraps
    * only the third.
    */
   public static Content write(INode parent, WriterOptions options,
                               OperationStatus status)
   {
      Content ret = null;
      List< INode> nodesToWrite = getNodesFromParent(parent, options, status);
      // getNodesFromParent can return a partial list when the status fails, so the list must not
      // be written in that case.
      if ( ! status.isOk())
      {
         return null;
      }
      for (INode child : nodesToWrite)
      {
         Content child_content = doWrite(child, options, status);
         if ( ! status.isOk())
         {
            return null;
         }
         // Skipping null or empty content keeps ret null until something real is produced, which
         // lets callers tell "nothing written" apart from an empty wrapper.
         if ((child_content != null) && ! child_content.isEmpty())
         {
            if (ret == null)
            {
               ret = new Content();
            }
            
            ret.add(child_content);
         }
      }
      
      return ret;
   }
   
   /**
    * Collect children by shallWrite() 
    * via. Helper.getChildren(), descending into list nodes
    * 
    * @param parent 
    * @param options 
    * @param status 
    * @return list of children nodes
    */
   public static List< INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status)
   {
      // check variant
      boolean bWriteAllVariants =
         options.getAscWriterOptions().isWriteAllVariants();
      // Each recursive call builds its own list and the caller appends it with addAll, so the
      // order stays depth-first in the order that Helper.getChildren returns children.
      List< INode> ret = new ArrayList< INode>();
      List< INode> children =
         Helper.getChildren(parent, bWriteAllVariants, status);
      for (INode child : children)
      {
         if ( ! status.isOk())
         {
            return ret;
         }
         // The shouldBeWritten filter also applies to list nodes, so a filtered list drops all of
         // its descendants without descending into it.
         if ( ! options.shouldBeWritten(child))
         {
            continue;
         }
         // List nodes are treated only as containers: they are flattened by recursion and never
         // passed to shallWrite themselves, so only their non-list descendants can end up in the
         // result.
         if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
         {
            ret.addAll(getNodesFromParent(child, options, status));
            if ( ! status.isOk())
            {
               return ret;
            }
         }
         else
         {
            if (shallWrite(child, options, status))
            {
               ret.add(child);
            }
            // The status is checked even when shallWrite returned false, because a failed check
            // reports itself through the status and not through the return value.
            if ( ! status.isOk())
            {
               return ret;
            }
         }
      }
      return ret;
   }
   
   /**
    * Delegates to the asc402 customizing hook, passing CLASS and TYPE so that the hook can judge
    * the node against this element's expected node class and default type.
    */
   public static boolean shallWrite(INode node, WriterOptions options,
                                    OperationStatus status)
   {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node,
                                                                                                                       CLASS,
                                                                                                                       TYPE,
                                                                                                                       options,
                                                                                                                       status);
   }
   
   /**
    * Writes a single node as XML content with the tag TAG.
    * 
    * @param node 
    * @param options 
    * @param status 
    * @return the created XML content, or null on error or if it is empty
    */
   public static Content doWrite(INode node, WriterOptions options,
                                 OperationStatus status)
   {
      // The index from the node is stored together with TAG in the new Content; doWrite itself
      // does not interpret it.
      int tagIndex = Helper.getDesiredIndex(node);
      Content ret = new Content(TAG, tagIndex);
      
      // get sub-content
      Content subcontent = SHORT_NAME.write(node, options, status);
      // The child writers run in a fixed sequence, and each adds its content in call order, so
      // this sequence fixes the order of child elements in the output; reordering the calls
      // changes the XML that is written.
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = LONG_NAME.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = DESC.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = CATEGORY.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = ADMIN_DATA.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = ANNOTATIONS.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = ECUC_COND.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      // check if to suppress default element value
      Comments comment =
         lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
                                                                                                                 options,
                                                                                                                 status);
      // The status is checked right after this write, since the result is dereferenced right away.
      // Comments from the asc402 hook are attached before the suppression decision, so a suppressed
      // element loses its comments too.
      subcontent = LOWER_MULTIPLICITY.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      // Comments are attached only when the hook returns some, and this happens after the status
      // check, because the status check protects the dereference of subcontent.
      if (comment != null)
      {
         subcontent.addPreComment(comment.getPreComment());
         subcontent.addPostComment(comment.getPostComment());
      }
      // With the skip option set, a LOWER-MULTIPLICITY whose first value is "0" is left out of
      // ret. For example, value "0" is dropped and value "1" is kept. Without the option the
      // element is always added.
      boolean bSuppress = false;
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         // Only the first entry of the element content is compared. Null or empty content leaves
         // bSuppress false, so the element is still added.
         List< Content> subcontnetContent = subcontent.getContent();
         if ((subcontnetContent != null) && ! subcontnetContent.isEmpty())
         {
            String elementValue = subcontnetContent.get(0).getValue();
            bSuppress = elementValue.equals("0");
         }
      }
      if ( ! bSuppress)
      {
         ret.add(subcontent);
      }
      
      subcontent = UPPER_MULTIPLICITY.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      // The reset is needed because bSuppress still holds the LOWER-MULTIPLICITY decision; without
      // it, a suppressed "0" lower bound would also drop this element.
      bSuppress = false;
      // With the skip option set, an UPPER-MULTIPLICITY-INFINITE whose first value is "1" is left
      // out. For example, "1" is dropped and "0" is kept, and null or empty content is always
      // kept.
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List< Content> subcontnetContent = subcontent.getContent();
         if ((subcontnetContent != null) && ! subcontnetContent.isEmpty())
         {
            String elementValue = subcontnetContent.get(0).getValue();
            bSuppress = elementValue.equals("1");
         }
      }
      if ( ! bSuppress)
      {
         ret.add(subcontent);
         if ( ! status.isOk())
         {
            return null;
         }
      }
      
      // The remaining child writers have no default suppression; each of their results is added
      // after its own status check.
      subcontent = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = ORIGIN.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = REQUIRES_INDEX.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = DERIVATION.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = SYMBOLIC_NAME_VALUE.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = WITH_AUTO.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      subcontent = ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(node, options, status);
      if ( ! status.isOk())
      {
         return null;
      }
      ret.add(subcontent);
      
      // set attributes
      ret.setAttributes(getXSDAttributes(node, null, options, status));
      // Attributes are computed with no selected variant, after all child elements, so a failure
      // here still discards the whole element.
      if ( ! status.isOk())
      {
         return null;
      }
      // An element that ended up empty is returned as null, which write treats the same way as
      // empty content and skips.
      if (ret.isEmpty())
      {
         ret = null;
      }
      
      return ret;
   }
   
   /**
    * Builds the XSD attribute map for a node. In the shown code this map can only hold UUID, and
    * the LinkedHashMap keeps attributes in insertion order. Example: one UUID value gives
    * {UUID=value}; no value gives an empty map; two values record a max-occurrence violation with
    * limit 1 on the status and return the map without UUID.
    */
   public static Map< String, String> getXSDAttributes(INode node,
                                                       String selectedVariant,
                                                       WriterOptions options,
                                                       OperationStatus status)
   {
      Map< String, String> ret = new LinkedHashMap< String, String>();
      
      // set attributes
      CommentedValues values = UUID.getValues(node, options, status);
      if ( ! status.isOk())
      {
         return ret;
      }
      if ((values != null) && (values.size() > 0))
      {
         if (values.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",
                                                                                    1,
                                                                                    node));
            return ret;
         }
         ret.put("UUID", values.getValues()[0]);
      }
      return ret;
   }
   
   @Override
   public IGenericReader startElement(XMLNode xmlNode,
                                      AbstractReaderOptions options,
                                      OperationStatus status)
   {
      // Returns null for any child element name that is not in s_children, including names in a
      // different letter case, because the lookup is an exact HashMap get.
      return s_children.get(xmlNode.getLocalName());
   }
   
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                             AbstractReaderOptions options,
                                             OperationStatus status)
   {
      // Looks up the attribute name exactly as given; names not in s_attributes, such as NAME or
      // TYPE, get no reader here.
      return s_attributes.get(attrName);
   }
   
   /**
    * Creates the data model node for the read element.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
                            AbstractReaderOptions options, OperationStatus status)
   {
      // Builds the node in four steps: the optional NAME attribute, a type that falls back to TYPE
      // and may then be replaced by the asc402 hook, node creation with CLASS, and, for value
      // nodes only, the VALUE attribute.
      Object ret = null;
      
      String name = null;
      if (xmlNode.hasAttribute("NAME"))
      {
         name = xmlNode.getAttribute("NAME");
      }
      try
      {
         // get type
         String type = xmlNode.getAttribute("TYPE");
         // Example: an element without a TYPE attribute passes "LINKER-SYMBOL" to the hook, which
         // may still return a different type.
         if (type == null)
         {
            type = TYPE;
         }
         type =
                 lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.getNodeType(xmlNode,
                                                                                                                            type,
                                                                                                                            options,
                                                                                                                            status);
         // The hook reports failure through the status, so the node is never created for a
         // rejected type.
         if ( ! status.isOk())
         {
            return null;
         }
         
         // createNode can throw InvalidOperationException, which the catch below turns into a
         // status entry.
         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode)
         {
            String value = null;
            if (xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            // A VALUE is applied only when the attribute exists and the node accepts values; a
            // failed setValue returns null instead of a partly initialised node.
            if (value != null)
            {
               ((IValueNode) node).setValue(value, 1024, status);
               if ( ! status.isOk())
               {
                  return null;
               }
            }
         }
         ret = node;
      }
      catch (InvalidOperationException ex)
      {
         // The exception's status is added to the shared status, and null is returned so the
         // parser receives no node for this element.
         status.addStatus(ex.getStatus());
         return null;
      }
      return ret;
   }
   
   /**
    * Returns a copy, so changing the returned map cannot alter the static table that every lookup
    * through INSTANCE depends on.
    */
   public Map< String, IGenericReader> getChildReaders()
   {
      return new HashMap< String, IGenericReader>(s_children);
   }
}
