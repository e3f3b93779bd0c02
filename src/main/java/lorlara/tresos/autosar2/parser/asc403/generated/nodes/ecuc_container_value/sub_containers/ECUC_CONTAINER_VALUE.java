package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes one ECUC-CONTAINER-VALUE element as a ContainerDataNode of type IDENTIFIABLE.
 * The parser reaches it through the shared INSTANCE; the protected constructor allows a subclass
 * but keeps outside code from making more instances.
 */
@Customized
public class ECUC_CONTAINER_VALUE
   implements IGenericReader, IXSDAttributeContainer {
   
   public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
   public static final String TAG = "ECUC-CONTAINER-VALUE";
   public static final Class<? extends INode> CLASS = ContainerDataNode.class;
   public static final String TYPE = "IDENTIFIABLE";
   
   protected ECUC_CONTAINER_VALUE() {
   }
   
   ////////////////////////////////////////////////////////////////////////////////////
   // Helper for writing ECUC-CONTAINER-VALUE
   ////////////////////////////////////////////////////////////////////////////////////
   /**
    * Writes the Content for the node.<br><br>
    * 
    * The methods write, doWrite, shallWrite and (if attributes are used) getXSDAttributes form
    * a chain of calls which comprise the writing of the given node.  This chain is driven 
    * by write from the parent.  Its operation is straightforward:
    * <ul>
    *   <li>A Content object named after the tag is created
    *   <li>Content for the children is written and added to that Content
    *   <li>The XSD attributes for the node (if any) are obtained from getXSDAttributes and are set in the Content
    *   <li>The Content object is returned to the parent node to contribute to its series of writes
    * </ul>
    * 
    * @param parent the parent data node in the node tree
    * @param options the WriterOptions
    * @param status the status of the parse operation
    * 
    * @return the Content written for the parent
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content ret = null;
      
      // Every status check below returns null rather than partial Content, so a failure anywhere
      // in the subtree leaves nothing for the parent to add.
      List<INode> allowed = getNodesFromParent(parent, options, status);
      if (status.isOk() == false) { return null; }
      
      for (INode child : allowed) {
         Content content = doWrite(child, options, status);
         if (status.isOk() == false) { return null; }
         // Children that produce no output are skipped, and ret stays null until one does. An
         // input with nothing to write therefore yields null, never an empty Content.
         if (content == null || content.isEmpty()) { continue; }
         
         if (ret == null) {
            ret = new Content();
         }
         
         ret.add(content);
      }
      
      return ret;
   }
   
   /**
    * Flattens list nodes recursively, so containers nested in ListDataNode or ListSchemaNode
    * levels all come back in one list, in child order. Only non-list nodes are tested with
    * shallWrite; the list nodes themselves are never returned.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> ret = new ArrayList<INode>();
      
      // Children of all variants are included only if the options ask for it
      List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
      if (status.isOk() == false) { return ret; }
      
      for (INode child : children) {
         if (status.isOk() == false) { return ret; }
         
         // The options filter runs before the list check, so a filtered-out list node also hides
         // every container beneath it.
         if (options.shouldBeWritten(child) == false) {
            continue;
         }
         
         if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
            List<INode> subList = getNodesFromParent(child, options, status);
            if (status.isOk() == false) { return ret; }
            
            ret.addAll(subList);
         }
         else {
            if (shallWrite(child, options, status)) {
               ret.add(child);
            }
            if (status.isOk() == false) { return ret; }
         }
      }
      
      return ret;
   }
   
   /**
    * Helper to determine if the given node shall be written.
    * 
    * @param node the child
    * @param options the WriterOptions
    * @param status the status of the parse operation
    * 
    * @return true if the node shall be written, false if not
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // The container-versus-other decision is delegated to the shared CONTAINER_DATA_CHOICE hook,
      // using this class's node class and TYPE. Changing CLASS or TYPE here changes which nodes
      // count as containers.
      return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
   }
   
   /**
    * Helper to write the given node if no conditions are present which
    * would preclude the write.
    * 
    * @param node the node
    * @param options the WriterOptions
    * @param status the status of the parse operation
    * 
    * @return the Content written for the parent
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      // The desired index comes from the node and goes to Content. Compare MODULE_REFS, which
      // always passes -1.
      int idx = Helper.getDesiredIndex(node);
      
      Content content = new Content(TAG, idx);
      
      // SHORT-NAME
      
      Content childContent = SHORT_NAME.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // LONG-NAME
      
      childContent = LONG_NAME.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // DESC
      
      childContent = DESC.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // CATEGORY
      
      childContent = CATEGORY.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // ADMIN-DATA
      
      childContent = ADMIN_DATA.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // ANNOTATIONS
      
      childContent = ANNOTATIONS.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // DEFINITION-REF
      
      childContent = DEFINITION_REF.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // PARAMETER-VALUES
      
      childContent = PARAMETER_VALUES.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // REFERENCE-VALUES
      
      childContent = REFERENCE_VALUES.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // SUB-CONTAINERS
      
      childContent = SUB_CONTAINERS.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);
      
      // VARIATION-POINT
      
      childContent = VARIATION_POINT.write(node, options, status);
      if (status.isOk() == false) { return null; }
      
      content.add(childContent);

      // The value argument is unused by getXSDAttributes here, so null is passed.
      Map<String, String> xsdAttribs = getXSDAttributes(node, null, options, status);
      if (status.isOk() == false) { return null; }
      
      content.setAttributes(xsdAttribs);

      // Content holding only attributes and no children still counts as empty here if isEmpty says
      // so, and then the container is dropped.
      return content.isEmpty() ? null : content;
   }

   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      // LinkedHashMap keeps attribute insertion order in the written element.
      Map<String, String> ret = new LinkedHashMap<String, String>();
      
      CommentedValues values = UUID.getValues(node, options, status);
      if (status.isOk() == false) { return ret; }
      
      if (values != null && values.size() > 0) {
         // UUID may occur at most once. With two or more values the status is flagged and an empty
         // map is returned, so no UUID attribute is written.
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
               "UUID", 1, node));
            return ret;
         }
         
         // Only the first entry is taken; the size check above guarantees there is exactly one.
         ret.put("UUID", values.getValues()[0]);
      }
      
      return ret;
   }
   
   ////////////////////////////////////////////////////////////////////////////////////
   // Helper for reading ECUC-CONTAINER-VALUE nodes
   ////////////////////////////////////////////////////////////////////////////////////
   
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
   static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }
   
   /**
    * Child element name to reader, and the set of elements this container accepts. INTRODUCTION is
    * read but ignored. Any other local name returns null from startElement.
    */
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(0x10);
   static {
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
      s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
      s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
      s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
      s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
   }
   
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }
   
   public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(name);
   }
   
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      
      String name = null;
      // NAME stays null when the attribute is absent, and the factory then creates an unnamed
      // node.
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }
      
      try {
         // A missing TYPE attribute falls back to IDENTIFIABLE, so containers read without TYPE
         // match what shallWrite expects on output.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = TYPE;
         }
         
         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         
         // The value is set only when the factory returned a value node and a VALUE attribute
         // exists. 1024 is passed through to setValue unchanged.
         if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }
            
            if (value != null) {
               ((IValueNode)node).setValue(value, 1024, status);
               if (status.isOk() == false) { return null; }
            }
         }
         
         ret = node;
      }
      catch (InvalidOperationException ex) {
         status.addStatus(ex.getStatus());
         return null;
      }

      return ret;
   }

   public Map<String, IGenericReader> getChildReaders() {
      // A copy is returned so callers cannot alter the shared static map.
      return new HashMap<String, IGenericReader>(s_children);
   }
   
}
