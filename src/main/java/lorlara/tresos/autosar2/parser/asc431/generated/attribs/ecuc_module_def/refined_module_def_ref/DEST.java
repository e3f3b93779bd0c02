/*
 * Supplies and checks the values of the DEST attribute of an ECUC-MODULE-DEF refined module
 * reference, for writing and for reading. On the write side, getValues asks the shared
 * DEST_ECUC_MODULE_DEF hook for the node's values and then filters them through verifyValue
 * against RESTRICTION. On the read side, the singleton INSTANCE turns a parsed XML attribute into
 * a data-model attribute through endAttribute. Problems are reported by adding entries to the
 * caller's OperationStatus rather than by throwing.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader
{
  /**
   * Shared instance used as the attribute reader; the class has no instance fields, so one object
   * can serve every caller.
   */
  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";

  /**
   * Whether a value passes verifyValue is decided by Restriction.isValid, and its toString text is
   * what goes into a violation status.
   */
  public static final Restriction RESTRICTION = new Restriction( "ECUC-MODULE-DEF",
                                                                 ATTR_NAME,
                                                                 -1 );

  public static CommentedValues getValues( INode node,
                                           WriterOptions options,
                                           OperationStatus status )
  {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues( node,
                                                                       ATTR_NAME,
                                                                       restriction,
                                                                       options,
                                                                       status );

    // Null is returned both when the hook reports a failure and when it finds no values, so
    // callers can tell these apart only through status.
    if( !status.isOk() )
    {
      return null;
    }
    if( cValues != null )
    {
      // Values for which verifyValue returns false are left out of the result; if recording that
      // violation leaves status not OK, the loop stops and the whole result becomes null instead.
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();

      if( values != null )
      {
        for( String value : values )
        {
          // The status entry for a rejected value names TAG as the attribute.
          if( verifyValue( node,
                           TAG,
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
      // The filtered values replace the hook's values in the same CommentedValues object, which is
      // then returned, so whatever else it carries stays with it.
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
    // With validation off, every value is accepted and nothing is added to status.
    if( !options.isValidationEnabled() )
    {
      return true;
    }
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
  public Object endAttribute( String name,
                              String value,
                              XMLNode xmlNode,
                              AbstractReaderOptions options,
                              OperationStatus status )
  {
    // Only an attribute named ATTR_NAME with a non-null value that differs from ATTR_NAME produces
    // a result; anything else yields null without touching status.
    if( !ATTR_NAME.equals( name ) || value == null || ATTR_NAME.equals( value ) )
    {
      return null;
    }
    try
    {
      return ASDataModelFactory.INSTANCE.createAttribute( name,
                                                          new String[]{ value } );
    }
    catch( InvalidOperationException ex )
    {
      // A factory failure is passed on as a status entry, and the attribute is skipped by
      // returning null.
      status.addStatus( ex.getStatus() );
      return null;
    }
  }
}
