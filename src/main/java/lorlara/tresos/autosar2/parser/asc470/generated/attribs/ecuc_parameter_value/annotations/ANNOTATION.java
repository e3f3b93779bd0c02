/*
 * Reads and writes the annotation element of a parameter value, handing most of the work to the
 * ANNOTATION hook in the asc403 customizing package. While reading, the S and T attributes and the
 * LABEL and ANNOTATION-TEXT child elements are skipped through the shared ignore reader. Every
 * other child element, and the end of the element, goes to that hook. Writing passes straight
 * through to the same hook. Value verification accepts every value whether or not validation is
 * enabled.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance serves all reads. The attribute table above maps S and T to the ignore
 * reader and is filled once when the class loads.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{
  // read
  private static final Map<String,IXSDAttributeReader> s_attributes=
    new HashMap<String,IXSDAttributeReader>(2);
  
  static {
    // attributes
    // S
    s_attributes.put(
      "S", 
      ASParserFactory.IGNORE_ELEMENT
    );
    // T
    s_attributes.put(
      "T", 
      ASParserFactory.IGNORE_ELEMENT
    );
  }
  
  /** Static instance */
  public static final ANNOTATION INSTANCE=new ANNOTATION();
  
  /** TAG */
  public static final String TAG="ANNOTATION";
  
  public static final String ATTR_NAME="";

  /** Writes the attribute. */
  public static Content write(
    INode node,                     // I: attribute's node 
    WriterOptions options,          // I: options
    OperationStatus status          // O: status
  )
  {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
  }
  /** Verifies attribute value */
  public static boolean verifyValue(
    INode node,                     // I: attribute's node 
    String attribName,              // I: attribute's name
    String value,                   // I: value to verify
    AbstractWriterOptions options,  // I: options
    OperationStatus status          // O: status
  )
  {
    // Both paths return true, so no value is rejected and nothing is added to the status.
    if (!options.isValidationEnabled())
      return true;
    return true;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // An attribute other than S or T yields null from the map lookup.
    return s_attributes.get(attrName);
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Tags are matched by local name, so a namespace prefix does not change which branch is taken.
    String tag=xmlNode.getLocalName();
    // Override LABEL => ignore
    if (tag.equals("LABEL"))
      return ASParserFactory.IGNORE_ELEMENT;
    if (tag.equals("ANNOTATION-TEXT"))
      return ASParserFactory.IGNORE_ELEMENT;

    // Any child tag not ignored above gets whatever reader the hook returns for it.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret=null;
    // The hook receives null as the prior result and builds the object returned for the finished
    // element.
    ret=lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
    return ret;
  }
}
