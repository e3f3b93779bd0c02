/*
 * Reads and writes the ANNOTATIONS element of an ECUC parameter value by passing writing, element
 * start and element end to the shared ANNOTATIONS hook singleton in the asc403 customizing
 * package. The class itself adds only a verification entry point, and that entry point accepts
 * every value.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

// START KEEP HEADER SECTION
// ADD YOUR CUSTOM IMPORTS HERE
// END KEEP HEADER SECTION

@Customized
public class ANNOTATIONS
  implements IGenericReader
{
  // START KEEP CLASS BODY SECTION
  // ADD YOUR CUSTOM CODE HERE
  public final static ANNOTATIONS INSTANCE = new ANNOTATIONS();

  public final static String TAG = "ANNOTATIONS";
  public final static String ATTR_NAME = "";

  public static Content write(INode node, WriterOptions options,
                              OperationStatus status) {
    // The hook builds the returned content from the node, and any problems it finds go into
    // status.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
  }

  public static boolean verifyValue(INode node, String attribName, String value,
                                    AbstractWriterOptions options, OperationStatus status) {
    // With validation off this returns true early, which is the same result the enabled path
    // gives, since its keep section adds no checks.
    if (options.isValidationEnabled() == false)
      return true;

    // START KEEP METHOD verifyValue
    
    // ADD Basic VERIFICATION CODE HERE
    
    // END KEEP METHOD verifyValue
    return true;
  }
  
  // ADD YOUR CUSTOM CODE HERE
  // END KEEP CLASS BODY SECTION

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status) {
    // The hook decides which reader, if any, handles each nested element.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode,
                           AbstractReaderOptions options, OperationStatus status) {
    // Nothing is assigned to ret, so the hook always receives null as the value parsed so far and
    // builds the element result itself.
    Object ret = null;
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret,
                                                                         xmlNode,
                                                                         options,
                                                                         status);
  }

}
