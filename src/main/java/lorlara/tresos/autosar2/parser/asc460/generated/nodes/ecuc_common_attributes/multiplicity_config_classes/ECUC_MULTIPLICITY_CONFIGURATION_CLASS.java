/*
 * Reads and writes the ECUC-MULTIPLICITY-CONFIGURATION-CLASS element. While reading, the parser
 * gets a reader for each child element from startElement (CONFIG-CLASS or CONFIG-VARIANT) and a
 * reader for each attribute from startAttribute (S or T). The element's end and the parent's pre
 * and post hooks are all passed on to the shared MULTIPLICITY_CONFIG_CLASS hook. While writing,
 * write asks that same hook for the nodes under a parent, builds one tagged Content per node from
 * the two child writers, and merges the non-empty results. One OperationStatus is passed down the
 * whole chain, and any non-ok status ends the write with null.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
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
 * This class represent the parser, and dumper for the object type 'ECUC-MULTIPLICITY-CONFIGURATION-CLASS'.
 */

@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {

   /**
    * Shared instance used as this element's reader; the protected constructor leaves subclassing
    * as the only other way to create one.
    */
   public final static ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS ();

   public final static String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

   /**
    * Attribute readers keyed by attribute name; both S and T map to
    * ASParserFactory.IGNORE_ELEMENT.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes;
   static {
      s_attributes = new HashMap<String, IXSDAttributeReader> (2);
      s_attributes.put ("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put ("T", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Child readers keyed by XML local name; startElement looks names up here and getChildReaders
    * hands out a copy.
    */
   private final static Map<String, IGenericReader> s_children;
   static {
      s_children = new HashMap<String, IGenericReader> (2);
      s_children.put ("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
      s_children.put ("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
   }

   protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS () {
      /* protect constructor in this 'singleton' */
   }

   /* -- static utility methods --- */

   public static Content write (INode parent, WriterOptions options, OperationStatus status) {
      // The result stays null until the first non-empty piece arrives, so a parent with no
      // matching nodes, or with only empty ones, yields null rather than an empty Content; for
      // example, three nodes where only the second writes a CONFIG-CLASS give a Content holding
      // one element.
      Content result = null;
      List<INode> nodes = getNodesFromParent (parent, options, status);
      // A failed node lookup returns null at once, before any node is written.
      if (status.isOk () == false) {
         return null;
      }
      for (INode node : nodes) {
         Content content = doWrite (node, options, status);
         // The first node that fails aborts the whole write, and pieces already built for earlier
         // nodes are dropped.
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
    * The MULTIPLICITY_CONFIG_CLASS hook alone decides which nodes are written; the two null
    * arguments are passed as they stand.
    */
   public static List<INode> getNodesFromParent (INode parent, WriterOptions options, OperationStatus status) {
         return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
   }

   public static Content doWrite (INode node, WriterOptions options, OperationStatus status) {
      // The index reported by Helper.getDesiredIndex for this node is handed to the Content
      // together with the tag.
      int indexOfChild = Helper.getDesiredIndex (node);
      Content myContent = new Content (TAG, indexOfChild);

      // CONFIG-CLASS is written before CONFIG-VARIANT, so this call order sets the child order in
      // the output; the status is checked after each call so that a failure skips the rest.
      myContent.add(CONFIG_CLASS.write(node, options, status));
      if (status.isOk () == false)
         return null;
      myContent.add(CONFIG_VARIANT.write(node, options, status));
      if (status.isOk () == false)
         return null;

      // A node whose two children produced nothing gives null, which write then skips.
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
      // A child name not in s_children gives null from the map lookup.
      return s_children.get (xmlNode.getLocalName ());
   }

   @Override
   public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Any attribute other than S or T gives null.
      return s_attributes.get (attrName);
   }

   @Override
   public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // The hook gets null as the value read so far, because this class gathers nothing itself;
      // whatever the hook returns becomes the element's result.
      Object ret = null;
      ret = MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
      return ret;
   }

   @Override
   public Object parentParsedPre(Object readValue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(readValue, xmlNode, options, status);
   }

   @Override
   public Object parentParsedPost(Object readValue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(readValue, xmlNode, options, status);
   }

   /**
    * A fresh copy, so callers can change the returned map without altering the shared static one.
    */
   public Map<String, IGenericReader> getChildReaders () {
      return new HashMap<String, IGenericReader> (s_children);
   }
}
