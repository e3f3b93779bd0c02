/*
 * Writes and reads the ECUC-ADD-INFO-PARAM-DEF element of a container's parameter list. On
 * writing, write asks getNodesFromParent for the matching nodes, which flattens list nodes and
 * filters through options.shouldBeWritten and shallWrite, and then calls doWrite once per node to
 * build a Content with its child elements in a fixed order and the UUID attribute. On reading, the
 * shared INSTANCE sends each child element and attribute name to a reader through two static maps,
 * and endElement turns the finished element into a data model node. A single OperationStatus is
 * passed through every call, and each step checks it and returns null (or a partial list) as soon
 * as an error is recorded.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * SubTag:Class for reading and writing ECUC-PARAM-CONF-CONTAINER-DEF/PARAMETERS/ECUC-ADD-INFO-PARAM-DEF
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{    

  /**
   * Shared singleton that other readers and writers use; the constructor is protected, so code
   * outside the package and subclasses gets its instance through this field.
   */
  public static final lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF INSTANCE = new lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF();
  public static final String TAG = "ECUC-ADD-INFO-PARAM-DEF";
  /**
   * Node class passed to the factory when reading; shallWrite also accepts only nodes of this
   * class.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * Default node type, used when the XML element has no TYPE attribute, and the only node type
   * shallWrite accepts.
   */
  public static final String TYPE = "ADDINFO";
    
  /**
   * Create the {@link Content} containing the data of the children of <code>parent</code>
   * @param parent
   * @param options
   * @param status
   * @return the filled content
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    // Stays null until the first non-empty entry arrives, so a parent without matching children
    // gives null rather than an empty Content.
    Content content = null;
    //get the nodes from parent
    final List<INode> nodes = getNodesFromParent(parent, options, status);

    //if an error occured, return immediately
    if(!status.isOk())
      return null;

    //create the content
    for(final INode node : nodes) {
      // Each node becomes its own ECUC-ADD-INFO-PARAM-DEF entry; an error in any entry discards
      // all entries gathered so far.
      final Content entry = doWrite(node, options, status);

      //stop on error
      if(!status.isOk())
        return null;

      //add non-null content
      if(entry != null && !entry.isEmpty()) {
        // The wrapper Content has no tag of its own and only groups the per-node entries.
        if(content == null)
          content = new Content();
        content.add(entry);
      }
    }

    // No maximum-occurrence check is made here, so any number of entries may be returned.
    return content;
  }

  
  /**
   * Returns all children of <code>parent</code> which shall be written, descending into list nodes.
   * @param parent
   * @param options
   * @param status
   * @return List of nodes
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    // Collects matching leaf nodes in the order Helper.getChildren yields them; whether all
    // variants are included depends on the isWriteAllVariants option.
    final List<INode> children = new ArrayList<INode>();

    //check child nodes and call recursive
    for(final INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)) {

      //if an error occured, return immediately
      if(!status.isOk())
        return children;

      // This filter runs before the list test, so a list node rejected by the options hides all of
      // its descendants.
      if ( ! options.shouldBeWritten(child) )
        continue;

      //if the node is a list node go into it
      if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
        // The recursion flattens nested lists: for children list L (holding A and B) followed by
        // C, the result is [A, B, C] if all three pass shallWrite.
        children.addAll(getNodesFromParent(child, options, status));

        //abort on error
        if(!status.isOk())
          return children;
      }
      //node is eol
      else {
        // Leaves that fail shallWrite are dropped silently, without any status entry.
        if(shallWrite(child, options, status))
          children.add(child);

        //abort on error
        if(!status.isOk())
          return children;
      }
    }

    return children;
  }

  
  /**
   * Checks whether <code>node</code> should be written or not.
   * @param node
   * @param options
   * @param status
   * @return true for variable schema nodes of type ADDINFO
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // Both checks must hold, e.g. an AbstractVariableSchemaNode whose node type is not "ADDINFO"
    // returns false.
    return ((node instanceof AbstractVariableSchemaNode) && 
            TYPE.equals(node.getNodeType()));
  }

  /**
   * Write the given <code>node</code>.
   * @param node
   * @param options
   * @param status
   * @return the content, or null if nothing was written
   */
  public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status) {

    // Helper works out the position to store with this element's Content.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG, desiredIndex);

    
    //write the daughter nodes (elements)
    content.add(SHORT_NAME.write(node, options, status));
    // Every child writer shares the status; the first error ends the method with null and discards
    // the partly built content.
    if(!status.isOk())
      return null;

    // The order of these add calls sets the order of the child elements in the output, so
    // reordering them changes the written XML.
    content.add(LONG_NAME.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(DESC.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(CATEGORY.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(ADMIN_DATA.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(ANNOTATIONS.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(ECUC_COND.write(node, options, status));
    if(!status.isOk())
      return null;

    // Comments for LOWER-MULTIPLICITY come from the asc402 hook class, not from the asc470 writer,
    // and are fetched before the value is written.
    final Comments comments_LOWER_MULTIPLICITY
      = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,options, status);

    // Kept in a local instead of being added at once, so that comments can be attached and the
    // default check can run first.
    final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk())
      return null;

    // Comments are attached only when the hook returns some; pre and post comments go before and
    // after the element.
    if ( comments_LOWER_MULTIPLICITY != null ) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }

    boolean skipLowerMultiplicity = false;
    // With the option on, a lower multiplicity whose first value is "0" is left out; e.g. "0" is
    // dropped and "1" is kept, and empty content is never skipped.
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      final List<Content> contents=content_LOWER_MULTIPLICITY.getContent();
      if(contents!=null && !contents.isEmpty())
      {
        final String defaultLMValue=contents.get(0).getValue();
        skipLowerMultiplicity=defaultLMValue.equals("0");
      }
    }

    if(!skipLowerMultiplicity)
      content.add(content_LOWER_MULTIPLICITY);

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if(!status.isOk())
      return null;

    // Unlike the other child writers, this status is checked only inside the non-skip branch
    // below, after the skip decision.
    final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    boolean skipUpperMultiplicity = false;
    // With the option on, the element is left out when its first value is "1"; empty content is
    // always added.
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      final List<Content> contents=content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if(contents!=null && !contents.isEmpty())
      {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }

    if(!skipUpperMultiplicity)
    {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if(!status.isOk())
        return null;
    }

    // The remaining child elements follow the same write-add-check pattern, each with its own
    // writer class.
    content.add(SCOPE.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(ORIGIN.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(REQUIRES_INDEX.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(DERIVATION.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if(!status.isOk())
      return null;

    content.add(WITH_AUTO.write(node, options, status));
    if(!status.isOk())
      return null;

    
    //write the daughter nodes (attributes)
    content.setAttributes(getXSDAttributes(node, null, options, status));
    // Attributes are set after all child elements; a failure while gathering them also discards
    // the whole element.
    if(!status.isOk())
      return null;
    
    //return null if nothing was written, else content
    return content.isEmpty() ? null : content;
  }

    
  /**
   * Builds the XML attributes of the element; only UUID is produced, the value parameter is not
   * read, and LinkedHashMap keeps insertion order.
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value, 
                                                     final WriterOptions options, final OperationStatus status) {
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    // UUID values are read from the node together with any comments attached to them.
    final CommentedValues values = 
      UUID.getValues(node,options, status);
    if(!status.isOk())
      return attributes;
    
    // A node without UUID values gets an empty map, so no UUID attribute is written.
    if(values != null && values.size() > 0) {
      // More than one UUID value is reported as a max-occurrence violation with limit 1, and the
      // map is returned without UUID.
      if(values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1,node));
        return attributes;
      }
      // Exactly one value exists here, so index 0 is that value.
      attributes.put("UUID", values.getValues()[0]);
    }
    
    return attributes;
  }

  /**
   * Reading tables, filled once in the static block and only read afterwards: attribute name to
   * attribute reader, and element local name to child reader.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);
  
  protected ECUC_ADD_INFO_PARAM_DEF() { }
  static {
    // S and T attributes are accepted but ignored when reading.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    // Each element name maps to the same class that writes that element in doWrite.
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
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);

    // These elements are accepted but ignored when reading, and doWrite has no writer for them, so
    // they are not written back out.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }


  /* ************************* Logic for reading */

  @Override
  public IGenericReader startElement( final XMLNode xmlNode
                                    , final AbstractReaderOptions options 
                                    , final OperationStatus status) {
    // Looks the child up by local name only; names not in the map give null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute( final String attrName
                                           , final XMLNode xmlNode
                                           , final AbstractReaderOptions options
                                           , final OperationStatus status) {
    // Attribute names not in the map give null.
    return s_attributes.get(attrName);
  }

  /**
   * Called when the element closes; builds the data node for the parsed definition.
   */
  @Override
  public Object endElement( final IXMLParser parser
                          , final XMLNode xmlNode
                          , final AbstractReaderOptions options 
                          , final OperationStatus status) {
    Object ret = null;

    // NAME is optional; without it, a null name is passed to the factory.
    String name = null;
    if (xmlNode.hasAttribute("NAME"))
      name = xmlNode.getAttribute("NAME");
    
    INode node;
    try {
      // A TYPE attribute overrides the default; e.g. with no TYPE the node is created with type
      // "ADDINFO".
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      
      // The factory may throw InvalidOperationException, which is handled below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
          
      // The VALUE attribute is applied only when the created node holds a value; for other nodes
      // it is ignored.
      if (node instanceof IValueNode) {
        String value = null;

        if ( xmlNode.hasAttribute("VALUE") ) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null)
        {
          ((IValueNode)node).setValue(value,1024,status);
          // If setting the value fails, null is returned and the new node is discarded.
          if(!status.isOk())
            return null;
        }
      }
    }
    catch (InvalidOperationException ex) {
      // The exception's status is copied into the shared status, so the caller sees the failure.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }


  /* ************************* Additional */


  public Map<String, IGenericReader> getChildReaders() { 
    // Returns a copy, so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
