/*
 * Reads and writes the ANNOTATIONS element of an ECUC parameter value by handing each step to the
 * shared ANNOTATIONS hook in the asc403 customizing package. The static write builds output
 * Content from a data node. startElement and endElement serve the XML reader, and verifyValue
 * accepts any value.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

@Customized
public class ANNOTATIONS implements IGenericReader
{
  /**
   * Single shared reader instance; the class keeps no state of its own.
   */
  public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

  public static final String TAG = "ANNOTATIONS";

  public static final String ATTR_NAME = "";

  public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
  }

  /**
   * Returns true whether or not validation is enabled, so no value is rejected here.
   */
  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
  {
    if (!options.isValidationEnabled())
      return true;
    return true;
  }

  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(node, options, status);
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    Object ret = null;
    // The result passed to the hook starts as null, so whatever the element yields comes from the
    // hook alone.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, node, options, status);
  }
}
