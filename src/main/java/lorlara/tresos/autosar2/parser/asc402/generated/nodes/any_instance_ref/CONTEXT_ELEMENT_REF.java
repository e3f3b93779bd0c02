/*
 * Converts between CONTEXT-ELEMENT-REF XML elements and reference data nodes in both directions.
 * On writing, write gathers the nodes to emit through getNodesFromParent and builds one element
 * per node through doWrite; each element gets the DEST attribute from getXSDAttributes and a value
 * from getValue that is checked against RESTRICTION. On reading, the parser resolves each
 * attribute through startAttribute, and endElement then builds a ReferenceDataNode from the
 * element. Value conversion, the write filter and both parent-parsed hooks are delegated to the
 * shared CONTEXT_REF.INSTANCE. Every step checks the shared OperationStatus and stops with null on
 * the first failure.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GENERATED FILE. DO NOT MODIFY!
 */
@Customized
public class CONTEXT_ELEMENT_REF extends Object implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
   /**
    * Singleton instance
    */
   public static final CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();
   /**
    * XML element name of this node
    */
   public static final String TAG = "CONTEXT-ELEMENT-REF";
   /**
    * Node class of this node
    */
   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
   /**
    * Type of this node
    */
   public static final String TYPE = "REFERENCE";
   /**
    * Restrictions for value of this node
    */
   public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
   /**
    * XSD Attribute reader for this node
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;

   static
   {
      // DEST is the only attribute with its own reader; BASE, S and T map to
      // ASParserFactory.IGNORE_ELEMENT, and a name not in this map gets null from startAttribute.
      s_attributes = new HashMap<String, IXSDAttributeReader>(8);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("DEST", lorlara.tresos.autosar2.parser.asc402.generated.attribs.any_instance_ref.context_element_ref.DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Default constructor
    */
   protected CONTEXT_ELEMENT_REF()
   {
   }

   /**
    * 
    * @param parent
    *        Node to read children from.
    * @param options
    * @param status
    * @return
    *        Returns the Content or null if the node shall not be written
    */
   public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
   {
      // content stays null until a node yields a non-empty entry, so a parent with nothing to
      // write returns null. Unlike TARGET-REF, any number of entries is allowed here.
      Content content = null;
      final List<INode> nodes = getNodesFromParent(parent, options, status);

      if (!status.isOk())
         return null;

      for (final INode node : nodes)
      {
         final Content entry = doWrite(node, options, status);

         if (!status.isOk())
            return null;

         if (entry != null && !entry.isEmpty())
         {
            if (content == null)
               content = new Content();
            content.add(entry);
         }
      }
      return content;
   }

   public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, final OperationStatus status)
   {
      // Children of ListDataNode or ListSchemaNode are recursed into, so nested lists flatten into
      // one list in child order. A list that fails shouldBeWritten is skipped with its whole
      // subtree. On a status failure the partial list is returned, so callers must check the
      // status rather than the list.
      final List<INode> nodes = new ArrayList<INode>();
      for (final INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if (!status.isOk())
            return nodes;
         if (!options.shouldBeWritten(child))
            continue;
         if (child instanceof ListDataNode || child instanceof ListSchemaNode)
         {
            nodes.addAll(getNodesFromParent(child,options, status));
            if (!status.isOk())
               return nodes;
         }
         else
         {
            if (shallWrite(child,options, status))
               nodes.add(child);
            
            if (!status.isOk())
               return nodes;
         }
      }
      return nodes;
   }

   public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
   {
      // The node's expected class and type are passed so that CONTEXT_REF can decide which nodes
      // this element represents.
      return CONTEXT_REF.INSTANCE.shallWrite(node, ReferenceDataNode.class, "REFERENCE",options,status);
   }

   public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
   {
      // An element with neither attributes nor a value counts as empty and is dropped by returning
      // null, so write never adds an empty element.
      final Content content = new Content(CONTEXT_ELEMENT_REF.TAG, -1);
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk())
         return null;
      final CommentedValue value = getValue(node, options, status);
      if (!status.isOk())
         return null;

      if (value != null)
         content.setValue(value.getValue());

      return content.isEmpty() ? null : content;
   }

   public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status)
   {
      // A null value from the hook is passed on to verifyValue, which skips the check in that case
      // and leaves the content without a value.
      final CommentedValue value = CONTEXT_REF.INSTANCE.getValue(node, options, status);
      if (!status.isOk())
         return null;
      verifyValue(node, node.getName(), value == null ? null : value.getValue(), options, status);
      if (!status.isOk())
         return null;

      return value;

   }

   public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options,
         final OperationStatus status)
   {
      // The check runs only when a value exists and validation is enabled. The pattern accepts
      // slash-separated segments that each start with a letter, with an optional leading slash, so
      // "/Pkg/Elem_1" passes and "/1Pkg" fails. A violation only adds to the status, and the
      // caller's isOk check then aborts.
      if (value == null)
         return;
      if (!options.isValidationEnabled())
         return;

      if (!RESTRICTION.isValid(value))
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));

   }

   public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options,
         final OperationStatus status)
   {
      // A LinkedHashMap keeps the attributes in insertion order for output. No DEST value means no
      // attribute, one value is written, and more than one records a max-occurrence violation and
      // returns the map without DEST.
      final Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values;
      values = DEST.getValues(node, options, status);

      if (!status.isOk())
         return attributes;

      if (values != null && values.size() > 0)
      {
         if (values.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
            return attributes;
         }
         attributes.put("DEST", values.getValues()[0]);
      }
      return attributes;
   }

   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      // CONTEXT-ELEMENT-REF has no child elements to read, so no child reader is returned.
      return null;
   }

   @Override
   public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
         final OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      Object ret = null;
      String name = null;
      // NAME is optional; without it the node is created with a null name.
      if (xmlNode.hasAttribute("NAME"))
         name = xmlNode.getAttribute("NAME");
      INode node = null;
      try
      {
         String type = xmlNode.getAttribute("TYPE");

         // A missing TYPE attribute falls back to REFERENCE, the same type the writer expects.
         if (type == null)
            type = "REFERENCE";
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode)
         {
            String value = null;
            // A VALUE attribute takes precedence over the element's text content.
            if (xmlNode.hasAttribute("VALUE"))
               value = xmlNode.getAttribute("VALUE");
            else
               value = xmlNode.getContent();

            // The raw value passes through CONTEXT_REF before it is stored. A null result leaves
            // the node without a value rather than failing.
            value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);

            if (!status.isOk())
               return null;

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
         // An InvalidOperationException from node creation or from setValue becomes a status
         // entry, and null is returned instead of a partial node.
         status.addStatus(ex.getStatus());
         return null;
      }

      ret = node;

      return ret;
   }

   @Override
   public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      // Both parent hooks forward unchanged to CONTEXT_REF, which receives the parent's result
      // after that parent has been parsed.
      return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
   }

   @Override
   public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
   }
}
