/*
 * Reads and writes the DEFAULT-VALUE element of an enumeration parameter definition, held in the
 * data model as the attribute DEFAULT. write calls getValues, which takes the values from the
 * asc30 DEFAULT_VALUE hook with no restriction and keeps those that verifyValue accepts. write
 * then turns at most one value into a DEFAULT-VALUE element, carrying the values' pre and post
 * comments. On read, endElement takes the element's text content and wraps it in a DEFAULT
 * attribute with one value, while startElement opens no child readers. Errors are gathered in the
 * shared OperationStatus, and null is returned once that status is not OK.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.enumeration_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader for tag DEFAULT-VALUE.
 *
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader 
{
  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
  
  public static final String TAG = "DEFAULT-VALUE"; //$NON-NLS-1$
  /**
   * Name of the data model attribute behind the DEFAULT-VALUE element; it is also the name used in
   * value checks.
   */
  public static final String ATTR_NAME = "DEFAULT"; //$NON-NLS-1$

  public static lorlara.tresos.lib2.util.xml.Content write(final INode context,
                                                            final WriterOptions options,
                                                            final OperationStatus status)
  {
    // Values arrive already filtered, so write only enforces the count and builds the XML.
    final CommentedValues attrValues = getValues(context,
                                                options,
                                                status);

    if (!status.isOk())
    {
      return null;
    }

    // No values from the hook means nothing to write, which is not an error.
    if (attrValues == null)
    {
      return null;
    }

    // At most one DEFAULT-VALUE may be written; two or more values report a max-occurrence
    // violation with limit 1 and produce no content.
    if (attrValues.size() > 1)
    {
      status
          .addStatus(ParserOperationStatus
              .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                1,
                                                context));
      return null;
    }

    final String[] values = attrValues.getValues();

    // Wrapper content that carries the comments around the element; if the value array is empty,
    // it holds only these comments.
    final Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
    {
      for (final String value : values)
      {
        // Each value becomes its own DEFAULT-VALUE element; after the check above, that is at most
        // one.
        final Content attr = new Content(TAG, value);
        content.add(attr);
      }
    }

    return content;
  }

  /**
   * gets the values and keeps only the valid ones
   */
  public static CommentedValues getValues(final INode context,
                                          WriterOptions options,
                                          final OperationStatus status)
  {
    // No restriction applies to this element; validity is judged only by Helper.isValidstring in
    // verifyValue.
    Restriction restriction = null;

    final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE
        .getValues(context,
                   ATTR_NAME,
                   restriction,
                   options,
                   status);
    // A hook failure ends the call with null before any value is checked.
    if (!status.isOk())
    {
      return null;
    }

    if (cValues != null)
    {
      final List<String> verifiedValues = new ArrayList<String>();

      final String[] values = cValues.getValues();
      if (values != null)
      {
        for (final String value : values)
        {
          // Unlike the DEST readers, violations here are reported under ATTR_NAME rather than TAG.
          if (verifyValue(context, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          // The first check that leaves the status not OK ends the call with null; otherwise an
          // invalid value is just left out.
          if (!status.isOk())
          {
            return null;
          }
        }
      }

      // Replaces the hook's values in place, keeping their comments; an all-invalid input leaves
      // an empty array.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * verifies the attribute value.
   */
  public static boolean verifyValue(final INode context,
                                    final String attribName,
                                    final String value,
                                    final AbstractWriterOptions options,
                                    final OperationStatus status)
  {
    // With validation disabled every value is kept; options must not be null since it is read
    // first.
    if (!options.isValidationEnabled())
    {
      return true;
    }

    if (!Helper.isValidstring(value))
    {
      // The report names only the node, not the rejected value.
      status
          .addStatus(NodeOperationStatus
              .CANNOT_WRITE_INVALID_VALUE(context));
      return false;
    }

    return true;
  }
  
  /**
   * starts element
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode,
                                     final AbstractReaderOptions options,
                                     final OperationStatus status)
  {
    // DEFAULT-VALUE has no child elements to read, so no nested reader is returned.
    return null;
  }
  
  /**
   * ends element
   */
  @Override
  public Object endElement(final IXMLParser parser,
                           final XMLNode xmlNode,
                           final AbstractReaderOptions options,
                           final OperationStatus status)
  {
    // Reads only when an attribute name is configured; ATTR_NAME is "DEFAULT", so reading goes on.
    if ("".equals(ATTR_NAME)) //$NON-NLS-1$
    {
      return null;
    }

    try
    {
      String value = xmlNode.getContent();
      // A missing text content is read as the empty string, so an empty element still yields a
      // DEFAULT attribute with the value "".
      if (value == null)
      {
        value = ""; //$NON-NLS-1$
      }
      if (value != null)
      {
        return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                                                           new String[] { value });
      }
    }
    catch (final InvalidOperationException e)
    {
      // Factory errors are passed to the status, and the element is dropped.
      status.addStatus(e.getStatus());
      return null;
    }

    return null;
  }
}
