/*
 * Reads and writes the ECUC-CONTAINER-VALUE XML element for the data model. While parsing,
 * startAttribute and startElement look up sub-readers in two static tables, and endElement builds
 * a ContainerDataNode from the element's NAME, TYPE and VALUE attributes. While writing, write
 * gathers the matching nodes under a parent, doWrite serializes each one's children in a fixed
 * sequence plus its UUID attribute, and the results are merged into one Content. Every step shares
 * the OperationStatus, and once that status is not ok the writing methods return null, or a
 * partial list, instead of going on.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * generated reader for node <code>ECUC-CONTAINER-VALUE</code>
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {
   
   /**
    * Single shared reader; the constructor is protected, so other code uses this instance.
    */
   public  final static ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();

   /**
    * The tag for this class.
    */
   public final static String TAG = "ECUC-CONTAINER-VALUE";
   
   /**
    * the type of the node variant to use:
    * @see INode#setNodeType(String)
    */
   public final static String TYPE = "IDENTIFIABLE";

   /**
   * For a class that implements <code>IGenericReader</code> this is the class
   * within the data model which is created by the reader.
   */
   public static final Class<? extends INode> CLASS = ContainerDataNode.class;

  /**
   * The attributes of this reader.
   */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

   
   /**
    * The children of this class. For an accurate import of the parsed documents the
    * child-readers should be sorted in the same sequence, the child-tags are allowed
    * to appear in an XML document conforming a XSD specification.
    */
   private final static Map<String, IGenericReader> s_children;

   static {
  /* first add the attributes */
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      // S and T are mapped to ASParserFactory.IGNORE_ELEMENT rather than to a dedicated reader;
      // UUID is the only attribute with its own reader.
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);

  /* then add the children readers */
  s_children = new HashMap<String, IGenericReader>(32);
        // Lookups go by the XML local name; since this is a HashMap, the order of writing comes
        // from the call sequence in doWrite, not from this table.
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("INDEX", INDEX.INSTANCE);
      s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
      s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
      s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
      s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
      s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
      // These two child tags are recognized but routed to IGNORE_ELEMENT, and doWrite never emits
      // them.
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
         s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      }

  /**
   * protected constructor
   */
   protected ECUC_CONTAINER_VALUE() {
   }

   /**
   * Writes the value of the associated node.
   * <p>May return <code>null</code>.</p>
   * 
   * @param parent parent node
   * @param options the writer options
   * @param status to set the status.
   * @return the serialized content.
   */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until the first non-empty entry, so a parent with no matching nodes, or with only
    // empty ones, yields null rather than an empty Content.
    Content content = null;
    for (INode node : getNodesFromParent(parent, options, status)) {
            // getNodesFromParent can return a partial list after a failure, so the status is
            // checked before each node is serialized.
            if (!status.isOk()) {
               return null;
            }
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
               return null;
            }
            // Null or empty entries are skipped; with three nodes where one gives null, the result
            // holds two entries.
            if ((entry != null) && !entry.isEmpty()) {
               if (content == null) {
                  content = new Content();
               } 
                  content.add(entry);
            }
    }
      
    return content;
   }
   
   /**
    * Flattens list nodes depth-first into one list of writable containers, keeping child order:
    * for children [list L holding A and B, then C], the result is [A, B, C]. shouldBeWritten is
    * tested before the list check, so a rejected list node also hides everything inside it.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> l = new ArrayList<INode>();
      // Passed to Helper.getChildren to decide whether all variants are returned as children, not
      // just the default one.
      boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();
      List<INode> children = Helper.getChildren(parent, writeAllVariants, status);
      for (INode child : children) {
    if (!status.isOk()) {
       return l;
    }
    if (!options.shouldBeWritten(child)) {
       continue;
    }
    // List nodes are not written themselves; their children go through the same filters by
    // recursion.
    if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
       l.addAll(getNodesFromParent(child, options, status));
       if (!status.isOk()) {
          return l;
       }
   } else {
       // The status is checked after shallWrite even when it returns false, since the hook can
       // report an error either way.
       if (shallWrite(child, options, status)) {
          l.add(child);
       }
       if (!status.isOk()) {
          return l;
       }
   }
      }
      return l;
   }
   
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // Delegates to the CONTAINER_DATA_CHOICE hook with the same node class and node type as
      // CLASS and TYPE, so read and write agree on which nodes belong to this element.
      return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, ContainerDataNode.class, "IDENTIFIABLE", options, status);
   }


   /**
   * Writes the value of the associated node.
   * <p>May return <code>null</code>.</p>
   * 
   * @param node node
   * @param options the writer options
   * @param status to set the status.
   * @return the serialized content.
   */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      // The index from Helper is kept in the Content, so the parent can place this element at its
      // original position.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);
    // Each child writer is called in the XSD sequence, SHORT-NAME first and VARIATION-POINT last.
    // Any failure drops the whole element by returning null, so no half-written container is
    // passed on.
    content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(DESC.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(CATEGORY.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(INDEX.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(DEFINITION_REF.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(PARAMETER_VALUES.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(REFERENCE_VALUES.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(SUB_CONTAINERS.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    content.add(VARIATION_POINT.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    
      // Attributes are set only after all children succeeded; null means no attribute is ignored.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) {
         return null;
      }
      
      // An element that isEmpty reports as empty becomes null, which write then skips.
      return (content.isEmpty() ? null : content);
   }


   /**
    * Writes the XSD attributes.
    * 
    * @param node node
    * @param ignoreAttribs the attributes that should be ignored.
    * @param options the writer options
    * @param status to set the status.
    * 
    * @return the serialized attribute map placed in the correct XSD order.
    */
   public static Map<String, String> getXSDAttributes(INode node, String ignoreAttribs, WriterOptions options, OperationStatus status) {
      // LinkedHashMap keeps insertion order, so the attributes come out in the order they are put.
      Map<String, String> map = new LinkedHashMap<String, String>();
      
      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk()) {
         return map;
      }
      // With no UUID values the map stays empty. With more than one, a max-occurrence error of
      // limit 1 is added and the map is returned without a UUID; for example, two values give an
      // error and no UUID attribute.
      if ((values != null) && values.size() > 0) {
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return map;
         }
         String  v = values.getValues()[0];
         map.put("UUID", v);
      }
      
      return map;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status) {
     // An unknown tag has no entry, so HashMap.get returns null here.
     return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status) {
    // Only S, T and UUID have entries; any other attribute name returns null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status) {

     Object ret=null;
     
     // NAME-HOOK
     String name = null;
     // Without a NAME attribute, the node is created with a null name.
     if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
     }

     INode node;
     try {
         // A TYPE attribute overrides the default IDENTIFIABLE node type.
         String type=xmlNode.getAttribute("TYPE");
         if (type==null) type = TYPE;
        // createNode can throw InvalidOperationException; its status is copied into the shared
        // status below and no node is returned.
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

        // A VALUE attribute is applied only if the created node holds a value and the attribute is
        // present; otherwise it is ignored.
        if (node instanceof IValueNode) {
          String value = null;
          if (xmlNode.hasAttribute("VALUE")) {
              value = xmlNode.getAttribute("VALUE");
          }
          if (value != null) {
             ((IValueNode)node).setValue(value, 1024, status);
             // If setValue reports a failure, the new node is discarded and null is returned.
             if (!status.isOk()) {
                 return null;
             }
          }
       }
     } catch (InvalidOperationException ex) {
        // The exception's own status is kept, so the caller sees why creation failed.
        status.addStatus(ex.getStatus());
        return null;
    }
     ret = node;
    return ret;
  }

    /**
     * Returns a new map on each call, so a caller that changes it cannot alter the shared static
     * table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }   

}
