/*
 * Reads and writes the ECUC-REFERENCE-DEF XML element as a reference schema node in the data
 * model. When reading, the parser asks startElement and startAttribute for a reader per child tag
 * or attribute, looked up in two static tables. endElement then builds the node from the NAME,
 * TYPE and VALUE attributes and hands it to the shared REFERENCE_DEF hook. When writing, write
 * gathers the writable nodes under a parent, flattening list nodes, and doWrite turns each one
 * into a Content with child elements in a fixed order plus a UUID attribute. One OperationStatus
 * is shared by every call and checked between steps, and a failed status normally ends the writer
 * with null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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

//  This is the class file for ECUC-REFERENCE-DEF of ASC v4-2-1
@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {
  // Singleton
  /** The instance. */
  public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();
  /** Tag */
  public static final String TAG = "ECUC-REFERENCE-DEF";
  /** Node Class */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  /** Default Node Type */
  public static final String TYPE = "REFERENCE";
  
  /** Attributes */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
  /** Children */
  private static final Map<String, IGenericReader> s_children;
  
  static {
    // S and T go to the ignore reader, so the parser accepts them but keeps nothing from them;
    // UUID is the only attribute that is actually read.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    // Maps each child's local tag name to its reader. startElement does a plain lookup here, so
    // any tag not listed makes it return null.
    s_children = new HashMap<>(32);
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
    s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
    // INTRODUCTION is accepted on read but ignored, and doWrite has no step for it, so it is never
    // written back.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /** Constructor */
  protected ECUC_REFERENCE_DEF() {
    /* empty */
  }
  
  /**
   * Takes a data model node and writes the subtree rooted at this node as an XML {@link Content}.
   *
   * @param parent_p node whose children (and their children etc.) shall be written; never <code>
   *     null</code>
   * @param options_p never <code>null</code>
   * @param status_p never <code>null</code>
   * @return the result; <code>null</code> in case of error
   */
  public static Content write(
      final INode parent_p, final WriterOptions options_p, final OperationStatus status_p) {
    // ret stays null until a non-empty element is produced, so a parent with no writable reference
    // children yields null rather than an empty Content.
    Content ret = null;

    // If collecting the nodes failed, the partial list is discarded here instead of being written.
    final java.util.List<INode> nodesToWrite = getNodesFromParent(parent_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }

    for (INode child : nodesToWrite) {
      Content elem = doWrite(child, options_p, status_p);
      if (!status_p.isOk()) {
        return null;
      }
      // Null or empty results from doWrite are skipped, so they never add a hollow element to the
      // output.
      if (elem != null && !elem.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(elem);
      }
    }

    return ret;
  }

  /**
   * Returns, in traversal order, every descendant of parent_p that should become an
   * ECUC-REFERENCE-DEF element. List data and list schema nodes are never returned themselves;
   * their members are collected recursively and appended in their place. On a failed status it
   * returns whatever it had collected up to that point.
   */
  public static List<INode> getNodesFromParent(
      final INode parent_p, final WriterOptions options_p, final OperationStatus status_p) {
    final List<INode> children = new ArrayList<>();
    for (final INode child :
        Helper.getChildren(parent_p, options_p.getAscWriterOptions().isWriteAllVariants(), status_p)) {
      if (!status_p.isOk()) {
        return children;
      }
      // The options filter runs before the list check, so a list node that is filtered out also
      // hides all of its members.
      if (!options_p.shouldBeWritten(child)) {
        continue;
      }

      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        // The recursive call shares status_p, so a failure deep in a nested list is noticed right
        // after it returns.
        children.addAll(getNodesFromParent(child, options_p, status_p));
        if (!status_p.isOk()) {
          return children;
        }
      } else if (shallWrite(child, options_p, status_p)) {
        children.add(child);
      } else {
        // shallWrite can fail as well as refuse; only a refusal with a good status lets the loop
        // continue with the next child.
        if (!status_p.isOk()) {
          return children;
        }
      }
    }
    return children;
  }

  public static boolean shallWrite(
      final INode child_p, final WriterOptions options_p, final OperationStatus status_p) {
    // The node class and type passed here match the CLASS and TYPE constants, so reading and
    // writing use the same kind of node.
    return REFERENCE_DEF.INSTANCE.shallWrite(
        child_p, ReferenceSchemaNode.class, "REFERENCE", options_p, status_p);
  }

  /**
   * Takes a data model node and writes it as an XML {@link Content}.
   *
   * @param node_p never <code>null</code>
   * @param options_p never <code>null</code>
   * @param status_p never <code>null</code>
   * @return the result; <code>null</code> in case of error
   */
  public static Content doWrite(
      final INode node_p, final WriterOptions options_p, final OperationStatus status_p) {
    Content ret = null;

    // The desired index from Helper goes into the new Content and sets the element's position
    // among its siblings.
    final int desiredIndex = Helper.getDesiredIndex(node_p);
    ret = new Content(TAG, desiredIndex);

    Content elem = null;

    // The order of the following writes sets the order of the child elements in the output, so
    // swapping steps changes the XML sequence.
    elem = SHORT_NAME.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = LONG_NAME.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = DESC.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = CATEGORY.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = ADMIN_DATA.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = ANNOTATIONS.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = ECUC_VALIDATION_CONDS.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = ECUC_COND.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    final Comments comments =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
            .getComments(node_p, options_p, status_p);
    // Pre and post comments come from the 4.0.2 hook for lower multiplicity, fetched before the
    // element is written.
    elem = LOWER_MULTIPLICITY.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    // The comments fetched above are attached to the freshly written lower multiplicity element,
    // before and after it.
    if (comments != null) {
      elem.addPreComment(comments.getPreComment());
      elem.addPostComment(comments.getPostComment());
    }
    boolean skipValue = false;
    // When default multiplicity attributes are to be skipped, only the first content value is
    // checked. For example, a lower multiplicity of "0" sets skipValue and the element is dropped,
    // while "1" keeps it.
    if (options_p.isSkipDefaultMultiplicityAttributes()) {
      final java.util.List<Content> values = elem.getContent();
      if (values != null && !values.isEmpty()) {
        final String val = values.get(0).getValue();
        if (val.equals("0")) {
          skipValue = true;
        }
      }
    }
    if (!skipValue) {
      ret.add(elem);
    }

    // Upper multiplicity has no skip rule and is always added when written.
    elem = UPPER_MULTIPLICITY.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    // skipValue has to be reset here because it still holds the result of the lower multiplicity
    // check.
    skipValue = false;
    // The same skip rule applies, but with "1" as the value to drop: a first value of "1" leaves
    // the element out and "0" keeps it.
    elem = UPPER_MULTIPLICITY_INFINITE.write(node_p, options_p, status_p);
    if (options_p.isSkipDefaultMultiplicityAttributes()) {
      final java.util.List<Content> values = elem.getContent();
      if (values != null && !values.isEmpty()) {
        final String val = values.get(0).getValue();
        if (val.equals("1")) {
          skipValue = true;
        }
      }
    }
    if (!skipValue) {
      ret.add(elem);
      if (!status_p.isOk()) {
        return null;
      }
    }

    elem = SCOPE.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = CONFIGURATION_CLASS_AFFECTION.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = IMPLEMENTATION_CONFIG_CLASSES.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = MULTIPLICITY_CONFIG_CLASSES.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = ORIGIN.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = POST_BUILD_VARIANT_MULTIPLICITY.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = POST_BUILD_VARIANT_VALUE.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = REQUIRES_INDEX.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    elem = VALUE_CONFIG_CLASSES.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    // DESTINATION-REF is written last, matching its position in the child table above.
    elem = DESTINATION_REF.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    ret.add(elem);

    // Attributes are set after all children are added. Null is passed as the value because
    // getXSDAttributes ignores it.
    ret.setAttributes(getXSDAttributes(node_p, null, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }

    // An element with nothing in it becomes null, which write also treats as nothing to add.
    if (ret.isEmpty()) {
      ret = null;
    }

    return ret;
  }
  
  /**
   * Builds the attribute map for the element; UUID is the only attribute it produces. A
   * LinkedHashMap keeps attributes in the order they are put.
   */
  public static Map<String, String> getXSDAttributes(
      final INode node_p,
      @SuppressWarnings("unused") final String value_p,
      final WriterOptions options_p,
      final OperationStatus status_p) {
    final Map<String, String> ret = new LinkedHashMap<>();
    final CommentedValues values;
    // attribute: UUID
    values = UUID.getValues(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return ret;
    }
    // No UUID values means no UUID attribute. One value is put as is. Two or more record a
    // max-occurrence violation and return the map without UUID; for example, two values give an
    // empty map and a failed status.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status_p.addStatus(
            ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node_p));
        return ret;
      }
      ret.put("UUID", values.getValues()[0]);
    }
    return ret;
  }

  @Override
  public IGenericReader startElement(
      final XMLNode xmlNode_p,
      final AbstractReaderOptions options_p,
      final OperationStatus status_p) {
    // Lookup is by local name only, so namespace prefixes do not affect which reader is chosen.
    return s_children.get(xmlNode_p.getLocalName());
  }
  
  @Override
  public IXSDAttributeReader startAttribute(
    final String attrName_p,
    final XMLNode xmlNode_p,
    final AbstractReaderOptions options_p,
    final OperationStatus status_p) {
    // An attribute name not in s_attributes yields null.
    return s_attributes.get(attrName_p);
  }
  
  @Override
  public Object endElement(
      final IXMLParser parser_p,
      final XMLNode xmlNode_p,
      final AbstractReaderOptions options_p,
      final OperationStatus status_p) {
    final Object ret;
    // get attribute name
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode_p.hasAttribute("NAME")) {
      name = xmlNode_p.getAttribute("NAME");
    }
    // create node
    INode node;
    try {
      // attribute type
      String type = xmlNode_p.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      type = REFERENCE_DEF.INSTANCE.getNodeType(xmlNode_p, type, options_p, status_p);
      if (!status_p.isOk()) {
        return null;
      }
      // The node is always created with the ReferenceSchemaNode class; only the type string
      // varies.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // VALUE is applied only when the created node holds a value and the attribute is present;
      // otherwise the node keeps no value.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode_p.hasAttribute("VALUE")) {
          value = xmlNode_p.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status_p);
          if (!status_p.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException e) {
      // A creation failure is recorded in status_p and the element yields null instead of a node.
      status_p.addStatus(e.getStatus());
      return null;
    }
    ret = node;
    // The finished node goes through the hook's endElement, and whatever that returns is the
    // result for the parser.
    return REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode_p, options_p, status_p);
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned, so callers can change the map without touching the static table that
    // startElement uses.
    return new HashMap<>(s_children);
  }
}
