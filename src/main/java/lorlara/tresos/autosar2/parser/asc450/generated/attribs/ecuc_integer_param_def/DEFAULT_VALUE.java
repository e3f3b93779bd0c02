/*
 * Converts between the DEFAULT-VALUE XML element and the model attribute DEFAULT of an integer
 * parameter definition, using the asc402 DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF hook in both
 * directions. On writing, write calls getValues, which asks the hook for the node's values and
 * keeps those that pass verifyValue. write then turns at most one value into an element. On
 * reading, startAttribute and startElement pick readers for XML attributes and child elements, and
 * endElement passes the element text through the hook before creating the attribute. write,
 * getValues and endElement return null as soon as status is no longer ok.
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
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
  public final static DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

  public final static String TAG = "DEFAULT-VALUE";

  public final static String ATTR_NAME = "DEFAULT";

  private final static java.util.Map<String,IXSDAttributeReader> s_attributes =
    new java.util.HashMap<String,IXSDAttributeReader>(8);

  static
  {
    s_attributes.put("S",lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    // Variant-related XML attributes get the VARIATION_NOT_SUPPORTED reader instead of being
    // skipped like S and T.
    s_attributes.put("BINDING-TIME",lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE",lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD",lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL",lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  /**
   * Checks run in this order: a failed status, then no values, then more than one value. No values
   * returns null without adding a status. More than one value is reported as exceeding a maximum
   * of one; for example, values "3" and "5" give that error and null.
   */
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
    if ( attrValues.size() > 1 )
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,node));
      return null;
    }
    final String[] values = attrValues.getValues();
    final Content content = new Content();

    // The comments go on the outer container, and each value becomes a DEFAULT-VALUE child with
    // the value as its text.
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

  /**
   * Passes no restriction to the hook, then replaces the hook's values in place with only those
   * verifyValue accepts, keeping their order. A null value array becomes an empty one.
   */
  public static CommentedValues getValues(final INode node,final WriterOptions options,
    final OperationStatus status)
  {


    final Restriction restriction = null;


    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);


    if ( status.isOk() == false )
    {
      return null;
    }
    if ( cValues != null )
    {
      final java.util.List<String> verifiedValues = new java.util.ArrayList<String>();
      final String[] values = cValues.getValues();
      if ( values != null )
      {
        for (final String value : values )
        {
          if( verifyValue(node,ATTR_NAME,value,options,status) )
          {
            verifiedValues.add(value);
          }
          // Checked after each value, so a status error raised while verifying stops the loop
          // before later values are looked at.
          if ( status.isOk() == false )
          {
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
    // Returns true with or without validation, so getValues keeps every value.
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
      // Only SYSC-STRING-REF and SYSC-REF children get a reader, and it marks the variation as
      // unsupported; any other child yields null.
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
    if ( ATTR_NAME.equals("") )
    {
      ret = null;
    }
    else
    {
      try
      {

        String value = xmlNode.getContent();
        // The hook may change the raw text or return null. Its status is checked first, and a null
        // value gives no attribute.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
        if ( status.isOk() == false )
        {
          return null;
        }
        ret = value == null ? null : lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.
          createAttribute(ATTR_NAME,new String[] { value });
      }
      catch (final lorlara.tresos.lib2.util.InvalidOperationException ex)
      {
        // Factory failures are recorded in status and turned into a null result.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }

}
