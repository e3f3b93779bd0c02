/*
 * Reads and writes the SUPPORTED-CONFIG-VARIANT element, whose text is stored on the data-model
 * node as the RANGE attribute. For writing, write calls getValues, which fetches the node's values
 * through the SUPPORTED_CONFIG_VARIANT hook from the asc30 customizing package and drops those
 * that fail verifyValue. It then emits one SUPPORTED-CONFIG-VARIANT element for each remaining
 * value, together with the hook's comments. For reading, INSTANCE serves the parser callbacks:
 * startAttribute recognises only S and T, startElement admits no children, and endElement passes
 * the element text through the same hook before creating the RANGE attribute. Problems are
 * collected in the caller's OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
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

@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader,
                                                 IXSDAttributeContainer
{
  public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

  public static final String TAG = "SUPPORTED-CONFIG-VARIANT";
  public static final String ATTR_NAME = "RANGE";

  /**
   * verifyValue defers entirely to this restriction's isValid and quotes its toString text in a
   * violation status.
   */
  public static final Restriction RESTRICTION = new Restriction( "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]",
                                                                 "",
                                                                 -1 ); // enumeration

  /**
   * Lookup table for startAttribute, holding the only XML attributes recognised on this element.
   * Both are handed to ASParserFactory.IGNORE_ELEMENT, and the map is sized for these two entries.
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
    // getValues already filters by the restriction, so write only packages the values that
    // survive.
    CommentedValues attrValues = getValues( node,
                                            options,
                                            status );
    if( !status.isOk() )
    {
      return null;
    }
    // A node with nothing to write gives null rather than an empty Content.
    if( attrValues == null )
    {
      return null;
    }
    String[] values = attrValues.getValues();

    // The untagged outer Content holds the comments and the repeated elements; for example, the
    // values VARIANT-PRE-COMPILE and VARIANT-POST-BUILD become two SUPPORTED-CONFIG-VARIANT
    // children, in the order the array gives them.
    Content content = new Content();
    content.addPreComment( attrValues.getPreComment() );
    content.addPostComment( attrValues.getPostComment() );
    // If the array is null, only the pre- and post-comments are written.
    if( values != null )
    {
      for( String attrValue : values )
      {
        Content attr = new Content( TAG,
                                    attrValue );
        content.add( attr );
      }
    }
    return content;
  }

  public static CommentedValues getValues( INode node,
                                           WriterOptions options,
                                           OperationStatus status )
  {
    Restriction restriction = RESTRICTION;
    // The hook receives ATTR_NAME and the restriction and does the actual lookup on the node; this
    // method only filters what it returns.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues( node,
                                                                                                                                         ATTR_NAME,
                                                                                                                                         restriction,
                                                                                                                                         options,
                                                                                                                                         status );

    // Null here means either that the hook reported a failure or that it found nothing; only
    // status tells these apart.
    if( !status.isOk() )
    {
      return null;
    }
    if( cValues != null )
    {
      // Rejected values are dropped rather than kept; if recording a violation leaves status not
      // OK, the whole result becomes null instead of a shorter list.
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();

      if( values != null )
      {
        for( String value : values )
        {
          // Here the status entry for a rejected value names ATTR_NAME, which is RANGE.
          if( verifyValue( node,
                           ATTR_NAME,
                           value,
                           options,
                           status ) )
          {
            verifiedValues.add( value );
          }
          if( !status.isOk() )
          {
            return null;
          }
        }
      }
      // The filtered array replaces the hook's values in the same object, so the pre- and
      // post-comments that write reads are kept.
      cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
    }
    return cValues;
  }

  public static boolean verifyValue( INode node,
                                     String attribName,
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status )
  {
    // With validation off, every value is accepted and status is left untouched.
    if( !options.isValidationEnabled() )
    {
      return true;
    }
    // A failing value is reported under the attribute name the caller passes in, together with the
    // restriction text.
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
    // Any attribute other than S or T gives null; how the parser handles that is up to the caller.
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
    // With ATTR_NAME set to RANGE, this branch is not taken.
    if( "".equals( ATTR_NAME ) )
    {
      return null;
    }
    try
    {
      // The raw element text is handed to the hook, and its result replaces it; a null result
      // means no attribute is created.
      String value = xmlNode.getContent();

      value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue( xmlNode,
                                                                                                                          value,
                                                                                                                          options,
                                                                                                                          status );

      // A problem the hook reports stops attribute creation, even if the hook also returned a
      // value.
      if( !status.isOk() )
      {
        return null;
      }
      return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME,
                                                                                 new String[]{ value } );
    }
    catch( InvalidOperationException ex )
    {
      // A factory failure becomes a status entry, and null is returned so that no attribute is
      // added.
      status.addStatus( ex.getStatus() );
      return null;
    }
  }
}
