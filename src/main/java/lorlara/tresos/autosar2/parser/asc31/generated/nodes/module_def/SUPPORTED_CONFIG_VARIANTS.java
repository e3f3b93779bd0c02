package lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Represents the
 * <pre>
 * {@code
 * <xsd:element name="SUPPORTED-CONFIG-VARIANTS">
 *   <xsd:complexType>
 *     <xsd:choice maxOccurs="unbounded" minOccurs="0">
 *       <xsd:element name="SUPPORTED-CONFIG-VARIANT" type="VARIANT-ENUM"/>
 *     </xsd:choice>
 *   </xsd:complexType>
 * </xsd:element>}
 * </pre>
 *
 */
@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook {
   public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();
   public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";
   /**
    * The class that shall be used by the parser when creating the data model node for the TAG 'SUPPORTED-CONFIG-VARIANTS'.
    *
    */
   public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
   /**
    * The default type that shall be used by the parser when creating the data model node for the TAG
    * 'SUPPORTED-CONFIG-VARIANTS'.
    *
    */
   public static final String TYPE = "ENUMERATION";

   private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

   static {
      s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
   }

   protected SUPPORTED_CONFIG_VARIANTS() {
      super();
   }

   /**
    * Writes an {@link INode} as xml content.
    *
    * @param parent
    *       The parent {@code INode}.
    * @param options
    *       The {@link WriterOptions}.
    * @param status
    *       The {@link OperationStatus} to write messages, warning, etc. to.
    * @return The xml content for the node if successful, {@code null} otherwise.
    */
   public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
      Content root = null;

      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
         return null;
      }
      for (INode node : nodes) {
         Content content = doWrite(node, options, status);
         if (!status.isOk()) {
            return null;
         }
         if ((content == null) || content.isEmpty()) {
            continue;
         }
         if (root == null) {
            root = new Content();
         }
         root.add(content);
      }

      // SUPPORTED-CONFIG-VARIANTS may appear only once under a parent, so more than one written
      // element fails the write.
      if ((root != null) && (root.length() > 1)) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return root;
   }

   /**
    * Gets the child {@link INode INodes} belonging to {@literal parent} through the customizing hook.
    *
    * @param parent
    *       The parent node.
    * @param options
    *       The {@linkplain WriterOptions} to be considered.
    * @param status
    *       The {@linkplain OperationStatus} to write messages to.
    * @return {@code List<INode>} A {@link List} of all found child nodes.
    */
   public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
      // Node selection goes to the asc30 hook, which is given this element's node class and
      // ENUMERATION type.
      return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.
         getNodesFromParent(parent, CLASS, TYPE, options, status);
   }

   /**
    * Does the actual write.
    *
    * @param node
    * @param options
    * @param status
    * @return
    */
   public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
      Content root = new Content(TAG, -1);

      // add content of sub tags
      root.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }

      return !root.isEmpty() ? root : null;
   }

   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   /**
    * Converts the parsed xml data into internal objects.
    * <p>
    * This method will be called by the parser if it has finished the parsing of a single xml element.
    *
    * @param parser
    * @param xmlNode
    * @param options
    * @param status
    * @return The created object if successful, {@code null} otherwise. If the method does not return an object (like an
    * {@linkplain INode}) then it - nevertheless - must return a {@linkplain Object} different from {@code null}.
    */
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      INode node = null;

      // The node name comes from the asc30 hook, not from a NAME attribute; a failed lookup stops
      // parsing of this element.
      String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode, options, status);
      if (!status.isOk()) {
         return null;
      }

      try {
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode) {
            String value = null;
            // Only a VALUE attribute is used here; the element's text content is ignored, unlike
            // in reference elements.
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
      }
      catch (InvalidOperationException ex) {
         // Factory or value errors become status entries, and the method returns null.
         status.addStatus(ex.getStatus());
         return null;
      }

      return node;
   }

   /**
    * Post-parse step called with the created object; it is handed straight to the asc30 hook.
    */
   @Override
   public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
      lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject, options, status);
   }

   public Map<String, IGenericReader> getChildReaders() {
      // Returns a copy, so the shared reader table cannot be changed through it.
      return new HashMap<>(s_children);
   }
}
