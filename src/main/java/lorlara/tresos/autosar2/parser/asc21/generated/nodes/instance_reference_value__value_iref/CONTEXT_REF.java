package lorlara.tresos.autosar2.parser.asc21.generated.nodes.instance_reference_value__value_iref;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.instance_reference_value__value_iref.context_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Reader and writer for a CONTEXT-REF reference element. Unlike VALUE-REF it has no minimum or
 * maximum count, so any number of matching nodes, including none, are written.
 */
@Customized
public class CONTEXT_REF 
                extends Object 
                implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
  
  /** The instance of the reader for this element. */
  public static final CONTEXT_REF INSTANCE 
               = new CONTEXT_REF();
  
  /** The xml tag to be parsed by this reader. */
  public static final String TAG = "CONTEXT-REF";
  
  /** The class of the corresponding node. */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  
  /** The type of the node if possible. */
  public static final String TYPE = "REFERENCE";

  /** The restriction of the node if possible. */
  public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /** A map for all xsd attributes. */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  
  static {
    
    // attributes
    s_attributes.put("DEST", DEST.INSTANCE);
  
  }

  /**
   * The default constructor.
   */
  protected CONTEXT_REF() {
    super();
  }
  
  /**
   * Generates the content for the given node.
   * 
   * @param parent   the parsed node.
   * @param options  the ASC writer options.
   * @param status   the operation status.
   * @return         the generated content.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content ret = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (final INode node : nodes) {
      final Content content = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if ((content != null) && (!content.isEmpty())) {
        if (ret == null) ret = new Content();
        ret.add(content);
      }
    }
    // This returns null when no node produced content, so the tag is then left out entirely.
    return ret;
  }
  
  /**
   * Searches and returns the nodes to be generated.
   * 
   * @param parent   the parsed node.
   * @param options  the ASC writer options.
   * @param status   the operation status.
   * @return         the list of nodes to be generated.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    boolean match;
    final List<INode> ret = new ArrayList<INode>();
    // Whether all variants are included is decided by the writer options passed to
    // Helper.getChildren.
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) return ret;
      
      // Nodes excluded by the options are skipped before the list check, so an excluded list hides
      // its whole subtree.
      if (!options.shouldBeWritten(child)) continue;
      // List nodes are not written themselves. Their children are collected recursively, so nested
      // lists flatten into one result in depth-first order.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        ret.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return ret;
        continue;
      }
      
      match = shallWrite(child, options, status);
      if (match) ret.add(child);
      if (!status.isOk()) return ret;
    }
    return ret;
  }
  
  /**
   * Can be customized to decide whether to write this node or not.
   * 
   * @param node     the node.
   * @param options  the ASC writer options.
   * @param status   the operation status.
   * @return         true or false.
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    /* begin of customized part */
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.shallWrite(
                       node, CLASS, TYPE, options, status);
    /* end of customized part */
  }
  
  /**
   * Generates the content and attributes for the given node.
   * 
   * @param node     the node.
   * @param options  the ASC writer options.
   * @param status   the operation status.
   * @return         the generated content.
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    final String tagName = TAG;
    int desiredIndex = -1;
    final Content ret = new Content(tagName, desiredIndex);
    
    // No element value is passed in, so DEST is taken from the node alone.
    Map<String, String> attributes = getXSDAttributes(node, null, options, status);
    if (!status.isOk()) return null;
    ret.setAttributes(attributes);

    final CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    // A null value leaves the element without text. If there are no attributes either, the content
    // stays empty and null is returned.
    if (value != null) ret.setValue(value.getValue());
    
    return ret.isEmpty() ? null : ret;
  }
  
  /**
   * Extracts and returns the node value.
   * 
   * @param node     the node.
   * @param options  the ASC writer options.
   * @param status   the operation status.
   * @return         the node value.
   */
  public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
    final CommentedValue ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) return null;
    // The node name is reported as the attribute name in a restriction failure.
    verifyValue(node, node.getName(), ((ret != null) ? ret.getValue() : null), options, status);
    if (!status.isOk()) return null;
    return ret;
  }
  
  /**
   * Verifies whether the value is valid.
   * 
   * @param node        the node.
   * @param attribName  the xml attribute of the content.
   * @param value       the value.
   * @param options     the ASC writer options.
   * @param status      the operation status.
   */
  public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, 
                                    final OperationStatus status) {
    // A missing value, or validation being turned off, skips the pattern check completely.
    if (value == null) return;
    if (!options.isValidationEnabled()) return;
    boolean isValid = RESTRICTION.isValid(value);
    if (!isValid) {
      // A failed check only adds a status; the caller then sees status not ok and drops the
      // output.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }
  
  /**
   * Getter for the xsd attributes.
   * 
   * @param node     the node.
   * @param value    the value of the element if set and required.
   * @param options  the writer options.
   * @param status   operation status.
   * @return         the xsd attributes.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, 
                                                    WriterOptions options, OperationStatus status) {
    CommentedValues valuesDESTValues;
    // A LinkedHashMap keeps the attributes in insertion order in the output.
    final Map<String, String> ret = new LinkedHashMap<String, String>();
    valuesDESTValues = DEST.getValues(node, options, status);
    if (!status.isOk()) return ret;
    if (valuesDESTValues != null) {
      // DEST may occur at most once. More than one value adds a status and returns the map without
      // DEST.
      if (valuesDESTValues.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return ret;
      }
      if (valuesDESTValues.size() > 0) ret.put("DEST", valuesDESTValues.getValues()[0]);
    }
    return ret;
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, 
                                     final OperationStatus status) {
    return null;
  }

  
  /**
   * {@inheritDoc}
   * 
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
                                             final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, 
                           final OperationStatus status) {
    Object ret = null; 
    String name = null;
    INode node;
    // NAME is optional, so a node may be created with a null name.
    if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
    try {
      // A TYPE attribute on the XML overrides the default "REFERENCE" type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // Set value
      if (node instanceof IValueNode) {
        String value = null;
        // A VALUE attribute takes priority over the element text content.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }

        // The hook may rewrite the value or return null. A null result leaves the node without a
        // value but still returns the node.
        value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        if (value    != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
      
    } catch (InvalidOperationException ex) {
      // A creation or set failure is turned into a status and null is returned, so the error does
      // not reach the parser as an exception.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    ret = node;
    return ret;
  }
  

  /**
   * {@inheritDoc}
   * 
   * @see lorlara.tresos.autosar2.parser.IParentParsedHook#parentParsedPre(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, 
                                final OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  /**
   * {@inheritDoc}
   * 
   * @see lorlara.tresos.autosar2.parser.IParentParsedHook#parentParsedPost(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, 
                                 final OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }


}
