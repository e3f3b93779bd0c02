package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * "ECUC-MODULE-CONFIGURATION-VALUES-REF"
 * <p>
 * Use the static method <code>write()</code> to write the node type.
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared stateless instance; the constructor is protected so readers are reached through this
   * field.
   */
  public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE                          = new ECUC_MODULE_CONFIGURATION_VALUES_REF();
  public static final String                               TAG                               = "ECUC-MODULE-CONFIGURATION-VALUES-REF";

  /**
   * The class of the data model node.
   */
  public static final Class<? extends INode>               CLASS                             = ReferenceDataNode.class;
  /**
   * The type of the data model node.
   */
  public static final String                               TYPE                              = "MODULE_REF";
  /**
   * The restriction for this node.
   */
  public static final Restriction                          RESTRICTION                       = new Restriction("",
    "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);
  /**
   * The attribute readers for <code>ECUC-MODULE-CONFIGURATION-VALUES-REF</code> reference node.
   */
  private static final Map<String, IXSDAttributeReader>    s_attributes                      = new HashMap<String, IXSDAttributeReader>(
                                                                                               8);
  static {
    // S, T, BASE and BLUEPRINT-VALUE are ignored on import, INDEX is not supported
    s_attributes.put("DEST", DEST.INSTANCE);
    // Mapping these to the ignore reader means they are accepted on import but never stored on the
    // node.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    // INDEX gets its own reader rather than being left out, so an indexed reference is reported
    // instead of passing as an unknown attribute.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  /**
   * Constructor
   */
  protected ECUC_MODULE_CONFIGURATION_VALUES_REF() {
    // no constructor requierd
  }

  /**
   * Method for customized to detect, if this writer is called for valid nodes
   * 
   * @param node node that shall be written
   * @param options writer options
   * @param status OperationStatus for error report
   * @return true if this writer shall be called (depending on parent node)
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Only reference nodes whose node type is exactly MODULE_REF are written here; any other node
    // yields no element.
    if (!(node instanceof ReferenceDataNode)) {
      return false;
    }
    else {
      if (!TYPE.equals(node.getNodeType())) {
        return false;
      }
    }
    return true;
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
    // Stays null until some node produces non-empty output, so a parent with nothing to write
    // returns null rather than an empty Content.
    Content ret = null;
    // check, if ECUC-MODULE-CONFIGURATION-VALUES-REF may be written from a variant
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
          ret = new Content();
        }
        ret.add(currentOutput);
      }
    }
    // check if more than one ECUC-MODULE-CONFIGURATION-VALUES-REF would be written
    if ((ret != null) && (ret.length() > 1)) {
      // The schema allows at most one such element per parent, so a second one is an error and
      // nothing is returned.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-MODULE-CONFIGURATION-VALUES-REF",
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
    // The single-element array keeps the same loop shape as readers that walk children; here only
    // the parent itself is checked, never its children.
    for (INode currentNode : new INode[] { parent }) {
      if (shallWrite(currentNode, options, status)) {
        ret.add(currentNode);
      }
      if (!status.isOk()) {
        return ret;
      }
    }
    return ret;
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

    // Attributes are collected before the value so that a DEST error stops the write before the
    // value hook runs.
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

    // An element with neither attributes nor a value is dropped, so callers get null rather than
    // an empty tag.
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
    CommentedValue ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(
      node, options, status);
    // check status
    if (!status.isOk()) {
      return null;
    }

    // The value is checked under the node's name, so a violation report names the data model node
    // rather than the XML tag.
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
    // A missing value is not an error; the element is then written with attributes only.
    if (value == null) {
      return;
    }

    // With validation off, any string, including one that breaks the path pattern, is written
    // unchanged.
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
    // Insertion order is kept so attributes come out in the order they were put in.
    Map<String, String> ret = new LinkedHashMap<String, String>();

    CommentedValues sValues = null;

    sValues = DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return ret;
    }

    if ((sValues != null) && (sValues.size() > 0)) {
      if (sValues.size() > 1) {
        // DEST may occur once; more than one value is reported and the map is returned without
        // DEST.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return ret;
      }
      ret.put("DEST", sValues.getValues()[0]);
    }
    return ret;
  }

  @Override
  public IGenericReader startElement(XMLNode element, AbstractReaderOptions currentOptions, OperationStatus status) {
    // This element has no child elements, so no child reader is ever returned.
    return null;
  }

  @Override
  public IXSDAttributeReader startAttribute(String sTag, XMLNode xmlNode,
    AbstractReaderOptions currentOptions, OperationStatus status) {
    // Unknown attribute names give null, leaving their handling to the caller.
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
      // The TYPE attribute overrides the default node type; without it MODULE_REF is used.
      String type = element.getAttribute("TYPE");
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
          // Without a VALUE attribute the element text is taken as the reference value.
          value = element.getContent();
        }
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(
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
      // A node creation or value failure is turned into a status entry, and the element then
      // yields no node.
      status.addStatus(e.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }
}
