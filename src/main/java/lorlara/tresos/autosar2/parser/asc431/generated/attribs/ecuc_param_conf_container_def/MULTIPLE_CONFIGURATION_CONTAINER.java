/*
 * Handles the MULTIPLE-CONFIGURATION-CONTAINER element of a parameter container definition.
 * Writing and the end of reading are both delegated to the StatusRemoved hook, because write and
 * endElement pass their arguments straight to it. This class itself supplies the element's tag, a
 * restriction and the reading callbacks, which recognise only the S and T attributes and no child
 * elements. verifyValue checks one value against RESTRICTION and records a violation in the
 * caller's status.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader,
                                                         IXSDAttributeContainer
{
  public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

  public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";
  public static final String ATTR_NAME = "";

  /**
   * verifyValue reports a failing value together with this restriction's toString text.
   */
  public static final Restriction RESTRICTION = new Restriction( "",
                                                                 "0|1|true|false",
                                                                 -1 ); // boolean

  /**
   * Lookup table for startAttribute: S and T are the only recognised attributes, and both are
   * handed to ASParserFactory.IGNORE_ELEMENT.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static
  {
    s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
  }

  public static Content write( INode node,
                               WriterOptions options,
                               OperationStatus status )
  {
    // This method neither reads values nor calls verifyValue itself; what gets written, and
    // whether anything is written, is decided by StatusRemoved.
    return StatusRemoved.INSTANCE.write( node,
                                         options,
                                         status );
  }

  public static boolean verifyValue( INode node,
                                     String attribName,
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status )
  {
    // With validation off, any value passes and nothing is added to status.
    if( !options.isValidationEnabled() )
    {
      return true;
    }
    // A failing value is reported under the attribute name supplied by the caller and returns
    // false.
    if( !RESTRICTION.isValid( value ) )
    {
      status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node,
                                                                    attribName,
                                                                    value,
                                                                    RESTRICTION.toString() ) );
      return false;
    }
    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute( String attrName,
                                             XMLNode xmlNode,
                                             AbstractReaderOptions options,
                                             OperationStatus status )
  {
    // Any attribute other than S or T yields null.
    return s_attributes.get( attrName ); // verify correct attribute
  }

  @Override
  public IGenericReader startElement( XMLNode xmlNode,
                                      AbstractReaderOptions options,
                                      OperationStatus status )
  {
    return null; // an attribute container is a leaf
  }

  @Override
  public Object endElement( IXMLParser parser,
                            XMLNode xmlNode,
                            AbstractReaderOptions options,
                            OperationStatus status )
  {
    // The element text is not read here; StatusRemoved's endElement decides what object, if any,
    // results, and it receives the same status.
    return StatusRemoved.INSTANCE.endElement( parser,
                                                    xmlNode,
                                                    options,
                                                    status );
  }
}
