package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.value_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.VALUE_CONFIG_CLASS;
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
 * Reader and writer for the XML element ECUC-VALUE-CONFIGURATION-CLASS.
 */
@Customized
public class ECUC_VALUE_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook{
   /**
    * Single shared reader instance; the constructor is protected, so other code uses this rather
    * than creating its own.
    */
   public static final ECUC_VALUE_CONFIGURATION_CLASS INSTANCE = new ECUC_VALUE_CONFIGURATION_CLASS();

   /** the tag of this Element*/
   public static final String TAG = "ECUC-VALUE-CONFIGURATION-CLASS";

   /** map containing parsable attributes*/
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

   /** map containing reader instances for sub-elements*/
   private static final Map<String, IGenericReader> s_children;

   static {
      // initialize the parsable attributes
      s_attributes.put("S" , ASParserFactory.IGNORE_ELEMENT);
      // Both attributes are read and discarded; any other attribute name yields a null reader.
      s_attributes.put("T" , ASParserFactory.IGNORE_ELEMENT);

      // initialize the map containing the reader instances of the sub-elements
      s_children = new HashMap<String, IGenericReader>(2);
      // Keys must equal the XML local names; an unknown child element gets a null reader.
      s_children.put("CONFIG-CLASS",CONFIG_CLASS.INSTANCE);
      s_children.put("CONFIG-VARIANT",CONFIG_VARIANT.INSTANCE);
   }

   /**
    * protected Constructor of this class
    *
    */
   protected ECUC_VALUE_CONFIGURATION_CLASS() {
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

      // Which nodes are written is decided by the shared VALUE_CONFIG_CLASS hook; the two middle
      // arguments are passed as null.
      final List<INode> nodes = getNodesFromParent(parent,options, status);

      // any error occurred?
      if (!status.isOk()) {
         // An error status returns null even if some elements could already be built.
         return null;
      }

      for (INode node : nodes) {

         Content contentElem = doWrite(node,options, status);

         // any error occurred?
         if (!status.isOk()) {
           return null;
         }

         // Build only if content added
         if (contentElem != null && !contentElem.isEmpty()) {
            // only if we got a valid content
            if (content == null) {
               // Created lazily, so the result is null when no node produced content.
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
      // Unlike AFFECTED-REFS, write does not limit how many elements may come from these nodes.
      return VALUE_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent,null, null, options, status);
   }

   /**
    * Actual write method called by #write(...).
    */
   public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
      // The element is placed at the index the node requests in the parent output.
      final int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);

      // call elements
      content.add( CONFIG_CLASS.write(node, options, status));
      // The status is checked after each child; a CONFIG-CLASS failure skips CONFIG-VARIANT.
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
      // The hook receives null as the result so far and decides the returned value.
      final Object ret = null;

      return VALUE_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object parentParsedPre(Object subresult, XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status) {
      // Parent-parsed callbacks delegate to the same shared hook.
      return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPre(subresult, xmlNode, options, status);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object parentParsedPost(Object subresult, XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status) {
      return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPost(subresult, xmlNode, options, status);
   }

   public Map<String, IGenericReader> getChildReaders() {
      // A copy is returned so the static map stays unchanged.
      return new HashMap<String, IGenericReader>(s_children);
   }

}
