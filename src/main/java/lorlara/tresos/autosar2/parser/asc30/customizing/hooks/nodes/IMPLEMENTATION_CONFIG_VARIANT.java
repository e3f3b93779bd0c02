/*
 * Converts the config variant value between the in-memory spec form and the XML form, and fixes
 * the node's name when reading. Writing converts with ASAttribHelper using the writer's content
 * type, and reading reverses that with the reader's content type. Problems go into the shared
 * OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.INodeNameHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.parser.ASAttribHelper;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class IMPLEMENTATION_CONFIG_VARIANT implements INodeNameHook, IValueHook, IReadValueHook
{
  public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();

  private IMPLEMENTATION_CONFIG_VARIANT()
  {
  }

  public CommentedValue getValue(INode node, AbstractWriterOptions options, OperationStatus status)
  {
    try
    {
      // A conversion failure becomes a status entry and a null result, so callers must check the
      // status or handle null.
      return new CommentedValue(ASAttribHelper.convertSpecToXml(node.getValue(), options.getContentType(), status));
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
  }

  public String getValue(XMLNode xmlNode, String value, AbstractReaderOptions options, OperationStatus status)
  {
    return ASAttribHelper.convertXmlToSpec(value, options.getContentType(), status);
  }

  public String getNodeName(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The name ignores the XML element: every node read here gets the same constant name.
    return IAutosarConstants.NAME_CONFIG_VARIANT;
  }
}
