/*
 * Reads and writes the ECUC-VALUE-CONFIGURATION-CLASS element. It has the same shape as its
 * multiplicity counterpart, but every decision is passed to the VALUE_CONFIG_CLASS hook. While
 * reading, child elements CONFIG-CLASS and CONFIG-VARIANT get their readers through startElement,
 * and the S and T attributes get theirs through startAttribute. The element end and the parent pre
 * and post hooks are forwarded to that hook. While writing, write gets the nodes from the hook,
 * lets doWrite build one tagged Content per node from the two child writers, and merges the
 * non-empty ones, stopping with null as soon as the shared status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.value_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.VALUE_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represent the parser, and dumper for the object type 'ECUC-VALUE-CONFIGURATION-CLASS'.
 */

@Customized
public class ECUC_VALUE_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {

   /**
    * Shared instance used as this element's reader; the constructor is protected, so only
    * subclasses can make another.
    */
   public final static ECUC_VALUE_CONFIGURATION_CLASS INSTANCE = new ECUC_VALUE_CONFIGURATION_CLASS ();

   public final static String TAG = "ECUC-VALUE-CONFIGURATION-CLASS";

   /**
    * Maps attribute names to readers; S and T both go to ASParserFactory.IGNORE_ELEMENT.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes;
   static {
      s_attributes = new HashMap<String, IXSDAttributeReader> (2);
      s_attributes.put ("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put ("T", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Maps child local names to their readers, looked up by startElement and copied by
    * getChildReaders.
    */
   private final static Map<String, IGenericReader> s_children;
   static {
      s_children = new HashMap<String, IGenericReader> (2);
      s_children.put ("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
      s_children.put ("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
   }

   protected ECUC_VALUE_CONFIGURATION_CLASS () {
      /* protect constructor in this 'singleton' */
   }

   /* -- static utility methods --- */

   public static Content write (INode parent, WriterOptions options, OperationStatus status) {
      // Left null until some node yields a non-empty piece, so no nodes or only empty nodes give
      // null; with two nodes that each write one CONFIG-VARIANT, the result holds two elements.
      Content result = null;
      List<INode> nodes = getNodesFromParent (parent, options, status);
      // If the node lookup fails, nothing is written and null is returned.
      if (status.isOk () == false) {
         return null;
      }
      for (INode node : nodes) {
         Content content = doWrite (node, options, status);
         // A failure on any node discards everything collected for earlier nodes.
         if (status.isOk () == false) {
            return null;
         }
         if (content != null && content.isEmpty () == false) {
            if (result == null)
               result = new Content ();
            result.add (content);
         }
      }
      return result;
   }

   /**
    * Node selection belongs to the VALUE_CONFIG_CLASS hook; the two null arguments are passed
    * unchanged.
    */
   public static List<INode> getNodesFromParent (INode parent, WriterOptions options, OperationStatus status) {
         return VALUE_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
   }

   public static Content doWrite (INode node, WriterOptions options, OperationStatus status) {
      // The element is tagged with TAG and given the index that Helper.getDesiredIndex returns for
      // this node.
      int indexOfChild = Helper.getDesiredIndex (node);
      Content myContent = new Content (TAG, indexOfChild);

      // The order of these two calls fixes CONFIG-CLASS ahead of CONFIG-VARIANT in the output, and
      // each status check stops the second call from running after the first fails.
      myContent.add(CONFIG_CLASS.write(node, options, status));
      if (status.isOk () == false)
         return null;
      myContent.add(CONFIG_VARIANT.write(node, options, status));
      if (status.isOk () == false)
         return null;

      // Returning null for an element with no children lets write leave this node out.
      if (myContent.isEmpty())
         return null;
      return myContent;
   }

/* -- interface implementations -- */

/* HINT: This method should NOT be overwritten anymore,
 *       see getChildReaders() below.
 */
   @Override
   public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Names missing from s_children yield null.
      return s_children.get (xmlNode.getLocalName ());
   }

   @Override
   public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Attribute names other than S and T yield null.
      return s_attributes.get (attrName);
   }

   @Override
   public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Starts from null because nothing is collected here; the hook's return value is the
      // element's result.
      Object ret = null;
      ret = VALUE_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
      return ret;
   }

   @Override
   public Object parentParsedPre(Object readValue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPre(readValue, xmlNode, options, status);
   }

   @Override
   public Object parentParsedPost(Object readValue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPost(readValue, xmlNode, options, status);
   }

   public Map<String, IGenericReader> getChildReaders () {
      // Returns a copy so the static map cannot be changed through it.
      return new HashMap<String, IGenericReader> (s_children);
   }
}
