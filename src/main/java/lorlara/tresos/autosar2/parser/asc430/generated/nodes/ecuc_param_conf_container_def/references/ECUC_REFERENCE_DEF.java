/*
 * Maps the ECUC-REFERENCE-DEF XML element to and from a ReferenceSchemaNode in the data model. On
 * reading, the parser asks startElement and startAttribute for the reader of each child element or
 * attribute name, looking it up in two static maps, and then calls endElement to build the node
 * and pass it to the REFERENCE_DEF hook. On writing, write gathers the matching nodes under a
 * parent through getNodesFromParent, which descends into list nodes, and doWrite turns each node
 * into a Content tree of child tags in a fixed order, followed by the UUID attribute. Every step
 * shares one OperationStatus and stops with null or a partial result as soon as it is not ok. The
 * static maps are filled once when the class loads, and no method shown here changes them after
 * that.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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

/**
 * A single shared instance holds no per-element state, so one object can serve every
 * ECUC-REFERENCE-DEF element; writing goes through static methods, and reading goes through the
 * instance methods the parser calls.
 */
@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{
   public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();
   public static final String TAG = "ECUC-REFERENCE-DEF";
   /**
    * CLASS and TYPE do two jobs: shallWrite uses them to pick nodes on output, and endElement uses
    * them to create nodes on input, so changing one changes both directions.
    */
   public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
   public static final String TYPE = "REFERENCE";
   /**
    * Keyed by XML attribute name; S and T are accepted and ignored, UUID has a real reader, and
    * any other name makes startAttribute return null.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;
   /**
    * Keyed by the local element name that startElement receives, so namespace prefixes do not
    * affect the lookup.
    */
   private static final Map<String, IGenericReader> s_children;

   static
   {
      // The constructor arguments are only capacity hints; the maps grow as needed.
      s_attributes = new HashMap<String, IXSDAttributeReader>(4);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
      s_children = new HashMap<String, IGenericReader>(64);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
      s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
      s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      s_children.put("SCOPE", SCOPE.INSTANCE);
      s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", ORIGIN.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
      s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
      s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);

      /*elements that are read but ignored*/
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Protected, so code outside the package and its subclasses uses INSTANCE instead of creating
    * new readers.
    */
   protected ECUC_REFERENCE_DEF()
   {
      super();
   }

   /**
    * Returns null rather than an empty Content when no node gives a non-empty tag, so callers can
    * tell that nothing was written; for example, with two matching nodes where one yields null,
    * the result holds a single tag.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content ret = null;
      Content tag;
      // The node list is built in full before any writing, so a filtering failure stops output
      // before any tag exists.
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk())
         return null;
      for (INode node : nodes)
      {
         tag = doWrite(node, options, status);
         if (!status.isOk())
            return null;
         if (tag != null && !tag.isEmpty())
         {
            if (ret == null)
               ret = new Content();
            ret.add(tag);
         }
      }
      return ret;
   }

   /**
    * Walks the children of parent depth-first and flattens list containers, so references nested
    * inside lists come out in the order they are found; on a failed status the list gathered so
    * far is returned and the caller must check status.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children;
      children = new ArrayList<INode>();
      // The write-all-variants option decides which children Helper returns, so with it off only
      // the nodes Helper picks for the current variant are considered.
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if (!status.isOk())
            return children;
         // The options filter runs before the list check, so a list node that should not be
         // written also hides everything inside it.
         if (!options.shouldBeWritten(child))
            continue;

         // List data and list schema nodes only group entries; they are never written themselves,
         // and their members are checked one by one through recursion.
         if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
         {
            children.addAll(ECUC_REFERENCE_DEF.getNodesFromParent(child, options, status));
            if (!status.isOk())
               return children;
         }
         else
         {
            if (ECUC_REFERENCE_DEF.shallWrite(child, options, status))
               children.add(child);
            if (!status.isOk())
               return children;
         }
      }
      return children;
   }

   /**
    * The decision is left to the REFERENCE_DEF hook, which gets this element's node class and type
    * string so it can match only reference definitions.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      return REFERENCE_DEF.INSTANCE.shallWrite(node, ECUC_REFERENCE_DEF.CLASS, ECUC_REFERENCE_DEF.TYPE, options, status);
   }

   /**
    * Builds one element, adding child tags in the order the element's content sequence needs;
    * moving a block changes the order of the XML output. Returns null on any failed status, and
    * also when nothing at all was written.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The desired index given to the Content is a position hint taken from the node, so the
      // output can keep the element's earlier place among its siblings.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content ret = new Content(ECUC_REFERENCE_DEF.TAG, desiredIndex);
      Content tag;
      tag = SHORT_NAME.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = LONG_NAME.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = DESC.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = CATEGORY.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = ADMIN_DATA.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = ANNOTATIONS.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = ECUC_VALIDATION_CONDS.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = ECUC_COND.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);

      // Comments for the lower multiplicity come from the asc402 hook rather than the asc430
      // attribute.
      Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
            options, status);
      // The comments are fetched first and then attached to the written tag, so they surround the
      // LOWER-MULTIPLICITY element and not the whole reference.
      Content tmp = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk())
         return null;
      if (comments != null)
      {
         tmp.addPreComment(comments.getPreComment());
         tmp.addPostComment(comments.getPostComment());
      }
      // When default multiplicities are to be skipped, a lower multiplicity whose first value is
      // "0" is left out; for example, a node with lower multiplicity 0 gives no LOWER-MULTIPLICITY
      // tag, while 1 is written as usual.
      boolean skipDefaultMultiplicityAttribute = false;

      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> list = tmp.getContent();
         // An empty or null content list never triggers the skip, so such a tag is still added.
         if (list != null && !list.isEmpty())
         {
            Content content = list.get(0);
            String lowerMultiplicity = content.getValue();
            if (lowerMultiplicity.equals("0"))
               skipDefaultMultiplicityAttribute = true;
         }
      }
      if (!skipDefaultMultiplicityAttribute)
         ret.add(tmp);

      tag = UPPER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);

      // Unlike the lower multiplicity, this write is not status-checked before its content is read.
      // The check below only runs when the tag is actually added.
      tmp = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      // The flag is reset because the same variable is reused for the infinite-upper-multiplicity
      // decision.
      skipDefaultMultiplicityAttribute = false;

      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> list = tmp.getContent();
         if (list != null && !list.isEmpty())
         {
            Content content = list.get(0);
            String upperMultiplicityInfinite = content.getValue();
            // Here the skipped value is "1": if the first value of UPPER-MULTIPLICITY-INFINITE is
            // "1" and the skip option is on, the tag is dropped; any other value is kept.
            if (upperMultiplicityInfinite.equals("1"))
               skipDefaultMultiplicityAttribute = true;
         }
      }
      if (!skipDefaultMultiplicityAttribute)
      {
         ret.add(tmp);
         if (!status.isOk())
            return null;
      }

      tag = SCOPE.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = ORIGIN.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = POST_BUILD_VARIANT_VALUE.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = REQUIRES_INDEX.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = VALUE_CONFIG_CLASSES.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);
      tag = DESTINATION_REF.write(node, options, status);
      if (!status.isOk())
         return null;
      ret.add(tag);

      // Attributes are set after all children, and getXSDAttributes receives a null value argument
      // because it does not read that parameter.
      ret.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk())
         return null;
      // If no child tag and no attribute went in, the element is treated as absent, which matches
      // write dropping empty tags.
      if (ret.isEmpty())
         return null;
      return ret;
   }

   /**
    * Produces only the UUID attribute; the LinkedHashMap keeps insertion order for output. With no
    * UUID value the map is empty, and with two or more values a max-occurrence status is added and
    * the empty map is returned without any UUID.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
   {
      Map<String, String> attributes;
      CommentedValues comVal;
      String sval;

      attributes = new LinkedHashMap<String, String>();

      comVal = UUID.getValues(node, options, status);
      if (!status.isOk())
         return attributes;
      if ((comVal != null) && (comVal.size() > 0))
      {
         if (comVal.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
         }
         // Exactly one value is present at this point, so index 0 is the only one to take.
         sval = comVal.getValues()[0];
         attributes.put("UUID", sval);
      }
      return attributes;
   }

   /**
    * Gives back the shared reader registered for the child's local name, or null when the name is
    * not in s_children.
    */
   public IGenericReader startElement(XMLNode tag, AbstractReaderOptions options, OperationStatus status)
   {
      IGenericReader ret;
      String tagName;
      ret = null;
      tagName = tag.getLocalName();
      ret = s_children.get(tagName);
      return ret;
   }

   /**
    * Only the attribute name is used for the lookup; the tag, options and status are not
    * consulted.
    */
   public IXSDAttributeReader startAttribute(String name, XMLNode tag, AbstractReaderOptions options, OperationStatus status)
   {
      IXSDAttributeReader ret;
      ret = null;
      ret = s_attributes.get(name);
      return ret;
   }

   /**
    * Builds the data model node once the element closes, then hands it to the REFERENCE_DEF hook,
    * which returns the final result.
    */
   public Object endElement(IXMLParser parser, XMLNode tag, AbstractReaderOptions options, OperationStatus status)
   {
      Object ret;
      ret = null;
      String name;
      INode node;
      name = null;
      // NAME is optional; without it the node is created with a null name.
      if (tag.hasAttribute("NAME"))
         name = tag.getAttribute("NAME");
      try
      {
         // The type string comes first from the TYPE attribute, falls back to "REFERENCE" when
         // that attribute is missing, and the hook may then replace it based on the tag.
         String type = tag.getAttribute("TYPE");
         if (type == null)
            type = ECUC_REFERENCE_DEF.TYPE;
         type = REFERENCE_DEF.INSTANCE.getNodeType(tag, type, options, status);
         if (!status.isOk())
            return null;
         // The factory may throw InvalidOperationException, which the catch below turns into a
         // status entry rather than letting it escape.
         node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_REFERENCE_DEF.CLASS, type);
         // Only value nodes take the VALUE attribute; for other node kinds the attribute is
         // ignored even when present.
         if (node instanceof IValueNode)
         {
            String value = null;
            if (tag.hasAttribute("VALUE"))
               value = tag.getAttribute("VALUE");
            if (value != null)
            {
               ((IValueNode) node).setValue(value, 1024, status);
               if (!status.isOk())
                  return null;
            }
         }
         ret = node;
      }
      catch (InvalidOperationException e)
      {
         // The exception's own status is copied into the shared status, so the caller sees why
         // node creation failed, and null is returned without calling the hook.
         status.addStatus(e.getStatus());
         return null;
      }
      // The hook's result, not the bare node, is what this reader returns to the parser.
      return REFERENCE_DEF.INSTANCE.endElement(ret, tag, options, status);
   }

   /**
    * Returns a new HashMap built from s_children, so callers who add or remove entries do not
    * change the map shared by every element.
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      return new HashMap<String, IGenericReader>(s_children);
   }
}
