package lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_def.containers.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_def.containers.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Represents the
 * <pre>
 * {@code
 * <xsd:element name="CONTAINERS" minOccurs="1" maxOccurs="1">
 *   <xsd:complexType>
 *     <xsd:choice minOccurs="0" maxOccurs="unbounded">
 *       <xsd:element name="CHOICE-CONTAINER-DEF" type="CHOICE-CONTAINER-DEF" minOccurs="0" maxOccurs="unbounded"/>
 *       <xsd:element name="PARAM-CONF-CONTAINER-DEF" type="PARAM-CONF-CONTAINER-DEF" minOccurs="0" maxOccurs="unbounded"/>
 *     </xsd:choice>
 *   </xsd:complexType>
 * </xsd:element>}
 * </pre>
 *
 */
public class CONTAINERS implements IGenericReader {
   public static final CONTAINERS INSTANCE = new CONTAINERS();
   public static final String TAG = "CONTAINERS";

   /**
    * Maps each child element's local name to the reader that parses it; filled once in the static
    * block and never changed afterwards.
    */
   private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

   static {
      s_children.put("CHOICE-CONTAINER-DEF", CHOICE_CONTAINER_DEF.INSTANCE);
      s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
   }

   protected CONTAINERS() {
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

      // More than one piece of content means more than one CONTAINERS element, which the schema's
      // maxOccurs of 1 forbids, so the whole write fails.
      if ((root != null) && (root.length() > 1)) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return root;
   }

   /**
    * Gets the {@link INode INodes} to be written for {@literal parent}. Only the {@code parent} itself is checked.
    *
    * @param parent
    *       The parent node.
    * @param options
    *       The {@linkplain WriterOptions} to be considered.
    * @param status
    *       The {@linkplain OperationStatus} to write messages to.
    * @return {@code List<INode>} A {@link List} of all found nodes. The {@code List} is empty if nothing was found.
    */
   public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
      List<INode> nodes = new ArrayList<>();
      // The parent itself is the only candidate; no children are searched, so the list never holds
      // more than one node.
      INode[] nodeQueue = new INode[] { parent };
      for (INode node : nodeQueue) {
         if (shallWrite(node, options, status)) {
            nodes.add(node);
         }
         if (!status.isOk()) {
            return nodes;
         }
      }

      return nodes;
   }

   /**
    * Checks if the node shall be written as XMLNode.
    *
    * @param node
    *       The node to check.
    * @param options
    *       The {@link WriterOptions} to consider.
    * @param status
    *       The {@link OperationStatus} to write messages to.
    * @return true if the node should be written, false if the node shall not be written and self-messages shall be
    * suppressed. Because if the node is a list it's not known whether it shall be written or not.
    */
   public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
      // Every node qualifies, so a parent always yields exactly one candidate node.
      return true;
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
      // Both child kinds are written into the same element, choice containers before parameter
      // containers; a failure in either returns null.
      Content root = new Content(TAG, -1);

      // add content of sub tags
      root.add(CHOICE_CONTAINER_DEF.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }

      root.add(PARAM_CONF_CONTAINER_DEF.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }

      // An element with no children returns null, so write() skips it and emits no empty
      // CONTAINERS tag.
      return !root.isEmpty() ? root : null;
   }

   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      // Unknown element names get null, meaning no child reader handles them.
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      // Returns null, so this element produces no data model object of its own.
      return null;
   }

   public Map<String, IGenericReader> getChildReaders() {
      // Returns a copy, so callers cannot change the shared reader table.
      return new HashMap<>(s_children);
   }
}
