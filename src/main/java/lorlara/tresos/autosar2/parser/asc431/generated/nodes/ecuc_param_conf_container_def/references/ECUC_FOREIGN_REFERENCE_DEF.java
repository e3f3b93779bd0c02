package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * The <Code>ECUC-FOREIGN-REFERENCE-DEF</Code> is a part of the choice
 * "PARAM-CONF-CONTAINER-DEF/REFERENCES/<incarnationCount>".
 * 
 */
@Customized
public class ECUC_FOREIGN_REFERENCE_DEF implements IGenericReader,
    IXSDAttributeContainer {

  /** The instance. */
  public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF();
  
  /** The TAG. */
  public static final String TAG = "ECUC-FOREIGN-REFERENCE-DEF";
  
  
  /** The class. */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  
  /** The type. */
  public static final String TYPE = "FOREIGN-REFERENCE";
  
  /** The readers of the XML attributes, by attribute name. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  /** The readers of the child elements, by element name. */
  private static final Map<String, IGenericReader> s_children;

  static {
    // These readers are filled once in the static initializer and only read afterwards, which is
    // why the shared INSTANCE can use them without further setup.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    s_children = new HashMap<String, IGenericReader>(32);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

    s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    
  }
  
  /**
   * Instantiates a new eCUC_FOREIGN_REFERENCE_DEF.
   */
  protected ECUC_FOREIGN_REFERENCE_DEF() {
    super();
  }
  
  /**
   * Writes the ECUC-FOREIGN-REFERENCE-DEF <Code>INode</Code>s below the parent to XML. 
   * 
   * @param parent The parent <Code>INode</Code>.
   * 
   * @param options The options of the writer.
   * 
   * @param status The status of the writing operation.
   * 
   * @return The written content, null if nothing was written or if not status.isOk()
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    // Node order from getNodesFromParent is kept. Entries that are empty or null are dropped, and
    // content stays null if none remains.
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // The container Content is created lazily, so write() returns null rather than an empty
      // container when nothing was written.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }  
  
  /**
   * Returns the nodes below the parent which represent an ECUC-FOREIGN-REFERENCE-DEF,
   * descending into list nodes.
   * 
   * @param parent The parent <Code>INode</Code>.
   * 
   * @param options The options of the writer.
   * 
   * @param status The status of the writing operation.
   * 
   * @return The nodes to write. 
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    
    // The children are fetched either for all variants or only for the active one, depending on
    // the ASC writer option.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      // Nodes excluded by the writer options are skipped before any type check, so list nodes that
      // are excluded are not descended into either.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      final boolean isListDataNode = (child instanceof ListDataNode);
      final boolean isListSchemaNode = (child instanceof ListSchemaNode);
      // List nodes are transparent containers. Their members are collected recursively in place,
      // so a list of references yields each reference at the list's position.
      if (isListDataNode || isListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        // On failure, the nodes gathered so far are returned. The caller must check the status and
        // not the list length, as write() does.
        if (!status.isOk()) {
          return children;
        }
      }
      else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) {
          return children;
        }
      }
    }
    return children;
  }

  /**
   * Determines if the node should be written or not.
   * 
   * @param node The <Code>INode</Code> to check.
   * 
   * @param options The options of the writer.
   * 
   * @param status The status of the writing operation.
   * 
   * @return True if the node should be written, false otherwise. 
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Whether a node matches this element is decided by the shared FOREIGN_REFERENCE_DEF hook,
    // using CLASS and TYPE as the expected node class and type.
    return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }  
  
  /**
   * Writes the <Code>Content</Code> object directly from the node.
   * <br>
   * To get any child content, it has to be getted from its appropriate ASParser-object.
   * This method encapsulates the writing method from the reading objects.
   * 
   * @param node The <Code>INode</Code> to write.
   * 
   * @param options The options of the writer.
   * 
   * @param status The status of the writing operation.
   * 
   * @return The ECUC-FOREIGN-REFERENCE-DEF content, null if it is empty or if not status.isOk()
   * 
   * @see ECUC_FOREIGN_REFERENCE_DEF#getNodesFromParent(INode, WriterOptions, OperationStatus)
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      // The children are added in a fixed order that follows the schema sequence of
      // ECUC-FOREIGN-REFERENCE-DEF. Reordering these blocks changes the element order in the
      // output XML.
      Content content = new Content(ECUC_FOREIGN_REFERENCE_DEF.TAG, Helper.getDesiredIndex(node));

      // Every child write is followed by a status check, so the first failure aborts the whole
      // definition and null is returned instead of partial content.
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
      
      content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      
      content.add(ECUC_COND.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      
      // Fetches comments for the lower multiplicity from the asc402 hook, so they stay attached to
      // the element when the lower multiplicity is written. If that element ends up skipped below,
      // these comments are dropped with it.
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (comments_LOWER_MULTIPLICITY != null) {
        content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }
      // a lower multiplicity of 0 is the default and may be left out
      boolean skipLowerMultiplicity = false;
      // With skipping enabled, the element is left out only when its first child value is exactly
      // the string "0". Any other text, such as "00" or " 0", is still written.
      if (options.isSkipDefaultMultiplicityAttributes()) {
        List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        if ((contents != null) && !contents.isEmpty()) {
          String defaultLMValue = contents.get(0).getValue();
          skipLowerMultiplicity = defaultLMValue.equals("0");
        }
      }
      if (!skipLowerMultiplicity) {
        content.add(content_LOWER_MULTIPLICITY);
      }
      
      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      boolean skipUpperMultiplicity = false;
      // With skipping enabled, UPPER-MULTIPLICITY-INFINITE is left out only when its first value
      // equals "1". The returned Content is assumed to be non-null here.
      if (options.isSkipDefaultMultiplicityAttributes()) {
        List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
        if ((contents != null) && !contents.isEmpty()) {
          String defaultUMValue = contents.get(0).getValue();
          skipUpperMultiplicity = defaultUMValue.equals("1");
        }
      }
      // The status check sits inside this branch, so a failed UPPER_MULTIPLICITY_INFINITE.write
      // goes undetected here when the element is skipped. It is caught at the SCOPE check.
      if (!skipUpperMultiplicity) {
        content.add(content_UPPER_MULTIPLICITY_INFINITE);
        if (!status.isOk()) {
          return null;
        }
      }
      
      content.add(SCOPE.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      
      content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      
      content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }

      content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      
      content.add(ORIGIN.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }

      content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      
      content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      
      content.add(REQUIRES_INDEX.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }

      content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }

      content.add(DESTINATION_TYPE.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }

      
      // The XSD attributes are set last, after all children, and only UUID is produced. The "S"
      // and "T" attributes are ignored on read and never written.
      content.setAttributes(
          getXSDAttributes(node, null, options, status));
      if (!status.isOk()) {
        return null;
      }
      
      // Null is returned when neither children nor attributes were produced, so the caller in
      // write() does not add an empty tag.
      return (content.isEmpty() ? null : content);
  }

  /**
   * Translates all attributes into a <Code>Map</Code>
   * containing all XSD-Attributes from the node.
   * <br>
   * 
   * The KEY of the <Code>Map</Code> is the name the attribute
   * and the VALUE is the attribute itself.
   * 
   * @param node The node to write.
   * 
   * @param value Not used.
   * 
   * @param options The options of the writer.
   * 
   * @param status The status of the writing operation.
   * 
   * @return The attributes of the XSD-Object. 
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    if ((values != null) && (values.size() > 0)) {
      // UUID may occur at most once. A second value records a max-occurrence violation and returns
      // the attributes without a UUID.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      // Only the first value is used, and comments carried in CommentedValues are not written for
      // the attribute.
      attributes.put("UUID", values.getValues()[0]);
    }
    
    return attributes;
  }  
  

  /**
   * {@inheritDoc}
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown child elements return null. Known but unsupported ones map to IGNORE_ELEMENT so they
    // are skipped without error.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode node,
      AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    
    INode node = null;
    try {
      String type = xmlNode.getAttribute("TYPE");
      // A missing TYPE attribute falls back to the same string as TYPE, and the hook may still
      // replace it with another type.
      if (type == null) {
        type = "FOREIGN-REFERENCE";          
      }
      type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk()) {
        return null;
      }
      
      // A missing NAME attribute passes a null name to the factory.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        // The VALUE attribute is applied only to value nodes, with 1024 passed as a limit to
        // setValue.
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }  
        }
      }
    }
    catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    // The created node, which may still be incomplete, is passed to the shared hook to finish the
    // element. Its result is what the parser receives.
    return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Returns a copy of the readers of the child elements.
   * 
   * @return The child readers, by element name.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // Callers get a copy so they cannot change the shared static reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
