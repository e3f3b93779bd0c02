/*
 * Handles the MIN element of an integer parameter definition, giving nearly all logic to the
 * asc402 MIN_ECUC_INTEGER_PARAM_DEF hook. On writing, write calls getValues, which fetches values
 * from the hook with an empty attribute name and no restriction and passes each through
 * verifyValue. write then emits at most one MIN element. On reading, only the readers for XML
 * attributes and child elements are chosen here. endElement and the two parent-parsed callbacks
 * forward everything to the hook and return what it gives back.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

@Customized
public class MIN implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
  public final static MIN INSTANCE = new MIN();

  public final static String TAG = "MIN";

  /**
   * Empty; only getValues uses it, as the attribute name handed to the hook.
   */
  public final static String ATTR_NAME = "";

  private final static java.util.Map<String,IXSDAttributeReader> s_attributes =
    new java.util.HashMap<String,IXSDAttributeReader>(8);

  static
  {
    s_attributes.put("S",lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    // Variant-related XML attributes get the VARIATION_NOT_SUPPORTED reader, while S and T are
    // skipped.
    s_attributes.put("BINDING-TIME",lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE",lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD",lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL",lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  public static Content write(final INode node,final WriterOptions options,final OperationStatus status)
  {
    final CommentedValues attrValues = getValues(node, options, status);
    if ( status.isOk() == false )
    {
      return null;
    }
    if ( attrValues == null )
    {
      return null;
    }
    // Two values, for example "0" and "1", produce a status citing MIN with a limit of one, and
    // write returns null.
    if ( attrValues.size() > 1 )
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,node));
      return null;
    }
    final String[] values = attrValues.getValues();
    final Content content = new Content();

    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if ( values != null )
    {
      for (final String attrValue : values )
      {
        final Content attr = new Content(TAG,attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(final INode node,final WriterOptions options,
    final OperationStatus status)
  {


    final Restriction restriction = null;


    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);


    if ( status.isOk() == false )
    {
      return null;
    }
    // Filtered values keep the hook's order and replace the array inside the same CommentedValues;
    // a null array becomes an empty one.
    if ( cValues != null )
    {
      final java.util.List<String> verifiedValues = new java.util.ArrayList<String>();
      final String[] values = cValues.getValues();
      if ( values != null )
      {
        for (final String value : values )
        {
          // The tag MIN is given as the attribute name, since ATTR_NAME is empty.
          if( verifyValue(node,TAG,value,options,status) )
          {
            verifiedValues.add(value);
          }
          if ( status.isOk() == false )
          {
            // Ends the loop at the first value whose check leaves status failed.
            return null;
          }
        }
      }
      cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
    }
    return cValues;
  }

  public static boolean verifyValue(final INode node,final String attribName,
    final String value,final AbstractWriterOptions options,final OperationStatus status)
  {
    // Both branches return true, so every value survives the filter in getValues.
    if ( !options.isValidationEnabled() )
    {
      return true;
    }



    return true;
  }

  public IXSDAttributeReader startAttribute(final String attrName,final XMLNode xmlNode,
    final AbstractReaderOptions options,final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(final XMLNode xmlNode,final AbstractReaderOptions options,
    final OperationStatus status)
  {
    final String tag = xmlNode.getLocalName();
    {
      // SYSC-STRING-REF and SYSC-REF children get the reader reporting unsupported variation; any
      // other child gets null.
      if( tag.equals("SYSC-STRING-REF"))
      {
        return lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED;
      }
      if( tag.equals("SYSC-REF"))
      {
        return lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED;
      }
    }
    return null;
  }

  public Object endElement(final IXMLParser parser,final XMLNode xmlNode,
    final AbstractReaderOptions options,final OperationStatus status)
  {
    Object ret;

    // The hook's result, null included, is returned unchanged.
    ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode , options, status);


    return ret;
  }

  /**
   * Receives the result built for the enclosing element. The hook may replace it, and its return
   * value is handed back.
   */
  public Object parentParsedPre( final Object _result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    Object result = _result;

    result = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode , options, status);



    return result ;
  }

  public Object parentParsedPost( final Object _result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    Object result = _result;


    // Forwards to the hook's parentParsedPost just as parentParsedPre does, returning the hook's
    // object instead of the one given.
    result = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode , options, status);

    return result;
  }

}
