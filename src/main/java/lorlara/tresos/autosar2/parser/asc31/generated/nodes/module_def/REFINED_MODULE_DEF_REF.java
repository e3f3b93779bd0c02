package lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 *
 * Represents the
 * <pre>
 * {@code
 * <xsd:element name="REFINED-MODULE-DEF-REF">
 *   <xsd:complexType>
 *     <xsd:complexContent>
 *       <xsd:extension base="REFINABLE-REF">
 *         <xsd:attribute name="DEST" use="required">
 *           <xsd:simpleType>
 *             <xsd:restriction base="xsd:string">
 *               <xsd:enumeration value="MODULE-DEF"/>
 *             </xsd:restriction>
 *           </xsd:simpleType>
 *         </xsd:attribute>
 *       </xsd:extension>
 *     </xsd:complexContent>
 *   </xsd:complexType>
 * </xsd:element>}
 * </pre>
 *
 */
@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer {
   public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();
   public static final String TAG = "REFINED-MODULE-DEF-REF";
   /**
    * The class that shall be used by the parser when creating the data model node for the TAG 'REFINED-MODULE-DEF-REF'.
    *
    */
   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
   /**
    * The default type that shall be used by the parser when creating the data model node for the TAG
    * 'REFINED-MODULE-DEF-REF'.
    *
    */
   public static final String TYPE = "REFINED_MODULE_DEF";

   /**
    * The {@link Restriction} that shall be validated against.
    *
    */
   public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

   static {
      s_attributes.put("DEST", DEST.INSTANCE);
   }

   protected REFINED_MODULE_DEF_REF() {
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

      // Two or more written references would break the single occurrence allowed for this element,
      // so the write fails.
      if ((root != null) && (root.length() > 1)) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return root;
   }

   /**
    * Tries to get a list child {@link INode INodes} belonging to {@literal parent}. Children that are list nodes are
    * recursively searched until the first non list node is found and then this node is added to the list.
    *
    * @param parent
    *       The parent node.
    * @param options
    *       The {@linkplain WriterOptions} to be considered.
    * @param status
    *       The {@linkplain OperationStatus} to write messages to.
    * @return {@code List<INode>} A {@link List} of all found child nodes. The {@code List} is empty if nothing was found.
    */
   public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
      List<INode> nodes = new ArrayList<>();
      // Which children are returned depends on whether the options ask for all variants to be
      // written.
      NODES: for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if (!status.isOk()) {
            return nodes;
         }
         if (!options.shouldBeWritten(node)) {
            continue NODES;
         }
         // List nodes are only containers, so they are descended into, and their non-list
         // descendants are collected instead of the list itself.
         if (((node instanceof ListDataNode) || (node instanceof ListSchemaNode))) {
            nodes.addAll(getNodesFromParent(node, options, status));
            if (!status.isOk()) {
               return nodes;
            }
         }
         else {
            if (shallWrite(node, options, status)) {
               nodes.add(node);
            }
            if (!status.isOk()) {
               return nodes;
            }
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
      // Only reference nodes of type REFINED_MODULE_DEF are written; any other type is skipped
      // quietly.
      return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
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

      // add attributes
      root.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) {
         return null;
      }

      // add value
      CommentedValue value = getValue(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      if (value != null) {
         root.setValue(value.getValue());
      }

      // With neither attributes nor a value, the result is null, so nothing is emitted.
      return !root.isEmpty() ? root : null;
   }

   /**
    * Write the value for the {@link INode} to an {@linkplain CommentedValue}.
    *
    * @param node
    * @param options
    * @param status
    * @return The written value.
    */
   public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
      // The value comes from the asc20 customizing hook; this class only checks it against
      // RESTRICTION.
      CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(node, options, status);
      if (!status.isOk()) {
         return null;
      }

      verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
      if (!status.isOk()) {
         return null;
      }

      return value;
   }

   /**
    * Verifies that a value of a node is valid, i.e. that it matches the given {@link #RESTRICTION the restrictions}.
    *
    * @param node
    * @param attribName
    * @param value
    * @param options
    * @param status
    */
   public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status) {
      // A missing value is not validated and adds no status.
      if (value == null) {
         return;
      }
      if (!options.isValidationEnabled()) {
         return;
      }
      // A mismatch adds a restriction status instead of throwing; callers then see it through
      // status.isOk().
      if (!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      }
   }

   /**
    * Gets all XSD-attributes of an {@link INode}
    *
    * @param node
    * @param value
    * @param options
    * @param status
    * @return A {@link Map} with all XSD-attributes.
    */
   public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
      Map<String, String> attributes = new LinkedHashMap<>();

      CommentedValues values = DEST.getValues(node, options, status);
      if (!status.isOk()) {
         return attributes;
      }
      // An empty or null result leaves out DEST; two or more values break the single allowed
      // occurrence.
      if ((values != null) && (values.size() > 0)) {
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
            return attributes;
         }
         attributes.put("DEST", values.getValues()[0]);
      }
      return attributes;
   }

   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      // This element has no child elements to read, so every name gets null.
      return null;
   }

   @Override
   public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return s_attributes.get(attrName);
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

      String name = null;
      // NAME is optional, so a node may be created with a null name.
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }

      try {
         String type = xmlNode.getAttribute("TYPE");
         // When there is no TYPE attribute, the default REFINED_MODULE_DEF type is used.
         if (type == null) {
            type = TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode) {
            String value = null;
            // A VALUE attribute overrides the element's text content.
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }
            else {
               value = xmlNode.getContent();
            }

            // The asc20 hook may rewrite the raw value before it is stored; a null result leaves
            // the node without a value.
            value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode, value, options, status);
            if (!status.isOk()) {
               return null;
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
         // Creation or value errors become status entries, and the method returns null instead of
         // throwing.
         status.addStatus(ex.getStatus());
         return null;
      }

      return node;
   }
}
