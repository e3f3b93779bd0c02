/*
 * Serializes data model nodes to CHOICE-REFERENCE-PARAM-DEF elements and parses those elements
 * back into ReferenceSchemaNode instances. On output, write uses getNodesFromParent to select
 * nodes, expanding lists and filtering through shallWrite, and doWrite emits one tagged element
 * per node, with children in fixed order and a UUID attribute. On input, the parser fetches child
 * and attribute readers from the static maps of INSTANCE, and endElement creates the node once the
 * element closes. Customizing hooks decide which nodes to write, resolve the node type, extend the
 * child map and post-process each parsed node. All methods share one OperationStatus and bail out
 * once it reports failure.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.choice_reference_param_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * class CHOICE_REFERENCE_PARAM_DEF
 * 
 *           AUTOSAR EBNF representation:
 *           <fieldset><pre>
 *           
 *           CHOICE-REFERENCE-PARAM-DEF ::= ELEMENT  
 *           CHOICE-REFERENCE-PARAM-DEF  
 *           ATTLIST [ S ]  
 *           [ T ]  
 *           [ UUID ]  
 *           CHILD   
 *           SHORT-NAME?  
 *           &amp; LONG-NAME?  
 *           &amp; DESC?  
 *           &amp; CATEGORY?  
 *           &amp; ADMIN-DATA?  
 *           &amp; LOWER-MULTIPLICITY  
 *           &amp; UPPER-MULTIPLICITY  
 *           &amp; CONFIGURATION-CLASS-AFFECTION?  
 *           &amp; IMPLEMENTATION-CONFIG-CLASSES?  
 *           &amp; ORIGIN?  
 *           &amp; DESTINATION-REFS  
 *           END  
 *           
 *           </pre></fieldset>
 * 
 * 
 */
@Customized
@SuppressWarnings("unchecked")
public class CHOICE_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

   /**
    * Singleton of <code>CHOICE_REFERENCE_PARAM_DEF</code>
    */
   public static final CHOICE_REFERENCE_PARAM_DEF INSTANCE = new CHOICE_REFERENCE_PARAM_DEF();

   /**
    * Name of xml-element from AUTOSAR specification
    */
   public static final String TAG = "CHOICE-REFERENCE-PARAM-DEF";

   /**
    * ReferenceSchemaNode
    */
   public static final Class< ? extends INode> CLASS = ReferenceSchemaNode.class;
   
   /**
    * Type of value of <code>CHOICE_REFERENCE_PARAM_DEF</code>
    */
   public static final String TYPE = "CHOICE-REFERENCE";

   /**
    * Map of xsd-attributes
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4) {{

      // S and T resolve to ASParserFactory.IGNORE_ELEMENT, while UUID resolves to its own reader.
      // Any other attribute name yields null from startAttribute.
      put("S", ASParserFactory.IGNORE_ELEMENT );
      put("T", ASParserFactory.IGNORE_ELEMENT );
      put("UUID", UUID.INSTANCE );

   }};

   /**
    * Map of child readers
    */
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16) {{

      // startElement matches these keys against the element's local name. Insertion order does not
      // affect the written order, which doWrite sets.
      put("SHORT-NAME", SHORT_NAME.INSTANCE );
      put("LONG-NAME", LONG_NAME.INSTANCE );
      put("DESC", DESC.INSTANCE );
      put("CATEGORY", CATEGORY.INSTANCE );
      put("ADMIN-DATA", ADMIN_DATA.INSTANCE );
      put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE );
      put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE );
      put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE );
      put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE );
      put("ORIGIN", ORIGIN.INSTANCE );
      put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE );
      // Inside the anonymous HashMap subclass, this is the map being built, so the hook can
      // register extra child readers after the fixed entries. This happens once, while the class
      // is statically initialized.
      lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE
         .addSupportedChildren(this);

   }};

   /**
    * Creates new instance of <code>CHOICE_REFERENCE_PARAM_DEF</code>
    */
   protected CHOICE_REFERENCE_PARAM_DEF() {
   }


   /**
    * Write CHOICE_REFERENCE_PARAM_DEF 
    */
   public static Content write(final INode self, final WriterOptions options, 
      final OperationStatus status) {

      // Remains null unless at least one node produces non-empty content, so a parent without
      // matching children returns null.
      Content cSelf = null;
      
      // A failed status may leave a partial list, so nothing is written from it.
      final List<INode> nodesToWrite = getNodesFromParent(self, options, status);
      if (!status.isOk()) {
         return null;
      }
      
      // One CHOICE-REFERENCE-PARAM-DEF element is produced per collected node and gathered under
      // an untagged Content. For example, two matching nodes give a wrapper with two tagged
      // children. Null or empty results are skipped.
      for (final INode node : nodesToWrite) {
         final Content cChild = doWrite(node, options, status);
         if (!status.isOk()) {
            return null;
         }
         if ((cChild != null) && !cChild.isEmpty()) {
            if (cSelf == null) {
               cSelf = new Content();
            }
            cSelf.add(cChild); 
         }
      }
      
      return cSelf;
   }
   
   
   /**
    * Builds the write list from the parent's children in order. It skips children rejected by
    * options.shouldBeWritten, recurses into ListDataNode and ListSchemaNode so that their elements
    * are inlined, and keeps any other child that shallWrite accepts. For example, a list holding X
    * and Y plus a plain child Z yields [X, Y, Z] if all pass. When status fails, the list built so
    * far is returned.
    */
   public static List<INode> getNodesFromParent(final INode parent, 
         final WriterOptions options, final OperationStatus status) {
      
      final List<INode> nodesToWrite = new ArrayList<INode>();
      // Whether all variants are visited follows the ASC writer options. The check at the start of
      // each pass stops on a failure from getChildren or from the previous pass.
      for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if (!status.isOk()) {
            return nodesToWrite;
         }
         if (!options.shouldBeWritten(child)) {
            continue;
         }
         // list nodes are flattened into their elements
         if ((child instanceof ListDataNode) || 
             (child instanceof ListSchemaNode)) { 
            final List<INode> listResult = getNodesFromParent(child, options, status);
            if (!status.isOk()) {
               return nodesToWrite;
            }
            nodesToWrite.addAll(listResult);
         } else {
            // A node is added before status is checked, so the partial list may hold a node
            // accepted during the failing call.
            if (shallWrite(child, options, status)) {
               nodesToWrite.add(child);
            }
            if (!status.isOk()) {
               return nodesToWrite;
            }
         }
      }
      return nodesToWrite;
   }

   public static boolean shallWrite(final INode self, final WriterOptions options, 
      final OperationStatus status) {

      // The hook decides using ReferenceSchemaNode.class and the "CHOICE-REFERENCE" type.
      return lorlara.tresos.autosar2.parser.asc31.customizing.hooks
            .nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(self, ReferenceSchemaNode.class,
               TYPE, options, status);
   }

   public static Content doWrite(final INode self, final WriterOptions options, 
      final OperationStatus status) {

      // The desired index from Helper.getDesiredIndex positions this element among its siblings.
      final int desiredPosition = Helper.getDesiredIndex(self);
      
      final Content content = new Content(TAG, desiredPosition);

      // Children are written in grammar order, ending with DESTINATION-REFS, which determines the
      // element order in the output. Any failure returns null for the whole element.
      content.add(SHORT_NAME.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(LONG_NAME.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(DESC.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(CATEGORY.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(ADMIN_DATA.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(LOWER_MULTIPLICITY.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(UPPER_MULTIPLICITY.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(CONFIGURATION_CLASS_AFFECTION.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(IMPLEMENTATION_CONFIG_CLASSES.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(ORIGIN.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(DESTINATION_REFS.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }

      // The UUID attribute is attached after all children succeed. The value argument passed to
      // getXSDAttributes is null.
      content.setAttributes(getXSDAttributes(self, null, options, status));
      if (!status.isOk()) {
         return null;
      }
      // An empty element becomes null, and write skips it.
      return (content.isEmpty()) ? null : content;
   }
   
   /**
    * return a map with attribute key, value pairs.
    */
   public static Map<String, String> getXSDAttributes(final INode self, final String value, 
      final WriterOptions options, final OperationStatus status) {
   
      // Insertion order is preserved in the attribute map.
      final Map<String, String> map = new LinkedHashMap<String, String>();
      
      final CommentedValues uuid = UUID.getValues(self, options, status);
      if (!status.isOk()) {
         return map;
      }
      // Zero UUID values adds nothing and one value is stored. More than one records
      // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a limit of 1 and returns the map without UUID.
      if ((uuid != null) && (uuid.size() > 0)) {
         if (uuid.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, self));
            return map;
         }
         map.put("UUID", uuid.getValues()[0]);
      }

      return map;
   }

   /**
    * {@inheritDoc}}
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      // Unregistered child names return null, including names the hook did not add.
      return s_children.get(xmlNode.getLocalName());  
   }
   
   /**
    * {@inheritDoc}}
    */
   @Override
   public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
         final OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * {@inheritDoc}}
    */
   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      // The NAME attribute is optional, so an absent NAME gives a null nodeName for createNode.
      Object ret = null;
      String nodeName = null;
      if (xmlNode.hasAttribute("NAME")) {
         nodeName = xmlNode.getAttribute("NAME");
      }
      try {
         // The TYPE attribute falls back to "CHOICE-REFERENCE", and getNodeType may then
         // substitute a different type.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = TYPE;
         }
         type = lorlara.tresos.autosar2.parser.asc31.customizing.hooks
               .nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
         if (!status.isOk()) {
            return null;
         }
         ret = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, type);
         // VALUE is applied only when createNode returns an IValueNode and the attribute is
         // present.
         if (ret instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null) {
               ((IValueNode)ret).setValue(value, 1024, status);
               if (!status.isOk()) {
                  return null;
               }
            }
         }
      } catch (InvalidOperationException ioe) {
         // A failed creation is reported through status and the method returns null.
         status.addStatus(ioe.getStatus());
         return null;
      }
      // The hook's endElement gets the created node, or null, and decides the final result.
      return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE
            .endElement(ret, xmlNode, options, status);
   }

   /**
    * Returns a copy of the child reader map.
    */
   public Map<String, IGenericReader> getChildReaders() {
      // Returns a new map so that the shared static child map cannot be modified through the
      // result.
      return new HashMap<String, IGenericReader>(s_children);
   }
   
}
