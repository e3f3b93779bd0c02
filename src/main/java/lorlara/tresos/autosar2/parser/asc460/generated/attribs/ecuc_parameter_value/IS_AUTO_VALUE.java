/*
 * Maps the IS-AUTO-VALUE element of an ECUC parameter value to and from the node attribute AUTO,
 * whose values must be 0, 1, true or false. On write, getValues reads AUTO, handles calculated
 * attributes separately and filters the values through verifyValue. write then emits at most one
 * tag along with the surrounding comments. On read, endElement turns the element text into an AUTO
 * attribute via the asc402 IS_AUTO_VALUE hook and returns it directly. Errors collect in the
 * shared OperationStatus, and each method stops with null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class IS_AUTO_VALUE implements IGenericReader, IXSDAttributeContainer
{
  public static final IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();

  public static final String TAG = "IS-AUTO-VALUE";

  public static final String ATTR_NAME = "AUTO";

  public static final Restriction RESTRICTION =   new Restriction("", "0|1|true|false", -1);

  /**
   * The XML attributes S and T on the element are ignored; startAttribute returns null for any
   * other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
  {
    final CommentedValues attrValues = getValues(node, options, status);

    if (!status.isOk())
      return null;

    if (attrValues == null)
    {
      return null;
    }
    
    // IS-AUTO-VALUE may occur once, so two or more values are reported and nothing is written.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    
    final String[] values = attrValues.getValues();
    final Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null)
    {
      for (final String attrValue : values)
      {
        // The tag is written with no XML attributes.
        final Content attr = new Content(TAG, attrValue);
          
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
  {
    final IAttribute attr = node.getAttribute(ATTR_NAME);
    // A missing attribute, or one still at its default, yields null, so write emits nothing.
    if (attr == null || attr.isDefault())
      return null;

    CommentedValues cValues;
    // Calculated attributes are evaluated only when XPath output is requested or the node is a
    // data node; any exception on that path is reported as a calculated-attribute error.
    if(attr instanceof IAutomaticAttribute)
    {
      try{
        if(options.isWriteXPath() || node instanceof IDataNode)
        {
          final INode invNode = InvalidNode.get();
          // Values are computed with InvalidNode.get() as the context node rather than the node
          // itself.
          cValues = new CommentedValues(attr.getValues(invNode));
        }else
        {
          // calculated value is only written as a comment
          try
          {
            // Otherwise the result holds only a pre-comment of the form " @Calculated <path>:
            // <attribute>" plus a warning status; a failure to build the path is reported with its
            // own status.
            final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            final CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated "+path+": "+attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          }catch(final InvalidOperationException ioex)
          {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      }catch (final Exception ex)
      {
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    }else
    {
      try
      {
         // Ordinary attributes are evaluated against the node itself.
         cValues = new CommentedValues(attr.getValues(node));
      }
      catch (final InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    
    if (cValues != null)
    {
      // Keeps only the values that pass verifyValue; for example "yes" adds a restriction status
      // and is dropped, and if the status is no longer ok after that check the whole result
      // becomes null.
      final List<String> verifiedValues = new ArrayList<String>();
      final String[] values = cValues.getValues();
      if (values != null)
      {
        for (final String value : values)
        {
          if (verifyValue(node, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);           
          }
          if (!status.isOk())
          {
            return null;
          }       
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
  {
    // With checks switched off every value is accepted; otherwise the value must match
    // 0|1|true|false.
    if (!options.isValidationEnabled())
      return true;

    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    // Returns null for every child element, so none is read.
    return null;
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    Object ret = null;
    if (!ATTR_NAME.equals(""))
    {
      try
      {
        String value = node.getContent();

        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(node, value, options, status);
        if (!status.isOk())
          return null;

        final String[] values = (value == null) ? null : new String[] { value };
        // The created AUTO attribute is returned as is, with no hook applied after it; a null
        // value from the hook yields null.
        ret = (values == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, values);
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}
