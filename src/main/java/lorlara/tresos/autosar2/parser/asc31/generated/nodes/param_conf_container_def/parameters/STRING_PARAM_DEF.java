/*
 * Converts between the STRING-PARAM-DEF XML element and data model nodes in both directions. To
 * write, write uses getNodesFromParent to gather the qualifying children of a parent node,
 * flattening list nodes and filtering each candidate through shallWrite. doWrite then renders each
 * gathered node as a Content tagged with TAG, adding the child elements in the grammar's fixed
 * order and then the UUID attribute. To read, the parser asks the shared INSTANCE for child and
 * attribute readers through two static lookup maps, and endElement builds an
 * AbstractVariableSchemaNode whose type a customizing hook resolves. Every step shares one
 * OperationStatus and stops once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * class STRING_PARAM_DEF
 * 
 *           AUTOSAR EBNF representation:
 *           <fieldset><pre>
 *           
 *           STRING-PARAM-DEF ::= ELEMENT  
 *           STRING-PARAM-DEF  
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
 *           &amp; SYMBOLIC-NAME-VALUE?  
 *           &amp; DEFAULT-VALUE?  
 *           END  
 *           
 *           </pre></fieldset>
 * 
 * 
 */
@Customized
@SuppressWarnings("unchecked")
public class STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

   /**
    * Singleton of <code>STRING_PARAM_DEF</code>
    */
   public static final STRING_PARAM_DEF INSTANCE = new STRING_PARAM_DEF();

   /**
    * Name of xml-element from AUTOSAR specification
    */
   public static final String TAG = "STRING-PARAM-DEF";

   /**
    * AbstractVariableSchemaNode
    */
   public static final Class< ? extends INode> CLASS = AbstractVariableSchemaNode.class;
   
   /**
    * Type of value of <code>STRING_PARAM_DEF</code>
    */
   public static final String TYPE = "STRING";

   /**
    * Map of xsd-attributes
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4) {{

      // S and T are mapped to ASParserFactory.IGNORE_ELEMENT rather than to a dedicated reader.
      // Only UUID gets its own attribute reader, which startAttribute returns by exact attribute
      // name.
      put("S", ASParserFactory.IGNORE_ELEMENT );
      put("T", ASParserFactory.IGNORE_ELEMENT );
      put("UUID", UUID.INSTANCE );

   }};

   /**
    * Map of child readers
    */
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16) {{

      // Keys are XML local names, and startElement looks them up with xmlNode.getLocalName(), so a
      // child element missing from this map gets a null reader. The order of entries here has no
      // effect on output; doWrite fixes the order of written children.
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
      put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE );
      put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE );

   }};

   /**
    * Creates new instance of <code>STRING_PARAM_DEF</code>
    */
   protected STRING_PARAM_DEF() {
   }


   /**
    * Write STRING_PARAM_DEF 
    */
   public static Content write(final INode self, final WriterOptions options, 
      final OperationStatus status) {

      // cSelf stays null until some node yields non-empty content. A parent with no matching
      // children therefore produces null rather than an empty Content.
      Content cSelf = null;
      
      // When status fails, getNodesFromParent can return a partial list, so status must be checked
      // before any of that list is used.
      final List<INode> nodesToWrite = getNodesFromParent(self, options, status);
      if (!status.isOk()) {
         return null;
      }
      
      // Each collected node becomes its own STRING-PARAM-DEF element. For example, three matching
      // nodes give one untagged wrapper holding three tagged Contents. A node whose doWrite
      // returns null or empty content is skipped.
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
    * Walks the parent's direct children and drops those the writer options reject. It recurses
    * into list nodes so that their elements count as direct children, and keeps every other child
    * that shallWrite accepts, preserving child order. For example, a list holding A and B followed
    * by a plain child C gives [A, B, C] when all three pass. On a failed status it returns what it
    * has collected so far, so callers must check status.
    */
   public static List<INode> getNodesFromParent(final INode parent, 
         final WriterOptions options, final OperationStatus status) {
      
      final List<INode> nodesToWrite = new ArrayList<INode>();
      // Whether every variant's children are visited comes from the ASC writer options. The status
      // check at the top of each pass catches a failure set by getChildren or by the previous
      // pass.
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
            // Status is checked only after the node has been added, so a node accepted in the same
            // call that set a failure stays in the partial list.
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

      // Delegates the decision to a customizing hook and passes it the node class and the TYPE
      // string, so the decision can depend on both.
      return lorlara.tresos.autosar2.parser.asc21.customizing.hooks
            .nodes.STRING_PARAM_DEF.INSTANCE.shallWrite(self, AbstractVariableSchemaNode.class,
               TYPE, options, status);
   }

   public static Content doWrite(final INode self, final WriterOptions options, 
      final OperationStatus status) {

      // The index from Helper.getDesiredIndex is given to the new Content together with TAG.
      final int desiredPosition = Helper.getDesiredIndex(self);
      
      final Content content = new Content(TAG, desiredPosition);

      // Child writers run in grammar order, from SHORT-NAME to DEFAULT-VALUE, and reordering these
      // calls reorders the output elements. The first failing status aborts the element with null.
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
      content.add(SYMBOLIC_NAME_VALUE.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(DEFAULT_VALUE.write(self, options, status));
      if (!status.isOk()) {
         return null;
      }

      // Attributes are set only after all children are written successfully. The value argument
      // passed to getXSDAttributes is null.
      content.setAttributes(getXSDAttributes(self, null, options, status));
      if (!status.isOk()) {
         return null;
      }
      // An element with nothing added comes back as null, so write leaves it out.
      return (content.isEmpty()) ? null : content;
   }
   
   /**
    * return a map with attribute key, value pairs.
    */
   public static Map<String, String> getXSDAttributes(final INode self, final String value, 
      final WriterOptions options, final OperationStatus status) {
   
      // A LinkedHashMap keeps attributes in insertion order.
      final Map<String, String> map = new LinkedHashMap<String, String>();
      
      final CommentedValues uuid = UUID.getValues(self, options, status);
      if (!status.isOk()) {
         return map;
      }
      // UUID may appear at most once. With no values, no entry is added. With one value, it is
      // stored. With two or more values, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 is
      // added and the map is returned without UUID.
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
      // Returns null for any local name not registered in s_children.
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
      // ret stays null if node creation throws. nodeName stays null when the NAME attribute is
      // absent, and the null name is still passed to createNode.
      Object ret = null;
      String nodeName = null;
      if (xmlNode.hasAttribute("NAME")) {
         nodeName = xmlNode.getAttribute("NAME");
      }
      try {
         // If no TYPE attribute is present, the type falls back to "STRING". The hook can then
         // replace either value.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = TYPE;
         }
         type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks
               .nodes.STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
         if (!status.isOk()) {
            return null;
         }
         ret = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, type);
         // Only a created node that is an IValueNode receives the VALUE attribute. Other node
         // kinds ignore it.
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
         // Node creation errors are turned into entries on status instead of escaping the parser.
         status.addStatus(ioe.getStatus());
         return null;
      }
      // The hook receives the built node, or null, and its result is what the parser gets back.
      return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE
            .endElement(ret, xmlNode, options, status);
   }

   /**
    * Returns a copy of the child reader map.
    */
   public Map<String, IGenericReader> getChildReaders() {
      // The copy keeps callers from altering the shared static map that every lookup uses.
      return new HashMap<String, IGenericReader>(s_children);
   }
   
}
