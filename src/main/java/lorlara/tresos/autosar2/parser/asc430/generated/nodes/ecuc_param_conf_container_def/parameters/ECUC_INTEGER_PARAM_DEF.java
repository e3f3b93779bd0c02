/*
 * Reads and writes ECUC-INTEGER-PARAM-DEF XML elements, turning them into data-model nodes and
 * back. On reading, the parser asks startElement and startAttribute for the reader of each child
 * element or attribute, looking them up by name in two static maps filled once in the static
 * initializer. It then calls endElement to create the node through ASDataModelFactory. On writing,
 * write gathers candidate nodes through getNodesFromParent, which flattens list nodes and filters
 * through shallWrite, and renders each with doWrite in a fixed child order followed by the XSD
 * attributes. Every step shares one OperationStatus, and any failure makes the caller return null
 * or stop early.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Serves both as the parser callback for this element and as a holder of static write helpers; the
 * writer side is used only through the static methods.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{

   /**
    * The one and only instance of the reader.
    */
   public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();

   /**
    * Element name that doWrite puts on each Content it produces.
    */
   public static final String TAG = "ECUC-INTEGER-PARAM-DEF";

   /**
    * Node class handed both to ASDataModelFactory.createNode when reading and to the shallWrite
    * hook when writing.
    */
   public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

   /**
    * Fallback node type when the XML element carries no TYPE attribute; also passed to the
    * shallWrite hook.
    */
   public static final String TYPE = "INTEGER";

   /**
    * Attribute readers keyed by attribute name; startAttribute returns null for any name not in
    * this map.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

   /**
    * Child element readers keyed by local element name; getChildReaders hands out a copy so this
    * map stays unchanged after class initialisation.
    */
   private static final Map<String, IGenericReader> s_children;

   static
   {

      // add all attributes
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      // S and T map to IGNORE_ELEMENT rather than being left out, so they are consumed silently
      // instead of being reported as unknown (lookup returning null).
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

      s_attributes.put("UUID", UUID.INSTANCE);

      // add all child nodes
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
      s_children.put("DERIVATION", DERIVATION.INSTANCE);

      s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
      s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
      s_children.put("MAX", MAX.INSTANCE);
      s_children.put("MIN", MIN.INSTANCE);

      // These tags are recognised but skipped; doWrite never writes them back.
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Protected so INSTANCE is the normal instance while subclasses remain possible.
    */
   protected ECUC_INTEGER_PARAM_DEF()
   {
      // empty
   }

   /**
    * Returns null when no node yields content, and otherwise one Content with an entry per written
    * node. For example, three matching nodes where one renders empty give a Content holding two
    * entries.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;

      List<INode> nodes = getNodesFromParent(parent, options, status);

      // A failure while collecting nodes discards everything; the partial list is never written.
      if (!status.isOk())
         return null;

      Content entry;

      for (INode node : nodes)
      {
         entry = doWrite(node, options, status);
         if (!status.isOk())
            return null;

         // Null or empty entries are dropped, and content is created lazily so the caller sees
         // null rather than an empty wrapper.
         if (entry != null && !entry.isEmpty())
         {
            if (content == null)
               content = new Content();

            content.add(entry);
         }

      }
      return content;
   }

   /**
    * Depth-first flattening: list data and list schema nodes are not written themselves but
    * searched recursively, so the result keeps child order across nested lists. On failure it
    * returns what it has so far, so callers must check status before using the list.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if (!status.isOk())
            return children;

         // This filter also applies to list nodes, so rejecting a list drops all of its
         // descendants without visiting them.
         if (!options.shouldBeWritten(child))
            continue;

         if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
         {
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk())
               return children;
         }
         else
         {
            // Non-list children are kept only if the hook accepts them; a rejected child is
            // skipped without touching status.
            if (shallWrite(child, options, status))
               children.add(child);
            if (!status.isOk())
               return children;
         }

      }
      return children;
   }

   /**
    * Delegates the decision entirely to the hook in the asc402 customizing package, passing this
    * element's CLASS and TYPE.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.shallWrite(
            node, CLASS, TYPE, options, status);
   }

   /**
    * Children are added in a fixed order that determines their order in the written XML, so
    * reordering these calls reorders the output. Each step checks status and abandons the whole
    * element on the first failure.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {

      // The node's desired index is attached so the element can be placed at that position among
      // its siblings.
      Content content = new Content(TAG, Helper.getDesiredIndex(node));

      // SHORT-NAME : 1 [REF]
      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk())
         return null;

      // LONG-NAME : 0[REF]
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk())
         return null;

      // DESC : 0[REF]
      content.add(DESC.write(node, options, status));
      if (!status.isOk())
         return null;

      // CATEGORY : 0 [K]
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk())
         return null;

      // ADMIN-DATA : 0 [REF]
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk())
         return null;

      // ANNOTATIONS : 0 [REF]
      content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk())
         return null;

      // ECUC-VALIDATION-CONDS : 0 [REF]
      content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
      if (!status.isOk())
         return null;

      // ECUC-COND : 0..* [REF]
      content.add(ECUC_COND.write(node, options, status));
      if (!status.isOk())
         return null;

      // check if the LOWER-MULTIPLICITY shall be written
      boolean skipLowerMultiplicity = false;
      Content content_LOWER_MULTIPLICITY = null;

      // Comments for LOWER-MULTIPLICITY come from the hook before the element itself is written,
      // so they can be attached whether or not it ends up skipped.
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
            .getComments(node, options, status);

      // Unlike the other children, LOWER-MULTIPLICITY is built before deciding whether to add it,
      // because the skip check reads its first value.
      content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status); // write the LOWER-MULTIPLICITY
                                                                                    // already to get the value
      if (!status.isOk())
         return null;

      // Pre- and post-comments are attached only when the hook returned a Comments object.
      if (comments_LOWER_MULTIPLICITY != null)
      { // attach the comments
         content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
         content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }

      // With default skipping enabled, only the first value is compared as a string. For example,
      // a first value of "0" sets skipLowerMultiplicity and drops the element, while "1" keeps it.
      // Without sub-content, nothing is skipped.
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
         if (contents != null && !contents.isEmpty())
         {
            String defaultLMValue = contents.get(0).getValue();
            // This is an exact string match, so a value such as "00" is not treated as the
            // default.
            skipLowerMultiplicity = defaultLMValue.equals("0");
         }
      }
      if (!skipLowerMultiplicity)
         content.add(content_LOWER_MULTIPLICITY);

      // UPPER-MULTIPLICITY : 0 [REF]
      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk())
         return null;

      // UPPER-MULTIPLICITY-INFINITE : 0 [K]
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      // Mirrors the lower-multiplicity check but reads the UPPER-MULTIPLICITY-INFINITE content.
      // UPPER-MULTIPLICITY above is always added.
      boolean skipUpperMultiplicity = false;
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
         if (contents != null && !contents.isEmpty())
         {
            // A first value of "1" drops UPPER-MULTIPLICITY-INFINITE when default skipping is on;
            // any other value keeps it.
            skipUpperMultiplicity = contents.get(0).getValue().equals("1");
         }
      }
      if (!skipUpperMultiplicity)
      {
         content.add(content_UPPER_MULTIPLICITY_INFINITE);
         if (!status.isOk())
            return null;
      }

      // SCOPE : 0 [K]
      content.add(SCOPE.write(node, options, status));
      if (!status.isOk())
         return null;

      // CONFIGURATION-CLASS-AFFECTION : 0 [K]
      content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
      if (!status.isOk())
         return null;

      // IMPLEMENTATION-CONFIG-CLASSES : 0 [REF]
      content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk())
         return null;

      // MULTIPLICITY-CONFIG-CLASSES : 0 [REF]
      content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk())
         return null;

      // ORIGIN : 0 [K]
      content.add(ORIGIN.write(node, options, status));
      if (!status.isOk())
         return null;

      // POST-BUILD-VARIANT-MULTIPLICITY : 0 [K]
      content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
      if (!status.isOk())
         return null;

      // POST-BUILD-VARIANT-VALUE : 0 [K]
      content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
      if (!status.isOk())
         return null;

      // REQUIRES-INDEX : 0 [K]
      content.add(REQUIRES_INDEX.write(node, options, status));
      if (!status.isOk())
         return null;

      // VALUE-CONFIG-CLASSES : 0 [REF]
      content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk())
         return null;

      // DERIVATION : 0 [K]
      content.add(DERIVATION.write(node, options, status));
      if (!status.isOk())
         return null;

      // SYMBOLIC-NAME-VALUE : 0 [K]
      content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
      if (!status.isOk())
         return null;

      // WITH-AUTO : 0 [K]
      content.add(WITH_AUTO.write(node, options, status));
      if (!status.isOk())
         return null;

      // DEFAULT-VALUE : 0 [K]
      content.add(DEFAULT_VALUE.write(node, options, status));
      if (!status.isOk())
         return null;

      // MAX : 0 [K]
      content.add(MAX.write(node, options, status));
      if (!status.isOk())
         return null;

      // MIN : 0 [K]
      content.add(MIN.write(node, options, status));
      if (!status.isOk())
         return null;

      // set XSD attributes
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk())
         return null;

      // An element with nothing in it becomes null, which write then leaves out.
      return (content.isEmpty()) ? null : content;
   }

   /*
    * non (NodeReader) strict Reader functions:
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
         OperationStatus status)
   {

      // Insertion-ordered so attributes come out in the order they are added.
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values;

      values = UUID.getValues(node, options, status);
      if (!status.isOk())
         return attributes;

      // A null or empty value set simply leaves the UUID attribute out.
      if (values != null && (values.size() > 0))
      {
         // the attribute may only occur once
         if (values.size() > 1)
         {
            // violated max multiplicity of attribute
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            // More than one UUID is recorded as a max-occurrence violation, and the map is
            // returned without any UUID, so the caller's status check stops the write.
            return attributes;
         }

         attributes.put("UUID", values.getValues()[0]);
      }
      return attributes;
   }

   /**
    * Unknown child names yield null from the map.
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // returns the reader for a given child node
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status)
   {
      // The lookup is by attribute name only; the XML node and options are not consulted.
      return s_attributes.get(attrName);
   }

   /**
    * Builds the node once the element has been fully parsed; returns null on any failure recorded
    * in status.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // creates the node
      INode node;

      Object ret = null;

      String name = null;

      // NAME is optional; without it the node is created with a null name.
      if (xmlNode.hasAttribute("NAME"))
         name = xmlNode.getAttribute("NAME");

      try
      {

         // A TYPE attribute on the element overrides the default TYPE before the hook sees it.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
            type = TYPE;

         // The asc402 hook gets the last word on the type and may replace it; if it sets an error
         // status, no node is created.
         type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
               .getNodeType(xmlNode, type, options, status);
         if (!status.isOk())
            return null;

         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

         // Only value nodes accept a value, so a VALUE attribute on any other node kind is
         // ignored.
         if (node instanceof IValueNode) // only set value of IValueNodes
         {
            String value = null;

            if (xmlNode.hasAttribute("VALUE"))
               value = xmlNode.getAttribute("VALUE");

            // Without a VALUE attribute the node keeps whatever value it was created with.
            if (value != null)
            {
               ((IValueNode) node).setValue(value, 1024, status);

               if (!status.isOk())
                  return null;
            }
         }

      }
      catch (InvalidOperationException ex)
      {
         // Failures from node creation or setValue are turned into status entries instead of
         // propagating as exceptions.
         status.addStatus(ex.getStatus());
         return null;
      }

      ret = node;
      return ret;
   }

   /**
    * Returns a fresh copy, so callers may modify the result without affecting the shared reader
    * table.
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      return new HashMap<String, IGenericReader>(s_children);
   }
}
