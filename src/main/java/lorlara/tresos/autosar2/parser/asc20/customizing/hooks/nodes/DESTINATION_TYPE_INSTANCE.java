/*
 * Converts the target reference of an instance reference between its XML path text and the ref
 * data attribute of a schema node. On write, getValue reads the ref attribute and converts it with
 * Helper.getASPathWithCheck. It then replaces the path with the mapped value when the options
 * supply a destination mapping that knows it. shallWrite selects nodes by the target-reference
 * name alone. On read, endElement maps the element text through the mapping's getName and stores
 * it with an ASTyped: prefix. parentParsedPost copies the parent container's origin attribute onto
 * the target-reference child.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.INodeNameHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class DESTINATION_TYPE_INSTANCE implements IValueHook, IShallWriteHook, INodeNameHook, IParentParsedHook, IParsedHook , IAutosarConstants {
  public static final DESTINATION_TYPE_INSTANCE INSTANCE = new DESTINATION_TYPE_INSTANCE();
  
  private DESTINATION_TYPE_INSTANCE() {
    super();
  }

  /**
   * Returns null when the node is not a reference schema node, has no ref attribute or value, or
   * fails the path check; exceptions are added to the status.
   */
  public CommentedValue getValue(INode node, AbstractWriterOptions options, OperationStatus status) {
    if (node instanceof ReferenceSchemaNode) {
      IAttribute refAttr = ((ISchemaNode)node).getDataAttribute(IAttributeConstants.ATTR_REF);
      if (refAttr != null) {
        try {
          String ref = refAttr.getValueAsString(node);
          if (ref == null) {
            return null;
          }
          ref = Helper.getASPathWithCheck(ref, node, options, status);
          if (!status.isOk()) {
            return null;
          }
          // Mapping is applied after path conversion, so it is looked up with the converted path;
          // without a mapping entry the converted path is written unchanged.
          IDestMapping destMapping = options.getDestMapping();
          if (destMapping != null) {
            String mapped = destMapping.getDESTValue(ref);
            if (mapped != null) {
              ref = mapped;
            }
          }
          return new CommentedValue(ref);
        } catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
        }
      }
    }
    return null;
  }

  public boolean shallWrite(INode node, Class<? extends INode> expectedClass,
          String expectedType, AbstractWriterOptions options,
          OperationStatus status) {
    // Class and type are ignored; the name alone decides, mirroring the exclusion in CONTEXT_REF.
    return NAME_TARGET_REF.equals(node.getName());
  }

  public String getNodeName(XMLNode xmlNode, AbstractReaderOptions options,
          OperationStatus status) {
    return NAME_TARGET_REF;
  }

  /**
   * Pass-through; nothing is done at this point.
   */
  public Object parentParsedPre(Object result, XMLNode xmlNode,
          AbstractReaderOptions options, OperationStatus status) {
    return result;
  }  

  /*
   * Copies the origin attribute (if present) to the target reference child (if present).
   */
  public Object parentParsedPost(Object result, XMLNode xmlNode,
          AbstractReaderOptions options, OperationStatus status) {
    if (result instanceof ContainerSchemaNode) {
      ContainerSchemaNode parent = (ContainerSchemaNode) result;
      IAttribute origin = parent.getAttribute(ATTR_ORIGIN);
      if (origin == null) {
        return result;
      }
      INode destinationType = MapAdapter.getChild(
              parent, NAME_TARGET_REF, 0, status);
      // set the origin
      if (destinationType != null) {
        // A failure recorded by setAttribute does not change the returned result; it shows only in
        // the status.
        destinationType.setAttribute((IAttribute)origin.clone(), status);
      }
    }

    return result;
  }

  public Object endElement(Object result, XMLNode xmlNode,
          AbstractReaderOptions options, OperationStatus status) {
    // Non-schema results and missing or empty text pass through without setting a reference.
    if (result instanceof ISchemaNode) {
      // set reference value
      String ref = xmlNode.getContent();
      if (ref != null && !"".equals(ref)) {
        // check if we need to map the value
        IDestMapping destMapping = options.getDestMapping();
        if (destMapping != null) {
          // Reading uses getName, while writing uses getDESTValue, so the mapping is consulted in
          // opposite directions on the two sides.
          String mapped = destMapping.getName(ref);
          if (mapped != null) {
            ref = mapped;
          }
        }
        /* prefix it <ASTyped:somepath>*/
        ref = "ASTyped:" + ref;
        // set it
        ISchemaNode node = (ISchemaNode) result;
        // The prefixed path is stored as a single-element array.
        node.setDataAttribute(IAttributeConstants.ATTR_REF, new String[] {ref}, status);
      }
    }
    return result;
  }
  
}
