package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>Java class for <i>ECUC-ENUMERATION-PARAM-DEF</i>.</b>
 * <br/><br/><b>Description:</b> <br/>Defines an enumeration parameter that has discrete values to choose from.
 * <br/><br/><b>Element children/attributes:</b><br/>
 * <b>SHORT-NAME</b><br/>
 * <b>LONG-NAME</b><br/>
 * <b>DESC</b><br/>
 * <b>CATEGORY</b><br/>
 * <b>ADMIN-DATA</b><br/>
 * <b>ANNOTATIONS</b><br/>
 * <b>ECUC-VALIDATION-CONDS</b><br/>
 * <b>ECUC-COND</b><br/>
 * <b>LOWER-MULTIPLICITY</b><br/>
 * <b>UPPER-MULTIPLICITY</b><br/>
 * <b>UPPER-MULTIPLICITY-INFINITE</b><br/>
 * <b>SCOPE</b><br/>
 * <b>CONFIGURATION-CLASS-AFFECTION</b><br/>
 * <b>IMPLEMENTATION-CONFIG-CLASSES</b><br/>
 * <b>MULTIPLICITY-CONFIG-CLASSES</b><br/>
 * <b>ORIGIN</b><br/>
 * <b>POST-BUILD-VARIANT-MULTIPLICITY</b><br/>
 * <b>POST-BUILD-VARIANT-VALUE</b><br/>
 * <b>REQUIRES-INDEX</b><br/>
 * <b>VALUE-CONFIG-CLASSES</b><br/>
 * <b>DERIVATION</b><br/>
 * <b>SYMBOLIC-NAME-VALUE</b><br/>
 * <b>WITH-AUTO</b><br/>
 * <b>DEFAULT-VALUE</b>: Specifies a default value for this parameter.<br/>
 * <b>LITERALS</b>: Defines the set of allowed enumeration values.<br/>
 * <b>S</b> (attribute, ignored)<br/>
 * <b>T</b> (attribute, ignored)<br/>
 * <b>UUID</b> (attribute)<br/>
 */
@Customized
public class ECUC_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
  /**
   * The one instance of <code>ECUC-ENUMERATION-PARAM-DEF</code> which does it all.
   */
  public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new ECUC_ENUMERATION_PARAM_DEF();

  /**
   * The XSD tag name.
   */
  public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";


  /**
   * The associated AS2 node class.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

  /**
   * The associated AS2 node type.
   */
  public static final String TYPE = "ENUMERATION";

  /**
   * XSD attribute map.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * XSD element map.
   */
  private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);
  static {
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
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("LITERALS", LITERALS.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Constructor <code>ECUC_ENUMERATION_PARAM_DEF</code>.
   */
  protected ECUC_ENUMERATION_PARAM_DEF() {
    // Constructor is protected so that INSTANCE is the usual entry point while subclasses remain
    // possible.
    super();
  }

  /**
   * Writes a AS2 node to xml.
   * @param parent The parent AS2 node.
   * @param options The generic writer options.
   * @param status The operation status to report unrecoverable errors to.
   * @return The written content or <code>null</code> on errors.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content contents = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk())
      return null;
    // The first failing child aborts the whole write with null, even if earlier children were
    // written.
    for(Iterator<INode> it = nodes.iterator(); it.hasNext();) {
      Content entry = doWrite(it.next(), options, status);
      if(!status.isOk())
        return null;
      // Null or empty entries are dropped, and contents stays null when no node produced output.
      if(entry != null && !entry.isEmpty()) {
        if(contents == null)
          contents = new Content();
        contents.add(entry);
      }
    }
    return contents;
  }

  /**
   * Gets all children nodes which shall be written by this writer. This is a helper method which gathers all nodes from the parent node which actually
   * shall be written by this writer. Especially the encapsulating/dummy schema- and datalists will be evaluated and the contained nodes will be collected
   * to the final list.
   * @param parent The parent node to get the childs from.
   * @param options The used writer options by the model.
   * @param status The operation status to report unrecoverable errors to.
   * @return The list of all nodes which shall be written.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> nodes = new ArrayList<INode>();
    // List data and schema nodes are wrappers; they are flattened recursively so only their leaf
    // children are offered to shallWrite.
    for(Iterator<INode> it = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator(); it.hasNext();) {
      // On a failed status the partial list is returned; callers must check the status rather than
      // rely on the list.
      if(!status.isOk())
        return nodes;
      INode child = it.next();
      // Nodes rejected by the options are skipped before recursion, so the children of a rejected
      // list are never visited.
      if(!options.shouldBeWritten(child))
        continue;
      if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
        nodes.addAll(getNodesFromParent(child, options, status));
        if(!status.isOk())
          return nodes;
      } else {
        if(shallWrite(child, options, status))
          nodes.add(child);
        if(!status.isOk())
          return nodes;
      }
    }
    return nodes;
  }

  /**
   * Checks whether the given AS2 node shall be written.
   * @param node The AS2 data node shall be written or not.
   * @param options The used writer options initiated by the encolsing AS2 model.
   * @param status The operation status to report unrecoverable errors to.
   * @return <code>true</code> if the AS2 data node shall be written as XSD, <code>false</code> otherwise.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // The decision is delegated to the shared hook with this writer's node class and type, so both
    // sides must agree on CLASS and TYPE.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Performs the writing of the AS2 node.
   * @param node The (schema) node to write.
   * @param options The generic writer options.
   * @param status The operation status to report occuring errors to.
   * @return The content representing the written XSD element.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index goes into the element so that siblings can be ordered by it rather than by
    // the order nodes are visited.
    int desiredIndex = Helper.getDesiredIndex(node); 
    Content content = new Content(TAG, desiredIndex);
    Comments comments = null;
    Content childContent = null;
    // <SHORT-NAME>
    childContent = SHORT_NAME.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <LONG-NAME>
    childContent = LONG_NAME.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <DESC>
    childContent = DESC.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <CATEGORY>
    childContent = CATEGORY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <ADMIN-DATA>
    childContent = ADMIN_DATA.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <ANNOTATIONS>
    childContent = ANNOTATIONS.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <ECUC-VALIDATION-CONDS>
    childContent = ECUC_VALIDATION_CONDS.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <ECUC-COND>
    childContent = ECUC_COND.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // Intercept <LOWER-MULTIPLICITY> to attach its comments
    comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    childContent = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // Comments gathered by the hook are attached before the skip decision, so they are dropped
    // together with a skipped default multiplicity.
    if (comments != null) {
      childContent.addPreComment(comments.getPreComment());
      childContent.addPostComment(comments.getPostComment());   
    }
    /* If the option is set, the default lower multiplicity (0) is not written. */
    boolean doNotWriteDefaultMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      // Only the first child's value is compared, and a null value would throw.
      List<Content> content_l = childContent.getContent();
      if(content_l != null && !content_l.isEmpty()) {

        String val = content_l.get(0).getValue();
        // The lower multiplicity is skipped only when it is exactly the text "0"; "00" or " 0" is
        // still written.
        if (val.equals("0")) {  // Node found with a default value 0: should not be written if flag is set.
          doNotWriteDefaultMultiplicity = true;
        }
      }
    }
    if (!doNotWriteDefaultMultiplicity) {
      content.add(childContent);
    }
    // <UPPER-MULTIPLICITY>
    childContent = UPPER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <UPPER-MULTIPLICITY-INFINITE>
    childContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // The flag is reset so that a skipped lower multiplicity does not also suppress the infinite
    // upper multiplicity.
    doNotWriteDefaultMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> content_l = childContent.getContent();
      if(content_l != null && !content_l.isEmpty()) {

        String val = content_l.get(0).getValue();
        // UPPER-MULTIPLICITY-INFINITE is skipped only when its first value is exactly "1",
        // mirroring the lower-multiplicity rule above.
        if (val.equals("1")) {  // Node found with a default value 1: should not be written if flag is set.
          doNotWriteDefaultMultiplicity = true;
        }
      }
    }
    if (!doNotWriteDefaultMultiplicity) {
      content.add(childContent);
      // This status check covers only the infinite-multiplicity writer and runs only when the
      // element is kept; when it is skipped, a failed status carries on to SCOPE.
      if (!status.isOk()) {
        return null;
      }
    }
    // <SCOPE>
    childContent = SCOPE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <CONFIGURATION-CLASS-AFFECTION>
    childContent = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <IMPLEMENTATION-CONFIG-CLASSES>
    childContent = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <MULTIPLICITY-CONFIG-CLASSES>
    childContent = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <ORIGIN>
    childContent = ORIGIN.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <POST-BUILD-VARIANT-MULTIPLICITY>
    childContent = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <POST-BUILD-VARIANT-VALUE>
    childContent = POST_BUILD_VARIANT_VALUE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <REQUIRES-INDEX>
    childContent = REQUIRES_INDEX.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <VALUE-CONFIG-CLASSES>
    childContent = VALUE_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <DERIVATION> tag
    childContent = DERIVATION.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <SYMBOLIC-NAME-VALUE>
    childContent = SYMBOLIC_NAME_VALUE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <WITH-AUTO> tag
    childContent = WITH_AUTO.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <DEFAULT-VALUE>
    childContent = DEFAULT_VALUE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // <LITERALS>
    childContent = LITERALS.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(childContent);
    // Attributes are set after all children so that an element with only attributes is still
    // judged by content.isEmpty below.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk())
      return null;
    // An element with no children and no attributes yields null, so write() leaves it out of the
    // combined content.
    return content.isEmpty() ? null : content;
  }

  /**
   * Gets the XSD attributes for the given AS2 data node.
   * @param node The node to return the XSD attributes for.
   * @param value The value of the node, if it has already been obtained.
   * @param options The generic writer options.
   * @param status The operation status to report occuring errors to.
   * @return The parsed XSD attributes as name-value pairs.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // A LinkedHashMap keeps attributes in insertion order for output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if(!status.isOk())
      return attributes;
    if(values != null && values.size() > 0) {
      if(values.size() > 1) {
        // More than one UUID is reported as a status error and the map comes back empty; the
        // caller then sees the failed status and drops the element.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      // With exactly one value, it is written as the single UUID attribute; no values means no
      // UUID attribute at all.
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown child tags return null; SHORT-NAME-FRAGMENTS, INTRODUCTION and
    // RELATED-TRACE-ITEM-REF are mapped to the ignore reader, so they are accepted but not read.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attributeName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // S and T are mapped to the ignore reader, and UUID is the only attribute that is actually
    // read.
    return s_attributes.get(attributeName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    INode node;
    String name = null;
    if(xmlNode.hasAttribute("NAME"))
      name = xmlNode.getAttribute("NAME");
    try {
      // A TYPE attribute on the XML element overrides the default ENUMERATION type before the hook
      // can adjust it again.
      String type = xmlNode.getAttribute("TYPE");
      if(type == null)
        type = TYPE;
      // The hook may replace the type; a failed status stops node creation.
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if(!status.isOk())
        return null;
      // A missing NAME attribute leaves the name null when the node is created.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if(node instanceof IValueNode) {
        String value = null;
        if(xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        if(value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if(!status.isOk())
            return null;
        }
      }
    } catch(InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so that callers cannot change the shared child map used by every reader.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
