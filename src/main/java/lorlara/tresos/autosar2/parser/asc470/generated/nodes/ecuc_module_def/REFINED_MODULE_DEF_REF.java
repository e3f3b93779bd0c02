package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements a data model reader and writer for the AUTOSAR nodes
 * "REFINED-MODULE-DEF-REF"
 * <p>
 * Use the static method <code>write()</code> to write the node type.
 */
@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared stateless instance; the constructor is protected so readers are reached through this
   * field.
   */
  public static final REFINED_MODULE_DEF_REF                INSTANCE                          = new REFINED_MODULE_DEF_REF();
  public static final String                                TAG                               = "REFINED-MODULE-DEF-REF";

  /**
   * The class of the data model node.
   */
  public static final Class<? extends INode>                CLASS                             = ReferenceDataNode.class;
  /**
   * The type of the data model node.
   */
  public static final String                                TYPE                              = "REFINED_MODULE_DEF";
  /**
   * The restriction for this node.
   */
  public static final Restriction                           RESTRICTION                       = new Restriction(
                                                                                                "",
                                                                                                "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",
                                                                                                -1);
  /**
   * The attribute readers for <code>REFINED-MODULE-DEF-REF</code> reference node.
   */
  private static final Map<String, IXSDAttributeReader>     s_attributes                      = new HashMap<String, IXSDAttributeReader>(
                                                                                                8);
  static {
    // S, T, BASE and BLUEPRINT-VALUE are ignored on import, INDEX is not supported
    s_attributes.put("DEST", DEST.INSTANCE);
    // These attributes are accepted on import and discarded.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    // Indexed references are mapped to a reader that reports them as unsupported.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  /**
   * Constructor
   */
  protected REFINED_MODULE_DEF_REF() {
    // no constructor requierd
  }

  /**
   * This method writes the contents of a data model node into a {@link Content}.
   * 
   * @param parent The parent node that contains the data for this attribute element
   * @param options The options to be used for the export
   * @param status The {@link OperationStatus}Information is added to this object.
   * @return The {@link Content} object filled with the data from the <code>node</code> or
   *         <code>null</code> when the node
   *         contains no information for this attribute or an error occurred.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content ret = null;
    // check, if REFINED-MODULE-DEF-REF may be written from a variant
    List<INode> nodesToWrite = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode currentNode : nodesToWrite) {
      Content currentOutput = doWrite(currentNode, options, status);
      if (!status.isOk()) {
        return null;
      }
      else if ((currentOutput != null) && !currentOutput.isEmpty()) {
        if (ret == null) {
          // Stays null when no child produced output, so the parent then writes no element at all.
          ret = new Content();
        }
        ret.add(currentOutput);
      }
    }
    // check if more than one REFINED-MODULE-DEF-REF would be written
    if ((ret != null) && (ret.length() > 1)) {
      // At most one REFINED-MODULE-DEF-REF may appear under a parent; finding more is an error and
      // nothing is written.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("REFINED-MODULE-DEF-REF",
        1, parent));
      return null;
    }
    return ret;
  }

  /**
   * This method returns, if nodes of the description <code>parent</code> can be exported under
   * current circumstances (e.g. for example variants are not supported by schema).
   * 
   * @param parent parent node
   * @param options writer options
   * @param status operation status
   * @return list of children to write
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> ret = new ArrayList<INode>();
    // Unlike the single-node readers, this walks the parent's children, taking every variant only
    // when the write-all-variants option is set.
    for (INode currentNode : Helper.getChildren(parent, options.getAscWriterOptions()
        .isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return ret;
      }
      else if (!options.shouldBeWritten(currentNode)) {
        // Children excluded by the writer options are skipped before any type check.
        continue;
      }
      // list nodes are descended into, all other nodes are checked directly
      if ((currentNode instanceof ListDataNode) || (currentNode instanceof ListSchemaNode)) {
        // Recursion flattens nested lists, so references inside lists of lists are still found,
        // and each one counts toward the single-occurrence limit.
        ret.addAll(getNodesFromParent(currentNode, options, status));
        if (!status.isOk()) {
          return ret;
        }
      }
      else {
        if (shallWrite(currentNode, options, status)) {
          ret.add(currentNode);
        }
        if (!status.isOk()) {
          return ret;
        }
      }
    }
    return ret;
  }

  /**
   * This method returns, if the node shall be written -> node must be of a specified type to be
   * written.
   * 
   * @param node node that shall be written
   * @param options writer options
   * @param status operation status
   * @return <code>true</code> if the node is a reference node of type {@link #TYPE}
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    if (!(node instanceof ReferenceDataNode)) {
      return false;
    }
    else {
      // Only reference nodes of type REFINED_MODULE_DEF qualify; other reference types under the
      // same parent are ignored.
      if (!TYPE.equals(node.getNodeType())) {
        return false;
      }
    }
    return true;
  }

  /**
   * This method performs the actual /real export of the data.
   * 
   * @param node the node to export
   * @param options writer options
   * @param status operation status
   * @return {@link Content} object if write was successful, <code>null</code> on error (error is
   *         returned in status) or if nothing should be
   *         written
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;
    Content ret = new Content(TAG, desiredIndex);

    // DEST errors stop the write before the value hook is called.
    ret.setAttributes(getXSDAttributes(node, null, options, status));

    if (!status.isOk()) {
      return null;
    }

    CommentedValue commentedValue = getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (commentedValue != null) {
      ret.setValue(commentedValue.getValue());
    }

    // Elements with neither attributes nor a value are dropped.
    return ((ret != null) && ret.isEmpty()) ? null : ret;
  }

  /**
   * This method returns the the value of the node.
   * 
   * @param node The data model node, which represents the description node
   * @param options writer options
   * @param status The {@link OperationStatus status}to which errors are added.
   * @return The value of the data model node or <code>null</code> if an error
   *         occurs, or the attribute does not contain a value (the node
   *         <code>node</code> will then not be added to the result list).
   */
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    // apply customizing
    CommentedValue ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(
      node, options, status);
    // check status
    if (!status.isOk()) {
      return null;
    }

    // The node name, not the tag, is reported on a restriction violation.
    verifyValue(node, node.getName(), (ret != null) ? ret.getValue() : null, options, status);

    // fetch status
    if (!status.isOk()) {
      return null;
    }

    // return result
    return ret;

  }

  /**
   * This method checks, if the given value is valid.
   * 
   * @param node The data model node, from which the value originates
   * @param tag The name reported on a violation
   * @param value The value to be checked
   * @param options writer options
   * @param status The {@link OperationStatus status}to which errors are added.
   */
  public static void verifyValue(INode node, String tag, String value, WriterOptions options,
    OperationStatus status) {
    if (value == null) {
      return;
    }

    // With validation disabled, values are written even when they break the path pattern.
    if (options.isValidationEnabled() == false) {
      return;
    }
    if (RESTRICTION.isValid(value) == false) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, tag, value,
        RESTRICTION.toString()));
      return;
    }

  }

  /**
   * This method returns all available XSD attributes map of a node.
   * 
   * @param node The node, which is converted
   * @param value for this node
   * @param options writer options
   * @param status Information is added to this object.
   * @return The map with all attributes and values; it is incomplete if an
   *         error occurred.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
    OperationStatus status) {
    Map<String, String> ret = new LinkedHashMap<String, String>();

    CommentedValues sValues = null;

    sValues = DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return ret;
    }

    if ((sValues != null) && (sValues.size() > 0)) {
      if (sValues.size() > 1) {
        // Only one DEST is allowed; more than one is reported and no DEST is put in the map.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return ret;
      }
      ret.put("DEST", sValues.getValues()[0]);
    }
    return ret;
  }

  @Override
  public IGenericReader startElement(XMLNode element, AbstractReaderOptions currentOptions, OperationStatus status) {
    return null;
  }

  @Override
  public IXSDAttributeReader startAttribute(String sTag, XMLNode xmlNode,
    AbstractReaderOptions currentOptions, OperationStatus status) {
    return s_attributes.get(sTag);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode element, AbstractReaderOptions currentOptions,
    OperationStatus status) {
    Object ret = null;

    String name = null;
    if (element.hasAttribute("NAME")) {
      name = element.getAttribute("NAME");
    }
    final INode node;
    try {
      String type = element.getAttribute("TYPE");
      // The TYPE attribute, when present, replaces the default REFINED_MODULE_DEF type.
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        if (element.hasAttribute("VALUE")) {
          value = element.getAttribute("VALUE");
        }
        else {
          // Element text is used when there is no VALUE attribute.
          value = element.getContent();
        }
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(
          element, value, currentOptions, status);
        if (!status.isOk()) {
          return null;
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException e) {
      // A creation or set failure is reported through status, and no node is returned.
      status.addStatus(e.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }
}
