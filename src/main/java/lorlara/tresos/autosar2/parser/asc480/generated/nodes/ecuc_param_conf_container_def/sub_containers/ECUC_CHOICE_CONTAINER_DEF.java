/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF XML element as ChoiceSchemaNode data model nodes.
 * When reading, the parser asks startElement and startAttribute for a reader for each child tag or
 * attribute, using the two static tables. endElement then builds the node and hands it to the
 * CHOICE_CONTAINER_DEF hook. When writing, write gathers the eligible nodes under a parent,
 * flattening list nodes, and doWrite emits each node's child elements in a fixed order before
 * attaching the UUID attribute. Every step shares one OperationStatus and stops as soon as it is
 * no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * The shared reader is INSTANCE; because the constructor is protected, code outside the package
 * that is not a subclass can only use that instance.
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
  
  public final static ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
  
  /**
   * Element name given to every Content that doWrite creates.
   */
  public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
  
  /**
   * Node class passed both to createNode when reading and to the shallWrite hook when writing.
   */
  public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
  
  /**
   * Default node type used when the XML element has no TYPE attribute; it is also passed to the
   * shallWrite hook.
   */
  public static final String TYPE = "IDENTIFIABLE";
  
  // ---------------------------------------------------------------------------
  
  private static final Map<String, IXSDAttributeReader> s_attributes =
          new HashMap<String, IXSDAttributeReader>(4);
  static {
    
    // Attribute readers keyed by attribute name; startAttribute returns null for any name not
    // listed here, and S and T are accepted but ignored.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    // UUID is the only attribute that getXSDAttributes writes back out.
    s_attributes.put("UUID", UUID.INSTANCE);
    
  }
  
  private static final Map<String, IGenericReader> s_children =
          new HashMap<String, IGenericReader>(32);
  static {
    
    // Child readers keyed by element local name; startElement returns null for any tag not in this
    // table, and the write order is fixed in doWrite, not by this map.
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
    s_children.put("UPPER-MULTIPLICITY-INFINITE",
            UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES",
            MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
            POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("CHOICES", CHOICES.INSTANCE);
    // These three tags are accepted and ignored on read, and doWrite never emits them.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    
  }
  
  // ---------------------------------------------------------------------------
  
  protected ECUC_CHOICE_CONTAINER_DEF() {
  }
  
  // ---------------------------------------------------------------------------
  
  public static Content write(INode parent,
                              WriterOptions options,
                              OperationStatus status) {
    // ret stays null until some node yields non-empty content, so a parent with nothing writable
    // gives null rather than an empty Content.
    Content ret = null;
    List<INode> children = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode child : children) {
      Content x = doWrite(child, options, status);
      if (!status.isOk()) return null;
      if (x != null && !x.isEmpty()) {
        if (ret == null) ret = new Content();
        ret.add(x);
      }
    }
    return ret;
  }
  
  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options,
                                               OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // Whether all variants are included depends on the writer options; a failed status stops the
    // loop and returns the nodes gathered so far.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
            .isWriteAllVariants(), status)) {
      if (!status.isOk()) return children;
      // The filter runs before the list check, so a rejected list node also hides every member
      // below it.
      if (!options.shouldBeWritten(child)) continue;
      // List nodes are only containers: recursing through them flattens nested lists, so the
      // result holds non-list nodes that passed shallWrite, in traversal order.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      } else {
        if (shallWrite(child, options, status)) children.add(child);
        if (!status.isOk()) return children;
      }
    }
    return children;
  }
  
  public static boolean shallWrite(INode node,
                                   WriterOptions options,
                                   OperationStatus status) {
    // The decision is left to the hook, which receives this element's CLASS and TYPE.
    return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options,
            status);
  }
  
  public static Content doWrite(INode node,
                                WriterOptions options,
                                OperationStatus status) {
    // The desired index is stored on the Content together with the tag.
    int index = Helper.getDesiredIndex(node);
    Content ret = new Content(TAG, index);
    ret.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(DESC.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) return null;
    
    // Comments come from a separate LOWER_MULTIPLICITY hook and are attached before and after the
    // written lower multiplicity content.
    Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content c = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) return null;
    if (comments != null) {
      c.addPreComment(comments.getPreComment());
      c.addPostComment(comments.getPostComment());
    }
    // a lower multiplicity of "0" is the default and may be left out
    boolean istSkip = false;
    // With the skip option on, a lower multiplicity whose first content value is "0" is dropped;
    // "2", or the option off, keeps it.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> lst = c.getContent();
      if (lst != null && !lst.isEmpty()) {
        String value = lst.get(0).getValue();
        istSkip = value.equals("0");
      }
    }
    
    if (!istSkip) {
      ret.add(c);
    }
    ret.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;
    // Same rule for the infinite flag, but here the value left out is "1".
    c = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    istSkip = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> lst = c.getContent();
      if (lst != null && !lst.isEmpty()) {
        String value = lst.get(0).getValue();
        istSkip = value.equals("1");
      }
    }
    
    if (!istSkip) {
      ret.add(c);
      if (!status.isOk()) return null;
    }
    // The remaining children follow in a fixed order, and each one's failure aborts the whole
    // element with null.
    ret.add(SCOPE.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(DESTINATION_URI_REFS.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(CHOICES.write(node, options, status));
    if (!status.isOk()) return null;
    
    // Attributes are set after all children; the null type argument is not read by
    // getXSDAttributes.
    ret.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    
    // An empty result becomes null, which write also filters out.
    return ret.isEmpty() ? null : ret;
  }
  
  public static Map<String, String> getXSDAttributes(INode node,
                                                     String type,
                                                     WriterOptions options,
                                                     OperationStatus status) {
    // A LinkedHashMap keeps the attributes in the order they are put.
    Map<String, String> ret = new LinkedHashMap<String, String>();
    
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) return ret;
    // No UUID value gives an empty map; one value is stored under "UUID"; two or more record a
    // max-occurrence violation and return the map without UUID.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",
                                                                                1,
                                                                                node));
        return ret;
      }
      ret.put("UUID", values.getValues()[0]);
    }
    
    return ret;
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode,
                                     AbstractReaderOptions options,
                                     OperationStatus status) {
    // Lookup uses the local name, so a namespace prefix does not affect which reader is chosen.
    return s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName,
                                            XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  @Override
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status) {
    // Builds the data node from the element's own attributes, then lets the hook finish it and
    // choose the returned object.
    INode ret = null;
    
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    try {
      // An explicit TYPE attribute overrides the default TYPE.
      String val = xmlNode.getAttribute("TYPE");
      if (val == null) {
        val = TYPE;
      }
      ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, val);
      // VALUE is applied only when the created node holds a value, and a failed setValue returns
      // null at once.
      if (ret instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) ret).setValue(value, 1024,
                  status);
          if (!status.isOk()) return null;
        }
      }
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    // The hook's result, not ret itself, is what the parser receives.
    return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options,
            status);
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so changes made by the caller do not alter the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
