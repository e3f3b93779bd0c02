/*
 * Converts between TARGET-REF XML elements and reference data nodes in both directions. The
 * writing path runs write, then getNodesFromParent, doWrite, getXSDAttributes and getValue, and it
 * allows at most one TARGET-REF per parent. Node selection, value conversion and node naming on
 * reading are delegated to VALUE_REF_INSTANCE.INSTANCE. Every step checks the shared
 * OperationStatus and stops with null on the first failure.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.any_instance_ref.target_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GENERATED FILE. DO NOT MODIFY!
 */
@Customized
public class TARGET_REF extends Object implements IGenericReader, IXSDAttributeContainer
{
   /**
    * Singleton instance
    */
   public static final TARGET_REF INSTANCE = new TARGET_REF();
   /**
    * XML element name of this node
    */
   public static final String TAG = "TARGET-REF";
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
      // DEST is the only attribute with its own reader; BASE, S and T map to IGNORE_ELEMENT, and
      // any other name resolves to null.
      s_attributes = new HashMap<String, IXSDAttributeReader>(8);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("DEST", lorlara.tresos.autosar2.parser.asc402.generated.attribs.any_instance_ref.target_ref.DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Default constructor
    */
   protected TARGET_REF()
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
      // Entries are collected exactly as for other reference elements, and the occurrence limit is
      // checked only once every node has been written.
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

      // At most one TARGET-REF may be written per parent. If two selected nodes both yield
      // non-empty content, the collected content has length 2, so a violation is reported against
      // the parent and nothing is written.
      if (content != null && content.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }

      return content;
   }

   public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, final OperationStatus status)
   {
      // Selection is left entirely to VALUE_REF_INSTANCE, given this element's node class and
      // type; list nodes are not flattened here.
      return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE,options, status);
   }

   public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
   {
      // Empty content is returned as null, so write skips it and it does not count toward the
      // one-element limit.
      final Content content = new Content(TARGET_REF.TAG, -1);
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
      // The hook's value is verified before being returned; a status failure in either step yields
      // null.
      final CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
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
      // Null values and disabled validation skip the check. The pattern requires slash-separated
      // segments that begin with a letter, so "Pkg/Ref" passes and "Pkg//Ref" fails.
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
      // One DEST value is written, none omits the attribute, and several record a violation and
      // return the map without DEST.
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
      // TARGET-REF has no child elements, so null is returned for every child.
      return null;
   }

   @Override
   public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
         final OperationStatus status)
   {
      // Returns null for any attribute not registered in the static block.
      return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      Object ret = null;
      // The node name comes from VALUE_REF_INSTANCE rather than a NAME attribute, and a failure
      // there stops the read before any node is created.
      String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
      if (!status.isOk())
         return null;
      INode node = null;
      try
      {
         String type = xmlNode.getAttribute("TYPE");

         // When the TYPE attribute is absent the node is created with type REFERENCE.
         if (type == null)
            type = "REFERENCE";
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode)
         {
            String value = null;
            // A VALUE attribute wins over text content, and the result is converted by
            // VALUE_REF_INSTANCE before being stored; a null result leaves the node without a
            // value.
            if (xmlNode.hasAttribute("VALUE"))
               value = xmlNode.getAttribute("VALUE");
            else
               value = xmlNode.getContent();

            value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);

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
         // Exceptions from node creation or setValue are recorded in the status, and null is
         // returned.
         status.addStatus(ex.getStatus());
         return null;
      }

      ret = node;

      return ret;
   }
}
