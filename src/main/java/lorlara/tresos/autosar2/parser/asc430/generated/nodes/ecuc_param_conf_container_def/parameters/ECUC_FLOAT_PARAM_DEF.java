/*
 * Reads and writes the ECUC-FLOAT-PARAM-DEF XML element for the data model. On reading,
 * startElement and startAttribute look up a reader for each child tag or attribute name in two
 * static maps, and endElement builds the schema node from the NAME, TYPE and VALUE attributes. On
 * writing, write gathers the matching nodes under a parent through getNodesFromParent, which
 * flattens list nodes and filters with shallWrite. It then turns each node into Content through
 * doWrite, which calls one writer per child element in a fixed order and finally attaches the UUID
 * attribute from getXSDAttributes. A single OperationStatus is passed through every call and
 * checked after each step, and any failure makes the calling method stop and return early.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Serves as both the element reader (IGenericReader) and the source of its XSD attribute readers
 * (IXSDAttributeContainer); the reader methods work only on the shared static maps and hold no
 * per-instance state.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared instance; the constructor is protected, so the class cannot be instantiated from
   * unrelated packages.
   */
  public final static ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();

  
  // XML Tag of node
  public final static String TAG = "ECUC-FLOAT-PARAM-DEF";
  // Class of node to be created
  public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  // Value-Type of node
  public final static String TYPE = "FLOAT";

  /**
   * Maps XML attribute names to their readers; startAttribute returns null for any name not in
   * this map, so only S, T and UUID are recognised.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    // S and T are mapped to ASParserFactory.IGNORE_ELEMENT rather than to a dedicated reader, so
    // they are accepted but never produce data of their own.
    s_attributes.put( // const
        "S",
        // reader
        ASParserFactory.IGNORE_ELEMENT
        );
    s_attributes.put( // const
        "T",
        // reader
        ASParserFactory.IGNORE_ELEMENT
        );
    s_attributes.put( // const
        "UUID",
        // reader
        lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID.INSTANCE
        );
  }

  /**
   * Maps child element local names to their readers for startElement; the last three entries use
   * ASParserFactory.IGNORE_ELEMENT instead of a content reader.
   */
  private final static Map<String, IGenericReader> s_children;
  static {
    // The map holds 29 entries, and with the default load factor of 0.75 a capacity of 64 gives a
    // resize threshold of 48, so filling it never triggers a rehash.
    s_children = new HashMap<String, IGenericReader>(64);
    s_children.put( // const
        "SHORT-NAME",
        // reader
        SHORT_NAME.INSTANCE
        );
    s_children.put( // const
        "LONG-NAME",
        // reader
        LONG_NAME.INSTANCE
        );
    s_children.put( // const
        "DESC",
        // reader
        DESC.INSTANCE
        );
    s_children.put( // const
        "CATEGORY",
        // reader
        CATEGORY.INSTANCE
        );
    s_children.put( // const
        "ADMIN-DATA",
        // reader
        ADMIN_DATA.INSTANCE
        );
    s_children.put( // const
        "ANNOTATIONS",
        // reader
        ANNOTATIONS.INSTANCE
        );
    s_children.put( // const
        "ECUC-VALIDATION-CONDS",
        // reader
        ECUC_VALIDATION_CONDS.INSTANCE
        );
    s_children.put( // const
        "ECUC-COND",
        // reader
        ECUC_COND.INSTANCE
        );
    s_children.put( // const
        "LOWER-MULTIPLICITY",
        // reader
        LOWER_MULTIPLICITY.INSTANCE
        );
    s_children.put( // const
        "UPPER-MULTIPLICITY",
        // reader
        UPPER_MULTIPLICITY.INSTANCE
        );
    s_children.put( // const
        "UPPER-MULTIPLICITY-INFINITE",
        // reader
        UPPER_MULTIPLICITY_INFINITE.INSTANCE
        );
    s_children.put( // const
        "SCOPE",
        // reader
        SCOPE.INSTANCE
        );
    s_children.put( // const
        "CONFIGURATION-CLASS-AFFECTION",
        // reader
        CONFIGURATION_CLASS_AFFECTION.INSTANCE
        );
    s_children.put( // const
        "IMPLEMENTATION-CONFIG-CLASSES",
        // reader
        IMPLEMENTATION_CONFIG_CLASSES.INSTANCE
        );
    s_children.put( // const
        "MULTIPLICITY-CONFIG-CLASSES",
        // reader
        MULTIPLICITY_CONFIG_CLASSES.INSTANCE
        );
    s_children.put( // const
        "ORIGIN",
        // reader
        ORIGIN.INSTANCE
        );
    s_children.put( // const
        "POST-BUILD-VARIANT-MULTIPLICITY",
        // reader
        POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE
        );
    s_children.put( // const
        "POST-BUILD-VARIANT-VALUE",
        // reader
        POST_BUILD_VARIANT_VALUE.INSTANCE
        );
    s_children.put( // const
        "REQUIRES-INDEX",
        // reader
        REQUIRES_INDEX.INSTANCE
        );
    s_children.put( // const
        "VALUE-CONFIG-CLASSES",
        // reader
        VALUE_CONFIG_CLASSES.INSTANCE
        );
    s_children.put( // const
        "DERIVATION",
        // reader
        DERIVATION.INSTANCE
        );
    s_children.put( // const
        "SYMBOLIC-NAME-VALUE",
        // reader
        SYMBOLIC_NAME_VALUE.INSTANCE
        );
    s_children.put( // const
        "WITH-AUTO",
        // reader
        WITH_AUTO.INSTANCE
        );
    s_children.put( // const
        "DEFAULT-VALUE",
        // reader
        DEFAULT_VALUE.INSTANCE
        );
    s_children.put( // const
        "MAX",
        // reader
        MAX.INSTANCE
        );
    s_children.put( // const
        "MIN",
        // reader
        MIN.INSTANCE
        );
    s_children.put( // const
        "SHORT-NAME-FRAGMENTS",
        // reader
        ASParserFactory.IGNORE_ELEMENT
        );
    s_children.put( // const
        "INTRODUCTION",
        // reader
        ASParserFactory.IGNORE_ELEMENT
        );
    s_children.put( // const
        "RELATED-TRACE-ITEM-REF",
        // reader
        ASParserFactory.IGNORE_ELEMENT
        );
  }

  protected ECUC_FLOAT_PARAM_DEF() {}

  /**
   * Returns null both when the status fails and when no node yields non-empty content, so callers
   * must check the status to tell the two cases apart.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    
    Content ret = null;
    
    // Retrieve all nodes from the given parent, which should be written using this writer
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()) return null;
    
    for(INode child : nodes) {
      // Retrieve the content using the doWrite method.
      Content subRet = doWrite(child, options, status);
      if(!status.isOk()) return null;
      
      // Null or empty results are dropped, and ret is created only for the first real result, so a
      // parent with no writable nodes yields null instead of an empty Content.
      if(subRet != null && !subRet.isEmpty()) {
        if(ret == null) ret = new Content();
        ret.add(subRet);
      }
    }
    
    return ret;
  }
  
  /**
   * Recursively flattens list nodes so that only non-list nodes accepted by shallWrite are
   * returned, in child iteration order; for example, a parent holding list L with A and B followed
   * by C yields [A, B, C].
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    
    List<INode> ret = new ArrayList<INode>();
    
    // Iterate over all children, to retrieve all child nodes, which should be written using this writer.
    for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // On failure the partial list is returned rather than null, and write checks the status
      // before using it.
      if(!status.isOk()) return ret;
      
      // Should the child be written?
      if( !options.shouldBeWritten(child)) continue;

      // Is the child a list node?
      if(child instanceof ListDataNode ||
         child instanceof ListSchemaNode) {
      
        // Retrieve the child variabel nodes, which should use this 
        // writer and add them to the result list.
        ret.addAll(getNodesFromParent(child, options, status));
        // The recursive call shares the same status, so a failure deep inside nested lists also
        // stops iteration at this level.
        if(!status.isOk()) return ret; 
      } else {
        
        // The node isn't a list node. Add the node
        // to the result list if shallWrite yields true.
        if(shallWrite(child, options, status)) {
          ret.add(child);
        } // if(shallWrite(child, options, status))
        if(!status.isOk()) return ret;
      }
     } // for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
     
     return ret;
}
  
  /**
   * Delegates the decision to a customizing hook, passing CLASS and TYPE so that the hook can
   * compare the node against this element's node class and value type.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }
  
  /**
   * The order of the content.add calls below sets the order of the child elements in the output,
   * so moving a call changes the XML that is produced.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    // Retrieve the desired index of the given node, which 
    // should be used as element index.
    int desiredIndex = Helper.getDesiredIndex(node);
    // Create a content structure for the given node, using the 
    // given index and the element tag.
    Content content = new Content(TAG, desiredIndex);
    
        
    content.add(SHORT_NAME.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(LONG_NAME.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(DESC.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(CATEGORY.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(ADMIN_DATA.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(ANNOTATIONS.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(ECUC_COND.write(node, options, status));
    if(!status.isOk()) return null;

    // Pre- and post-comments for LOWER-MULTIPLICITY come from a separate hook and are attached to
    // the written content, so they stay next to that element even when it is later omitted from
    // the parent.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    // This single status check covers both the comment lookup and the write call above it.
    if(!status.isOk()) return null;
    if(comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }

    boolean skipLowerMultiplicity = false;

    // When default multiplicity attributes are to be skipped, a lower multiplicity whose first
    // content value is "0" is left out, so "0" is dropped while "1" is kept; only the first entry
    // of the content list is inspected.
    if(options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if(contents != null && !contents.isEmpty()) {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }

    if(!skipLowerMultiplicity)
      content.add(content_LOWER_MULTIPLICITY);

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if(!status.isOk()) return null;


    // UPPER-MULTIPLICITY-INFINITE is built separately so its value can be examined before deciding
    // whether to add it.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    boolean skipUpperMultiplicity = false;

    // With the same option, this element is left out when its first content value is "1", and any
    // other value or an empty content list keeps it.
    if(options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if(contents != null && !contents.isEmpty()) {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }

    if(!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if(!status.isOk()) return null;
    }


    content.add(SCOPE.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(ORIGIN.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(REQUIRES_INDEX.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(DERIVATION.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(WITH_AUTO.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(DEFAULT_VALUE.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(MAX.write(node, options, status));
    if(!status.isOk()) return null;


    content.add(MIN.write(node, options, status));
    if(!status.isOk()) return null;
    
    
    // write the xsd attributes
    content.setAttributes(getXSDAttributes(node, null, 
        options, status) );
    if(!status.isOk()) return null;
    
    // When the assembled Content reports itself empty, null is returned so that write leaves it
    // out of the parent result.
    return content.isEmpty() ? null : content;
  }

  /**
   * Builds the XML attributes of the element; a LinkedHashMap keeps insertion order, and UUID is
   * the only attribute produced.
   */
  public static Map<String, String> getXSDAttributes(
             INode node, 
             String value,
             WriterOptions options, 
             OperationStatus status) {
    
    Map<String, String> ret = new LinkedHashMap<String, String>();
    
    {
        CommentedValues commentedValues = lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if(!status.isOk()) return ret;
    
        // No UUID values gives an empty map, one value gives a map holding just that UUID, and two
        // or more values record a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 and return
        // the map without UUID.
        if(commentedValues != null && commentedValues.size() > 0) {
            if(commentedValues.size() > 1) {
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node ) );
                return ret;
            }
            
            ret.put("UUID", commentedValues.getValues()[0] );
        }    
    }
    
    return ret;
}
  
  /**
   * Looks up the reader by local name, so namespace prefixes do not affect the match; tags missing
   * from s_children yield null.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }
  
  /**
   * Only the attribute name is used for the lookup; the node, options and status are ignored here.
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  /**
   * Builds the data model node once the element has been read: the name comes from the optional
   * NAME attribute and stays null without it.
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

      Object ret = null;
      String name = null;
      if(xmlNode.hasAttribute("NAME"))
          name = xmlNode.getAttribute("NAME");

      try {
          String type = xmlNode.getAttribute("TYPE");
          // Without a TYPE attribute the default "FLOAT" is passed on, and the customizing hook
          // may still replace it with another type before the node is created.
          if(type == null) type = TYPE;
          type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(
              xmlNode, type, options, status);
          if(!status.isOk()) return null;

          /*create new node*/
          INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

          // VALUE is applied only when the factory returns a value node and the attribute is
          // present; otherwise the node keeps whatever value the factory gave it.
          if(node instanceof IValueNode) {
              String value = null;
              if(xmlNode.hasAttribute("VALUE"))
                  value = xmlNode.getAttribute("VALUE");
        
              // The value string is passed with the fixed argument 1024 and the shared status, and
              // a failed set makes the method return null instead of a half-initialised node.
              if(value != null) {
                  ((IValueNode)node).setValue(                  
                      value, 
                      1024,
                      status
                      );
                  if(!status.isOk()) return null;
              }
          }

          ret = node;
      } catch (InvalidOperationException ex) {
          // A failure from node creation or value setting is turned into a status entry, so the
          // reader signals errors through the status and never throws this exception.
          status.addStatus(ex.getStatus());
          return null;
      }

      return ret;
  }

  /**
   * Returns a new HashMap holding the same entries, so callers can change the returned map without
   * altering the shared static s_children.
   */
  public Map<String, IGenericReader> getChildReaders() {
      return new HashMap<String, IGenericReader>(s_children);
  }
}
