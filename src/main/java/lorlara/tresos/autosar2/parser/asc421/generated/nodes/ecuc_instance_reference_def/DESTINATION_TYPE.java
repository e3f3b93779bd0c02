package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DESTINATION_TYPE
 * Reader and writer for the DESTINATION-TYPE reference element.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
  public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

  public static final String TAG = "DESTINATION-TYPE";

  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  public static final String TYPE = "REFERENCE";

  /**
   * Every value this class writes is checked against this restriction (empty patterns, -1 limit)
   * when validation is on.
   */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  /** Property keys of xml attributes. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

  static {
    // S and T attributes are read and discarded.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
  }

  protected DESTINATION_TYPE() {
  }

  /**
   * Write DESTINATION_TYPE XML content.
   * @param parent node to read children from
   * @param options WriterOptions
   * @param status OperationStatus
   * @return Content
   */
/* start customized writeMethod */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    // write children
    Content content = null;
    // get childnodes suitable to be written
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    // write childnodes

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);

      if (!status.isOk()) {
        return null;
      }
      if ((entry != null) && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // DESTINATION-TYPE may appear at most once per parent. More than one candidate is an error,
    // and in that case nothing is written.
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return content;
  }
/* end customized writeMethod */
  /**
   * Collect the child nodes of the passed parent that are to be written to xml.
   * List nodes are descended into and their children are collected instead.
   *
   * @param parent parent node
   * @param options WriterOptions
   * @param status OperationStatus
   * @return List
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
      List<INode> children = new ArrayList<>();
      // Children of variants are included only when the writer options request all variants.
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
    		  .isWriteAllVariants(), status)) {
        // Checking the status at the start of each loop catches errors from the previous child or
        // from a nested list.
        if (!status.isOk()) {
          return children;
        }
        // skip nodes excluded by the writer options
        if (!options.shouldBeWritten(child)) {
          continue;
        }
        // descend into list nodes
        if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
          // Recursion replaces a list node with its descendants, so list nodes never become
          // elements themselves.
          children.addAll(getNodesFromParent(child, options, status));
          if (!status.isOk()) {
            return children;
          }
        } else if (shallWrite(child, options, status)) {
          children.add(child);
          if (!status.isOk()) {
            return children;
          }
        }
      }
    return children;
  }

  /**
   * Return true if node shall be written to xml.
   * @param node INode
   * @param options WriterOptions
   * @param status OperationStatus
   * @return boolean
   */
/* start customized shallWriteSignature */
  /* start customized shallWriteBody */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // Selection is delegated to the customizing hook, which is passed this element's schema class
    // and type.
    return DESTINATION_TYPE_INSTANCE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }
/* end customized shallWriteBody */
/* end customized shallWriteSignature */

  /**
   * Write passed node.
   * @param node INode
   * @param options WriterOptions
   * @param status OperationStatus
   * @return Content
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
/* start customized doWriteBody */
    int desiredIndex = -1; // desiredIndex is not supported inside mixed content model
/* end customized doWriteBody */
    Content content = new Content(TAG, desiredIndex);

    // write children
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (value != null) {
      content.setValue(value.getValue());
    }

    if (content.isEmpty()) {
      return null;
    }

    return content;
  }

  /**
   * Return value of passed node.
   * @param node INode
   * @param options WriterOptions
   * @param status OperationStatus
   * @return CommentedValue
   */
  public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
/* start customized getValueBody */
    // get the value
    CommentedValue value = DESTINATION_TYPE_INSTANCE.INSTANCE.getValue(node, options, status);
    // On a hook failure the value is not verified and the element is dropped.
    if (!status.isOk()) {
      return null;
    }
    // verify the value
    verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
    if (!status.isOk()) {
      return null;
    }
/* end customized getValueBody */
    return value;
  }

  /**
   * Verify passed value.
   * @param node INode
   * @param attribName attribute name
   * @param value value object
   * @param options WriterOptions
   * @param status OperationStatus
   */
  public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status) {
    // A null value skips verification; doWrite then omits the empty element.
    if (value == null) {
      return;
    }

    // Turning validation off skips the restriction check entirely.
    if (!options.isValidationEnabled()) {
      return;
    }

    // check restriction
    if (!RESTRICTION.isValid(value)) {
      // The violation sets a failed status, so getValue returns null and the write is aborted.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }

  /**
   * {@inheritDoc}
   */
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // No child elements are expected under DESTINATION-TYPE.
    return null; // no child defined
  }

  /**
   * {@inheritDoc}
   */
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * {@inheritDoc}
   */
/* start customized endElementSignature */
  /* start customized endElementBody */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // local variable declarations
    Object ret = null;

    // create node
    String name = DESTINATION_TYPE_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
    // Node creation needs the hook's name; a failure there ends the parse of this element.
    if (!status.isOk()) {
      return null;
    }

    INode node;
    try {
      // use TYPE from XML, falling back to the default type
      String type = xmlNode.getAttribute("TYPE");
      // If the XML has no TYPE attribute, the REFERENCE default is used.
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // set value if any
      if (node instanceof IValueNode) {
        String value = null;
        // The VALUE attribute wins over the text content when both are present.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // Errors from the data model factory or setValue become status entries with a null result.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
  
    // The hook gets the final say on the object this element yields.
    return DESTINATION_TYPE_INSTANCE.INSTANCE.endElement(ret, xmlNode, options, status);
  }
/* end customized endElementBody */
/* end customized endElementSignature */

  public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Parent-parsed callbacks are passed through unchanged to the customizing hook.
    return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
}
