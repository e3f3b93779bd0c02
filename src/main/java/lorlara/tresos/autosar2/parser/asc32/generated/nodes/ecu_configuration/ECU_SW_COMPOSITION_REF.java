package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.ecu_configuration.ecu_sw_composition_ref.DEST;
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
 * Defines class ECU_SW_COMPOSITION_REF.
 * Reader for nodes and attributes for <i>ECU-SW-COMPOSITION-REF</i>.
 */

@Customized
public class ECU_SW_COMPOSITION_REF implements IGenericReader, IXSDAttributeContainer {
   /** Instance of ECU_SW_COMPOSITION_REF */
   public static final ECU_SW_COMPOSITION_REF INSTANCE = new ECU_SW_COMPOSITION_REF();

   /** Tag of ECU_SW_COMPOSITION_REF */
   public static final String TAG = "ECU-SW-COMPOSITION-REF";

   /** Class of ECU_SW_COMPOSITION_REF */
   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
   
   /** Type of ECU_SW_COMPOSITION_REF */
   public static final String TYPE = "ECU_SW_COMPOSITION_REF";

   /** Restrictions of ECU_SW_COMPOSITION_REF */
   public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);


   // define children
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
   static {
      // DEST is the only XSD attribute this element accepts; any other attribute name makes
      // startAttribute return null.
      s_attributes.put("DEST", DEST.INSTANCE);

   }

   /**
    * Constructor.
    */
   protected ECU_SW_COMPOSITION_REF(){}

   /**
    * Write of generated Content.
    *
    * @param parent Parent node.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return Generated Content of element the child represents
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status){
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if(!status.isOk()) {
         return null;
      }
      for(INode node : nodes) {
         Content entry = doWrite(node, options, status);
         if(!status.isOk()) {
            return null;
         }
         if(entry != null && !entry.isEmpty()) {
            if(content == null) {
               content = new Content();
            }
            content.add(entry);
         }
      }

      // Check for not allowed count of nodes
      if(content != null && content.length() > 1) {
         // At most one ECU-SW-COMPOSITION-REF may be written per parent. Two matching reference
         // nodes under one parent fail the whole write here, even though each entry was valid on
         // its own.
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }

   /**
    * Collects children to be written from given parent.
    *
    * @param parent Parent node.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return List with nodes.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      ArrayList<INode> children = new ArrayList<INode>();
      // collect xdm-children of given parent
      List<INode> nodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
      if(!status.isOk()) {
         return children;
      }
      for(INode next : nodes) {
         // A failure set while handling an earlier child stops collection early; the partial list
         // is returned, and callers must check the status before using it.
         if(!status.isOk()){
            return children;
         }

         // Check for inclusion in output
         if(options.shouldBeWritten(next)) {
            // List nodes are not written themselves. Their matching children are collected
            // recursively and flattened into the same result list, so nested references count
            // toward the single-occurrence limit.
            if((next instanceof ListDataNode)||(next instanceof ListSchemaNode)) {
               // descend into list nodes
               List<INode> listChildren = getNodesFromParent(next, options, status);
               if(!status.isOk()){
                  return children;
               }
               children.addAll(listChildren);
            }
            else {
               if(shallWrite(next, options, status)) {
                  children.add(next);
               }
               if(!status.isOk()){
                  return children;
               }
            }
         }
      }
      return children;
   }

   /**
    * Checks if the current node shall be written or not.
    *
    * @param node Node to be checked.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return true, if node shall be written.
    *
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // Both the node class and the node type must match. A reference node of another type is left
      // to its own writer.
      return(node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType());
   }

   /**
    * Performs write of generated Content.
    *
    * @param node Node to be written.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return Generated Content of element the child represents
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
      // A length of -1 is passed on to Content unchanged. An entry with neither attributes nor a
      // value is dropped rather than written as an empty tag.
      Content content = new Content(TAG, -1);
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if(!status.isOk()) {
         return null;               
      }
      CommentedValue value = getValue(node, options, status);
      if(!status.isOk()) {
         return null;               
      }
      if(value != null) {
         content.setValue(value.getValue());
      }
      return content.isEmpty() ? null : content;
   }

   /**
    * Returns the commented value of given node.
    *
    *
    * @param node dataNode representing the parameter.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return Commented value or null, if node has no value.
    */
   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
      // The value comes from the asc21 customizing hook, so this asc32 writer shares that hook's
      // value conversion. A null from the hook means the node has no value to write.
      CommentedValue value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ECU_SW_COMPOSITION_REF.INSTANCE.getValue(node,
            options, status);
      if(!status.isOk()) {
         return null;      
      }
      // The value is checked after the hook converts it, so the restriction applies to the text
      // actually written, not to the raw node value.
      verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
      if(!status.isOk()) {
         return null;      
      }
      return value;
   }

   /**
    * Verify additional restrictions.
    *
    * @param node dataNode representing the parameter.
    * @param attribName Attribute name.
    * @param value Raw String-representation of attribute value.
    * @param options Writer options.
    * @param status Operation status.
    */
   public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
      // Without a value there is nothing to check, so a reference with no target never raises a
      // restriction error.
      if(value == null) {
         return;
      }
      // check for validation enabled
      if(!options.isValidationEnabled()) {
         return;
      }

      // The pattern accepts an empty string, or segments of the form "/Name". Each segment starts
      // with a letter followed by up to 1024 letters, digits or underscores, for example
      // "/Ecu/Composition1".
      if(!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      }
   }


   /**
    * Returns the xsd-attributes of given Node.
    *
    * @param parent <i>ECU-SW-COMPOSITION-REF</i> Node to be written.
    * @param value Target-value of reference.
    * @param options Writer options.
    * @param status Operation status.
    *
    * @return Map containing attribute name as key and converted value
    */
   public static Map<String, String> getXSDAttributes(INode parent, String value, WriterOptions options, OperationStatus status) {
      // A LinkedHashMap keeps attributes in insertion order, so the output attribute order is
      // stable.
      Map<String, String> attributes = new LinkedHashMap<String, String>();

      // write <code>DEST</code>
      CommentedValues values = DEST.getValues(parent, options, status);
      if(!status.isOk()) {
         return attributes;
      }
      if(values != null && values.size() > 0) {
         // More than one DEST value is an error, and the map is returned without DEST.
         if(values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, parent));
            return attributes;
         }
         attributes.put("DEST", values.getValues()[0]);
      }

      return attributes;
   }

   @Override
   public IGenericReader startElement(XMLNode parent, AbstractReaderOptions options, OperationStatus status) {
      // The children can be read generically.
      return null;
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode parent, AbstractReaderOptions options, OperationStatus status){
      return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode parent, AbstractReaderOptions options, OperationStatus status){
      Object ret = null;
      String name = null;
      if(parent.hasAttribute("NAME")) {
         name = parent.getAttribute("NAME");
      }

      INode node;
      try {
         // A missing TYPE attribute defaults to this element's own type, so shallWrite matches the
         // node again when it is written back.
         String type = parent.getAttribute("TYPE");
         if(type == null) {
            type = TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if(node instanceof IValueNode) {
            String value = null;
            // The VALUE attribute takes precedence over element text; the text is used only when
            // the attribute is absent.
            if(parent.hasAttribute("VALUE")) {
               value = parent.getAttribute("VALUE");
            }
            else {
               value = parent.getContent();
            }
            // The raw value passes through the asc21 hook before it is stored. A null result
            // leaves the node without a value, which is not an error.
            value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ECU_SW_COMPOSITION_REF.INSTANCE.getValue(parent,
                  value, options, status);
            if(!status.isOk()) {
               return null;            
            }
            if(value != null) {
               ((IValueNode)node).setValue(value, 1024, status);
               if(!status.isOk()) {
                  return null;               
               }
            }
         }
      } catch (InvalidOperationException ex) {
         // Creation or assignment errors are turned into status entries, and no node is returned.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
       return ret;
   }
   


}
