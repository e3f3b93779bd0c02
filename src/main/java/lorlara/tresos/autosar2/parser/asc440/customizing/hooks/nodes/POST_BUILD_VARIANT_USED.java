/*
 * Reads and writes the POST-BUILD-VARIANT-USED element of a module configuration as a boolean data
 * node named POST_BUILD_VARIANT_USED, held by the configuration's XML node. On reading, the
 * element's text is stored on the parent's node and the element itself yields no result.
 * MODULE_CONFIGURATION uses the shared get-or-create helper as well, so the node exists whether or
 * not the element appeared. On writing, the node's stored text becomes the element's content,
 * except for one case that is skipped.
 */
package lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.ImporterInfo;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.converters.BooleanValues;
import lorlara.tresos.lib2.util.xml.Content;

public class POST_BUILD_VARIANT_USED implements IWriteHook, IParseHook
{

  public static final POST_BUILD_VARIANT_USED INSTANCE = new POST_BUILD_VARIANT_USED();

  private POST_BUILD_VARIANT_USED()
  {
  }

  @Override
  public Object endElement(IXMLParser xmlParser, XMLNode curNode,
                  AbstractReaderOptions readerOptions, OperationStatus status)
  {
    // The text is stored only in the normalised form "TRUE" or "FALSE", whatever spelling the file
    // used.
    boolean value = BooleanValues.toBoolean(curNode.getXMLContent(), false,
                    false);
    try
    {
      // The value goes to the enclosing configuration's node, not to curNode, which is why null is
      // returned.
      VariableDataNode pbVUsedNode = getOrCreatePBVUsedNode(curNode.getParent());

      pbVUsedNode.setValue(value ? "TRUE" : "FALSE", status); //$NON-NLS-1$ //$NON-NLS-2$
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus(), ex);
    }

    return null;
  }

  public static VariableDataNode getOrCreatePBVUsedNode(XMLNode parent)
                  throws InvalidOperationException
  {
    VariableDataNode result = getPBVUsedNode(parent);
    if (result == null)
    {
      result = (VariableDataNode) ASDataModelFactory.INSTANCE.createNode(
                      "POST_BUILD_VARIANT_USED",
                      VariableDataNode.class, IAutosarConstants.TYPE_BOOLEAN);
      // A local status is used so that failures come out as InvalidOperationException, the only
      // failure channel of this static method.
      OperationStatus status = OperationStatus.getOkStatus();
      result.setValue("FALSE", status); //$NON-NLS-1$
      if (!status.isOk())
      {
        throw new InvalidOperationException(status);
      }
      result.setAttribute(IAttributeConstants.ATTR_IMPORT_INFO,
                      new String[] { "@DEF" }, status); //$NON-NLS-1$
      if (!status.isOk())
      {
        throw new InvalidOperationException(status);
      }

      // The node is attached only after both attributes are set, so a failed creation leaves the
      // parent without a partial child.
      parent.addChild(result);
    }
    return result;
  }

  /**
   * Returns the POST_BUILD_VARIANT_USED child of the given node, or null if there is none.
   */
  private static VariableDataNode getPBVUsedNode(XMLNode parent)
  {
    VariableDataNode pbVUsedNode = null;
    // The first child with a matching name is returned; a second one would be ignored.
    for (VariableDataNode node : parent.getChilds(VariableDataNode.class))
    {
      String nodeName = node.getName();
      if ("POST_BUILD_VARIANT_USED".equals(nodeName))
      {
        pbVUsedNode = node;
        break;
      }
    }
    return pbVUsedNode;
  }

  @Override
  public Content write(INode node, AbstractWriterOptions writerOptions,
                  OperationStatus status)
  {
    try
    {
      INode pbvUsed = MapAdapter
                      .getChild(node,
                                      "POST_BUILD_VARIANT_USED");
      // A missing child, or one that is not a data node, produces no element.
      if (!(pbvUsed instanceof VariableDataNode))
      {
        return null;
      }
      String value = ((VariableDataNode) pbvUsed).getValue();
      // A false value is left out only when ImporterInfo reports type 4 for the node. A true
      // value, or a false value of any other type, is written with its stored text.
      if (BooleanValues.isFalse(value, false)
                      && (ImporterInfo.getType(pbvUsed) == 4))
      {
        return null;
      }

      return new Content("POST-BUILD-VARIANT-USED", value); //$NON-NLS-1$
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus(), ex);
    }

    return null;
  }
}
