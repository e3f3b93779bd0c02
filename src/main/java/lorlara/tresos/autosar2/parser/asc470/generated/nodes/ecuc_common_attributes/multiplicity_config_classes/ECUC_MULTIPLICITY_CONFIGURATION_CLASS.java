package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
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
 * Reader and writer for the XML element ECUC-MULTIPLICITY-CONFIGURATION-CLASS.
 */
@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook{
   /**
    * Single shared reader instance; the constructor is protected, so other code uses this rather
    * than creating its own.
    */
   public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();

   /** the tag of this Element*/
   public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

   /** map containing parsable attributes*/
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

   /** map containing reader instances for sub-elements*/
   private static final Map<String, IGenericReader> s_children;

   static {
      // initialize the parsable attributes
      s_attributes.put("S" , ASParserFactory.IGNORE_ELEMENT);
      // Both attributes are accepted but ignored, so their values never reach the model; an
      // unlisted attribute gets a null reader from startAttribute.
      s_attributes.put("T" , ASParserFactory.IGNORE_ELEMENT);

      // initialize the map containing the reader instances of the sub-elements
      s_children = new HashMap<String, IGenericReader>(2);
      // Keys must match the XML local names exactly; startElement returns null for any child
      // element not listed here.
      s_children.put("CONFIG-CLASS",CONFIG_CLASS.INSTANCE);
      s_children.put("CONFIG-VARIANT",CONFIG_VARIANT.INSTANCE);
   }

   /**
    * protected Constructor of this class
    *
    */
   protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() {
   }

   /**
    * write the node from parent.
    *
    * @param parent The parent node containing the element for the parent element. This does not need to be a valid
    *               AUTOSAR-Model root node.
    *               The parameter must not be null.
    * @param options write options
    * @param status status container
    * @return Content containing the xml data string written or null. The content returned will contain one or more
    *         valid XML elements built from the passed nodes or null if no valid node has been found. null will be
    *         returned if an error occurred as well.
    */
   public static Content write(final INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;

      // Node selection is handed to the shared MULTIPLICITY_CONFIG_CLASS hook, with null for the
      // two middle arguments, so which nodes are written is decided there.
      final List<INode> nodes = getNodesFromParent(parent,options, status);

      // any error occurred?
      if (!status.isOk()) {
         // A failed status aborts the whole write; no partial content is returned.
         return null;
      }

      for (INode node : nodes) {

         // Each node becomes one ECUC-MULTIPLICITY-CONFIGURATION-CLASS element; nodes that give
         // null or empty content are skipped.
         Content contentElem = doWrite(node,options, status);

         // any error occurred?
         if (!status.isOk()) {
           return null;
         }

         // Build only if content added
         if (contentElem != null && !contentElem.isEmpty()) {
            // only if we got a valid content
            if (content == null) {
               // The container is created only when the first non-empty element arrives, so no
               // nodes or only empty ones give null rather than an empty Content.
               content = new Content();
            }

            content.add(contentElem);
         }
      }

      return content;
   }

   /**
    * Get all nodes that shall be written from the parent node.
    *
    * @param parent The parent node containing the node for the parent node. This does not need to be a valid
    *               AUTOSAR-Model root node.
    *               The parameter must not be null.
    *
    * @param options Options parameter blob that can be used to customize the parser behavior.
    *
    * @param status Status container object to add status from calls to. The information will be passed up the hierarchy
    *              of this object.
    *              This parameter must not be null.
    *
    * @return Returns the nodes to write.
    */
   public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, OperationStatus status) {
      // No maximum-occurrence check follows in write, so every node this returns may produce an
      // element.
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent,null, null, options, status);
   }

   /**
    * Actual write method called by #write(...).
    */
   public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
      // The element keeps the position the node asks for in its parent's output, instead of a
      // fixed index.
      final int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);

      // call elements
      content.add( CONFIG_CLASS.write(node, options, status));
      // The status is checked after each child, so a failure in CONFIG-CLASS stops CONFIG-VARIANT
      // from being written at all.
      if (!status.isOk()) return null;
      content.add( CONFIG_VARIANT.write(node, options, status));
      if (!status.isOk()) return null;

      // if we write an empty element we don't want to write it at all
      return content.isEmpty() ? null: content;
   }
   /**
    * {@inheritDoc}
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // map contains child element reader instance
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public IXSDAttributeReader startAttribute(final String attrName,final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // map contains attribute reader instance
      return s_attributes.get(attrName);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status) {
      // No value of its own is built here; the hook gets null and its return value is the parse
      // result.
      final Object ret = null;

      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object parentParsedPre(Object subresult, XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status) {
      // Pre and post hooks both delegate to the same shared hook instance, so behaviour after the
      // parent is parsed is defined there.
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(subresult, xmlNode, options, status);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object parentParsedPost(Object subresult, XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status) {
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(subresult, xmlNode, options, status);
   }

   public Map<String, IGenericReader> getChildReaders() {
      // Returns a copy, so callers cannot change the static reader table.
      return new HashMap<String, IGenericReader>(s_children);
   }

}
