/*
 * Maps one XML element kind, a parameter container definition, to and from data-model nodes. For
 * writing, write gathers qualifying nodes through getNodesFromParent, which flattens list nodes,
 * and then doWrite emits each node's child elements in a fixed order, followed by the UUID
 * attribute built by getXSDAttributes. For reading, the parser asks startElement and
 * startAttribute for readers taken from two static lookup tables. The first endElement then builds
 * a container schema node from the NAME, TYPE and VALUE attributes, and the second endElement
 * passes that object to a customization hook. Almost every write step checks the shared
 * OperationStatus right after each call and returns null on the first failure.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Generated class for the node WOP::ECUC-PARAM-CONF-CONTAINER-DEF.
 *
 * Container for subcontainers and parameters used to define a parameter value configuration container.
 *
 *     This meta class represents the ability to define containers within
 *     a module definition. A Parameter Value Container is a set of sub- containers as well as
 *     parameters and/or references (the latter two simply called parameters from now).
 *   
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /**
   * Single shared reader object; the write side is static and does not use it.
   */
  public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
  
  /** The name of the tag for this node. */
  public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF"; //$NON-NLS-1$
  /** The type of the CDSec schema node used for this node. */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  /** The type value contained in the tag attribute TYPE. */
  public static final String TYPE = "IDENTIFIABLE"; //$NON-NLS-1$

  /**
   * Attribute readers keyed by attribute name. S and T are accepted but ignored, UUID gets its own
   * reader, and any other name yields null from startAttribute.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<>(4);
  
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    

    s_attributes.put("UUID",UUID.INSTANCE);


  }
  
  /**
   * Child element readers keyed by local element name; startElement looks names up here and
   * getChildReaders hands out copies of it.
   */
  private static final Map<String,IGenericReader> s_children;
  static {
    s_children = new HashMap<>(32);

    // Insertion order does not matter because the table is a HashMap. The hook call at the end of
    // this block receives the map only after every entry below is in place.
    s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
    s_children.put("DESC",DESC.INSTANCE);
    s_children.put("CATEGORY",CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS",ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND",ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE",UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE",SCOPE.INSTANCE);
    s_children.put("DESTINATION-URI-REFS",DESTINATION_URI_REFS.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES",MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE",POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("REQUIRES-INDEX",REQUIRES_INDEX.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER",MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS",PARAMETERS.INSTANCE);
    s_children.put("REFERENCES",REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS",SUB_CONTAINERS.INSTANCE);

    //Unknown elements are ignored
    s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
    // These known elements are mapped to the ignore reader, so their content is consumed without
    // being turned into data.
    s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF",ASParserFactory.IGNORE_ELEMENT);

    //Hook
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }
  
  /** Hide constructor, this class is a singleton. */
  protected ECUC_PARAM_CONF_CONTAINER_DEF() {}
  
  /**
   * Writes the given parent node.
   *
   * @param parent The given parent node.
   * @param options The options used to describe the write job.
   *
   * @return A reference to the root content element.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // The result is created only when the first non-empty entry arrives. If no node produces
    // content, for example two nodes whose doWrite both return null, the method returns null
    // rather than an empty wrapper.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent may stop part-way and return a partial list on failure; this check
    // discards that list instead of writing it.
    if (!status.isOk()){
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()){
        return null;
      }
      // doWrite returns null when a node produced nothing, so such nodes are simply left out.
      if (entry != null && !entry.isEmpty()) {
        if (content==null){
          content = new Content();
        }
        content.add(entry);        
      }
    }
    return content;
  }
  
  /**
   * Walks the children recursively and returns a flat list. A list node holding two containers
   * contributes both containers at the same level as its siblings, and the list node itself never
   * appears in the result.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
    List<INode> children = new ArrayList<>();
    // The writer option decides whether children of all variants are returned or only some.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()){
        return children;
      }      
      // Filtering happens before the list check, so a rejected list node drops its whole subtree.
      if (!options.shouldBeWritten(child)) {
        continue;
      }      
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()){
          return children;
        }
      } else {
        // Only non-list children are tested against this element's schema class and type.
        if (shallWrite(child, options, status)){
          children.add(child);
        }
        if (!status.isOk()){
          return children;
        }
      }     
    }    
    return children;    
  }
  
  /**
   * Returns if the given node shall be written.
   * 
   * @param node The node to check.
   * @param options The writing options.
   * @return true if the node shall be written, false otherwise.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Delegates to the customization hook, passing this element's schema node class and TYPE so
    // the hook can match the node against them.
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.
            shallWrite(node, CLASS, TYPE, options, status);
  }
  
  /**
   * Writes the given node including its children and returns the resulting
   * content object.
   *
   * @param node The node to write.
   * @param options The writer options.
   * @return The resulting content.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      
            // keep the desired index, so this can be applied at the end
            int desiredIndex = Helper.getDesiredIndex(node);
            
        
    // Child elements are added below in this fixed sequence, and that sequence is the order they
    // appear inside the written element.
    Content content = new Content(TAG, desiredIndex);

      //SHORT-NAME
      content.add(SHORT_NAME.write(node, options, status));
      // Each child writer may record an error in status. Returning null here discards the partly
      // built element.
      if (!status.isOk()){
        return null;
      }
      
      //LONG-NAME
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //DESC
      content.add(DESC.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //CATEGORY
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //ADMIN-DATA
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //ANNOTATIONS
      content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //ECUC-VALIDATION-CONDS
      content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //ECUC-COND
      content.add(ECUC_COND.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
       // Pre- and post-comments for the lower multiplicity are fetched from a hook class in
       // another schema package before that element is written.
       Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status );       
      //LOWER-MULTIPLICITY
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk()){
        return null;
      }
      // The comments are attached before the skip decision, so they are dropped together with the
      // element when it is skipped.
      if (comments_LOWER_MULTIPLICITY != null) {
        content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }      
      
      
      // With the skip-defaults option on, a lower multiplicity whose first value is "0" is
      // omitted. For example, "0" is skipped and "1" is written. If there is no value at all, the
      // element is written.
      boolean skipLowerMultiplicity = false;
      if (options.isSkipDefaultMultiplicityAttributes()) {
        List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        if (contents != null && !contents.isEmpty()) {
          // Only the first child content's value is compared.
          String defaultLMValue = contents.get(0).getValue();
          skipLowerMultiplicity = defaultLMValue.equals("0");
        }
      }
      if (!skipLowerMultiplicity) {
        content.add(content_LOWER_MULTIPLICITY);
      }     
     

      
      //UPPER-MULTIPLICITY
      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //UPPER-MULTIPLICITY-INFINITE
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      // Same skip rule for the infinite-upper-multiplicity element: with the option on, it is
      // omitted when its first value is "1".
      boolean skipUpperMultiplicity = false; 
      if (options.isSkipDefaultMultiplicityAttributes()) {
        List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
        if (contents != null && !contents.isEmpty()) {
          skipUpperMultiplicity = contents.get(0).getValue().equals("1");          
        }
      }      
      if (!skipUpperMultiplicity) {
        content.add(content_UPPER_MULTIPLICITY_INFINITE);
        if (!status.isOk()){
          return null;
        }
      }
      
      //SCOPE
      content.add(SCOPE.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //DESTINATION-URI-REFS
      content.add(DESTINATION_URI_REFS.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //MULTIPLICITY-CONFIG-CLASSES
      content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //POST-BUILD-CHANGEABLE
      content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //POST-BUILD-VARIANT-MULTIPLICITY
      content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //REQUIRES-INDEX
      content.add(REQUIRES_INDEX.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //MULTIPLE-CONFIGURATION-CONTAINER
      content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //PARAMETERS
      content.add(PARAMETERS.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //REFERENCES
      content.add(REFERENCES.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
      //SUB-CONTAINERS
      content.add(SUB_CONTAINERS.write(node, options, status));
      if (!status.isOk()){
        return null;
      }
      
    
    //Attributes
    content.setAttributes(getXSDAttributes(node, null, options, status));
    // Attributes are set last, after all child elements, and a failure while reading them discards
    // the whole element.
    if (!status.isOk()){
      return null;
    }

    
    // Returns null when Content reports itself empty, which lets write leave this node out.
    return content.isEmpty() ? null : content;    
  }

  /**
   * Returns the attributes for this node.
   *
   * @param node The node to get the attributes from.
   * @param value The value of the node.
   * @return The map of attributes for this node.
   */
  public static Map<String, String> getXSDAttributes (INode node, String value, WriterOptions options, OperationStatus status) {
    // Insertion-ordered map, so attributes are emitted in the order they are put; only UUID is
    // added here.
    Map<String, String> attributes = new LinkedHashMap<>();
    
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()){
      return attributes;
    }
    // No UUID values adds no attribute. More than one value records a max-occurrence violation and
    // returns the map without UUID. For example, two values produce the status entry and an empty
    // map.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);    
    }
  
    
    

    return attributes;
  }
  
  //Reader
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
          OperationStatus status) {
    
    // Looked up by local name, so a namespace prefix does not affect the match. Unknown names give
    // null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Null is returned for any attribute name not registered in the static attribute table.
    return s_attributes.get(attrName);
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
          OperationStatus status) {

    // Stays null when node creation fails, in which case the method returns earlier anyway.
    Object ret = null;
    
    String name = null;
    
    // NAME is optional; without it the factory receives a null name.
    if(xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    
    try{
      // A TYPE attribute on the element overrides the default type; without it, TYPE from this
      // class is used.
      String type = xmlNode.getAttribute("TYPE");
      if(type == null)
        type = TYPE;
      INode node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);    
      // VALUE is applied only when the factory returns a value node. A missing VALUE leaves the
      // node's value unset.
      if(node instanceof IValueNode) {
        String value = null;

        if(xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        
        if(value != null) {
          ((IValueNode)node).setValue(value,1024,status);
          // A failure while setting the value returns null, so no half-initialized node is handed
          // back.
          if(!status.isOk()){
            return null;
          }
        }
      }        
      ret = node;
    }catch(InvalidOperationException ex){
      // A factory failure becomes an entry in status instead of an exception, and the method
      // returns null.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    
    return ret;
  }
  
  @Override
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
    // Second phase after the node is built: the customization hook receives the created object to
    // finish processing it.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }
  
  public Map<String,IGenericReader> getChildReaders(){
    // Returns a copy, so callers can change the returned map without touching the shared table
    // used by startElement.
    return new HashMap<>(s_children);
  }
}
